/*
 * Overlays a lazily built status panel (spinner, image, title, tip) on whatever children the
 * layout holds, and restores those children when content is shown again. Each state-showing method
 * ends in showState. That method builds the panel on first use, hides the visible content children
 * while remembering them, fills the panel from a BaseItem plus an optional title, and sets what a
 * tap on the panel does. showContentView hides the panel and makes only the remembered children
 * visible again. Alias methods such as showLoading, showEmpty and showError each delegate to one
 * implementation.
 */
package com.peltebex.wedqq.baserooter.layoutview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.layoutview.bean.BaseItem;
import com.peltebex.wedqq.baserooter.layoutview.bean.EmptyItem;
import com.peltebex.wedqq.baserooter.layoutview.bean.ErrorItem;
import com.peltebex.wedqq.baserooter.layoutview.bean.LoadingItem;
import com.peltebex.wedqq.baserooter.layoutview.bean.LoginItem;
import com.peltebex.wedqq.baserooter.layoutview.bean.NoNetworkItem;

/**
 * 页面状态组件：包住页面内容，在内容之上显示加载中、空数据、出错、无网络、未登录等状态。
 * 出错和无网络状态点击后回调刷新，未登录状态点击后回调登录。
 */
public class StateLayout extends FrameLayout {

    /**
     * 状态页点击回调。页面只需重写用到的那个方法名：
     * 刷新依次为 onRefresh、onRetry、onRefreshClick；登录依次为 onLoginRequired、onLoginClick、
     * onLoginRequested、onRelogin、onLogin。未重写的方法把调用交给下一个名字。
     */
    public interface RefreshListener {
        /**
         * Worked chain: a page that overrides only onRelogin is called when the login panel is
         * tapped. showState calls onLoginRequired, which passes through onLoginClick and
         * onLoginRequested to reach it. A page that overrides nothing ends in the empty
         * onRefreshClick or onLogin.
         */
        default void onRefresh() {
            onRetry();
        }

        default void onRetry() {
            onRefreshClick();
        }

        default void onRefreshClick() {
        }

        default void onLoginRequired() {
            onLoginClick();
        }

        default void onLoginClick() {
            onLoginRequested();
        }

        default void onLoginRequested() {
            onRelogin();
        }

        default void onRelogin() {
            onLogin();
        }

        default void onLogin() {
        }

        /**
         * 无网络状态下点击“设置网络”
         */
        default void onSettingClick() {
        }

        default void onLoadMore() {
        }
    }

    /**
     * Neither sub-interface adds anything, so setRefreshListener accepts either one or a plain
     * RefreshListener.
     */
    public interface OnRefreshListener extends RefreshListener {
    }

    public interface StateRefreshListener extends RefreshListener {
    }

    /**
     * Codes passed to showState. LOADING turns on the spinner. ERROR and NO_NETWORK make a tap
     * call onRefresh, and LOGIN makes it call onLoginRequired. The rest leave the panel clickable
     * with no listener.
     */
    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_NO_NETWORK = 4;
    private static final int STATE_LOGIN = 5;

    private RefreshListener refreshListener;
    /**
     * When true, every showState call fades the panel in from transparent over 200 ms.
     * showContentView hides the panel without any animation.
     */
    private boolean useAnimation = true;
    private int state = STATE_CONTENT;

    /**
     * Created by ensureStateView on the first state-showing call and reused afterwards. It stays
     * null until then, which is why showContentView checks it.
     */
    private LinearLayout stateView;
    /**
     * Children that showState hid. showContentView makes exactly these visible again and clears
     * the list, so a child the page had hidden itself stays hidden.
     */
    private final List<View> hiddenContent = new ArrayList<>();
    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView titleView;
    private TextView tipView;

    /**
     * Set together with emptyTitle by setEmptyContent. When non-null, the no-argument
     * showEmptyView uses them instead of the built-in no-data title, icon and tip.
     */
    private EmptyItem emptyItem;
    private String emptyTitle;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setUseAnimation(boolean useAnimation) {
        this.useAnimation = useAnimation;
    }

    // ---------------------------------------------------------------- 内容

    public void showContentView() {
        // Undoes only what showState changed: the panel goes GONE and the remembered children come
        // back. Before any state has been shown, the panel is null and the list is empty, so
        // nothing changes.
        state = STATE_CONTENT;
        if (stateView != null) {
            stateView.setVisibility(GONE);
        }
        setContentVisibility(VISIBLE);
    }

    public void showContent() {
        showContentView();
    }

    // ---------------------------------------------------------------- 加载中

    public void showLoadingView() {
        showState(STATE_LOADING, new LoadingItem(getContext().getString(R.string.please_wait)), null);
    }

    public void showLoading() {
        showLoadingView();
    }

    // ---------------------------------------------------------------- 空数据

