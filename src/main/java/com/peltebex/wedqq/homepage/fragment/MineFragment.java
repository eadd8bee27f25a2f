/*
 * Shows the signed-in user's avatar and name, or a sign-in prompt, above a column of rows that
 * each open another screen. loadData draws the header from the stored user, and onResume fetches
 * fresh user data only while logged in. A successful response is saved to the store, and the
 * header is then redrawn from it. Row clicks go through NoDoubleClickListener's onDebouncedClick.
 */
package com.peltebex.wedqq.homepage.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpFragment;
import com.peltebex.wedqq.baserooter.login.bean.UserBean;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;
import com.peltebex.wedqq.usercenter.FeedBackActivity;
import com.peltebex.wedqq.usercenter.MineCollectionActivity;
import com.peltebex.wedqq.usercenter.MinePointHomeActivity;
import com.peltebex.wedqq.usercenter.UserInfoActivity;
import com.peltebex.wedqq.usercenter.bean.UserInfoBean;

import app.core.AppConfig;
import app.core.LoginLauncher;
import app.core.UserInfoStore;

import app.network.BaseHttpClient;

import app.click.NoDoubleClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import library.base.bean.BaseLoginBean;

import com.peltebex.app.util.ToastUtil;

import imageloader.ImageLoader;

/**
 * 我的
 */
@Deprecated
public class MineFragment extends HaloBaseHttpFragment {

    /**
     * Action key that routes the user-info response in onRequestSuccess.
     */
    public static final String REQUEST_USER_DATA = "REQUEST_USER_DATA";
    public LinearLayout userInfoLayout;
    public CircleImageView avatarView;
    public TextView nameView;
    public TextView subtitleView;
    public LinearLayout collectionLayout;
    public LinearLayout adviseLayout;
    public LinearLayout privacyLayout;
    public LinearLayout settingLayout;
    public ImageView avatarRightView;

    public static Fragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void loadData() {
        super.loadData();
        // Draws the header from locally stored user data; no request is sent here.
        updateUserInfo();
    }

    private void requestUserData() {
        // Sent with an empty parameter set through the two-code default enqueue form; the response
        // is parsed as UserInfoBean.
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        BaseHttpClient
                .getInstance(getActivity())
                .enqueueRequestDefault(
                        2001,
                        4002,
                        REQUEST_USER_DATA,
                        entity,
                        AppConfig.travelUserUrl,
                        UserInfoBean.class,
                        this
                );
    }

    @Override
    public void initPresenter() {
        // Views come from getView(), so this must run after the fragment's view exists;
        // super.initPresenter is not called here.
        userInfoLayout = (LinearLayout) getView().findViewById(R.id.ll_user_info);
        avatarView = (CircleImageView) getView().findViewById(R.id.iv_avatar);
        nameView = (TextView) getView().findViewById(R.id.tv_title);
        subtitleView = (TextView) getView().findViewById(R.id.tv_subtitle);
        collectionLayout = (LinearLayout) getView().findViewById(R.id.ll_my_collection);
        adviseLayout = (LinearLayout) getView().findViewById(R.id.ll_advise);
        privacyLayout = (LinearLayout) getView().findViewById(R.id.ll_privacy);
        settingLayout = (LinearLayout) getView().findViewById(R.id.ll_setting);
        avatarRightView = (ImageView) getView().findViewById(R.id.iv_avatar_right);

        userInfoLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Tapping the header opens the profile when logged in, and otherwise starts the
                // quick login flow.
                if (BaseLoginBean.isLogin()) {
                    UserInfoActivity.start(getActivity());
                } else {
                    LoginLauncher.getInstance().startQuickLogin(getActivity());
                }
            }
        });

        collectionLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                MineCollectionActivity.start(getActivity());
            }
        });

        adviseLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                FeedBackActivity.start(getActivity());
            }
        });
        privacyLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Opens a fixed privacy policy page in the in-app web view.
                WebViewActivity.launch(getActivity(), "https://m.weddingapp.example/privacy.html", "隐私政策");
            }
        });
        settingLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The settings row opens MinePointHomeActivity.
                MinePointHomeActivity.start(getActivity());
            }
        });
    }

    private void updateUserInfo() {
        // Returns early once the activity is gone, so a late response does not touch views.
        if (getActivity() == null || getActivity().isDestroyed())
            return;
        if (BaseLoginBean.isLogin()) {
            // Reads the user saved at login or by onRequestSuccess; the avatar shows the default
            // drawable while loading and on error.
            UserBean user = UserInfoStore.getUserInfo(getActivity());
            ImageLoader.with(this)
                    .load(user.avatar_url)
                    .dontAnimate()
                    .error(R.drawable.my_avatar_default)
                    .placeholder(R.drawable.my_avatar_default)
                    .into(avatarView);
            nameView.setText(user.username);
            subtitleView.setText("点击编辑个人信息");
            avatarRightView.setVisibility(View.VISIBLE);
        } else {
            // Logged-out state: default avatar, sign-in prompt, and the arrow next to the avatar
            // hidden.
            avatarView.setImageResource(R.drawable.my_avatar_default);
            nameView.setText("点击登录");
            subtitleView.setText("婚悦 - 旅行结婚选婚悦");
            avatarRightView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestSuccess(String action, int requestcode, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(action, requestcode, message, baseHaloBean);
        switch (action) {
            case REQUEST_USER_DATA:// 获取用户信息
                // The loading state is cleared before iRet is checked, so the content shows
                // whatever the outcome.
                showContent();
                if (baseHaloBean.iRet.equals("1")) {
                    UserInfoBean userInfoBean = (UserInfoBean) baseHaloBean;
                    UserBean user = userInfoBean.data;
                    // 保存用户信息
                    UserInfoStore.saveUserInfo(getActivity(), user);
                    updateUserInfo();
                } else {
                    ToastUtil.show(getActivity(), baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests fresh data on every resume while logged in; a logged-out resume leaves the
        // current header as it is.
        if (BaseLoginBean.isLogin())
            requestUserData();
    }
}
