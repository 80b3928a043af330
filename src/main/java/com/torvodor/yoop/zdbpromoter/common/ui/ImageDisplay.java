/*
 * Drives an image browser built from views in the given activity's layout. The constructor finds
 * the pager, the dot row and the optional note view, adds one dot per image, installs a
 * PagerAdapter over the given ImageViews and moves to the requested page. Page changes go through
 * showPage, which marks the matching dot and shows that page's note.
 */
package com.torvodor.yoop.zdbpromoter.common.ui;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：图片浏览。把传入的 ImageView 逐页放进界面的 ViewPager（fx_act_pbrowse_vp），
 * 在 fx_act_pbrowse_lyt_dot 中为每张图放一个圆点标出当前页，有备注时显示在 fx_act_pbrowse_txt_note。
 * 删除图片后以剩下的 ImageView 重新构造即可刷新界面。
 */
public class ImageDisplay {

	private final List<ImageView> imageViews;
	private final List<String> notes;
	private final List<ImageView> dots = new ArrayList<ImageView>();
	private final ViewPager viewPager;
	private final LinearLayout dotLayout;
	private final TextView noteText;
	private final PagerAdapter adapter;

	public ImageDisplay(Activity activity, List<ImageView> imageViews, int currentItem) {
		this(activity, imageViews, null, currentItem);
	}

	public ImageDisplay(Activity activity, List<ImageView> imageViews, List<String> notes, int currentItem) {
		// A null list counts as no images. A given list is used as it is, so refresh re-reads its
		// contents, but the dots stay as they were counted here.
		this.imageViews = imageViews == null ? new ArrayList<ImageView>() : imageViews;
		this.notes = notes;
		viewPager = (ViewPager) activity.findViewById(R.id.fx_act_pbrowse_vp);
		dotLayout = (LinearLayout) activity.findViewById(R.id.fx_act_pbrowse_lyt_dot);
		noteText = (TextView) activity.findViewById(R.id.fx_act_pbrowse_txt_note);

		dotLayout.removeAllViews();
		// The dots are 8 dp with 4 dp on each side; at density 3 that is 24 px with 12 px margins.
		int dotSize = (int) (8 * activity.getResources().getDisplayMetrics().density);
		for (int i = 0; i < this.imageViews.size(); i++) {
			ImageView dot = new ImageView(activity);
			dot.setImageResource(R.drawable.image_display_dot);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
			params.setMargins(dotSize / 2, 0, dotSize / 2, 0);
			dotLayout.addView(dot, params);
			dots.add(dot);
		}

		adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return ImageDisplay.this.imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView view = ImageDisplay.this.imageViews.get(position);
				// 重新构造时同一个 ImageView 可能还挂在上一次的页面上
				if (view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager drop and recreate every page on
				// notifyDataSetChanged, which is what refresh depends on.
				return POSITION_NONE;
			}
		};
		// This removes the listener of any earlier ImageDisplay on this pager, so only this
		// instance's showPage runs.
		viewPager.clearOnPageChangeListeners();
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// The start page is clamped: with 3 images a request for 5 becomes 2, and with no images
		// min gives -1, which max turns into 0.
		int start = Math.max(0, Math.min(currentItem, this.imageViews.size() - 1));
		viewPager.setCurrentItem(start, false);
		// showPage is called directly so that the dots and the note are set for the start page
		// without depending on the listener.
		showPage(start);
	}

	private void showPage(int position) {
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setSelected(i == position);
		}
		if (noteText != null) {
			// A position past the end of notes, or no notes at all, shows nothing; a null or empty
			// note hides the view.
			String note = notes != null && position >= 0 && position < notes.size() ? notes.get(position) : null;
			noteText.setText(note == null ? "" : note);
			noteText.setVisibility(note == null || note.length() == 0 ? View.GONE : View.VISIBLE);
		}
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}

	public List<ImageView> getDots() {
		return dots;
	}

	/**
	 * 图片内容变化后重新显示各页
	 */
	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * 清空圆点和页面
	 */
	public void clear() {
		dotLayout.removeAllViews();
		dots.clear();
		viewPager.clearOnPageChangeListeners();
		viewPager.setAdapter(null);
	}
}
