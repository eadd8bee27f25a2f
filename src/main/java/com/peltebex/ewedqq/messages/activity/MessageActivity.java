package com.peltebex.ewedqq.messages.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.peltebex.awedqq.home.ui.common.bean.MsgBean;
import com.peltebex.ewedqq.messages.fragment.MessageListFragment;
import com.peltebex.ewedqq.messages.fragment.PrivateMessageFragment;
import com.peltebex.ewedqq.messages.fragment.ReplyMessageFragment;
import com.peltebex.ewedqq.messages.fragment.SystemMessageFragment;
import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.R;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.ui.base.BaseActivity2;
import com.peltebex.wedqq.view.PagerSlidingTabStrip;

/**
 * 用户的消息盒子
 */
public class MessageActivity extends BaseActivity2 {

    static final String POSITION_KEY = "position";
    /**
     * The result code ChatActivity sends back when the private-message counts may have changed.
     */
    public static final int RESULT_MSG_UPDATED = 20;

    private PrivateMessageFragment privateFragment;
    private ReplyMessageFragment replyFragment;
    private SystemMessageFragment systemFragment;
    private FragmentManager fragmentManager;




    private RadioButton systemTabButton, privateTabButton, replyTabButton;


    private ImageView privateDot, replyDot, systemDot;


    private boolean hasPrivateNum, hasReplyNum, hasSysPoint;
    private String[] titles = {"私信", "回帖", "系统"};


    /**
     * The value -1 means no tab position has been saved. It survives recreation through
     * POSITION_KEY.
     */
    int currentPosition = -1;

    @Override
    public void setView(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            currentPosition = savedInstanceState.getInt(POSITION_KEY);
        setContentView(R.layout.activity_my_message_main);
    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new MessagePagerAdapter(getSupportFragmentManager()));
        // A limit of 2 keeps all three tabs alive, so their state and loaded data persist while
        // switching tabs.
        pager.setOffscreenPageLimit(2);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(pager);
        styleTabStrip(tabs);
    }


    @Override
    public void initData() {
    }

    @Override
    public void onLoginRequired() {
        super.onLoginRequired();
        ToastUtil.show(this, "需要登录才能查看!");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(POSITION_KEY, currentPosition);
    }

    private void styleTabStrip(PagerSlidingTabStrip strip) {

        DisplayMetrics dm = getResources().getDisplayMetrics();
        strip.setShouldExpand(true);
        strip.setDividerColor(Color.TRANSPARENT);
        strip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        strip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        strip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19, dm));
        strip.setIndicatorColor(getResources().getColor(R.color.theme_pink_ff5a5f));
        strip.setTextColor(getResources().getColor(R.color.theme_pink_ff5a5f));
        strip.setSelectedTextColor(getResources().getColor(R.color.theme_pink_ff5a5f));
        strip.setTabBackground(0);
        strip.setBackgroundColor(getResources().getColor(R.color.white));

    }


    /**
     * Fixed three tabs whose order must match titles: private, reply, system. Any other position
     * returns null.
     */
    class MessagePagerAdapter extends FragmentPagerAdapter {

        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            MessageListFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = privateFragment = new PrivateMessageFragment();
                    break;
                case 1:
                    fragment = new ReplyMessageFragment();
                    break;
                case 2:
                    fragment = new SystemMessageFragment();
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the title lookup within the titles array.
            return titles[position % titles.length];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying RESULT_MSG_UPDATED and data pass the updated msgBean to the
        // private tab, which getItem keeps in privateFragment.
        if (resultCode == RESULT_MSG_UPDATED && data != null) {
            Bundle bundle = data.getExtras();
            MsgBean msgBean = (MsgBean) bundle.getSerializable("msgBean");
            privateFragment.updateMsgBean(msgBean);

        }

    }


    /**
     * Each tab flag is stored before the visibility change, because updateMainBadge combines all
     * three.
     */
    public void updatePrivateNum(boolean hasNewMsg) {
        this.hasPrivateNum = hasNewMsg;
        if (hasNewMsg) {
            if (privateDot.getVisibility() == View.GONE)
                privateDot.setVisibility(View.VISIBLE);
        } else {
            if (privateDot.getVisibility() == View.VISIBLE)
                privateDot.setVisibility(View.GONE);
        }
        updateMainBadge();
    }

    public void updateReplyNum(boolean hasNewMsg) {
        this.hasReplyNum = hasNewMsg;
        if (hasNewMsg) {
            if (replyDot.getVisibility() == View.GONE)
                replyDot.setVisibility(View.VISIBLE);
        } else {
            if (replyDot.getVisibility() == View.VISIBLE)
                replyDot.setVisibility(View.GONE);
        }
        updateMainBadge();
    }

    public void updateSysPoint(boolean hasNewMsg) {
        this.hasSysPoint = hasNewMsg;
        if (hasNewMsg) {
            if (systemDot.getVisibility() == View.GONE)
                systemDot.setVisibility(View.VISIBLE);
        } else {
            if (systemDot.getVisibility() == View.VISIBLE)
                systemDot.setVisibility(View.GONE);
        }
        updateMainBadge();
    }

    /**
     * The shared badge on the home page is shown while any tab has unread items. It is static, so
     * HomePageActivity must have set it first.
     */
    private void updateMainBadge() {
        if (hasPrivateNum || hasReplyNum || hasSysPoint) {
            if (HomePageActivity.sharedImageView.getVisibility() == View.GONE)
                HomePageActivity.sharedImageView.setVisibility(View.VISIBLE);
        } else {
            if (HomePageActivity.sharedImageView.getVisibility() == View.VISIBLE)
                HomePageActivity.sharedImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            default:
                break;
        }
    }


}
