/*
 * Shows one file given by intent extras (URL, name, expected byte size) and lets the user download
 * or open it. refreshView picks an icon from the name's extension, formats the size, resolves a
 * path under the 53SDK/files directory, and compares the local file's length with the expected
 * size to choose the button label and state text. The button's label then acts as its state: a
 * click either opens localPath through an ACTION_VIEW intent or starts a DownloadManager download
 * with this activity as listener, whose callbacks update the views on the UI thread.
 */
package com.example.weblibrary.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;

import v.BaseActivity;

import core.AppState;

import log.Logger;
import z.DownloadManager;
import z.FileDownloader;
import z.MimeMap;
import z.PathUtils;

/**
 * 文件下载展示Activity
 */
public class KFFileDownloadActivity extends BaseActivity implements FileDownloader.Listener {

	/**
	 * Download source; also the key checked in DownloadManager's task map to tell whether a
	 * download is already running.
	 */
	public String fileUrl = "";

	public String fileName = "";

	/**
	 * Expected size in bytes from the intent, 0 when the extra is absent; compared with the local
	 * file's length in refreshView.
	 */
	public long fileSize;

	/**
	 * Set by refreshView from the download directory and name, replaced by the path the downloader
	 * reports on success, and read by openFile.
	 */
	public String localPath = "";

	public ImageView iconView;

	public TextView fileNameView;

	public TextView fileSizeView;

	public TextView stateView;

	public ProgressBar progressBar;

	public Button actionButton;

	@Override
	public final String getTitleText() {
		return "文件";
	}

	@Override
	public final int getNavigationMode() {
		return 0;
	}

	@Override
	public final int getWhiteLayoutId() {
		return getResources().getIdentifier("activity_kf_file_download_white", "layout", getPackageName());
	}

	@Override
	public final int getBlackLayoutId() {
		return getResources().getIdentifier("activity_kf_file_download_black", "layout", getPackageName());
	}

	@Override
	public final void readIntentExtras() {
		Intent intent = getIntent();
		fileUrl = intent.getStringExtra("file_url");
		Logger.log("intent file_url: "+fileUrl);
		fileName = intent.getStringExtra("file_name");
		Logger.log("intent file_name: "+fileName);
		fileSize = intent.getLongExtra("file_size", 0);
		Logger.log("intent file_size: "+fileSize);
	}

	@Override
	public final void findViews() {
		this.iconView = (ImageView) findViewById(getResources().getIdentifier("iv_icon", "id", getPackageName()));
		this.fileNameView = (TextView) findViewById(getResources().getIdentifier("tv_file_name", "id", getPackageName()));
		this.stateView = (TextView) findViewById(getResources().getIdentifier("tv_state", "id", getPackageName()));
		this.fileSizeView = (TextView) findViewById(getResources().getIdentifier("tv_file_size", "id", getPackageName()));
		this.progressBar = (ProgressBar) findViewById(getResources().getIdentifier("progress_bar", "id", getPackageName()));
		this.actionButton = (Button) findViewById(getResources().getIdentifier("btn", "id", getPackageName()));
	}

