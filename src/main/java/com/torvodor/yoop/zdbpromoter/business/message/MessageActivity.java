/*
 * Shows the signed-in user's messages from a local SQLite store in a pull-to-refresh list,
 * filtered by type or by unread state, and fetches new messages from a message-center service
 * through Retrofit. On pull-down it reads the user's stored settings and builds a topic list for
 * the current filter. It then requests messages past the stored max index, saves the new index,
 * parses each JSON record and inserts records whose id is not yet stored, then reloads page 0 from
 * the database. Pull-up pages through further local rows, ten at a time. Each reload, single read
 * mark or bulk read mark recomputes the unread count and broadcasts it on the messageOperate
 * action, which this screen also listens on.
 */
package com.torvodor.yoop.zdbpromoter.business.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.entity.ListPopupBean;
import com.torvodor.yoop.zdbpromoter.business.entity.PullMessageResult;
import com.torvodor.yoop.zdbpromoter.business.entity.PullMsgRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.MessagesService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.replenishment.ReStorkDetailsActivity;
import com.torvodor.yoop.zdbpromoter.common.dialog.ChooseDialog;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ListPopupWindow;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshBase;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;
import com.zdb.msg_client.message.bean.MaxIndexInfo;
import com.zdb.msg_client.message.bean.MessageInfo;
import com.zdb.msg_client.message.bean.MsgSettingInfo;
import com.zdb.msg_client.message.bean.OrderMessageDataDto;
import com.zdb.msg_client.message.sqlite.MaxIndexSqliteHelperService;
import com.zdb.msg_client.message.sqlite.MessageService;
import com.zdb.msg_client.message.sqlite.MsgSettingService;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MessageActivity extends BaseActivity{

    private final String TAG = "MessageActivity";

    /**
     * Set to this activity in onCreate before any helper runs; the services, preferences, toasts
     * and the broadcast receiver all go through it.
     */
    private Context mContext;
    //未读信息的数量
    public static int mUnReadMessage;
    //用于标记全部消息为已读
    @ViewInject(R.id.message_text_markRead)
    private TextView text_markRead;

    /**
     * Anchor view below which the message type popup drops down.
     */
    @ViewInject(R.id.message_line_one)
    private View message_line_one;

    /**
     * Pull-down on this list triggers a server fetch and pull-up pages through local rows; the
     * refresh handlers call onRefreshComplete to stop its spinner.
     */
    @ViewInject(R.id.message_pulllistview)
    private PullToRefreshListView message_pulllistview;

    //没有消息时显示的页面
    @ViewInject(R.id.message_nomessage_page)
    private LinearLayout message_nomessage_page;
    //message 为空显示提示信息
    @ViewInject(R.id.message_notice_nomessage)
    private TextView message_notice_nomessage;
    //消息类型显示窗口
    private ListPopupWindow mListPopupWindow;
    //显示消息类型
    @ViewInject(R.id.message_text_messag_type)
    private TextView mMessageType;

    //listview 显示消息列表
    private MessageAdapter mMessageAdapter = null;
    //消息类型数据
    private List<ListPopupBean> mPopupBeanList;
    //消息总数据存储池
    private List<MessageInfo> mMessageInfos;

    //下拉页号
    private int mPageNo = 0;
    //每页加载数量
    private int mPageSize = 10;
    //用于标识判断加载数据的数据是否为0
    private boolean mEndPage = false;
    //根据传输不同ID  用于获取不同类型的Message数据
    private int mMsgtype = -1;
    //消息状态 0 为未读，1为已读，默认-1为全部消息
    private int mMsgStatus = -1;
    //popWindow 现选择位置
    private int mChooseId = -1;
    //所有消息动态广播
    private RefreshViewReceiver mAllMessageReceiver;
    //消息SQLite操作类
    private MessageService mMessageService;
    //系统消息相关提示
    private MsgSettingInfo mMsgSettingInfo;
    //系统消息相关SQLite操作类
    private MsgSettingService mMsgSettingService;
    //从消息中心拉去消息结果集
    private Call<PullMessageResult> mPullMessageResultCall = null;
    //获取消息最大索引值
    private MaxIndexSqliteHelperService maxIndexService;
    //从session中获取的用户标识 eid@userId
    private String msUser;
    /**
     * Order matters: injection fills the annotated view fields, initData creates the popup window
     * and msUser, and showSelectMessage creates mMessageService and the first adapter. Only after
     * those steps are listeners attached and the receiver registered, since the listeners use all
     * of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message);
        ViewUtils.inject(this);
        mContext = this;
        initHeader();
        initData();
        //初始化数据显示
        showSelectMessage(mMsgtype);
        //加载事件
        initListener();

        //广播注册  广播处理刷新消息类型接收广播
        registerMessageReceiver();
    }
    /*
     * @tilte 初始化Title为消息
     * @info  在消息中心显示的Title
     */
    private void initHeader() {
        // The header is a fragment inside the layout; initView runs before its image views are
        // touched.
        Header header = (Header) getSupportFragmentManager().findFragmentById(R.id.message_header);
        header.initView();
        header.setTitle("消息");
        header.img_back.setVisibility(View.VISIBLE);
        header.img_right.setVisibility(View.VISIBLE);
        header.img_right.setBackgroundResource(R.drawable.icon_message_setting);
        header.img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Settings edited in the opened screen take effect on the next pull-down, which rereads
        // them from SQLite each time.
        header.img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageActivity.this , MessageSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    //初始化数据
    private void initData(){
        // msUser, built below as eid@userId (eid 7 and userId 42 give 7@42), keys the local
        // message queries, the max-index row and the unread count; getUser() is dereferenced
        // directly, so a user must be in Session when this screen opens.
        mListPopupWindow = new ListPopupWindow(mContext);
        //用户标识 eid@userId
        msUser = Session.getInstance().getUser().getEid() + "@" + Session.getInstance().getUser().getUserId();
        // Holds, per msUser, the highest message id fetched so far; pullMsgCenterMsgs sends it and
        // getMessageInfo stores the new value.
        maxIndexService = new MaxIndexSqliteHelperService(mContext);
    }


    private void initListener(){
        //下拉从消息中心拉取消息，上拉加载更多
        message_pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The setting row is read fresh on each pull so changes made in the settings
                // screen apply. With no row, or with the master switch recmsg not 1, the spinner
                // stops and no request is made.
                mMsgSettingService = new MsgSettingService(mContext);
                mMsgSettingInfo = mMsgSettingService.findMsgSettingByUser(msUser);
                if(mMsgSettingInfo != null){
                    //判断消息总开关是否为1
                    if(mMsgSettingInfo.getRecmsg() == 1){
                        //已经开启
                        pullMsgCenterMsgs(mMsgSettingInfo);
                    }else{
                        message_pulllistview.onRefreshComplete();
                    }
                }else{
                    message_pulllistview.onRefreshComplete();
                }
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUp();
            }
        });

        message_pulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's rows: after a delete or a later page they differ
                // from mMessageInfos.
                MessageInfo messageInfo = (MessageInfo) mMessageAdapter.getItem(position);
                if(messageInfo != null){
                    String msg_data = messageInfo.getMsg_data();
                    Gson gson = new Gson();
                    // Topic ids are matched with contains, so any topic containing one of the four
                    // order topics opens the order detail screen, with the sheet id read from the
                    // message's JSON. A topic such as sl.zdb.sys.goods.arrival falls into the
                    // system branch, which, like the notice branch, has no action.
                    if(messageInfo.getTopic_id().contains("sl.zdb.work.promoter.agenteid")
                            || messageInfo.getTopic_id().contains("sl.zdb.work.promoter.fetch")
                            || messageInfo.getTopic_id().contains("sl.zdb.work.promoter.send")
                            || messageInfo.getTopic_id().contains("sl.zdb.work.promoter.audit") ){
                        //跳转至订单详情页
                        Type type = new TypeToken<OrderMessageDataDto>(){}.getType();
                        OrderMessageDataDto orderMessageDataDto = gson.fromJson(msg_data , type);
                        Intent intent = new Intent(MessageActivity.this , ReStorkDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("sheetId" , orderMessageDataDto.getSheet_id());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else if(messageInfo.getTopic_id().contains("sl.zdb.notice")){
                        //公告详情页
                    }else if(messageInfo.getTopic_id().contains("sl.zdb.sys")){
                        //系统消息
                    }
                    // The row is marked read whatever its type. Only on success is the in-memory
                    // row set to status 1 and redrawn, and the unread count recomputed from the
                    // database and broadcast.
                    boolean ret = mMessageService.singleMessageInfoMarkRead(messageInfo.getObject_id());
                    if (ret == false){
                        ToastShow.showToast(mContext,"消息标记为已读失败!",2000);
                    }else {
                        messageInfo.setStatus(1);
                        mMessageAdapter.notifyDataSetChanged();
                        mUnReadMessage = mMessageService.getUnreadMessageInfoCount(msUser);
                        markerUnreadMessageCount(mUnReadMessage);
                    }
                }
            }
        });

        mListPopupWindow.setOnPopupWindowClickListener(new ListPopupWindow.OnPopupWindowClickListener() {
            @Override
            public void onPopupWindowItemClick(ListPopupBean listPopupBean) {
                // mChooseId keeps the popup id (-1 to 3) so the popup can reopen with it selected;
                // showTypeMessage maps it to the stored type code.
                mChooseId = listPopupBean.getpId();
                mMessageType.setText(listPopupBean.getpName());

                //代表点击的位置
                showTypeMessage(mChooseId);
            }
        });

        mMessageType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option list is rebuilt on each open and handed to the popup together with
                // the current selection.
                setPopupData();
                mListPopupWindow.changeData(mPopupBeanList);
                mListPopupWindow.setData(mChooseId, "");
                mListPopupWindow.showAsDropDown(message_line_one);
            }
        });
