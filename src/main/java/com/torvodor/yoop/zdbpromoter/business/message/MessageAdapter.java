/*
 * Binds a list of MessageInfo records to list rows, showing an unread dot, the creation time, the
 * title, and an icon and label chosen from the topic id. Each row's delete icon opens a
 * confirmation dialog. On confirm, the item is removed from the in-memory list and from the local
 * message store. The unread count for the session user is then recounted, the list redrawn, and a
 * "messageOperate" broadcast sent carrying the new count. The list given to the constructor is
 * kept by reference and changed in place by deleting, clearData and setData.
 */
package com.torvodor.yoop.zdbpromoter.business.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.zdb.msg_client.message.bean.MessageInfo;
import com.zdb.msg_client.message.sqlite.MessageService;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context _context;
    /**
     * May be null, in which case getCount reports no rows and clearData and setData do nothing.
     */
    private List<MessageInfo> _list_mb;

    public MessageAdapter(Context context,List<MessageInfo> list_mb){
        _context=context;
        _list_mb=list_mb;
    }

    @Override
    public int getCount() {
        return (_list_mb == null ? 0 : _list_mb.size());
    }

    @Override
    public Object getItem(int position) {
        return _list_mb.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactItemView cv;
        // A new row is inflated and its child views are looked up once and cached in the tag; a
        // recycled row reuses that cached holder.
        if(convertView==null){
            convertView= LayoutInflater.from(_context).inflate(R.layout.item_act_message, null);
            cv=new ContactItemView();
            cv.img_type=(ImageView)convertView.findViewById(R.id.iv_type);
            cv.img_dot=(ImageView)convertView.findViewById(R.id.iv_warn_dot);
            cv.text_subTypeName=(TextView)convertView.findViewById(R.id.tv_subTypeName);
            cv.Text_opTime=(TextView)convertView.findViewById(R.id.tv_createTime);
            cv.Text_context=(TextView)convertView.findViewById(R.id.tv_content);
            cv.img_delete=(ImageView)convertView.findViewById(R.id.tv_del);
            convertView.setTag(cv);

        }else{
            cv=(ContactItemView)convertView.getTag();
        }

        final MessageInfo mb=_list_mb.get(position);

        if(mb!=null){
            // Status 0 shows the dot and 1 hides it; any other value leaves whatever visibility a
            // recycled row already had.
            if(mb.getStatus()==0){    //未读消息显示
                cv.img_dot.setVisibility(View.VISIBLE);
            }else if(mb.getStatus()==1){
                cv.img_dot.setVisibility(View.GONE);
            }
            cv.Text_opTime.setText(mb.getCreate_time());
            cv.Text_context.setText(mb.getTitle());
            //删除
            cv.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMessage(mb.getObject_id(),position);

                }
            });

            setTypeUI(mb.getTopic_id(),cv.text_subTypeName,cv.img_type);

        }

        return convertView;
    }
    /**
     * Matches by substring in this order, so "sl.zdb.sys.x" gets the system icon and label; a
     * topic matching none leaves a recycled row's previous icon and label in place.
     */
    private void setTypeUI(String msgType,TextView typrName,ImageView iv_type){
        if(msgType.contains("sl.zdb.notice")){ //公告
            iv_type.setImageResource(R.drawable.icon_message_notice);
            typrName.setText("公告消息");
        }else if(msgType.contains("sl.zdb.sys")){ //系统通知
            iv_type.setImageResource(R.drawable.icon_message_system);
            typrName.setText("系统消息");
        }else if(msgType.contains("sl.zdb.work.promoter.agenteid")
                ||msgType.contains("sl.zdb.work.promoter.audit")
                ||msgType.contains("sl.zdb.work.promoter.fetch")
                ||msgType.contains("sl.zdb.work.promoter.send")
                ){ //业务消息
            iv_type.setImageResource(R.drawable.icon_message_order);
            typrName.setText("业务消息");
        }

    }

    class ContactItemView{
        public ImageView img_type; //消息类型
        public ImageView img_dot;        //默认隐藏 未读消息显示
        public TextView text_subTypeName;
        public  TextView Text_opTime;
        public  TextView Text_context;
        public  ImageView img_delete;
    }

    /**
     * Order matters: the row is removed and the stored message deleted before the unread count is
     * read, so the broadcast count already excludes it. The user key is eid@userId, e.g. eid "E1"
     * and userId "42" give "E1@42".
     */
    private void deleteMessage(final int msid,final int position){
        ChooseDialog cd=new ChooseDialog(_context,"您确定要删除吗？");
        cd.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {
            @Override
            public void onClickOK() {
                MessageService mService=new MessageService(_context);
                _list_mb.remove(position);
                mService.deleteMessageInfo(msid);
                int mUnReadMessage=mService.getUnreadMessageInfoCount(Session.getInstance().getUser().getEid()+"@"+Session.getInstance().getUser().getUserId());
                Intent intent_messge=new Intent("messageOperate");
                intent_messge.putExtra("unReadMsgCount",String.valueOf(mUnReadMessage));
                MessageAdapter.this.notifyDataSetChanged();
                _context.sendBroadcast(intent_messge);
            }

            @Override
            public void onClickCancel() {

            }
        });
        cd.show();
    }


    /**
     * 清空数据
     */
    public void clearData() {
        // Does not redraw; the caller is expected to follow with setData or notifyDataSetChanged.
        if(_list_mb != null) {
            _list_mb.clear();
        }
    }

    /**
     * 设置数据
     */

    public void setData(List<MessageInfo> list_mb ) {
        // Appends to the current rows rather than replacing them, so clearData must come first for
        // a fresh list.
        if(_list_mb != null) {
            _list_mb.addAll(list_mb);
            MessageAdapter.this.notifyDataSetChanged();
        }
    }
}