	@Override
	public final void refreshView() {
		int iconId;
		Logger.log("path: " + fileName);
		// Matching uses the lower-cased name, so "Report.PDF" gets the PDF icon; any name not
		// listed keeps the fileunknown icon.
		String path = fileName.toLowerCase();
		iconId = getResources().getIdentifier("fileunknown", "mipmap", getPackageName());
		if (path.endsWith(".txt")) {
			iconId = getResources().getIdentifier("type_txt", "mipmap", getPackageName());
		} else if (path.endsWith(".doc") || path.endsWith(".docx")) {
			iconId = getResources().getIdentifier("type_doc", "mipmap", getPackageName());
		} else if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
			iconId = getResources().getIdentifier("type_xls", "mipmap", getPackageName());
		} else if (path.endsWith(".ppt") || path.endsWith(".pptx")) {
			iconId = getResources().getIdentifier("type_ppt", "mipmap", getPackageName());
		} else if (path.endsWith(".pdf") || path.endsWith(".pdfx")) {
			iconId = getResources().getIdentifier("type_pdf", "mipmap", getPackageName());
		} else if (path.endsWith(".zip") || path.endsWith(".zipx")) {
			iconId = getResources().getIdentifier("compressed", "mipmap", getPackageName());
		} else if (path.endsWith(".amr") || path.endsWith(".mp3") || path.endsWith(".wav")) {
			iconId = getResources().getIdentifier("type_voice", "mipmap", getPackageName());
		} else if (path.endsWith(".mp4") || path.endsWith(".avi") || path.endsWith(".rmvb") || path.endsWith(".asf") || path.endsWith(".wmv")
				|| path.endsWith(".flv") || path.endsWith(".mov")) {
			iconId = getResources().getIdentifier("type_video", "mipmap", getPackageName());
		}
		Logger.log("iconId: "+iconId);
		this.iconView.setImageResource(iconId);
		this.fileNameView.setText(this.fileName);
		// Divides by 1024 per unit until the next step would be under 1, rounding half up to two
		// places; e.g. 1536 bytes gives 1.5 and prints "1.50K", while 500 bytes stays in the first
		// branch and prints "500.0B" because the long is widened to double.
		double size = this.fileSize / 1024.0;
		if (size < 1.0) {
			this.fileSizeView.setText((double) this.fileSize + "B");
		} else {
			if (size / 1024.0 < 1.0) {
				this.fileSizeView.setText(new java.math.BigDecimal(Double.toString(size)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K");
			} else {
				size /= 1024.0;
				if (size / 1024.0 < 1.0) {
					this.fileSizeView.setText(new java.math.BigDecimal(Double.toString(size)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M");
				} else {
					size = size / 1024.0;
					if (size / 1024.0 < 1.0) {
						this.fileSizeView.setText(new java.math.BigDecimal(Double.toString(size)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G");
					} else {
						this.fileSizeView.setText(new java.math.BigDecimal(size / 1024.0).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "T");
					}
				}
			}
		}
		String dirPath = PathUtils.getRootDir(this) + File.separator + "53SDK" + File.separator + "files";
		// The name is resolved inside dirPath, so the existence check below and any download
		// target stay in that directory.
		this.localPath = resolveLocalPath(dirPath, this.fileName);
		Logger.log("localPath: "+localPath);
		File localFile = new File(localPath);
		if (localFile.exists()) {
			Logger.log("文件存在: " + localPath);
			long localFileSize = localFile.length();
			Logger.log("download file_size: "+localFileSize);
			// Counts as downloaded when the local length equals the expected size or exceeds it by
			// exactly 2 bytes; e.g. expected 1000 matches a local length of 1000 or 1002.
			if (this.fileSize != localFileSize && this.fileSize != localFileSize - 2) {
				// A shorter local file is either a running download, when the URL has a task in
				// DownloadManager, or an incomplete one offered for download again.
				if (this.fileSize > localFileSize) {
					if (DownloadManager.Holder.INSTANCE.downloadTasks.containsKey(fileUrl)) {
						// Disabled so the 打开 label cannot be clicked before the running task
						// finishes.
						this.actionButton.setEnabled(false);
						this.actionButton.setText("打开");
						this.stateView.setText("下载中");
					} else {
						this.actionButton.setText("下载");
						this.stateView.setText("未下载");
					}
				} else {
					this.actionButton.setText("下载");
					this.stateView.setText("未下载");
				}
			} else {
				this.actionButton.setText("打开");
				this.stateView.setText("已下载");
			}
		} else {
			Logger.log("文件不存在: " + localPath);
			this.actionButton.setText("下载");
			this.stateView.setText("未下载");
		}
	}

	@Override
	public final void setupClickListener() {
		this.actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dispatch is on the label text, so any other label, such as the 正在下载 set during a
				// download, makes clicks do nothing.
				if ("打开".equals(actionButton.getText().toString())) {
					openFile(KFFileDownloadActivity.this);
				} else if ("下载".equals(actionButton.getText().toString()) || "重新下载".equals(actionButton.getText().toString())) {
					actionButton.setEnabled(false);
					// This activity is passed as the listener, so progress and result arrive
					// through onProgress, onDownloadSuccess and onDownloadFailed.
					DownloadManager.Holder.INSTANCE.startDownload(fileUrl, localPath, KFFileDownloadActivity.this);
					progressBar.setVisibility(View.VISIBLE);
					stateView.setText("正在下载");
					actionButton.setText("正在下载");
				}
			}
		});
	}

	/**
	 * 在下载目录内解析文件的本地路径
	 */
	private static String resolveLocalPath(String dirPath, String name) {
		File dir = new File(dirPath);
		File target = new File(dir, name);
		try {
			// The trailing separator makes the prefix test require a real child, so a sibling
			// directory such as files2 does not pass as inside files.
			String base = dir.getCanonicalPath() + File.separator;
			if (target.getCanonicalPath().startsWith(base)) {
				return target.getPath();
			}
		} catch (IOException e) {
			Logger.logError(e.getLocalizedMessage());
		}
		// On escape or an I/O error only the last name segment is kept; e.g. name "../../a.pdf"
		// resolves to dirPath/a.pdf.
		return new File(dir, new File(name).getName()).getPath();
	}

	/**
	 * 获取文件对应的MIME type
	 */
	private static String getMimeType(HashMap<String, String> mimeTypeMap, String filePath) {
		String ext = "";
		if (!TextUtils.isEmpty(filePath)) {
			int index;
			index = filePath.lastIndexOf('.');
			if (index > -1) {
				ext = filePath.substring(index + 1);
			}
		}
		String mimeType = mimeTypeMap.get(ext);
		if (mimeType == null) {
			mimeType = "*/*";
		}
		return mimeType;
	}

	/**
	 * 打开文件
	 *
	 * @param activity Activity对象
	 */
	public static void openFile(KFFileDownloadActivity activity) {
		try {
			Intent newIntent = new Intent(Intent.ACTION_VIEW);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String mimeType = getMimeType(MimeMap.MIME_TYPES, activity.localPath);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Uri apkUri = FileProvider.getUriForFile(activity, AppState.fileProviderAuthority, new File(activity.localPath));
				newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				newIntent.setDataAndType(apkUri, mimeType);
			} else {
				newIntent.setDataAndType(Uri.fromFile(new File(activity.localPath)), mimeType);
			}
			activity.startActivity(newIntent);
		} catch (Exception e) {
			Toast.makeText(activity, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		// On grant this starts the same download as the button's 下载 path; otherwise it only shows
		// a toast pointing to the settings.
		case 260:
			boolean granted = grantResults.length > 0;
			// An empty result array counts as not granted.
			for (int r : grantResults) {
				if (r != PackageManager.PERMISSION_GRANTED) {
					granted = false;
					break;
				}
			}
			if (granted) {
				actionButton.setEnabled(false);
				DownloadManager.Holder.INSTANCE.startDownload(fileUrl, localPath, KFFileDownloadActivity.this);
				progressBar.setVisibility(View.VISIBLE);
				stateView.setText("正在下载");
				actionButton.setText("正在下载");
			} else {
				Toast.makeText(this, "请去\"设置\"中开启本应用的媒体文件读写权限", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		if (i == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onProgress(final int progress, long fileSize) {
		// View updates are posted through runOnUiThread so the listener callbacks can be called
		// from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setProgress(progress);
			}
		});
	}

	@Override
	public final void onDownloadSuccess(String filePath) {
		// Stored before posting, so openFile uses the path the downloader reports even if the UI
		// update has not yet run.
		this.localPath = filePath;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.GONE);
				stateView.setText("已下载");
				actionButton.setEnabled(true);
				actionButton.setText("打开");
			}
		});
	}

	@Override
	public final void onDownloadFailed() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.GONE);
				stateView.setText("文件下载失败，请检查网络");
				actionButton.setEnabled(true);
				// 重新下载 is one of the labels the click handler accepts for starting a download.
				actionButton.setText("重新下载");
			}
		});
	}
}
