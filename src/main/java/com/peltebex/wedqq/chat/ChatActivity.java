/*
 * Runs a chat screen. It reads the peer, conversation, phone and card extras packed by start,
 * builds the message list and input panel in initView, and implements ChatView, whose callbacks
 * receive sent, received, revoked and draft messages. The messages list is kept oldest first:
 * showMessage(TIMMessage) appends live messages and showMessage(List) prepends older ones. Older
 * history comes from an HTTP record endpoint, one conversation id per page. pageIndex walks
 * historyConversationIds, and each JSON record is rebuilt into a TIMMessage before it takes the
 * same list path. Picked photos, images, files and videos return through onActivityResult, where
 * they are checked and sent.
 */
package com.peltebex.wedqq.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.baserooter.manager.UserManager;
import com.peltebex.wedqq.chat.adapter.MessageAdapter;
import com.peltebex.wedqq.chat.bean.IMCardInfo;
import com.peltebex.wedqq.chat.bean.IMMessageBean;
import com.peltebex.wedqq.chat.bean.IMMessageItem;
import com.peltebex.wedqq.chat.bean.ImageInfo;
import com.peltebex.wedqq.chat.bean.TIMMessageBuilder;
import com.peltebex.wedqq.chat.model.CustomMessage;
import com.peltebex.wedqq.chat.model.FileMessage;
import com.peltebex.wedqq.chat.model.ImageMessage;
import com.peltebex.wedqq.chat.model.LocalVideoMessage;
import com.peltebex.wedqq.chat.model.Message;
import com.peltebex.wedqq.chat.model.MessageFactory;
import com.peltebex.wedqq.chat.model.TextMessage;
import com.peltebex.wedqq.chat.model.VideoMessage;
import com.peltebex.wedqq.chat.model.VoiceMessage;
import com.peltebex.wedqq.chat.utils.AudioRecorder;
import com.peltebex.wedqq.chat.utils.ChatHelper;
import com.peltebex.wedqq.chat.utils.FileUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ChatView;
import com.tencent.qcloud.ui.ChatInput;
import com.tencent.qcloud.ui.TemplateTitle;
import com.tencent.qcloud.ui.VoiceSendingView;
import log.Logger;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import callback.RequestCallback;
import util.PhoneUtil;
import library.view.LoadingImageView;

/**
 * 聊天
 */
@NBSInstrumented
public class ChatActivity extends HaloBaseHttpAppActivity implements ChatView {

    /**
     * Request tag passed with every history request made by loadHistory.
     */
    private static final String REQUEST_TAG = "REQUEST_IM_RECORD";

    private static final String TAG = "ChatActivity";

    public NBSTraceUnit traceUnit;

    //构造聊天输入面板
    private ChatInput inputPanel;
    //构造会话UI操作接口实体
    private ChatPresenter presenter;
    //会话消息列表
    private List<Message> messages = new ArrayList<>();
    //构造会话消息显示的Adapter
    private MessageAdapter messageAdapter;
    //构造会话消息显示的ListView
    private ListView messageList;
    //拍照的照片路径
    private Uri photoUri;
    /**
     * Request codes shared by the startActivityForResult calls and the onActivityResult switch;
     * each code picks its own branch there.
     */
    private static final int REQUEST_PHOTO = 100;
    //照片选择
    private static final int REQUEST_IMAGE = 200;
    //文件选择
    private static final int REQUEST_FILE = 300;
    //图片预览
    private static final int REQUEST_PREVIEW = 400;
    //视频信息
    private static final int REQUEST_VIDEO = 500;
    //录音显示布局
    private VoiceSendingView voiceSendingView;
    //录音通路
    private AudioRecorder audioRecorder = new AudioRecorder();
    //会话类型
    private TIMConversationType type;
    //好友
    private String id;
    //标题内容
    private String titleStr;
    //页面handler
    private Handler handler = new Handler();

    private String avatar = "";
    private String nickname = "";
    private String conversationId = "";
    private String phone = "";
    /**
     * Text sent once automatically after the first history batch is shown. The value hl_card sends
     * the card instead, and the field is set to null after use.
     */
    private String autoText = "";

