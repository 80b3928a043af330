/*
 * Lists goods rows with name, spec, barcode and picture, and shows an input icon on rows whose
 * goods already carry entered figures in a second list, recordGoods. Both lists come from the
 * constructor and can be swapped through firstData and setRecordGoods. getView binds each row,
 * then calls showHasWriteIntoData, which looks up the row's goods by id in recordGoods.
 */
package com.torvodor.yoop.zdbpromoter.business.dailyreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import framework.utils.bitmapcache.CustomView;

import java.util.ArrayList;
import java.util.List;

public class DailyReportAdapter extends BaseAdapter{
	
	private Context context;
	private List<DailyGoodBean> goods;
	private List<DailyGoodBean> recordGoods;
	
	public DailyReportAdapter(Context context,List<DailyGoodBean> goods,List<DailyGoodBean> recordGoods){
		this.context = context;
		this.goods = goods;
		this.recordGoods = recordGoods;
	}
	

	@Override
	public int getCount() {
		
		return goods.size();
	}

	@Override
	public DailyGoodBean getItem(int position) {
		
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh;
		if(convertView==null){
			
			vh = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_goods,null);
			
			vh.good_pic = (CustomView)convertView.findViewById(R.id.img_goods_left);
			vh.write_pic = (ImageView)convertView.findViewById(R.id.image_input);
			vh.text_goodname = (TextView)convertView.findViewById(R.id.text_goodname);
			vh.text_spec = (TextView)convertView.findViewById(R.id.text_spec);
			vh.barCode = (TextView)convertView.findViewById(R.id.text_barcode);
			
			convertView.setTag(vh);
		}else{
			
			vh = (ViewHolder)convertView.getTag();
		}
		
		DailyGoodBean goodsValue = goods.get(position);
		if(goodsValue!=null){
			
			vh.text_goodname.setText(goodsValue.getGoodsName());
			vh.text_spec.setText("规格："+goodsValue.getSpec());
			vh.barCode.setText("条码："+goodsValue.getBarcode());
			
			String picUrl = FileServiceUtil.getImgUrl(goodsValue.getPicUrl(), null, 0);
			
			GlideUtils.display(picUrl, vh.good_pic, -1);
			
			showHasWriteIntoData(goodsValue,vh);
		}
		
		return convertView;
	}
	
	/**
	 * Sets the icon's visibility in every branch, so a recycled row never keeps the icon from its
	 * previous goods.
	 */
	private void showHasWriteIntoData(DailyGoodBean dto,ViewHolder vh){
		
		boolean isRecord = false;
		if(recordGoods==null){
			// A null record list is treated as empty, so every row then shows no icon.
			recordGoods = new ArrayList<DailyGoodBean>();
		}
		DailyGoodBean temp_bean = new DailyGoodBean();
		for(DailyGoodBean bean : recordGoods){
			if(dto.getGoodsId() == bean.getGoodsId()){
				isRecord = true;
				temp_bean = bean;
				break;
			}
		}
		
		if(isRecord){
			boolean condition_one,condition_two,condition_three;
			// Quantities are compared as totals in single units: 2 loose plus 1 pack of 12 gives 2
			// + 1*12 = 14, which counts as entered. The icon shows if the sale total, the stock
			// total or the price is above zero.
			condition_one = temp_bean.getSaleBulkQty()+temp_bean.getSalePackQty()*temp_bean.getPackUnitQty()>0;
			condition_two = temp_bean.getStorkBulkQty()+temp_bean.getStorkPackQty()*temp_bean.getPackUnitQty()>0;
			condition_three = temp_bean.getSalPrice()>0;
			if(condition_one|| condition_two || condition_three){
				vh.write_pic.setVisibility(View.VISIBLE);
			}else{
				
				vh.write_pic.setVisibility(View.INVISIBLE);
			}
		}else{
			
			vh.write_pic.setVisibility(View.INVISIBLE);
		}
	}

	
	class ViewHolder{
		
		CustomView good_pic;
		ImageView write_pic;
		TextView barCode;
		TextView text_goodname;
		TextView text_spec;
	}


	/**
	 * Replaces the rows without calling notifyDataSetChanged, so the list shows them only after a
	 * redraw is triggered.
	 */
	public void firstData(List<DailyGoodBean> goods) {
		this.goods = goods;
	}

	public void setRecordGoods(List<DailyGoodBean> recordGoods) {
		this.recordGoods = recordGoods;
	}
	
}
