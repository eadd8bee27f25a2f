/*
 * Hosts three message tabs in a ViewPager with a shared edit and delete bar on top. The edit
 * toggle in the top bar is passed to every fragment, while check-all and delete act only on the
 * fragment at currentTab. checkedStates stores each tab's check-all state so the shared checkbox
 * is restored on a tab switch. onPageSelected shows the edit button only on tab 1, and shows the
 * delete bar there only in edit mode. From onResume to onStop the activity listens for EaseMob
 * new-message, offline-message and conversation-list events, and each one refreshes the
 * ConversationListFragment on the UI thread.
 */
package com.peltebex.ewedqq.messages.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.peltebex.ewedqq.messages.adapter.TabFragmentAdapter;
import com.peltebex.ewedqq.messages.fragment.MessageListFragment;
import com.peltebex.ewedqq.messages.fragment.ReplyMessageFragment;
import com.peltebex.ewedqq.messages.fragment.SystemMessageFragment;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.special.ui.easemob.applib.controller.EaseMobManager;
import com.peltebex.wedqq.special.ui.easemob.chatui.activity.ConversationListFragment;
import com.peltebex.wedqq.special.view.viewpageindicator.TabPageIndicator;
import com.peltebex.wedqq.ui.base.BaseActivity2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的设置--我的消息
 */
public class MyMessageListTabActivity extends BaseActivity2 implements EMEventListener,MessageListFragment.OnEditChangeListener{

    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private String[] tabTitles;
    private List<MessageListFragment> fragments;
    private static final String TAB_POSITION_KEY = "tab_fragment_position";
    /**
     * Follows the edit button's selected state; onPageSelected reads it to choose which bars to
     * show.
     */
    private boolean editMode;
    private RelativeLayout deleteBar;
    private TextView editButton;
    /**
     * Check-all state per tab index, used to restore the shared checkbox when the tab changes.
     */
    private HashMap<Integer, Boolean> checkedStates;
    private CheckBox checkAll;
    /**
     * Index of the selected page; it stays 0 until a page change is reported.
     */
    private int currentTab;

    /**
     * The tab index goes into the intent, and initData reads it to pick the first page.
     */
    public static void start(Context context, int tabFragmentPosition) {
        Intent intent = new Intent(context, MyMessageListTabActivity.class);
        intent.putExtra(TAB_POSITION_KEY, tabFragmentPosition);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_my_message_list_tab);
    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        tabTitles = getResources().getStringArray(R.array.my_setting_message_title);
        fragments = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.my_setting_my_message_viewpager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        // The order fixes the tab indexes: ConversationListFragment is 0, ReplyMessageFragment 1
        // and SystemMessageFragment 2; the tab-1 visibility rule and checkedStates depend on this.
        fragments.add(new ConversationListFragment());
        fragments.add(new ReplyMessageFragment());
        fragments.add(new SystemMessageFragment());
        for (int i = 0;i < fragments.size();i++){
            // Every fragment reports its check-all changes back through onChangeEdit.
            fragments.get(i).setOnEditChangeListener(this);
        }
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), tabTitles, fragments));
        // A limit of 3 keeps all three pages alive while another one is shown.
        viewPager.setOffscreenPageLimit(3);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentTab = i;
                // get(i) is unboxed, so every tab index needs an entry; initCheckStates puts false
                // for each one.
                checkAll.setChecked(checkedStates.get(i));
                if (editMode) {
                    // Only tab 1 shows the edit button, and the delete bar appears there only
                    // while edit mode is on.
                    if (i == 1) {
                        findViewById(R.id.top_bar_right_edit).setVisibility(View.VISIBLE);
                        findViewById(R.id.bar_delete).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.top_bar_right_edit).setVisibility(View.GONE);
                        findViewById(R.id.bar_delete).setVisibility(View.GONE);
                    }
                } else {
                    if (i == 1) {
                        findViewById(R.id.top_bar_right_edit).setVisibility(View.VISIBLE);
                        findViewById(R.id.bar_delete).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.top_bar_right_edit).setVisibility(View.GONE);
                        findViewById(R.id.bar_delete).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        editButton = (TextView) findViewById(R.id.top_bar_right_edit);
        editButton.setOnClickListener(this);
        findViewById(R.id.bar_check_all).setOnClickListener(this);
        checkAll = (CheckBox) findViewById(R.id.check_all);
        deleteBar = (RelativeLayout) findViewById(R.id.bar_delete);
        findViewById(R.id.delete).setOnClickListener(this);
        // Runs after the fragments list is filled, because it sizes the map from that list.
        initCheckStates();
    }

    @Override
    public void onChangeEdit(boolean checkAll) {
        // The value is stored under currentTab, which assumes the reporting fragment is the
        // visible one.
        this.checkAll.setChecked(checkAll);
        checkedStates.put(currentTab,this.checkAll.isChecked());
    }

    /**
     * 初始化
     * initData
     */
    @Override
    public void initData() {
        // Falls back to tab 0 when the intent carries no position.
        viewPager.setCurrentItem(getIntent().getIntExtra(TAB_POSITION_KEY, 0));

    }

    private void initCheckStates() {
        checkedStates = new HashMap<Integer, Boolean>();
        for (int i = 0;i < fragments.size();i++){
            checkedStates.put(i,false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the event listener that onResume registers.
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage: // 普通消息
            {
                EMMessage message = (EMMessage) event.getData();
                // 提示新消息
                EaseMobManager.getInstance().getNotifier().onNewMsg(message);

                refreshConversations();
                break;
            }

            case EventOfflineMessage: {
                refreshConversations();
                break;
            }
            case EventConversationListChanged: {
                refreshConversations();
                break;
            }
            default:
                break;
        }
    }

    private void refreshConversations() {
        // onEvent may arrive off the UI thread, so the refresh is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConversationListFragment fragment = null;
                // Searches the fragment manager rather than the fragments list and keeps the last
                // match; if none is attached, nothing is refreshed.
                for (Fragment f : getSupportFragmentManager().getFragments()) {
                    if (f instanceof ConversationListFragment) {
                        fragment = (ConversationListFragment) f;
                    }
                }
                if (fragment != null)
                    fragment.refresh();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // 注册消息事件监听
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage,
                        EMNotifierEvent.Event.EventConversationListChanged});

    }
    /**
     * 交互部分
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.top_bar_right_edit:
                // The new mode is the opposite of the button's selected state, so each tap
                // toggles; for example, an unselected button gives true, the cancel label and a
                // visible delete bar.
                editMode = !editButton.isSelected();
                editButton.setSelected(editMode);
                if (editButton.isSelected()) {
                    editButton.setText(getString(R.string.cancel));
                    deleteBar.setVisibility(View.VISIBLE);
                } else {
                    editButton.setText(getString(R.string.edit));
                    deleteBar.setVisibility(View.GONE);
                }

                // Every fragment is told, not just the visible one, so all tabs enter or leave
                // edit mode together.
                for(int i= 0;i < fragments.size();i++){
                    fragments.get(i).onMessageEditCheckedStart(editButton.isSelected());
                }

                break;
            case R.id.bar_check_all:
                // Tapping the whole bar row flips the box; the new state is saved for this tab and
                // passed only to the current fragment.
                checkAll.setChecked(!checkAll.isChecked());
                checkedStates.put(currentTab,checkAll.isChecked());
                fragments.get(currentTab).onMessageEditCheckedAll(checkAll.isChecked());
                break;
            case R.id.delete:
                // Only the visible tab's fragment deletes its selected items.
                fragments.get(currentTab).deleteSelected();
                break;
            default:
                break;
        }
    }
}
