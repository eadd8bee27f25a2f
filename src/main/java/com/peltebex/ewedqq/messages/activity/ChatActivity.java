/*
 * Shows one private-message conversation with another user: it loads the history page by page,
 * sends new messages and deletes single ones. initData takes a MsgBean and an index from the
 * intent, reads the partner uid and message count from that entry, and turns the count into
 * pageCount. Each pull-down asks for page pageCount and then lowers it. Every response comes back
 * through onRequestFinished and is routed by its key: "mypm", "sendpm", or "deletepm" followed by
 * the pmid. Sending and deleting change pmNum and write it back into msgBean, which finish returns
 * to the calling screen.
 */
package com.peltebex.ewedqq.messages.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.awedqq.home.ui.common.bean.MsgBean;
import com.peltebex.ewedqq.messages.adapter.ChatMessageAdapter;
import com.peltebex.ewedqq.messages.bean.ChatBean;
import com.peltebex.ewedqq.messages.bean.ChatData;
import com.peltebex.ewedqq.messages.bean.ResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.list.BaseListActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信详情列表，支持下拉刷新
 */

public class ChatActivity extends BaseListActivity {


    private TextView titleView;
    private TextView finishButton;
    private EditText inputEdit;
    private LinearLayout deleteLayout;
    /**
     * The same instance is handed to chatAdapter, so every change here must be followed by
     * notifyDataSetChanged to show up.
     */
    private List<ChatData> chatList;
    private ChatMessageAdapter chatAdapter;
    /**
     * Uid of the conversation partner, sent as touid on the load, send and delete requests.
     */
    private String toUid;
    /**
     * Trimmed text of the latest send attempt, kept until the sendpm reply so appendSentMessage
     * can show it, then cleared.
     */
    private String messageText;
    /**
     * Index of this conversation in msgBean.Variables.list, used both to read pmnum and to write
     * the new count back.
     */
    private int position;
    /**
     * Next page number to request; it drops by one after each pull-down.
     */
    private int pageCount;
    private MsgBean msgBean;
    /**
     * Message count as a decimal string; it stays "0" when no msgBean was passed, which gives zero
     * pages, and Integer.parseInt throws if it holds anything non-numeric.
     */
    private String pmNum = "0";

