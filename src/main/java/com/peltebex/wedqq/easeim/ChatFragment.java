package com.peltebex.wedqq.easeim;

import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * 聊天页面的会话 fragment：会话对象（userId）由 ChatActivity 以 arguments 传入
 */
public class ChatFragment extends EaseChatFragment {
}
