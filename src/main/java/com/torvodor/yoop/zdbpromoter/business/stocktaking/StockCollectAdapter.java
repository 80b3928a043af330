/*
 * Drives a list of goods rows for a stock report request, each showing name, spec label, pack and
 * bulk quantities with units, batch id and a picture. The adapter holds the caller's own list
 * object, so a row deleted through its delete icon is removed from that same list. After each
 * delete it recounts distinct goods ids into the external label and clears the operation flag. The
 * caller can read or reset that flag through getOperation and setOperation.
 */
package com.torvodor.yoop.zdbpromoter.business.stocktaking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.CreateStockReportReqGoodsDto;
import com.torvodor.yoop.zdbpromoter.business.util.FileServiceUtil;
import com.torvodor.yoop.zdbpromoter.common.util.FormatUtil;
import com.torvodor.yoop.zdbpromoter.common.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class StockCollectAdapter extends BaseAdapter{
	private Context _context;
	/**
	 * Same list instance the caller passed in; delete() mutates it directly.
	 */
	private List<CreateStockReportReqGoodsDto> _list_request;
	/**
	 * Label that receives the distinct-goods count after each delete.
	 */
	private TextView _text;
    /**
     * Stays as given by the constructor or setOperation until a row is deleted, which sets it to
     * false.
     */
    private boolean _operation=true;
	public StockCollectAdapter(Context context,List<CreateStockReportReqGoodsDto> list_request,TextView text,boolean operation){
		_context=context;
		_list_request=list_request;
		_text=text;
		_operation=operation;
	}
	@Override
	public int getCount() {
		// A null list is reported as empty so the ListView draws nothing.
		return _list_request==null?0:_list_request.size();
	}

	@Override
	public Object getItem(int position) {
		return _list_request==null?null:_list_request.get(position);
	}

	@Override
	public long getItemId(int position) {
		return _list_request==null?0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder viewHolder;
	        // New row views are inflated once and their children cached in the tag; recycled views
	        // reuse that holder.
	        if (convertView == null) {
	            viewHolder = new ViewHolder();
	            convertView = LayoutInflater.from(_context).inflate(R.layout.item_stockcollect, null);
	            viewHolder.image_goods=(ImageView) convertView.findViewById(R.id.item_stockcollect_image_goods);
	            viewHolder.text_goodsname=(TextView) convertView.findViewById(R.id.item_stockcollect_text_goodsname);
	            viewHolder.image_delete=(ImageView) convertView.findViewById(R.id.item_stockcollect_image_delete);
	            viewHolder.text_spec=(TextView) convertView.findViewById(R.id.item_stockcollect_text_spec);
	            viewHolder.text_packqty=(TextView) convertView.findViewById(R.id.item_stockcollect_text_packqty);
	            viewHolder.text_packunit=(TextView) convertView.findViewById(R.id.item_stockcollect_text_packunit);
	            viewHolder.text_bulkqty=(TextView) convertView.findViewById(R.id.item_stockcollect_text_bulkqty);
	            viewHolder.text_bulkunit=(TextView) convertView.findViewById(R.id.item_stockcollect_text_bulkunit);
	            viewHolder.text_batchid=(TextView) convertView.findViewById(R.id.item_stockcollect_text_batchId);

	            convertView.setTag(viewHolder);
	        } else {
	            viewHolder = (ViewHolder) convertView.getTag();
	        }
	        // Position comes from the ListView and is within 0..getCount()-1.
	        CreateStockReportReqGoodsDto crr=_list_request.get(position);
	        if(crr!=null){
	        	viewHolder.text_goodsname.setText(crr.getGoodsName());
	        	viewHolder.text_spec.setText("规格:"+crr.getSpec());
	        	viewHolder.text_packqty.setText(String.valueOf(crr.getPackQty()));
	        	viewHolder.text_packunit.setText(crr.getPackUnit());
	        	// Visibility is set in both branches because a recycled view may still carry GONE
	        	// from the row it showed before.
	        	if(crr.getPackQty()==0){
	        		viewHolder.text_packqty.setVisibility(View.GONE);
	        		viewHolder.text_packunit.setVisibility(View.GONE);
	        	}else{
	        		viewHolder.text_packqty.setVisibility(View.VISIBLE);
	        		viewHolder.text_packunit.setVisibility(View.VISIBLE);
	        	}
	        	// The pattern allows up to four fractional digits for bulk quantities.
	        	viewHolder.text_bulkqty.setText(FormatUtil.formatNum(crr.getBulkQty(), "####.####"));
	        	viewHolder.text_bulkunit.setText(crr.getBulkUnit());	
	        	if(crr.getBulkQty()==0){
	        		viewHolder.text_bulkqty.setVisibility(View.GONE);
	        		viewHolder.text_bulkunit.setVisibility(View.GONE);
	        	}else{
	        		viewHolder.text_bulkqty.setVisibility(View.VISIBLE);
	        		viewHolder.text_bulkunit.setVisibility(View.VISIBLE);
	        	}
	        	// When both quantities are zero the checks above hide all four views; this
	        	// restores them and shows "0" for each, so a row with pack 0 and bulk 0 reads "0
	        	// unit 0 unit" instead of being blank.
	        	if(crr.getBulkQty()==0&&crr.getPackQty()==0){
	        		viewHolder.text_packqty.setVisibility(View.VISIBLE);
	        		viewHolder.text_packunit.setVisibility(View.VISIBLE);
	        		viewHolder.text_packqty.setText("0");
	        		viewHolder.text_bulkqty.setVisibility(View.VISIBLE);
	        		viewHolder.text_bulkunit.setVisibility(View.VISIBLE);
	        		viewHolder.text_bulkqty.setText("0");
	        	}
	        	        	
	        	
	        	String benchid=crr.getBatchId();
	        	// An empty batch id shows a fixed placeholder text instead.
	        	if(benchid.length()>0){
	        		viewHolder.text_batchid.setText(benchid);
	        	}else{
	        		viewHolder.text_batchid.setText("无");
	        	}
	        	
	        	String picUrl= FileServiceUtil.getImgUrl(crr.getPicUrl(),null,0);
				GlideUtils.display(picUrl,viewHolder.image_goods,-1);
				// The listener is rebound on every getView, so a recycled view always deletes the
				// row it currently shows.
				final int _position=position;	        		
	        	viewHolder.image_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delete(_position);
					}
				});
	        }
		return convertView;
	}

	/**
	 * Removes the row, redraws, recounts goods types and marks the list as edited; does nothing
	 * when the list is null or empty.
	 */
	private void delete(int position){
		if(_list_request!=null&&_list_request.size()>0){
			_list_request.remove(position);
			notifyDataSetChanged();
			setGoodsTypeQty();
			_operation=false;
		}
	}
	
	/**
	 * Counts distinct goods ids by comparing each item against the ones kept so far and keeping
	 * only first occurrences; ids [5, 5, 7] give a count of 2. An empty or null list writes a
	 * count of 0.
	 */
	private void setGoodsTypeQty(){
		if(_list_request!=null&&_list_request.size()>0){
			List<CreateStockReportReqGoodsDto> different_list=new ArrayList<>();
			if(_list_request!=null&&_list_request.size()>0){
				for(int i=0;i<_list_request.size();i++){
					CreateStockReportReqGoodsDto goodsDto=_list_request.get(i);
					boolean different;
					if(different_list.size()==0){
						different=true;
					}else{
						different=true;
						for(int j=0;j<different_list.size();j++){
							CreateStockReportReqGoodsDto dgoodsDto=different_list.get(j);
							if(goodsDto.getGoodsId()==dgoodsDto.getGoodsId()){
								different=false;
							}
						}
					}
					if(different){
						different_list.add(goodsDto);
					}
				}	
			}
			_text.setText("种类数:"+different_list.size());

		}else{
			_text.setText("种类数:0");
		}
	}

	public boolean getOperation(){
		return _operation;
	}
	public void setOperation(boolean operation){
		_operation=operation;
	}
	
	 /**
	  * Caches a row's child views so findViewById runs only on inflation.
	  */
	 class ViewHolder {
		 private ImageView image_goods;
		 private TextView text_goodsname;
		 private ImageView image_delete;
		 private TextView text_spec;
		 private TextView text_packqty;
		 private TextView text_packunit;
		 private TextView text_bulkqty;
		 private TextView text_bulkunit;
		 private TextView text_batchid;
	    }
	
}