    public void showEmptyView() {
        if (emptyItem != null) {
            showState(STATE_EMPTY, emptyItem, emptyTitle);
        } else {
            showEmptyView(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
        }
    }

    public void showEmpty() {
        showEmptyView();
    }

    /**
     * @param titleRes 标题
     * @param imgRes   图片
     * @param tipRes   提示
     */
    public void showEmptyView(int titleRes, int imgRes, int tipRes) {
        showEmptyView(getContext().getString(titleRes), imgRes, getContext().getString(tipRes));
    }

    public void showEmptyView(String title, int imgRes, String tip) {
        showState(STATE_EMPTY, new EmptyItem(imgRes, tip), title);
    }

    public void showEmpty(int titleRes, int imgRes, int tipRes) {
        showEmptyView(titleRes, imgRes, tipRes);
    }

    public void showEmptyState(int titleRes, int imgRes, int tipRes) {
        showEmptyView(titleRes, imgRes, tipRes);
    }

    /**
     * 只有图片和提示的空页面
     */
    public void showEmptyView(int imgRes, int tipRes) {
        // No title is passed, so showState hides the title view and the panel shows only the image
        // and the tip.
        showState(STATE_EMPTY, new EmptyItem(imgRes, getContext().getString(tipRes)), null);
    }

    /**
     * @param clickToRefresh 点击空页面时是否回调刷新
     */
    public void showEmpty(String title, int imgRes, String tip) {
        showEmptyView(title, imgRes, tip);
    }

    public void showEmpty(int imgRes, int tipRes, boolean clickToRefresh) {
        showEmptyView(imgRes, tipRes, clickToRefresh);
    }

    public void showEmptyView(int imgRes, int tipRes, boolean clickToRefresh) {
        // Must run after showEmptyView, which creates the panel and installs the default click
        // handling that this call replaces. setClickable comes last because setOnClickListener
        // marks the view clickable even for a null listener. With clickToRefresh false, the panel
        // stops consuming taps. The next showState call overwrites this listener.
        showEmptyView(imgRes, tipRes);
        stateView.setOnClickListener(clickToRefresh ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        } : null);
        stateView.setClickable(clickToRefresh);
    }

    /**
     * 设置之后 showEmptyView() 显示的空页面内容
     */
    public void setEmptyContent(String title, int imgRes, String tip) {
        emptyTitle = title;
        emptyItem = new EmptyItem(imgRes, tip);
    }

    // ---------------------------------------------------------------- 出错、无网络、未登录

    public void showErrorView(String message, int code) {
        showState(STATE_ERROR, new ErrorItem(R.drawable.ico_blank, message), null);
    }

    public void showError(String message, int code) {
        showErrorView(message, code);
    }

    public void showNoNetworkView() {
        showState(STATE_NO_NETWORK, new NoNetworkItem(R.drawable.ico_blank,
                getContext().getString(R.string.no_network_please_check)), null);
    }

    public void showNoLoginView(int titleRes, int imgRes, int tipRes) {
        // Here the title always comes from a resource, so it is shown unless that string is empty.
        showState(STATE_LOGIN, new LoginItem(imgRes, getContext().getString(tipRes)), getContext().getString(titleRes));
    }

    public void showNoLogin(int titleRes, int imgRes, int tipRes) {
        showNoLoginView(titleRes, imgRes, tipRes);
    }

    // ----------------------------------------------------------------

    private void setContentVisibility(int visibility) {
        // Restoring: only the children collected by an earlier hide are made visible. The list is
        // then emptied, so a second showContentView changes nothing more.
        if (visibility == VISIBLE) {
            for (View child : hiddenContent) {
                child.setVisibility(VISIBLE);
            }
            hiddenContent.clear();
            return;
        }
        // Hiding: a child is collected only if it is visible and is not the panel. Calling
        // showState twice in a row therefore neither re-collects already hidden children nor hides
        // the panel itself.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stateView && child.getVisibility() == VISIBLE) {
                hiddenContent.add(child);
                child.setVisibility(visibility);
            }
        }
    }

    private void ensureStateView() {
        if (stateView != null) {
            return;
        }
        Context context = getContext();
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        stateView.setBackgroundColor(Color.WHITE);

        progressBar = new ProgressBar(context);
        stateView.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        imageView = new ImageView(context);
        stateView.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#323038"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(16);
        stateView.addView(titleView, titleParams);

        tipView = new TextView(context);
        tipView.setTextColor(Color.parseColor("#999999"));
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tipView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = dp(8);
        stateView.addView(tipView, tipParams);

        // Added with MATCH_PARENT so the panel covers the whole layout. showState also calls
        // bringToFront each time so the panel is drawn above any child added after it.
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showState(int newState, BaseItem item, String title) {
        ensureStateView();
        state = newState;
        // The panel is reused across states, so the spinner, image, title and tip are each
        // switched on or off on every call rather than only set once.
        setContentVisibility(GONE);
        stateView.bringToFront();

        progressBar.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
        // A resource id of 0 means no image. The image view is hidden instead of keeping the
        // previous state's picture.
        if (item.getResId() != 0) {
            imageView.setImageResource(item.getResId());
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        tipView.setText(item.getTip());
        tipView.setVisibility(TextUtils.isEmpty(item.getTip()) ? GONE : VISIBLE);

        // 出错和无网络点击刷新，未登录点击登录
        if (newState == STATE_ERROR || newState == STATE_NO_NETWORK) {
            // The listener reads refreshListener at tap time, so a listener set after the state is
            // shown still receives the tap.
            stateView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
        } else if (newState == STATE_LOGIN) {
            stateView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshListener != null) {
                        refreshListener.onLoginRequired();
                    }
                }
            });
        } else {
            stateView.setOnClickListener(null);
            // 加载中和空页面挡住下面内容的点击
            stateView.setClickable(true);
        }

        stateView.setVisibility(VISIBLE);
        if (useAnimation) {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(200);
            stateView.startAnimation(animation);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. At density 2.75, dp(16) is 16 × 2.75 + 0.5 = 44.5,
        // truncated to 44, and dp(8) is 22.5, truncated to 22.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
