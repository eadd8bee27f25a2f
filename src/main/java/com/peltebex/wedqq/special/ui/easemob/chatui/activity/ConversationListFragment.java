/*
 * Lists the IM contacts held by ChatHelper as message rows and opens a chat with the tapped
 * contact.
 */
package com.peltebex.wedqq.special.ui.easemob.chatui.activity;

import com.peltebex.ewedqq.messages.fragment.MessageListFragment;
import com.peltebex.wedqq.special.ui.easemob.chatui.ChatHelper;
import com.peltebex.wedqq.special.ui.easemob.chatui.domain.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天会话列表：IM 的联系人，每行昵称（没有时用户名）和未读数，点击进入与他的聊天。
 * 新消息或会话变化时页面调 refresh 重新列出。
 */
public class ConversationListFragment extends MessageListFragment {

    private final List<User> users = new ArrayList<User>();

    @Override
    protected void load(int page) {
        // The whole list is rebuilt from the contact map on every load, whatever page is
        // requested; a null map gives an empty list.
        users.clear();
        Map<String, User> contacts = ChatHelper.getInstance().getContactList();
        if (contacts != null) {
            users.addAll(contacts.values());
        }
        onPageLoaded(1, 0);
    }

    @Override
    public void onRequestResult(String tag, int code, String message, Object result) {
    }

    @Override
    protected int getMessageCount() {
        return users.size();
    }

    @Override
    protected Row getRow(int position) {
        User user = users.get(position);
        Row row = new Row();
        row.avatar = user.getAvatar();
        // Only a null nickname falls back to the username; an empty nickname is shown as it is.
        row.title = user.getNick() == null ? user.getUsername() : user.getNick();
        // Zero unread messages leaves count null rather than "0".
        row.count = user.getUnreadMsgCount() > 0 ? String.valueOf(user.getUnreadMsgCount()) : null;
        return row;
    }

    @Override
    protected void onMessageClick(int position) {
        ChatActivity.startChat(getActivity(), users.get(position).getUsername());
    }
}