//        单击全部设为已读
        text_markRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                点击标记所有消息为已读
                askAllMessMarkRead();
            }
        });
    }
    /*
     * @title 根据选择显示消息
     * @info  根据PopWindow的子类选择器返回对应的选项Id进行消息分类显示
     * @param chooseId  传选择的ID过来作为消息类型筛选type
     */
    private void showTypeMessage(int chooseId){
        // Popup ids and message types differ: ids 0, 1 and 2 become types 1 (notice), 2 (system)
        // and 3 (business). Id 3 becomes the pseudo-type 100 for unread, and -1 or any unknown id
        // shows all messages. For example, choosing 系统消息, id 1, loads type 2.
        switch (chooseId){
            //所有消息
            case -1:
                mMsgtype = -1;
                showSelectMessage(mMsgtype);
            break;
            //公告消息
            case 0 :
                mMsgtype = 1;   // 1为公告消息
                showSelectMessage(mMsgtype);
            break;
            case 1:
                mMsgtype = 2;   //2为系统消息
                showSelectMessage(mMsgtype);
            break;
            case 2:
                mMsgtype = 3;   //3为业务消息
                showSelectMessage(mMsgtype);
            break;
            case 3:
                mMsgtype = 100; //100为未读消息显示  其中状态为status
                showSelectMessage(mMsgtype);
            break;
            default:
                mMsgtype = -1;  //所有消息显示
                showSelectMessage(mMsgtype);
        }
    }
    /*
     * @title 根据不同的type显示消息
     * @info  根据接收type(消息类型)加载消息方法
     * @param msgtype   消息类型
     */
    private void showSelectMessage(int msgtype){
        // Switching type resets paging to page 0 and replaces mMessageService. For type 100 the
        // query asks for all types with status 0; other types use mMsgStatus, which is never
        // reassigned in this class and so stays -1, meaning all statuses.
        mMsgtype=msgtype;
        mPageNo = 0;
        mMessageService = new MessageService(mContext);
        if(msgtype != 100) {
            mMessageInfos = mMessageService.getPageMessageInfo(mPageNo, mPageSize, msgtype, mMsgStatus , msUser);
        }else{
            mMessageInfos = mMessageService.getPageMessageInfo(mPageNo , mPageSize , -1 , 0 , msUser);
        }
        // With rows, a new adapter is set over the fetched list. With none, the empty page shows a
        // type-specific hint and any existing adapter is emptied so rows from the previous filter
        // are not left on screen.
        if (mMessageInfos != null && mMessageInfos.size() > 0){
            message_nomessage_page.setVisibility(View.GONE);
            mMessageAdapter = new MessageAdapter(mContext,mMessageInfos);
            message_pulllistview.setAdapter(mMessageAdapter);
        }else{
            String messageinfo = showToastInfo();
            message_nomessage_page.setVisibility(View.VISIBLE);
            message_notice_nomessage.setText(messageinfo);
            if(mMessageAdapter != null){
                mMessageAdapter.clearData();
                mMessageAdapter.setData(mMessageInfos);
            }
        }
        // Runs on both branches: the list is redrawn, any spinner is stopped, and the unread count
        // is refreshed and broadcast.
        message_pulllistview.displayGrid();
        message_pulllistview.onRefreshComplete();
//        根据msUser获取未读消息数量
        mUnReadMessage = mMessageService.getUnreadMessageInfoCount(msUser);
        markerUnreadMessageCount(mUnReadMessage);
    }

    /**
     * Picks the empty-page hint from mMsgtype, so it must run after mMsgtype is set; unknown types
     * get the all-messages text.
     */
    private String showToastInfo(){
        String messageinfo = "";
        switch (mMsgtype){
            case -1 : messageinfo = "暂无消息，下拉获取最新消息"; break;
            case 1  : messageinfo = "暂无公告消息，下拉获取最新消息";break;
            case 2  : messageinfo = "暂无系统消息，下拉获取最新消息";break;
            case 3  : messageinfo = "暂无业务消息，下拉获取最新消息";break;
            case 100: messageinfo = "暂无未读消息，下拉获取最新消息";break;
            default : messageinfo = "暂无消息，下拉获取最新消息";
        }
        return messageinfo;
    }
    /*
     * @title  RPC 拉取消息中心消息
     * @info   RPC 请求访问消息中心   获取消息数据返回值 信息原始内容
     * @param  messageSetting  MessageSetting数据
     */
    private void pullMsgCenterMsgs(MsgSettingInfo messageSetting) {
        // Builds the pull request. consumerId puts the user before the eid, unlike msUser, so eid
        // 7 and userId 42 give consumerId zdb:42@7 but msUser 7@42.
        PullMsgRequest pullMsgRequest = new PullMsgRequest();
        SharedPreferences sp = mContext.getSharedPreferences("messageseting" , MODE_PRIVATE);
        String appToken =sp.getString("appToken" , "");
        int eid = Session.getInstance().getUser().getEid();
        int userId = Session.getInstance().getUser().getUserId();
        // The stored max index for this user goes out as maxMsgId; getMessageInfo overwrites it
        // with the reply's maxMsgId once a result arrives.
        MaxIndexInfo maxIndexInfo = maxIndexService.getMaxIndexByMuser(msUser);
        long maxMsgId = maxIndexInfo.getMax_index();
        // Server page size, fixed at 2 and separate from mPageSize of 10, which is used only for
        // local paging.
        int pageSize=2;
        String consumerId = "zdb:" + userId + "@" + eid;
        pullMsgRequest.setAppToken(appToken);
        pullMsgRequest.setConsumerId(consumerId);
        pullMsgRequest.setEid(Session.getInstance().getUser().getEid());
        pullMsgRequest.setUserId(Session.getInstance().getUser().getUserId());
        pullMsgRequest.setMaxMsgId(maxMsgId);
        pullMsgRequest.setPageSize(pageSize);
        // Topics follow the current filter and the per-category switches; if they yield nothing,
        // the request still goes out with an empty list.
        List<String> tempTopIds = getTopicIds(messageSetting);
        pullMsgRequest.setTopicIds(tempTopIds);

        Call<NewBaseResponse<PullMessageResult>> querryMessageListCall = Engine.getRetrofitMessageInstance().
                create(MessagesService.class).searchMessage(pullMsgRequest);
        // On Android, Retrofit's enqueue runs the call off the main thread and delivers these
        // callbacks on the main thread, so the list and toasts are touched directly.
        querryMessageListCall.enqueue(new retrofit2.Callback<NewBaseResponse<PullMessageResult>>() {
            @Override
            public void onResponse(Call<NewBaseResponse<PullMessageResult>> call, Response<NewBaseResponse<PullMessageResult>> response) {
                if (response.isSuccessful()) {
                    // A null result with a successful HTTP status shows the server's retMsg and
                    // leaves the local list unchanged; every failure stops the spinner.
                    PullMessageResult pullResult = response.body().getResult();
                    if (pullResult != null) {
                        // Order matters: getMessageInfo also saves the new max index,
                        // recordMessage inserts the new rows, and pullDown then reloads page 0 so
                        // they appear.
                        List<MessageInfo> messageInfos = getMessageInfo(pullResult);

                        recordMessage(messageInfos);

                        pullDown();
                    } else {
                        message_pulllistview.onRefreshComplete();
                        Toast.makeText(MessageActivity.this, response.body().getRetMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    message_pulllistview.onRefreshComplete();
                    String errorText;
                    try {
                        // The error body is read as text for the toast; if reading it throws, the
                        // HTTP status message is shown instead.
                        errorText = response.errorBody().string();
                    } catch (IOException e) {
                        errorText = response.message();
                    }
                    Toast.makeText(MessageActivity.this, errorText, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<NewBaseResponse<PullMessageResult>> call, Throwable t) {
                message_pulllistview.onRefreshComplete();
                // Network and conversion failures end up here; the spinner stops and the stored
                // max index is left as it was, since only getMessageInfo changes it.
                Toast.makeText(MessageActivity.this, Engine.getHttpExceptionMessage(t), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * @title 存入数据库
     * @info  获取数据存入消息收发表中
     * @param messageList
     */
    private void recordMessage(List<MessageInfo> messageList){
        // Deduplicates by server message id: a record is inserted only when no stored row has its
        // ref_id, so a message fetched twice is kept once. Afterwards the unread count is
        // recomputed and broadcast.
        for(int i = 0 ; i < messageList.size() ; i++) {
            // 查询消息id是否存在
            List<MessageInfo> messageInfos = mMessageService.findMessageInfoByMsgId(messageList.get(i).getRef_id());
            int siz = messageInfos.size();
            if( siz == 0 ){
                //不存在  插入消息
                mMessageService.insertMessageInfo(messageList.get(i));
            }
        }
        int msgNum = mMessageService.getUnreadMessageInfoCount(msUser);
        markerUnreadMessageCount(msgNum);
    }
    /**
     * @title 将网络请求的消息结果封装
     * @info  消息对象实体复制
     * @param pullResult
     * @return 消息实体列表
     */
    private List<MessageInfo> getMessageInfo(PullMessageResult pullResult){
//      获取消息最大索引数据库

        MaxIndexInfo maxIndexInfo = maxIndexService.getMaxIndexByMuser(msUser);
        // A returned record with a null user means this user has no index row yet, so one is
        // inserted; otherwise the row is updated. This happens before any record is parsed, so the
        // index advances even if every record fails to parse.
        String user = maxIndexInfo.getmUser();
        if( user == null){
//  插入
            maxIndexInfo = new MaxIndexInfo();
            maxIndexInfo.setMax_index(pullResult.getMaxMsgId());
            maxIndexInfo.setmUser(msUser);
            maxIndexService.insertMaxIndex(maxIndexInfo);
        }else {
            maxIndexService.updateMaxIndex(pullResult.getMaxMsgId(), user);
        }
        List<MessageInfo> messageInfoList = new ArrayList<>();
        List<String> data = pullResult.getData();
        // Each element is a JSON string. getString and getInt throw when a key is missing, so a
        // record lacking msgTitle, msgSource, topicId, msgId, msgData, or optime inside msgData,
        // is logged and skipped. The msgSource value is discarded, so reading it only rejects
        // records that lack it.
        for(int i = 0 ; i < data.size() ; i++){
            MessageInfo messageInfo = new MessageInfo();
            try {
                JSONObject jsonobject = new JSONObject(data.get(i));
                String msgTitle = jsonobject.getString("msgTitle");
                jsonobject.getString("msgSource");
                String topicId = jsonobject.getString("topicId");
                int msgId = jsonobject.getInt("msgId");
                String msgData = jsonobject.getString("msgData");
                messageInfo.setRef_id(msgId);
                messageInfo.setTitle(msgTitle);
//                用get 函数提取optime的值插入create_time字段
                JSONObject msg_data = new JSONObject(msgData);
                String optime = msg_data.getString("optime");
                messageInfo.setCreate_time(optime);
                int eid = Session.getInstance().getUser().getEid();
                int userId = Session.getInstance().getUser().getUserId();
                // Rebuilt in the same eid@userId form as the msUser field it shadows, so stored
                // rows match the local queries keyed by that field.
                String msUser = eid + "@" + userId;
                messageInfo.setmUser(msUser);
                messageInfo.setTopic_id(topicId);
                messageInfo.setMsg_data(msgData);
                // New records start as status 0, unread.
                messageInfo.setStatus(0);
                messageInfoList.add(messageInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return messageInfoList;
    }
    /*
     * @title  listview 刷新
     * @info   根据消息type获取消息内容插入mMessageInfo数组中进行消息刷新
     */
    private void pullDown() {

        // Reloads page 0 of the current filter from the database, replacing the list, and later
        // resets mEndPage so pull-up may page again.
        mPageNo = 0;
        mMessageInfos.clear();
        mMessageService = new MessageService(mContext);
        // Type 100 again maps to all types with status 0.
        if(mMsgtype == 100) {
//            获取未读消息
            mMessageInfos = mMessageService.getPageMessageInfo(mPageNo , mPageSize , -1 ,0,msUser);
        }else {
            mMessageInfos = mMessageService.getPageMessageInfo(mPageNo , mPageSize , mMsgtype , mMsgStatus , msUser);
        }
        // A screen opened with no messages has no adapter yet; the first rows pulled in get one here.
        if(mMessageAdapter == null && mMessageInfos.size()>0){
            mMessageAdapter = new MessageAdapter(mContext, new ArrayList<MessageInfo>());
            message_pulllistview.setAdapter(mMessageAdapter);
        }
        // Rows found: the adapter is cleared and refilled, and the empty page is hidden. No rows:
        // the type's hint is shown and any adapter is emptied. Both paths stop the spinner.
        if(mMessageAdapter != null && mMessageInfos.size()>0){
            message_nomessage_page.setVisibility(View.GONE);
            mMessageAdapter.clearData();
            mMessageAdapter.setData(mMessageInfos);
            mEndPage = false;
            message_pulllistview.displayGrid();
            message_pulllistview.onRefreshComplete();
        }else if( (mMessageInfos != null) && ( mMessageInfos.size()<=0 )){
            String messageinfo = showToastInfo();
            message_nomessage_page.setVisibility(View.VISIBLE);
            message_notice_nomessage.setText(messageinfo);
            if(mMessageAdapter != null){
                mMessageAdapter.clearData();
                mMessageAdapter.setData(mMessageInfos);
            }
            message_pulllistview.displayGrid();
            message_pulllistview.onRefreshComplete();
        }
        // The unread count is recomputed and broadcast on every reload, which also updates the
        // static mUnReadMessage shared by all instances.
        mUnReadMessage = mMessageService.getUnreadMessageInfoCount(msUser);
        markerUnreadMessageCount(mUnReadMessage);
    }
    /*
     *  加载更多数据
     *  获取不同类型的数据
     */
    private void pullUp() {

        // Asks for the page after the last one loaded, so from page 0 the first pull asks for page
        // 1. A full page of 10 goes to the adapter quietly; a shorter page, say 4 rows or none, is
        // passed too but a last-page toast follows. mPageNo stays advanced either way.
        if (!mEndPage){
            mPageNo += 1;
            List<MessageInfo> messageInfos;
            if(mMsgtype == 100){
                messageInfos = mMessageService.getPageMessageInfo(mPageNo , mPageSize , -1 ,0,msUser);
            }else {
                messageInfos = mMessageService.getPageMessageInfo(mPageNo, mPageSize, mMsgtype, mMsgStatus , msUser);
            }
            if (mMessageAdapter != null && messageInfos.size() == mPageSize) {
                mMessageAdapter.setData(messageInfos);
                message_pulllistview.onRefreshComplete();
            } else if (mMessageAdapter != null){
                mMessageAdapter.setData(messageInfos);
                message_pulllistview.onRefreshComplete();
                ToastShow.showToast(mContext,"已经是最后一页了!",1000);
            }
        } else {
            ToastShow.showToast(mContext,"已经是最后一页了!",1000);
        }
        mUnReadMessage = mMessageService.getUnreadMessageInfoCount(msUser);
        markerUnreadMessageCount(mUnReadMessage);
        // Called again at the end so the spinner stops even when no adapter exists and neither
        // branch above ran.
        message_pulllistview.onRefreshComplete();
    }

    /**
     * 用于标记所有消息为已读操作
     */
    private void askAllMessMarkRead() {
        // Nothing changes until OK is pressed. Then allMessageInfoMarkRead runs for msUser and,
        // only if an adapter exists, the list is reloaded through pullDown, which also
        // rebroadcasts the unread count.
        ChooseDialog cd = new ChooseDialog(mContext,"您确定设置所有消息为已读吗？");
        cd.setOnClickChooseLister(new ChooseDialog.OnClickChoose() {
            @Override
            public void onClickOK() {
                mMessageService.allMessageInfoMarkRead(msUser);
                if(mMessageAdapter != null) {
                    mMessageAdapter.notifyDataSetChanged();
                    pullDown();
                }
            }
            @Override
            public void onClickCancel() {

            }
        });
        cd.show();
    }

    /*
     * @title 消息类型条件筛选
     * @info  用于PulldownWindow的消息类型数据
     */
    private void setPopupData(){
        // The ids -1 to 3 here are the popup ids that showTypeMessage translates, so the two must
        // change together.
        mPopupBeanList = new ArrayList<>();

        ListPopupBean lpb_all = new ListPopupBean();
        lpb_all.setpId(-1);
        lpb_all.setpName("所有消息");
        mPopupBeanList.add(lpb_all);

        ListPopupBean lpb1 =new ListPopupBean();
        lpb1.setpId(0);
        lpb1.setpName("公告消息");
        mPopupBeanList.add(lpb1);

        ListPopupBean lpb2 =new ListPopupBean();
        lpb2.setpId(1);
        lpb2.setpName("系统消息");
        mPopupBeanList.add(lpb2);

        ListPopupBean lpb3 =new ListPopupBean();
        lpb3.setpId(2);
        lpb3.setpName("业务消息");
        mPopupBeanList.add(lpb3);

        ListPopupBean lpb4 =new ListPopupBean();
        lpb4.setpId(3);
        lpb4.setpName("未读消息");
        mPopupBeanList.add(lpb4);

    }

    /*
     * @title  根据总的消息设置
     * @info   传入 RPC 接口中的TopicId 项数组(list数组)
     * @param  messageSetting 消息本地存储的设置相关信息实体
     * @return topicIds       返回TopicId列表数组
     */
    private List<String> getTopicIds(MsgSettingInfo messageSetting){

        // Selects topics by the current mMsgtype, each gated by its category switch. For example,
        // type 2 with recsystem 1 gives the three system topics, and with recsystem 0 an empty
        // list. Types 100 and -1 and unknown types need the master switch and then take all
        // enabled categories.
        List<String> topicIds = new ArrayList<>();
        int topicId = mMsgtype;
        switch (topicId){
            case -1 :
                if(messageSetting.getRecmsg()==1){
                    topicIds.addAll(getAllTopids(messageSetting));
                }
            break;
            case 1  :
                if(messageSetting.getRecnotice()==1) {
                    topicIds.addAll(getNoticeTopicId());
                }
                break;
            case 2  : {
                if (messageSetting.getRecsystem() == 1) {
                    topicIds.addAll(getSysTopicId());
                }
            }break;
            case 3  :
                if(messageSetting.getRecbussiness()==1){
                    topicIds.addAll(getWorkTopic());
                }
                break;
            case 100 :
                if(messageSetting.getRecmsg()==1){
                    topicIds.addAll(getAllTopids(messageSetting));
                }
                break;
            default :
                if(messageSetting.getRecmsg()==1){
                    topicIds.addAll(getAllTopids(messageSetting));
                }

        }
        return topicIds;
    }
    private List<String> getNoticeTopicId(){
        List<String> topicIds = new ArrayList<>();
        //----------------------------------------------------------------------------------
        //通知公告消息

        topicIds.add("sl.zdb.notice");

        return topicIds;
    }
    private List<String> getSysTopicId(){
        List<String> topicIds = new ArrayList<>();
        //----------------------------------------------------------------------------------
        //系统消息
        topicIds.add("sl.zdb.sys");
        topicIds.add("sl.zdb.sys.coorg.invalid");
        topicIds.add("sl.zdb.sys.goods.arrival");

        return topicIds;
    }
    /**
     * These four order topics are also the ones the item click handler opens in the order detail
     * screen; keep the two lists in step.
     */
    private List<String> getWorkTopic(){
        List<String> topicIds = new ArrayList<>();
        //----------------------------------------------------------------------------------
        //业务审核类消息
        topicIds.add("sl.zdb.work.promoter.agenteid");
        topicIds.add("sl.zdb.work.promoter.audit");
        topicIds.add("sl.zdb.work.promoter.fetch");
        topicIds.add("sl.zdb.work.promoter.send");

        return topicIds;
    }

    /*
     * @title 获取所有主题ID
     */
    private List<String> getAllTopids(MsgSettingInfo messageSetting){

        // Joins the enabled categories in notice, system, business order. With notice and business
        // on and system off, this gives 1 + 4 = 5 topics.
        List<String> topicIds = new ArrayList<>();
        if(messageSetting.getRecnotice()==1) topicIds.addAll(getNoticeTopicId());
        if(messageSetting.getRecsystem()==1)  topicIds.addAll(getSysTopicId());
        if(messageSetting.getRecbussiness()==1)topicIds.addAll(getWorkTopic());

        return topicIds;
    }

    //该方法的作用是用于刷新标记未读的数量
    //通过Intent广播发送未读条数

    /**
     * @title 广播。发送广播，更新未读信息的条数
     * @param mUnReadMessage 未读消息的条数
     */
    private void markerUnreadMessageCount(int mUnReadMessage){
        // Sends the count as a string extra on the messageOperate action, the same action this
        // activity's receiver listens to. The parameter shadows the static field of the same name.
        Intent intent=new Intent("messageOperate");
        intent.putExtra("unReadMsgCount",String.valueOf(mUnReadMessage));
        mContext.sendBroadcast(intent);
    }

    /*
     * @title 接收所有消息动态
     * @info  消息中心由于标记已读导致整个界面刷新
     */
    public void registerMessageReceiver() {
        // Registered in onCreate and removed in onDestroy; the receiver holds a reference to this
        // activity, so the two calls must stay paired.
        mAllMessageReceiver = new RefreshViewReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("messageOperate");
        mContext.registerReceiver(mAllMessageReceiver, filter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAllMessageReceiver != null) {
            unregisterReceiver(mAllMessageReceiver);
        }
    }
    public class RefreshViewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The count broadcasts from markerUnreadMessageCount carry no messageOperate extra, so
            // they arrive here with s null and do nothing. Only a sender that sets that extra to
            // haveNewMessage or deleteAllMessage triggers a reload from the database.
            if(intent.getAction().equals("messageOperate")){
                String s = intent.getStringExtra("messageOperate");
                if(s!=null && s.length()>0){
                    if(s.equals("haveNewMessage")){
                        pullDown();
                    }else if(s.equals("deleteAllMessage")){
                        // 删除全部消息后刷新
                        pullDown();
                    }
                }
            }
        }
    }
}
