/*
 * Pages a ViewPager through calendar months, creating a CalendarFragment with the current records
 * list for each of 1000 positions. setList affects only fragments created afterwards, since it
 * triggers no refresh.
 */
package com.torvodor.yoop.zdbpromoter.business.dailyreport;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class CalendarSlideAdapter extends FragmentStatePagerAdapter {
	private List<DailyRecordBean> list;

    public CalendarSlideAdapter(FragmentManager fm, List<DailyRecordBean> list) {
        super(fm);
		this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return CalendarFragment.create(position, list);
    }

    @Override
    public int getCount() {
        return 1000;
    }

	public void setList(List<DailyRecordBean> list) {
		this.list = list;
	}
}