    /**
     * Conversation ids whose records load one per page, in list order. initView puts the current
     * conversation id first when the caller left it out.
     */
    private List<String> historyConversationIds;
    //重置标题
    private Runnable resetTitleRunnable = new Runnable() {
        @Override
        public void run() {
            // Restores the saved nickname after the typing hint; showMessage posts this with a
            // 3000 ms delay.
            TemplateTitle title = (TemplateTitle) findViewById(R.id.chat_title);
            title.setTitleText(titleStr);
        }
    };

    /**
     * Optional card passed by start. When it is null the card bar stays hidden and sendCard does
     * nothing.
     */
    private IMCardInfo cardInfo;
    private LinearLayout cardLayout;
    private LoadingImageView cardCover;
    private HLTextView cardTitle;
    private ImageView cardCloseButton;
    private HLTextView cardSubtitle;
    private HLTextView cardPrice;
    private HLTextView cardSendButton;

    /**
     * Packs every argument into extras that initView reads back. ids is cast to Serializable, so
     * the caller must pass a serializable list, and initView calls contains on it, so it must not
     * be null.
     */
    public static void start(Context context, String identify, TIMConversationType type, String avatar, String nickname,
                             String conversationId, String phone, List<String> ids, IMCardInfo card, String autoText) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        intent.putExtra("avatar", avatar);
        intent.putExtra("nickname", nickname);
        intent.putExtra("conversation_id", conversationId);
        intent.putExtra("phone", phone);
        intent.putExtra("auto_text", autoText);
        intent.putExtra("history_conversation_id", (Serializable) ids);
        intent.putExtra("cardInfo", card);
        ActivityLauncher.launch(context, intent, true);
    }

    @Override
    public void setView(Bundle icicle) {
        setContentView(R.layout.activity_chat);
    }

    @Override
    public void initData() {
        super.initData();
        mImmersionBar.statusBarDarkFont(true).init();
    }

    @Override
    public void initView() {
        super.initView();
        //获取触发传递过来的id，即对方id
        id = getIntent().getStringExtra("identify");

        avatar = getIntent().getStringExtra("avatar");
        nickname = getIntent().getStringExtra("nickname");
        conversationId = getIntent().getStringExtra("conversation_id");
        phone = getIntent().getStringExtra("phone");
        autoText = getIntent().getStringExtra("auto_text");
        historyConversationIds = (List<String>) getIntent().getSerializableExtra("history_conversation_id");
        // Makes the current conversation page 0 so its records load first; if it is already in the
        // list, its existing position is kept.
        if (!historyConversationIds.contains(conversationId)) {
            historyConversationIds.add(0, conversationId);
        }
        cardInfo = (IMCardInfo) getIntent().getSerializableExtra("cardInfo");
        //获取触发传递过来的会话类型，即群聊、单聊
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        //构造聊天内容的操作类，具体功能在类中说明
        presenter = new ChatPresenter(this, id, type);

        //构造聊天输入区面板并设置监听
        inputPanel = (ChatInput) findViewById(R.id.input_panel);

        cardLayout = (LinearLayout) findViewById(R.id.ll_card);
        cardCover = (LoadingImageView) findViewById(R.id.iv_card_cover);
        cardTitle = (HLTextView) findViewById(R.id.tv_card_title);
        cardCloseButton = (ImageView) findViewById(R.id.iv_card_close);
        cardSubtitle = (HLTextView) findViewById(R.id.tv_card_subtitle);
        cardPrice = (HLTextView) findViewById(R.id.tv_card_price);
        cardSendButton = (HLTextView) findViewById(R.id.tv_card_send);

        inputPanel.setChatView(this);


        messageAdapter = new MessageAdapter(this, R.layout.item_message_im, messages, avatar);
        messageList = (ListView) findViewById(R.id.list);
        messageList.setAdapter(messageAdapter);
        // A long press on a row builds its menu in onCreateContextMenu.
        registerForContextMenu(messageList);
        // TRANSCRIPT_MODE_NORMAL scrolls to new rows only when the list is already at the bottom.
        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list collapses the input panel. Returning false leaves the
                // event to the ListView, so scrolling still works.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputPanel.setInputMode(ChatInput.InputMode.NONE);
                }
                return false;
            }
        });
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last first-visible position reported by onScroll, read once scrolling stops.
            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Older history is requested only when scrolling settles with the top row
                    // visible. The request is anchored on the oldest shown message, or on null
                    // when the list is empty.
                    if (firstVisibleItem == 0) {
                        presenter.getMessage(messages.size() > 0 ? messages.get(0).getMessage() : null);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
            }
        });

        //初始化标题，显示对方昵称
        TemplateTitle title = (TemplateTitle) findViewById(R.id.chat_title);
        // titleStr keeps the nickname so resetTitleRunnable can restore it after a typing hint.
        title.setTitleText(titleStr = nickname);
        title.setMoreImg(R.drawable.plan_icon_telephone);
        title.setMoreImgAction(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                PhoneUtil.callPhone(ChatActivity.this, phone);
            }
        });

        //构造录音显示的区域
        voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);

        // The card bar and its buttons are wired only when a card was passed; the close button
        // just hides the bar for this screen.
        if (cardInfo != null) {
            cardLayout.setVisibility(View.VISIBLE);
            cardCloseButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    cardLayout.setVisibility(View.GONE);
                }
            });
            cardCover.loadUrl(cardInfo.cover, LoadingImageView.Type.SMALL);
            cardTitle.setText(cardInfo.title);
            cardSubtitle.setText(cardInfo.subtitle);
            cardPrice.setText(cardInfo.price);
            cardSendButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    sendCard();
                }
            });
        }


        // Started last, after messageList, messageAdapter and inputPanel, which the ChatView
        // callbacks below touch, have all been set.
        presenter.start();
        Logger.e("im_id", UserManager.getInstance().im.identifier);
    }

    /**
     * Index into historyConversationIds of the next conversation to load; it goes up by one after
     * each successful page.
     */
    private int pageIndex = 0;
    /**
     * Guards loadHistory so only one request runs at a time; every callback clears it, on success
     * and on failure.
     */
    private boolean loadingHistory = false;

    /**
     * Fetches the stored records of one conversation id and rebuilds each record into a
     * TIMMessageBuilder, then hands the batch to showMessage(List). A call made while another
     * request is in flight returns at once.
     */
    public void loadHistory(String id) {
        if (loadingHistory) return;
        loadingHistory = true;
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("conversation_id", id).build();
        HttpRequest.with(PelteBexApplication.getInstance()).request(2001, 4002, REQUEST_TAG, entity, ApiUrls.IM_MESSAGE_RECORD, IMMessageBean.class, new RequestCallback() {
            @Override
            public Object getHttpTag() {
                return ChatActivity.this;
            }

            @Override
            public void onRequestFailed(String url, int requestCode, String msg, BaseHaloBean baseHaloBean) {
                loadingHistory = false;
            }

            @Override
            public void onRequestForLogin(String url, int requestCode, String msg) {
                loadingHistory = false;
            }

            @Override
            public void onRequestSuccess(String url, int requestCode, String msg, BaseHaloBean baseHaloBean) {
                loadingHistory = false;
                // Server times are parsed with this pattern in the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Only iRet "1" counts as success. pageIndex moves only here, so after a failed or
                // login-needed response the same id is tried again on the next call.
                if ("1".equals(baseHaloBean.iRet)) {
                    IMMessageBean infoBean = (IMMessageBean) baseHaloBean;
                    pageIndex++;
                    List<TIMMessage> tmpList = new ArrayList<>();
                    for (int i = 0; i < infoBean.data.list.size(); i++) {
                        IMMessageItem item = infoBean.data.list.get(i);
                        TIMMessageBuilder messageBuilder = new TIMMessageBuilder();
                        // agent rows show as received and visitor rows as sent by this user; any
                        // other role keeps the builder's default.
                        if ("agent".equals(item.send_role)) {
                            messageBuilder.setSelf(false);
                        } else if ("visitor".equals(item.send_role)) {
                            messageBuilder.setSelf(true);
                        }
                        try {
                            // Milliseconds become whole seconds by integer division, for example
                            // 1234567 ms gives 1234. A parse failure leaves the timestamp unset,
                            // and the record still loads.
                            messageBuilder.setTimestamp(sdf.parse(item.created_at).getTime() / 1000);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        for (int j = 0; j < item.message.size(); j++) {
                            // The type name is first mapped to an action number, and the number
                            // then picks how the element is built. An unknown name keeps -1, which
                            // no case matches, so element stays null and is skipped.
                            int elementAction = -1;
                            switch (item.message.get(j).MsgType) {
                                case "TIMSoundElem":
                                    elementAction = 3;
                                    break;
                                case "TIMImageElem":
                                    elementAction = 2;
                                    break;
                                case "TIMFaceElem":
                                    elementAction = 1;
                                    break;
                                case "TIMTextElem":
                                    elementAction = 0;
                                    break;
                                case "TIMCustomElem":
                                    elementAction = 4;
                                    break;
                                default:
                                    break;
                            }
                            TIMElem element = null;
                            switch (elementAction) {
                                case 0:
                                    element = new TIMTextElem();
                                    ((TIMTextElem) element).setText(item.message.get(j).MsgContent.Text);
                                    break;
                                case 1:
                                    // Face data is turned into bytes with the platform default
                                    // charset.
                                    element = new TIMFaceElem();
                                    ((TIMFaceElem) element).setData(item.message.get(j).MsgContent.Data.getBytes());
                                    ((TIMFaceElem) element).setIndex(item.message.get(j).MsgContent.Index);
                                    break;
                                case 2:
                                    // The new element's image list is cleared before the record's
                                    // own image sizes are added.
                                    element = new TIMImageElem();
                                    ((TIMImageElem) element).getImageList().clear();
                                    for (int k = 0; k < item.message.get(j).MsgContent.ImageInfoArray.size(); k++) {
                                        ImageInfo imageInfo = new ImageInfo();
                                        // Size codes 1, 2 and 3 map to Original, Large and Thumb;
                                        // any other code leaves the info's type unset.
                                        switch (item.message.get(j).MsgContent.ImageInfoArray.get(k).Type) {
                                            case 1:
                                                imageInfo.setType(TIMImageType.Original);
                                                break;
                                            case 2:
                                                imageInfo.setType(TIMImageType.Large);
                                                break;
                                            case 3:
                                                imageInfo.setType(TIMImageType.Thumb);
                                                break;
                                        }
                                        imageInfo.setHeight(item.message.get(j).MsgContent.ImageInfoArray.get(k).Height);
                                        imageInfo.setWidth(item.message.get(j).MsgContent.ImageInfoArray.get(k).Width);
                                        imageInfo.setUrl(item.message.get(j).MsgContent.ImageInfoArray.get(k).URL);
                                        imageInfo.setSize(item.message.get(j).MsgContent.ImageInfoArray.get(k).Size);
                                        // Every size of one image shares the message-level UUID.
                                        imageInfo.setUuid(item.message.get(j).MsgContent.UUID);
                                        ((TIMImageElem) element).getImageList().add(imageInfo);
                                    }
                                    break;
                                case 3:
                                    element = new TIMSoundElem();
                                    // Sound fields are written by name through the reflection
                                    // helpers below.
                                    setSoundStringField(((TIMSoundElem) element), "uuid", item.message.get(j).MsgContent.UUID);
                                    setSoundIntField(((TIMSoundElem) element), "dataSize", item.message.get(j).MsgContent.Size);
                                    setSoundIntField(((TIMSoundElem) element), "duration", item.message.get(j).MsgContent.Second);
                                    break;
                                case 4:
                                    element = new TIMCustomElem();
                                    ((TIMCustomElem) element).setDesc(item.message.get(j).MsgContent.Desc);
                                    ((TIMCustomElem) element).setData(item.message.get(j).MsgContent.Data.getBytes());
                                    ((TIMCustomElem) element).setExt(item.message.get(j).MsgContent.Ext.getBytes());
                                    // 只保留系统、酒店卡片和商品卡片类型的自定义消息
                                    if (!"system".equals(item.message.get(j).MsgContent.Desc) && !"hotel_card".equals(item.message.get(j).MsgContent.Desc) && !"goods_card".equals(item.message.get(j).MsgContent.Desc)) {
                                        // continue inside this switch skips to the next element of
                                        // the record. Custom elements whose Desc is not system,
                                        // hotel_card or goods_card are therefore dropped even
                                        // though they were built.
                                        continue;
                                    }
                                    break;
                            }
                            if (element == null) continue;
                            messageBuilder.addElement(element);
                        }
                        // A record whose elements were all skipped produces no message.
                        if (messageBuilder.getElementCount() != 0) {
                            tmpList.add(messageBuilder);
                        }
                    }
                    // showMessage(List) prepends the batch, so the last item of tmpList ends up at
                    // the top of the chat.
                    showMessage(tmpList);
                }
            }
        });

    }

    /**
     * Writes an int field of a TIMSoundElem, looked up by its declared name. setAccessible lets
     * private fields be written, and setInt works only on a field whose type accepts an int.
     */
    private void setSoundIntField(TIMSoundElem tim, String name, int value) {
        Field field = null;
        try {
            field = TIMSoundElem.class.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        field.setAccessible(true);
        try {
            field.setInt(tim, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setSoundIntField but for a reference-typed field; set accepts any object the field's
     * type allows.
     */
    private void setSoundStringField(TIMSoundElem tim, String name, String value) {
        Field field = null;
        try {
            field = TIMSoundElem.class.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        field.setAccessible(true);
        try {
            field.set(tim, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Image picks go through ImagePreviewActivity first. Its result comes back as REQUEST_PREVIEW,
     * carrying the path and the isOri flag.
     */
    private void openImagePreview(String path) {
        if (path == null) return;
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    /**
     * Sends a picked file only if it exists and is at most 1024*1024*10 = 10,485,760 bytes; a file
     * of 10,485,761 bytes shows the too-large toast. A null path is ignored.
     */
    private void sendFileMessage(String filePath) {
        if (filePath == null) return;
        File file = new File(filePath);
        int tip = 0;
        if (!file.exists()) {
            tip = R.string.chat_file_not_exist;
        } else if (file.length() > 1024 * 1024 * 10) {
            tip = R.string.chat_file_too_large;
        }

        if (tip != 0) {
            Toast.makeText(this, getString(tip), Toast.LENGTH_SHORT).show();
            return;
        }

        Message fileMessage = new FileMessage(filePath);
        presenter.sendMessage(fileMessage.getMessage());
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        //消息长按菜单，点击后获取此消息具体信息
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // menuInfo.position indexes messages directly, which works because the adapter is built on
        // this same list.
        Message forward = messages.get(menuInfo.position);
        switch (item.getItemId()) {
            // Item ids 1 to 4 match the ones added in onCreateContextMenu.
            case 1:
                //删除消息
                forward.remove();
                // The row is removed by position after forward.remove() has handled the stored
                // message.
                messages.remove(menuInfo.position);
                messageAdapter.notifyDataSetChanged();
                break;
            case 2:
                //重发消息
                messages.remove(forward);
                presenter.sendMessage(forward.getMessage());
                break;
            case 3:
                //保存消息
                forward.save();
                break;
            case 4:
                //撤回消息
                presenter.revokeMessage(forward.getMessage());
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        //对消息长按删除、重发等选择的弹窗显示
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Message forward = messages.get(info.position);
        // Delete is always offered. Resend appears only for a failed send, revoke only for the
        // user's own messages that did not fail, and save only for image and file messages.
        menu.add(0, 1, 0, getString(R.string.chat_del));
        if (forward.isSendFail()) {
            menu.add(0, 2, 0, getString(R.string.chat_resend));
        } else if (forward.getMessage().isSelf()) {
            menu.add(0, 4, 0, getString(R.string.chat_pullback));
        }
        if (forward instanceof ImageMessage || forward instanceof FileMessage) {
            menu.add(0, 3, 0, getString(R.string.chat_save));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            /**拍照
             * resultCode为回传的标记
             */
            case REQUEST_PHOTO:
                // sendPhoto set photoUri to the file the camera writes into; that path is
                // previewed before sending.
                if (resultCode == RESULT_OK && null != photoUri) {
                    openImagePreview(photoUri.getPath());
                }
                break;

            /**
             * 回传图片uri
             */
            case REQUEST_IMAGE:
                if (resultCode == RESULT_OK && data != null) {
                    openImagePreview(FileUtil.getPathFromUri(this, data.getData()));
                }
                break;

            /**
             * 回传文件uri
             */
            case REQUEST_FILE:
                if (resultCode == RESULT_OK) {
                    sendFileMessage(FileUtil.getPathFromUri(this, data.getData()));
                }
                break;
            case REQUEST_PREVIEW:
                if (resultCode != RESULT_OK) return;
                boolean isOri = data.getBooleanExtra("isOri", false);
                String filePath = data.getStringExtra("path");
                File file = new File(filePath);
                String errorMsg = null;
                if (!file.exists()) {
                    errorMsg = getString(R.string.chat_file_not_exist);
                    Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                    return;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the image bounds are decoded, which fills outWidth without loading pixels.
                options.inJustDecodeBounds = true;
                NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
                // The file is rejected only when it is empty and no width was decoded. For
                // example, a 0-byte file with outWidth 0 shows the not-exist toast.
                if (file.length() == 0 && options.outWidth == 0) {
                    errorMsg = getString(R.string.chat_file_not_exist);
                    Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same 10,485,760-byte limit as sendFileMessage.
                if (file.length() > 1024 * 1024 * 10) {
                    errorMsg = getString(R.string.chat_file_too_large);
                    Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
                    return;
                }
                Message message = new ImageMessage(filePath, isOri);
                presenter.sendMessage(message.getMessage());
                break;
            case REQUEST_VIDEO:
                if (resultCode != RESULT_OK) // 此处的 RESULT_OK 是系统自定义得一个常量
                {
                    return;
                }
                String videoPath = data.getStringExtra("videoPath");
                String videoImage = data.getStringExtra("coverPath");
                // Duration defaults to 0 when the extra is absent.
                long duration = data.getLongExtra("duration", 0);
                Message mesage = new VideoMessage(videoPath, videoImage, duration);
                presenter.sendMessage(mesage.getMessage());
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Tracing starts before super.onCreate so the base class setup falls inside the trace.
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the presenter and cancels requests for this activity, the object that
        // loadHistory's callback returns as its HTTP tag.
        presenter.stop();
        HttpRequest.with(this).cancel(this);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        // Push is stopped and notifications are cleared while this screen is in front; onPause
        // resumes push if it is stopped.
        if (!JPushInterface.isPushStopped(this))
            JPushInterface.stopPush(this);
        JPushInterface.clearAllNotifications(this);


        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
        //页面暂停时，存储草稿
        if (inputPanel.getText().length() > 0) {
            // Non-empty input is saved as a text draft; empty input saves null instead.
            Message message = new TextMessage(inputPanel.getText());
            presenter.saveDraft(message.getMessage());

        } else {
            presenter.saveDraft(null);
        }
        presenter.readMessages();

        ChatHelper.getInstance().flush();
        if (JPushInterface.isPushStopped(this))
            JPushInterface.resumePush(this);
    }

    @Override
    protected void onStop() {

        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        //状态为发送成功，刷新会话UI
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        //状态为发送失败，刷新会话UI
        long uniqueId = message.getMsgUniqueId();
        // Every message with the failed unique id is checked, but the error text is replaced only
        // when code is 80001. The list is refreshed for any code.
        for (Message msg : messages) {
            //检测到敏感消息，直接替换成禁句显示
            if (msg.getMessage().getMsgUniqueId() == uniqueId && code == 80001) {
                msg.setErrorMessage(getString(R.string.chat_content_bad));
                messageAdapter.notifyDataSetChanged();
            }
        }
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message only refreshes the list.
        if (message == null) {
            messageAdapter.notifyDataSetChanged();
            return;
        }
        Message mMessage = MessageFactory.create(message);
        // MessageFactory can return null; such messages are ignored.
        if (mMessage == null) return;
        if (mMessage instanceof CustomMessage) {
            // Inside this block the local type shadows the conversation-type field.
            CustomMessage.Type type = ((CustomMessage) mMessage).getType();
            Log.e("getType1", type + "");
            switch (type) {
                //对方正在输入提示
                case TYPING:
                    TemplateTitle title = (TemplateTitle) findViewById(R.id.chat_title);
                    title.setTitleText(getString(R.string.chat_typing));
                    // Removing the pending reset first restarts the 3000 ms timer on each typing
                    // signal, so the hint lasts 3 s after the last one.
                    handler.removeCallbacks(resetTitleRunnable);
                    handler.postDelayed(resetTitleRunnable, 3000);
                    return;
                case INVALID:
                    // The first element is cast to TIMCustomElem. Its Desc decides display using
                    // the same three names that loadHistory keeps.
                    String subType = ((TIMCustomElem) mMessage.getMessage().getElement(0)).getDesc();
                    //是否显示自定义消息
                    boolean showMessage = true;
                    switch (subType) {
                        case "system":
                            showMessage = true;
                            break;
                        case "hotel_card":
                            showMessage = true;
                            break;
                        case "goods_card":
                            showMessage = true;
                            break;
                        default:
                            showMessage = false;
                            break;
                    }
                    if (!showMessage) return;
                    // Links the new message to the one currently last in the list, or to null when
                    // the list is empty.
                    mMessage.setPreviousMessage(messages.size() == 0 ? null : messages.get(messages.size() - 1).getMessage());
                    break;
                default:
                    // Other custom types are neither shown nor added.
                    return;
            }
        } else {
            mMessage.setPreviousMessage(messages.size() == 0 ? null : messages.get(messages.size() - 1).getMessage());
        }
        messages.add(mMessage);
        messageAdapter.notifyDataSetChanged();
        // Jumps to the last row after each live message.
        messageList.setSelection(messageAdapter.getCount() - 1);
    }

    @Override
    public void showMessage(List<TIMMessage> timMessages) {
        // Counts only the messages actually prepended, so setSelection keeps the row that was
        // first before the load at the top.
        int loadCount = 0;
        for (int i = 0; i < timMessages.size(); i++) {
            Message mMessage = MessageFactory.create(timMessages.get(i));
            // Skips messages the factory cannot build, deleted messages and typing signals.
            if (mMessage == null
                    || timMessages.get(i).status() == TIMMessageStatus.HasDeleted
                    || (mMessage instanceof CustomMessage && ((CustomMessage) mMessage).getType() == CustomMessage.Type.TYPING)) {
                continue;
            }
            loadCount++;
            // timMessages is treated as newest first: item i is linked to item i+1, the next older
            // one, and the last item has none. Adding each at index 0 reverses the batch, so [m0,
            // m1, m2] becomes [m2, m1, m0] ahead of the earlier rows.
            mMessage.setPreviousMessage(i == timMessages.size() - 1 ? null : timMessages.get(i + 1));
            messages.add(0, mMessage);
        }
        messageAdapter.notifyDataSetChanged();
        messageList.setSelection(loadCount);
        // autoText fires on the first history batch only, because it is set to null before
        // sending; later pages cannot send it again.
        if (!TextUtils.isEmpty(autoText)) {
            if (autoText.equals("hl_card")) {
                autoText = null;
                sendCard();
            } else {
                String sendText = new String(autoText);
                autoText = null;
                sendTextMessage(sendText);
            }
        }
        // Keeps asking for more while fewer than 10 messages are shown and ids remain. For
        // example, with 2 ids and 4 messages after page 0, pageIndex is 1, so another page is
        // asked for.
        if (messages.size() < 10 && pageIndex < historyConversationIds.size()) {
            presenter.getMessage(null);
        }
    }

    @Override
    public void getMessage(@Nullable TIMMessage message) {
        //校验成功回调后，获取会话历史消息
        if (pageIndex > historyConversationIds.size() - 1) return;
        // Loads the conversation at pageIndex. The guard above returns once pageIndex reaches the
        // list size, for example 3 with 3 ids.
        loadHistory(historyConversationIds.get(pageIndex));
    }

    @Override
    public void clearAllMessage() {
        messages.clear();
    }

    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {
        //检测到消息撤回，刷新会话UI
        for (Message message : messages) {
            //比较消息定位符
            if (new TIMMessageExt(message.getMessage()).checkEquals(locator)) {
                // The list is refreshed once for each matching message; the Message itself is not
                // changed here.
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showToast(String text) {

        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startSendVoice() {
        //长按语音按钮，显示录音布局
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        // Recording starts together with the recording view, and endSendVoice stops both.
        audioRecorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        //松开语音按钮，隐藏录音布局
        //构造录音消息并发送
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        audioRecorder.stopRecording();

        //判断录音时长，小于一秒或大于60秒不发送消息
        String errorMsg = null;
        // A voice message is sent only for durations 1 to 60 inclusive: 0 shows too short, 61
        // shows too long, and 60 is sent.
        if (audioRecorder.getDuration() < 1) {
            errorMsg = getResources().getString(R.string.chat_audio_too_short);
        } else if (audioRecorder.getDuration() > 60) {
            errorMsg = getResources().getString(R.string.chat_audio_too_long);
        } else {
            Message message = new VoiceMessage(audioRecorder.getDuration(), audioRecorder.getFilePath());
            presenter.sendMessage(message.getMessage());
            errorMsg = null;
        }
        if (null != errorMsg) {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void cancelSendVoice() {
    }

    @Override
    public void sendText() {
        //发送文本消息
        Message message = new TextMessage(inputPanel.getText());
        presenter.sendMessage(message.getMessage());
        // Input is cleared right after the message is handed to the presenter.
        inputPanel.setText("");
    }

    /**
     * Used for autoText; like sendText, it also clears the input box.
     */
    public void sendTextMessage(String str) {
        Message message = new TextMessage(str);
        presenter.sendMessage(message.getMessage());
        inputPanel.setText("");
    }

    @Override
    public void sendImage() {
        //发送图片消息
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        openAlbumIntent.setType("image/*");
        startActivityForResult(openAlbumIntent, REQUEST_IMAGE);
    }

    @Override
    public void sendPhoto() {
        //发送照片消息
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Runs only when some app can handle the camera intent; otherwise nothing happens.
        if (openCameraIntent.resolveActivity(getPackageManager()) != null) {
            File tempFile = null;
            tempFile = FileUtil.createFile(FileUtil.FileType.IMG);
            // The camera writes into a new image file, whose Uri is kept for the REQUEST_PHOTO
            // branch.
            if (null != tempFile)
                photoUri = Uri.fromFile(tempFile);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(openCameraIntent, REQUEST_PHOTO);
        }
    }

    @Override
    public void sendFile() {
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type may be picked; existence and size are checked later in sendFileMessage.
        fileIntent.setType("*/*");
        startActivityForResult(fileIntent, REQUEST_FILE);
    }

    @Override
    public void sendVideo(String path) {
        //发送视频消息
        Message message = new LocalVideoMessage(path);
        presenter.sendMessage(message.getMessage());
    }

    @Override
    public void sendCard() {
        // With no card nothing is sent; otherwise the card is wrapped in a CustomMessage.
        if (cardInfo == null) return;
        Message message = new CustomMessage(cardInfo);
        presenter.sendMessage(message.getMessage());
    }

    @Override
    public void videoAction() {
    }

    /**
     * Draft text is appended to what is already in the input rather than replacing it.
     */
    @Override
    public void showDraft(TIMMessageDraft draft) {
        //有新草稿，显示草稿内容
        inputPanel.getText().append(TextMessage.fromElements(draft.getElems(), this));
    }

    @Override
    public void sending() {
        //发送正在输入通知
        if (type == TIMConversationType.C2C) {
            // Typing signals go out as online messages, and only in C2C conversations.
            Message customMessage = new CustomMessage(CustomMessage.Type.TYPING);
            presenter.sendOnlineMessage(customMessage.getMessage());
        }
    }
}
