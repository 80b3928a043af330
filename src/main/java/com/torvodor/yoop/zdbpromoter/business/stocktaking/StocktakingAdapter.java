/*
 * Feeds a list of stock reports that mixes local drafts (stype 0) and submitted reports (stype 1).
 * Drafts show a draft icon, a draft label and a delete icon. Submitted reports show their sheet id
 * and no delete icon. Deleting asks for confirmation and removes the draft and its goods from
 * DraftStorage. The row leaves the list only when that removal reports success. clearData and
 * setData change the list passed to the constructor in place, so both do nothing if it was null.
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
import com.torvodor.yoop.zdbpromoter.business.draft.Draft;
import com.torvodor.yoop.zdbpromoter.business.draft.DraftStorage;
import com.torvodor.yoop.zdbpromoter.business.entity.QueryStockReportListResDto;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;

import java.util.List;

public class StocktakingAdapter extends BaseAdapter {
    private Context _context;
    /**
     * Same list instance the caller passed; clearData, setData and removeData all mutate it.
     */
    private List<QueryStockReportListResDto> _list_qsr;

    public StocktakingAdapter(Context context, List<QueryStockReportListResDto> list_qsr) {
        this._context = context;
        this._list_qsr = list_qsr;
    }

    @Override
    public int getCount() {
        return _list_qsr == null ? 0 : _list_qsr.size();
    }

    @Override
    public Object getItem(int position) {
        return _list_qsr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and caches child views only for new rows; recycled rows reuse the tagged
        // holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(_context).inflate(R.layout.item_stocktaking, null);
            viewHolder.image_type = (ImageView) convertView.findViewById(R.id.item_stocktaking_image);
            viewHolder.image_delete = (ImageView) convertView.findViewById(R.id.item_stocktaking_delete);
            viewHolder.text_editDate = (TextView) convertView.findViewById(R.id.item_stocktaking_time);
            viewHolder.text_sheetId = (TextView) convertView.findViewById(R.id.item_stocktaking_sheetid);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final QueryStockReportListResDto qsrDto = _list_qsr.get(position);
        if (qsrDto != null) {
            // The delete icon is shown only for drafts, so only drafts can reach deleteDraft
            // through a click.
            if (qsrDto.getStype() == 0) {
                viewHolder.image_delete.setVisibility(View.VISIBLE);
                viewHolder.image_type.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.img_draft));
                viewHolder.text_sheetId.setText("草稿 ");
            } else if (qsrDto.getStype() == 1) {
                viewHolder.image_delete.setVisibility(View.GONE);
                viewHolder.image_type.setBackgroundDrawable(_context.getResources().getDrawable(R.drawable.img_has_submit));
                viewHolder.text_sheetId.setText(String.valueOf(qsrDto.getSheetId()));
            }
            viewHolder.text_editDate.setText(qsrDto.getEditDate());
            // The listener is rebound on every bind so a recycled view targets the row it
            // currently shows.
            viewHolder.image_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDraft(qsrDto);
                }
            });
        }
        return convertView;
    }

    /**
     * Empties the shared list and redraws; a null list is left alone.
     */
    public void clearData() {
        if (_list_qsr != null) {
            _list_qsr.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the current rows rather than replacing them, so callers clear first to reload.
     */
    public void setData(List<QueryStockReportListResDto> list_qsr) {
        if (_list_qsr != null) {
            _list_qsr.addAll(list_qsr);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除草稿
     *
     * @param qsrDto
     */
    private void deleteDraft(final QueryStockReportListResDto qsrDto) {
        // Nothing is deleted unless the user confirms.
        ChooseDialog cd = new ChooseDialog(_context, "您是否确定删除草稿？");
        cd.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {
            @Override
            public void onClickOK() {
                Draft draft = new Draft();
                draft.setEid(qsrDto.getEid());
                draft.setSheetId(qsrDto.getSheetId());
                draft.setStatus(qsrDto.getStatus());
                draft.setStoreId(qsrDto.getStoreId());
                // The user id comes from the current session rather than from the row.
                draft.setUsertId(Session.getInstance().getUser().getUserId());
                draft.setType(DraftStorage.StockTaking);
                draft.setEditDate(qsrDto.getEditDate());
                // Only a successful storage delete removes the row; otherwise the row stays and a
                // toast reports the failure.
                boolean b = DraftStorage.getInstance().deleteDraftAndRelateGoods(draft);
                if (b) {
                    removeData(qsrDto);
                } else {
                    ToastShow.showToast(_context, "删除草稿失败!", 2000);
                }
            }

            @Override
            public void onClickCancel() {

            }
        });
        cd.show();
    }

    /**
     * Removes only the first row whose sheet id matches, then redraws; an empty or null list is
     * skipped.
     */
    private void removeData(QueryStockReportListResDto qsrDto) {
        if (_list_qsr != null && _list_qsr.size() > 0) {
            for (int i = 0; i < _list_qsr.size(); i++) {
                if (_list_qsr.get(i).getSheetId() == qsrDto.getSheetId()) {
                    _list_qsr.remove(i);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is inflated.
     */
    class ViewHolder {
        private ImageView image_type;
        private ImageView image_delete;
        private TextView text_editDate;
        private TextView text_sheetId;
    }

}