    /**
     * The list is created before initData, so the adapter built there wraps this same instance.
     */
    public ChatActivity() {
        chatList = new ArrayList<ChatData>();
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_message_chat);
    }

    @Override
    public void pullDownRefresh(int i) {
        // Requests the current pageCount before lowering it, so with three pages the first four
        // pulls fetch pages 3, 2, 1 and then 0.
        loadMessages(pageCount);
        pageCount--;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void initViews() {
        super.initViews();
        titleView = (TextView) findViewById(R.id.top_bar_center_title);
        findViewById(R.id.tvSend).setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        inputEdit = (EditText) findViewById(R.id.etInput);
        deleteLayout = (LinearLayout) findViewById(R.id.llDel);
        deleteLayout.setOnClickListener(this);
        finishButton = (TextView) findViewById(R.id.top_bar_right_finish);
        finishButton.setOnClickListener(this);
    }

    /**
     * 初始化
     * initData
     */
    @Override
    public void initData() {
        msgBean = (MsgBean) getIntent().getSerializableExtra("msgBean");
        position=getIntent().getIntExtra("position",0);
        if(msgBean!=null){
            toUid = msgBean.Variables.list.get(position).touid;
            pmNum = msgBean.Variables.list.get(position).pmnum;
        }
        // 可以加载的总页数（每页10条，向上取整）
        pageCount = Integer.parseInt(pmNum) / 10;
        // A remainder adds one more page; for example pmNum "23" gives 23 / 10 = 2, then 23 % 10 =
        // 3 raises it to 3.
        if (Integer.parseInt(pmNum) % 10 != 0)
            pageCount++;
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        chatAdapter = new ChatMessageAdapter(this, chatList,
                PrefsHelper.getString(this, "member_uid"));
        listView.setAdapter(chatAdapter);
        // Any touch on the list hides the soft keyboard of the input field.
        listView.setOnTouchListener(hideKeyboardListener);
    }

    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            EditTextTool.hideSoftInput(inputEdit, ChatActivity.this);
            // Returning false leaves the touch unconsumed, so the list still scrolls.
            return false;
        }
    };



    /**
     * 网络部分
     */
    private void loadMessages(int page) {
        RequestParams params = new RequestParams();
        params.put("touid", toUid);
        // For page 0 the request goes out with no page parameter at all.
        if (page != 0)
            params.put("page", String.valueOf(page));
        // The "mypm" key sends the ChatBean reply to showMessages in onRequestFinished.
        RequestManager.getInstance(this).get(
                "mypm",
                params,
                ConfigData.groupUrl
                        + "?charset=utf-8&version=3&module=mypm&subop=view",
                true, ChatBean.class, this);

    }

    @Override
    public void onRequestFinished(String identify, int status, String info,
                                  Object responseObj) {
        super.onRequestFinished(identify, status, info, responseObj);
        // The superclass always sees the reply first, and a null reply is ignored for all three
        // keys.
        if (responseObj != null) {
            if (identify.equals("mypm")) {
                ChatBean chatBean = (ChatBean) responseObj;
                showMessages(chatBean.Variables);

            } else if (identify.equals("sendpm")) {
                ResultBean resultBean = (ResultBean) responseObj;
                ToastUtil.show(this, resultBean.Message.messagestr);
                // Only a do_success messageval appends the message and raises the count; any other
                // reply is only shown as a toast.
                if (resultBean.Message.messageval.equals("do_success")) {
                    EditTextTool.hideSoftInput(inputEdit, this);
                    appendSentMessage(resultBean);
                    // 刷新视图
                    messageText = "";
                    inputEdit.setText("");
                    // Keeps the count and the caller's msgBean entry in step; for example "23"
                    // becomes "24".
                    pmNum = String.valueOf(Integer.parseInt(pmNum) + 1);
                    if (msgBean != null)
                        msgBean.Variables.list.get(position).pmnum = pmNum;
                    // Posted so the scroll runs after the list has laid out the newly appended
                    // row.
                    listView.post(new Runnable() {

                        @Override
                        public void run() {
                            listView.smoothScrollToPosition(chatList.size());
                        }
                    });
                }
            } else if (identify.startsWith("deletepm")) {
                ResultBean resultBean = (ResultBean) responseObj;
                ToastUtil.show(this, resultBean.Message.messagestr);
                if (resultBean.Message.messageval.equals("delete_pm_success")) {
                    // The request's key carries the deleted message's pmid, so that row goes.
                    String pmid = identify.substring("deletepm".length());
                    // Only the first row with that pmid is removed; if none matches, the list
                    // stays as it is but the count still drops by one.
                    for (int i = 0; i < chatList.size(); i++) {
                        if (pmid.equals(chatList.get(i).pmid)) {
                            chatList.remove(i);
                            break;
                        }
                    }
                    chatAdapter.notifyDataSetChanged();
                    pmNum = String.valueOf(Integer.parseInt(pmNum) - 1);
                    if (msgBean != null)
                        msgBean.Variables.list.get(position).pmnum = pmNum;
                }
            }
        }
    }

    /**
     * 展示数据
     */
    private void showMessages(ChatBean.Variable message) {

        // A first page replaces the list; any later page holds older messages and goes before it.
        if (currentPage == 1) {
            chatList.clear();
            resetList();

        }





        // onLoadComplete gets true only for a full page of at least pageSize items; a null or
        // shorter list gives false.
        if (message.list != null && message.list.size() >= pageSize) {
            onLoadComplete(true);
        } else {

            onLoadComplete(false);
        }


        if (message.list != null && message.list.size() > 0) {
            chatList.addAll(0, message.list);
            chatAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 把刚发送成功的消息追加到列表末尾
     */
    private void appendSentMessage(ResultBean msg) {
        // Builds the row locally from the sendpm reply's uid, username and pmid plus the stored
        // avatar, instead of reloading; the pmid lets a later delete find this row.
        ChatData chatData = new ChatData();
        chatData.authorid = msg.Variables.member_uid;
        chatData.author = msg.Variables.member_username;
        chatData.avatar = UserInfoStore.getString(this, "avatar");
        // messageText still holds the sent text at this point, because it is cleared only after
        // this call returns.
        chatData.message = messageText;
        chatData.pmid = msg.Variables.pmid;
        chatList.add(chatData);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 交互部分
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:

                // In edit mode the top-bar back only leaves edit mode, so a second press is needed
                // to close the screen.
                if (chatAdapter.editMode) {
                    toggleEditMode();
                } else {

                    finish();
                }
                break;
            case R.id.llDel:

                toggleEditMode();
                break;
            case R.id.tvSend:

                sendMessage();
                break;
            case R.id.top_bar_right_finish:

                toggleEditMode();
                break;
            default:
                break;
        }
    }

    /**
     * The pmid goes in the request's key, because the response does not carry it.
     */
    public void deleteMessage(String pmid, String uid, int position) {
        RequestParams params = new RequestParams();
        // The bracketed name sends the pmid as an array-style parameter.
        params.put("deletepm_pmid[]", pmid);
        params.put("touid", uid);
        RequestManager.getInstance(this).get("deletepm" + pmid, params,
                ConfigData.groupUrl
                        + "?version=3&module=deletepm",
                true, ResultBean.class, this);
    }

    private void sendMessage() {
        messageText = inputEdit.getText().toString().trim();
        // The formhash saved in PrefsHelper is sent along with the message.
        String formhash = PrefsHelper.getString(this, "formhash");
        // Empty or whitespace-only input only shows a toast, and no request is sent.
        if (TextUtils.isEmpty(messageText)) {
            ToastUtil.show(this, R.string.reply_not_null);

        } else {
            RequestParams params = new RequestParams();
            params.put("message", messageText);
            params.put("formhash", formhash);
            params.put("touid", toUid);
            RequestManager.getInstance(this).post(
                    "sendpm",
                    params,
                    ConfigData.groupUrl
                            + "?charset=utf-8&version=3&module=sendpm",
                    true, ResultBean.class, this);
        }
    }

    private void toggleEditMode() {

        // The flag lives in the adapter, so notifyDataSetChanged redraws the rows in the new mode.
        chatAdapter.editMode = !chatAdapter.editMode;
        chatAdapter.notifyDataSetChanged();

        // Entering edit mode hides the delete entry and shows the finish button; leaving it
        // reverses both.
        if (chatAdapter.editMode) {
            deleteLayout.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // Every close hands msgBean, with any changed pmnum, back under RESULT_MSG_UPDATED; the
        // extra is null if none was passed in.
        Intent intent = new Intent();
        intent.putExtra("msgBean", msgBean);
        setResult(MessageActivity.RESULT_MSG_UPDATED, intent);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first event of a held key; the hardware back
        // closes the screen directly, even in edit mode.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
