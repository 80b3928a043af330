/*
 * Backs a list view of AskGoodsDetails rows, each showing name, spec, pack and bulk quantities and
 * a delete icon. The list given to the constructor is kept by reference, so deletes and additions
 * here change the caller's list as well, and getRequest returns that same list. Deleting a row
 * removes it and refreshes the view. It also sets the _operation flag that the owner reads through
 * getOperation, and rewrites the supplied TextView with the number of distinct goodsId values via
 * setGoodsTypeQty.
 */
package com.torvodor.yoop.zdbpromoter.replenishment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.AskGoodsDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请补货，商品列表Adapter
 */
public class OperationReplenishmentAdapter extends BaseAdapter {

    /**
     * Shared with the caller, not copied. When it is null, getCount reports 0 and setData and
     * setGoodsDto do nothing.
     */
    private List<AskGoodsDetails> _list_agd;
    private Context _context;
    /**判断list中数据是否有过变化，如有变化Adapter销毁前需要保存修改*/
    private boolean _operation = false;
    /**
     * Count label supplied by the caller; setGoodsTypeQty writes into it.
     */
    private TextView _text;
    public OperationReplenishmentAdapter(Context context, List<AskGoodsDetails> list_agd, boolean operation,
                                         TextView text){
        _context = context;
        _list_agd = list_agd;
        _operation = operation;
        _text = text;
    }

    @Override
    public int getCount() {
        return _list_agd == null ? 0 : _list_agd.size();
    }

    @Override
    public Object getItem(int position) {
        return _list_agd.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Each row view is inflated once and then reused; the ViewHolder kept in its tag saves the
        // findViewById lookups on every later bind.
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(_context).inflate(R.layout.item_operationreplenishment, null);
            viewHolder.text_goodsname = (TextView) convertView.findViewById(R.id.item_operationreplenishment_goodname);
            viewHolder.image_delete = (ImageView) convertView.findViewById(R.id.item_operationreplenishment_image_delete);
            viewHolder.text_spec = (TextView) convertView.findViewById(R.id.item_operationreplenishment_spec);
            viewHolder.text_packqty = (TextView) convertView.findViewById(R.id.item_operationreplenishment_packqty);
            viewHolder.text_packunit = (TextView) convertView.findViewById(R.id.item_operationreplenishment_packunit);
            viewHolder.text_bulkqty = (TextView) convertView.findViewById(R.id.item_operationreplenishment_bulkqty);
            viewHolder.text_bulkunit = (TextView) convertView.findViewById(R.id.item_operationreplenishment_bulkunit);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AskGoodsDetails agd = _list_agd.get(position);
        if(agd != null){
            viewHolder.text_goodsname.setText(agd.getGoodsName());
            viewHolder.text_spec.setText("规格:"+agd.getSpec());
            viewHolder.text_packqty.setText(String.valueOf(agd.getPackQty()));
            viewHolder.text_packunit.setText(agd.getPackUnit());
            viewHolder.text_bulkqty.setText(String.valueOf(agd.getBulkQty()));
            viewHolder.text_bulkunit.setText(agd.getBulkUnit());
            // The listener is replaced on every bind, so a recycled row always deletes the
            // position it currently shows. After a delete, notifyDataSetChanged rebinds the rows
            // with their shifted positions.
            final int _position = position;
            viewHolder.image_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(_position);
                }
            });
        }
        return convertView;
    }

    private void delete(int position){
        // Removes by index, then refreshes so every later row is rebound with its new position
        // before the flag is set and the count is recalculated.
        if(_list_agd!=null&&_list_agd.size()>0){
            _list_agd.remove(position);
            notifyDataSetChanged();
            _operation = true;
            setGoodsTypeQty();
        }
    }

    public List<AskGoodsDetails> getRequest(){
        return _list_agd;
    }

    /**
     * Unlike delete, neither clearData, setData nor setGoodsDto changes _operation or the count
     * label.
     */
    public void clearData(){
        _list_agd.clear();
        notifyDataSetChanged();
    }

    public void setData(List<AskGoodsDetails> list_agd){
        if(_list_agd != null){
            // Appends rather than replaces; call clearData first to swap the content.
            _list_agd.addAll(list_agd);
            notifyDataSetChanged();
        }
    }

    public void setGoodsDto(AskGoodsDetails agd){
        if(_list_agd!=null){
            _list_agd.add(agd);
            notifyDataSetChanged();
        }
    }

    class ViewHolder{
        private TextView text_goodsname; //商品名称
        private ImageView image_delete;  //删除图标
        private TextView text_spec; //商品规格
        private TextView text_packqty; //包装数量
        private TextView text_packunit; //包装单位
        private TextView text_bulkqty; //散装数量
        private TextView text_bulkunit; //散装单位
    }
    /**返回操作标记*/
    public boolean getOperation(){
        return _operation;
    }
    /**设置操作标记*/
    public void setOperation(boolean operation){
        this._operation = operation;
    }
    /**获取种类数*/
    public void setGoodsTypeQty(){
        // Counts distinct goodsId values by keeping the first item seen for each id; e.g. ids 5,
        // 7, 5 leave two kept items and show 种类数:2. Each item is compared with every kept one, so
        // the work grows with the square of the list size.
        if(_list_agd!=null&&_list_agd.size()>0){
            List<AskGoodsDetails> different_list = new ArrayList<>();
            if(_list_agd!=null&&_list_agd.size()>0){
                for(int i=0; i<_list_agd.size(); i++){
                    AskGoodsDetails agd = _list_agd.get(i);
                    boolean different = true;
                    if(different_list.size()==0){
                        different = true;
                    }else{
                        for(int j=0; j<different_list.size(); j++){
                            AskGoodsDetails dagd = different_list.get(j);
                            if(agd.getGoodsId()==dagd.getGoodsId()){
                                different = false;
                            }
                        }
                    }
                    if(different){
                        different_list.add(agd);
                    }
                }
            }
            _text.setText("种类数:"+different_list.size());
        }else{
            // A null or empty list shows 种类数:0.
            _text.setText("种类数:"+0);
        }
    }
}
