/*
 * Shows ListPopupBean rows in a full-width popup and reports the tapped row. changeData replaces
 * the rows, and setData chooses which pId is highlighted and what extra text it shows. Both
 * refresh the adapter, whose getView reads data, selectId and middleText on each bind.
 */
package com.torvodor.yoop.zdbpromoter.common.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.ListPopupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-width popup listing ListPopupBean names. The row whose pId was given to setData is marked,
 * with the given middle text (e.g. a custom date range) beside its name. Tapping a row dismisses
 * the popup and hands that bean to the listener.
 */
public class ListPopupWindow extends PopupWindow {
    private Context mContext;
    private OnPopupWindowClickListener listener;
    private ListView listView;
    private PopupListAdapter adapter;
    private List<ListPopupBean> data = new ArrayList<ListPopupBean>();
    /**
     * This starts at -1, so until setData is called only a bean whose pId equals -1 is
     * highlighted.
     */
    private int selectId = -1;// 选中项的pId
    /**
     * This text shows only on the selected row, and only when it is not empty.
     */
    private String middleText;// 选中项显示的文字

    public ListPopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_list, null);
        listView = (ListView) popupView.findViewById(R.id.popup_list_listview);
        adapter = new PopupListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean is read before dismiss, and dismiss runs even when no listener is set.
                ListPopupBean bean = data.get(position);
                dismiss();
                if (listener != null) {
                    listener.onPopupWindowItemClick(bean);
                }
            }
        });

        setContentView(popupView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // The background lets a touch outside the popup close it on older platforms.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    /**
     * 更换列表数据
     */
    public void changeData(List<ListPopupBean> list) {
        // The given list is stored, not copied, so the caller's later edits show on the next
        // redraw; null becomes an empty list.
        data = list == null ? new ArrayList<ListPopupBean>() : list;
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置选中项（pId）及其旁边显示的文字
     */
    public void setData(int selectId, String middleText) {
        this.selectId = selectId;
        this.middleText = middleText;
        adapter.notifyDataSetChanged();
    }

    public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopupWindowClickListener {
        void onPopupWindowItemClick(ListPopupBean listPopupBean);
    }

    private class PopupListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public ListPopupBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions; the click handler also uses position to index data.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view in the row is set on each call. Otherwise a reused
            // row would keep the previous row's colour, middle text or check mark.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_list_item, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.popup_list_item_name);
            TextView middle = (TextView) convertView.findViewById(R.id.popup_list_item_middle);
            ImageView check = (ImageView) convertView.findViewById(R.id.popup_list_item_check);
            ListPopupBean bean = data.get(position);
            // The highlight depends only on pId equality, so several beans with the same pId would
            // all be marked.
            boolean selected = bean.getpId() == selectId;
            name.setText(bean.getpName());
            name.setTextColor(mContext.getResources().getColor(
                    selected ? R.color.widgets_popup_selected : R.color.widgets_text_dark));
            middle.setText(selected && !TextUtils.isEmpty(middleText) ? middleText : "");
            // INVISIBLE rather than GONE keeps the check mark's space in the row layout.
            check.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
