/*
 * Shows an upgrade prompt built from the Bugly Beta SDK's upgrade info and download task. onCreate
 * reads the info to decide whether a tap outside may close the window, fills in the version and
 * feature text, and registers a download listener that relabels the button on progress, completion
 * and failure; onDestroy unregisters it. The button calls Beta.startDownload, and
 * updateButtonState maps the task's numeric status to a label.
 */
package com.peltebex.wedqq.setting.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

public class UpgradeActivity extends Activity {

    private TextView versionNameView;
    private TextView featureView;
    private TextView downloadButton;
    private ImageView bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        UpgradeInfo info = Beta.getUpgradeInfo();
        if (info != null) {
            // Type 1 lets a tap outside close the window, and type 2 blocks it; other types or
            // missing info leave the platform default.
            if (info.upgradeType == 1) {
                setFinishOnTouchOutside(true);
            } else if (info.upgradeType == 2) {
                setFinishOnTouchOutside(false);
            }
        }

        setContentView(R.layout.dialog_upgrade_new);

        versionNameView = findView(R.id.tv_upgrade_version_name);
        featureView = findView(R.id.tv_upgrade_info);
        downloadButton = findView(R.id.tv_upgrade_download);

        // Labels the button from the current task state before any click.
        DownloadTask task = Beta.getStrategyTask();
        updateButtonState(task);

        // Appends the version name to the label text taken from the layout. Skipped when no
        // info is available.
        if (info != null) {
            versionNameView.setText(versionNameView.getText() + info.versionName);
            featureView.setText(info.newFeature);
        }
        bannerView = findView(R.id.iv_beta_upgrade_banner);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadTask task = Beta.startDownload();
                updateButtonState(task);
            }
        });

        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask task) {
                updateButtonState(task);
                // With whole-number lengths, the quotient is cut down before it becomes a float:
                // 3500 saved of 10000 gives 35, shown as 下载中：35.0%. This overwrites the label that
                // updateButtonState just set.
                float percent = (100 * task.getSavedLength()) / task.getTotalLength();
                downloadButton.setText("下载中：" + percent + "%");
            }

            @Override
            public void onCompleted(DownloadTask task) {
                updateButtonState(task);
                downloadButton.setText("100%");
            }

            @Override
            public void onFailed(DownloadTask task, int code, String extMsg) {
                updateButtonState(task);
                // On failure the button shows the saved length as a plain number.
                downloadButton.setText(task.getSavedLength() + "");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SDK from calling back into this screen's views after it is destroyed.
        Beta.unregisterDownloadListener();
    }

    /**
     * Statuses 0, 4 and 5 all show 立即升级, 1 shows 安装, 2 shows 下载中 and 3 shows 继续下载; any other
     * status leaves the label unchanged.
     */
    public void updateButtonState(DownloadTask task) {
        switch (task.getStatus()) {
            case 0:
                downloadButton.setText("立即升级");
                break;
            case 1:
                downloadButton.setText("安装");
                break;
            case 2:
                downloadButton.setText("下载中");
                break;
            case 3:
                downloadButton.setText("继续下载");
                break;
            case 4:
                downloadButton.setText("立即升级");
                break;
            case 5:
                downloadButton.setText("立即升级");
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the window only for upgrade type 1; type 2, any other type and missing info
        // all swallow the press.
        UpgradeInfo info = Beta.getUpgradeInfo();
        if (info != null) {
            if (info.upgradeType == 1) {
                super.onBackPressed();
            } else if (info.upgradeType == 2) {

            }
        }
    }

    /**
     * Unchecked cast: the type of the receiving variable decides T, and a mismatch throws
     * ClassCastException at the assignment.
     */
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
