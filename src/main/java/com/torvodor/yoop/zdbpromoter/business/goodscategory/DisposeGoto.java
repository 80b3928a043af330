/*
 * Routes a promoter's order screens by an integer order type and provides a shared date picker for
 * goods beans. toHistory opens the record screen for types 1, 2, 4, 5 and 6 with request code 7.
 * toNext first checks that goods were chosen, then sends sheetId, isSave and the goods list to the
 * matching collect or submit screen with request code 8. chooseDate seeds the picker from the
 * first bean's time; on confirm it writes the picked date to the TextView and to every bean in the
 * list.
 */
package com.torvodor.yoop.zdbpromoter.business.goodscategory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.torvodor.yoop.zdbpromoter.business.applyprom.ApplyRecordActivity;
import com.torvodor.yoop.zdbpromoter.business.applyprom.ApplySubmitActivity;
import com.torvodor.yoop.zdbpromoter.business.receivegoods.ReceiveGoodsActivity;
import com.torvodor.yoop.zdbpromoter.business.receivegoods.ReceiveGoodsCollectActivity;
import com.torvodor.yoop.zdbpromoter.business.returnReport.ReturnOrderSubmitActivity;
import com.torvodor.yoop.zdbpromoter.business.returnReport.ReturnRecordActivity;
import com.torvodor.yoop.zdbpromoter.business.stocktaking.StockCollectActivity;
import com.torvodor.yoop.zdbpromoter.business.stocktaking.StocktakingActivity;
import com.torvodor.yoop.zdbpromoter.common.dialog.DateChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.ui.wheel.WheelView;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.salereport.SaleGoodsBean;
import com.torvodor.yoop.zdbpromoter.salereport.SaleRecordActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 一些公共的方法
 */
public class DisposeGoto {

	/**
	 * 查看历史界面
	 * @param fromType 订单类型
	 * @param activity
	 */
	public void toHistory(int fromType,Activity activity){
		Intent intent = new Intent();
		switch (fromType) {
		case 1:
			intent.setClass(activity, SaleRecordActivity.class);
			break;
		case 2:
			intent.setClass(activity, StocktakingActivity.class);
			break;

		case 4:
			intent.setClass(activity, ReceiveGoodsActivity.class);
			break;
		case 5:
			intent.setClass(activity, ReturnRecordActivity.class);
			break;
		case 6:
			intent.setClass(activity, ApplyRecordActivity.class);
			break;
		}
		// Request code 7 lets the calling activity's onActivityResult tell a return from history
		// apart from a return from toNext, which uses 8.
		activity.startActivityForResult(intent, 7);
	}

	/**
	 * 下一步
	 * @param fromType 订单类型
	 * @param activity
	 * @param goods  所选商品
	 */
	public void toNext(int fromType,Activity activity,List goods,long sheetId,boolean isSave){
		// With a null or empty selection only a toast is shown and no screen is started.
		if (goods==null||(goods.size()<1)) {
			Toast.makeText(activity, "请先选择商品,在进行下一步操作!", Toast.LENGTH_SHORT).show();
		}else {
			Intent intent = new Intent();
			switch (fromType) {
				case 1:
					//销售上报
					intent.setClass(activity, SaleReportCollectActivity.class);
					intent.putExtra("sheetId", sheetId);
					intent.putExtra("isSave", isSave);// 草稿
					// The cast needs the runtime list to implement Serializable, such as an
					// ArrayList, or it throws ClassCastException. Its elements must also be
					// serializable for the extra to be written.
					intent.putExtra("goods", (Serializable)goods);
					break;
				case 2:
					//库存盘点
					intent.setClass(activity, StockCollectActivity.class);
					intent.putExtra("sheetId", sheetId);
					intent.putExtra("isSave", isSave);// 草稿
					intent.putExtra("goods", (Serializable)goods);
					break;

				case 4:
					// Every branch fills the same three extras, so calling putExtra before or
					// after setClass gives the same Intent.
					intent.putExtra("isSave", isSave);// 草稿
					//收货
					intent.setClass(activity, ReceiveGoodsCollectActivity.class);
					intent.putExtra("sheetId", sheetId);
					intent.putExtra("goods", (Serializable)goods);
					break;
				case 5:
					intent.putExtra("isSave", isSave);// 草稿
					//退货
					intent.setClass(activity, ReturnOrderSubmitActivity.class);
					intent.putExtra("sheetId", sheetId);
					intent.putExtra("goods", (Serializable)goods);
					break;
				case 6:
					intent.putExtra("isSave", isSave);// 草稿
					//申请
					intent.setClass(activity, ApplySubmitActivity.class);
					intent.putExtra("sheetId", sheetId);
					intent.putExtra("goods", (Serializable)goods);
					break;

			}
			// Request code 8 is how the caller recognises the result coming back from the collect
			// or submit screen.
			activity.startActivityForResult(intent, 8);
		}
	}

	/**
	 * 日期选择，所有业务统一
	 */
	public void chooseDate(Context context, final TextView textView, final List<SaleGoodsBean> beanList){
		// beanList must not be null because size() is called directly. Only the first bean's time
		// is read, since the OK handler below writes one date to all beans.
		String cTime="";
		if (beanList.size()>0){
			SaleGoodsBean goodsBean=beanList.get(0);
			cTime=goodsBean.getTime();
		}

		DateChooseDialog dcd = new DateChooseDialog(context, 1);
		WheelView year = dcd.getYear();
		// FormatUtil.dip2px converts 15 dp into pixels for the wheel text size, so the three
		// wheels look alike on any screen density.
		year.setTEXT_SIZE(FormatUtil.dip2px(context,15));
		year.setITEM_OFFSET(0);
		WheelView month = dcd.getMonth();
		month.setTEXT_SIZE(FormatUtil.dip2px(context,15));
		month.setITEM_OFFSET(0);
		WheelView day = dcd.getDay();
		day.setTEXT_SIZE(FormatUtil.dip2px(context,15));
		day.setITEM_OFFSET(0);
		// Runs only when the user confirms a date. It updates the label and overwrites the time of
		// each bean, including beans added to the list after the dialog was opened.
		dcd.setOnItemOKDateLister(new DateChooseDialog.OnItemOKDate() {
			@Override
			public void onItemOKDate(String date) {
				textView.setText(date);
				for (SaleGoodsBean goodsBean:beanList){
					goodsBean.setTime(date);
				}
			}
		});
		// setCurrentTime returns the dialog itself, which is why show() can be chained onto it.
		dcd.setCurrentTime(cTime).show();
	}

}
