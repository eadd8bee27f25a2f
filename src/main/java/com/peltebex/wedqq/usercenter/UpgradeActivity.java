/*
 * Shows an upgrade prompt driven by the Beta upgrade state: the version name and feature text come
 * from getUpgradeInfo, and the download button's label follows the current DownloadTask status.
 * Tapping download starts the download, and the cancel button cancels it and closes the prompt. A
 * download listener registered in onCreate and removed in onDestroy keeps the label in step with
 * progress, completion and failure. The upgrade type decides how the prompt can be closed: type 1
 * allows back, outside taps and the cancel button, while type 2 hides the cancel button and blocks
 * outside taps and back.
 */
package com.peltebex.wedqq.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.wedqq.R;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

/**
 * 更新提示窗口
 */
@Instrumented
public class UpgradeActivity extends AppCompatActivity {

    private ImageView ivBannerImage;
    private TextView tvVersionName;
    private TextView tvUpgradeInfo;
    private TextView tvUpgradeNo;
    private TextView tvDownload;


    @Override
    public void finish() {
        // The fade animation is set after super.finish so it applies to this exit, including the
        // exit through the cancel button.
        super.finish();
        //退出动画
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onBackPressed() {
        // 只有升级类型为 1 时允许返回关闭
        UpgradeInfo info = Beta.getUpgradeInfo();
        // Back is ignored when there is no upgrade info or the type isn't 1, so the prompt stays
        // open.
        if (info != null && info.upgradeType == 1) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceManager.startActivityTrace(UpgradeActivity.class.getName());
        super.onCreate(savedInstanceState);


        // Sets dark status bar icons and turns off system window fitting.
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).init();

        // 获取升级信息
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();

        setContentView(R.layout.dialog_upgrade_new);

        tvVersionName = findView(R.id.tv_upgrade_version_name);
        tvUpgradeInfo = findView(R.id.tv_upgrade_info);
        tvUpgradeNo = findView(R.id.tv_upgrade_no);
        tvDownload = findView(R.id.tv_upgrade_download);
        // Shows the state of any existing task, so reopening the prompt reflects a download
        // already under way; a null task is ignored.
        updateDownloadState(Beta.getStrategyTask());

        if (upgradeInfo != null) {
            // The version name is appended to the label text that comes from the layout.
            tvVersionName.setText(tvVersionName.getText().toString() + upgradeInfo.versionName);
            tvUpgradeInfo.setText(upgradeInfo.newFeature);
            // Types other than 1 and 2 leave the outside-tap and cancel-button settings as they
            // were.
            if (upgradeInfo.upgradeType == 1) {
                // 提示对话框允许点击外部取消关闭
                setFinishOnTouchOutside(true);
                tvUpgradeNo.setVisibility(View.VISIBLE);
            } else if (upgradeInfo.upgradeType == 2) {
                // 提示对话框不允许点击外部取消关闭
                setFinishOnTouchOutside(false);
                tvUpgradeNo.setVisibility(View.GONE);
            }
        }

        ivBannerImage = findView(R.id.iv_beta_upgrade_banner);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivBannerImage.getLayoutParams();
        // The negative top margin pulls the banner up by the dp_46 dimension. The cast requires
        // the banner's parent to be a FrameLayout.
        params.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dp_46);
        ivBannerImage.setLayoutParams(params);

        // 获取用户点击
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开始下载
                DownloadTask task = Beta.startDownload();
                // The task returned by startDownload updates the label at once, before any
                // callback arrives.
                updateDownloadState(task);
            }
        });
        // 获取用户点击
        tvUpgradeNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消下载
                Beta.cancelDownload();
                finish();
            }
        });

        // 获取下载回调，更新下载状态
        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask task) {
                //接收下载
                updateDownloadState(task);
            }

            @Override
            public void onCompleted(DownloadTask task) {
                //下载完成
                updateDownloadState(task);
                // Completion and failure first apply the status label, then override it with a
                // fixed text.
                tvDownload.setText("安装");
            }

            @Override
            public void onFailed(DownloadTask task, int code, String extMsg) {
                //下载失败
                updateDownloadState(task);
                tvDownload.setText("下载失败");
            }

        });
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops download callbacks from updating the views of a destroyed activity.
        Beta.unregisterDownloadListener();
    }

    @Override
    protected void onResume() {
        AppInstrumentation.onActivityResumeBegin(UpgradeActivity.class.getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 更新下载任务状态
     */
    public void updateDownloadState(DownloadTask task) {
        // A null task, such as when no strategy task exists, leaves the label unchanged.
        if (task == null) {
            return;
        }
        // Status 2 shows progress, 0, 4 and 5 show the upgrade-now label, 1 shows install and 3
        // shows continue; any other status leaves the text as it is.
        switch (task.getStatus()) {
            case 2:
                // 更新下载进度
                if (task.getTotalLength() > 0) {
                    long reveived = task.getSavedLength();
                    long total = task.getTotalLength();
                    float percent = reveived * 100 / total;
                    tvDownload.setText("下载中：" + percent + "%");
                }
                break;
            case 4:
            case 5:
            case 0:
                tvDownload.setText("立即升级");
                break;
            case 1:
                tvDownload.setText("安装");
                break;
            case 3:
                tvDownload.setText("继续下载");
                break;
        }
    }

    /**
     * The unchecked cast yields whatever view type the caller assigns; a mismatch fails with
     * ClassCastException at the assignment.
     */
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected void onRestart() {
        AppInstrumentation.onActivityRestartBegin(UpgradeActivity.class.getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    protected void onStart() {
        AppInstrumentation.onActivityStartBegin(UpgradeActivity.class.getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }
}
