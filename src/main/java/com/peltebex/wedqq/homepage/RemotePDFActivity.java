/*
 * Downloads a PDF from a URL into the app cache directory and shows it in a PDFView. start packs
 * the title, share title, URL and subtitle into the intent; initView reads them back, fills the
 * title bar and shows or hides the subtitle bar. loadData then calls loadPdf, which builds the
 * local path from the share title and keeps it inside the cache directory. It then forces a fresh
 * download and renders the file when the download completes. Path, download or render failures
 * switch to the default layout, and onDestroy pauses any running download.
 */
package com.peltebex.wedqq.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseShareActivity;

import app.core.ActivityNavigator;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * 远程 pdf 资源
 */
public class RemotePDFActivity extends HaloBaseShareActivity {

    public PDFView pdfView;
    public String title;
    public String url;
    public String subtitle;
    public TextView subtitleView;
    public String shareTitle;

    // 保存pdf文件
    public String localPath;
    /**
     * Held so that onDestroy can pause it; null until loadPdf runs.
     */
    public BaseDownloadTask downloadTask;

    public static void start(Context context, String title, String pfdUrl, String desc, String share_title) {
      Intent intent = new Intent(context, RemotePDFActivity.class);
      intent.putExtra("title", title);
      intent.putExtra("share_title", share_title);
      intent.putExtra("url", pfdUrl);
      intent.putExtra("subtitle", desc);
      ActivityNavigator.activateTempActivity(context, intent, true);
    }

  /**
   * Returns "" for null or empty input and when UnsupportedEncodingException is thrown; otherwise
   * it percent-decodes, so "a%20b.pdf" becomes "a b.pdf". A malformed escape such as "%zz" throws
   * IllegalArgumentException, which is not caught here.
   */
  public static String decodeUrl(String str) {
    String result = "";
    if (str != null && !str.equals("")) {
      try {
        // Encodes with the platform default charset and reads the bytes back as UTF-8; on Android
        // the default is UTF-8, so the text is unchanged.
        String temp = new String(str.getBytes(), "UTF-8");
        result = URLDecoder.decode(temp, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remote_pdf);
    }

    /**
     * The url argument is not used. The name is the share title plus ".pdf", so a null share title
     * gives "null.pdf".
     */
    public String buildFileName(String url) {
        return shareTitle + ".pdf";
    }

    @Override
    public void initView() {
        super.initView();
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        subtitle = getIntent().getStringExtra("subtitle");
        shareTitle = getIntent().getStringExtra("share_title");

        pdfView = (PDFView) findViewById(R.id.pdfView);
        subtitleView = (TextView) findViewById(R.id.tv_top_notice);
        if (!TextUtils.isEmpty(title)) {
            centerTitle.setText(title);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadTask != null) {
            downloadTask.pause();
        }
    }


    public void onLoadProgress(int page, int total) {

    }

    public final void loadPdf() {
        String currentFilePath;


        showLoadingLayout();

        File cacheDir = getContext2().getCacheDir();
        // For example, a share title of "Guide" gives "<cacheDir>/Guide.pdf".
        currentFilePath = cacheDir + "/" + buildFileName(url);
        // Rejects names that would leave the cache directory, such as a share title containing
        // "../". The default layout is shown and no download starts.
        if (!isInsideDir(cacheDir, currentFilePath)) {
            showDefaultLayout();
            return;
        }
        // The regex matches ".pd" with an optional "f", and split drops trailing empty strings. A
        // plain "<cache>/Guide.pdf" therefore yields one element and skips this branch. A name
        // such as "<cache>/a.pdf%20b.pdf" yields ["<cache>/a", "%20b"], which becomes
        // "<cache>/a.pdf".
        String[] temp = currentFilePath.split("\\.pdf?");
        if (temp.length == 2) {

            String newFileName = temp[0] + ".pdf";
            // Decoding can create new separators or "..", so the decoded path is checked against
            // the cache directory again.
            newFileName = decodeUrl(newFileName);
            if (!isInsideDir(cacheDir, newFileName)) {
                showDefaultLayout();
                return;
            }
            File currentFile = new File(currentFilePath);
            File newFile = new File(newFileName);

            //Rename
            currentFile.renameTo(newFile);
            currentFilePath = newFileName;
        }

        localPath = currentFilePath;
        // setForceReDownload(true) downloads again even when the file already exists, and
        // setCallbackProgressTimes(5) limits the number of progress callbacks to five.
        downloadTask = FileDownloader.getImpl().create(url).setForceReDownload(true).setPath(localPath)
                .setCallbackProgressTimes(5).setListener(new FileDownloadLargeFileListener() {
                    @Override
                    public void completed(BaseDownloadTask baseDownloadTask) {
                        // A download that finishes after the activity started closing is not
                        // rendered.
                        if (isFinishing()) {
                            return;
                        }
                        showContent();
                        // Renders the file at the task's target path, which is localPath. A file
                        // that PDFView cannot read reaches onError and shows the default layout.
                        pdfView.fromFile(new File(baseDownloadTask.getTargetFilePath())).enableSwipe(true).onError(new OnErrorListener() {
                            @Override
                            public void onError(Throwable t) {
                                showDefaultLayout();
                            }

                        }).onPageChange(new OnPageChangeListener() {
                            @Override
                            public void onPageChanged(int page, int total) {
                                // Forwards page changes to onLoadProgress, which subclasses can
                                // override.
                                onLoadProgress(page, total);
                            }
                        }).load();

                    }

                    @Override
                    public void error(BaseDownloadTask baseDownloadTask, Throwable e) {
                        // A failed download leaves the loading state for the default layout.
                        showDefaultLayout();
                    }

                    @Override
                    public void warn(BaseDownloadTask baseDownloadTask) {

                    }

                    @Override
                    public void progress(BaseDownloadTask baseDownloadTask, long soFarBytes, long totalBytes) {
                    }

                    @Override
                    public void paused(BaseDownloadTask baseDownloadTask, long soFarBytes, long totalBytes) {

                    }

                    @Override
                    public void pending(BaseDownloadTask baseDownloadTask, long soFarBytes, long totalBytes) {

                    }
                });
        downloadTask.start();

    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The appended separator
     * keeps "/cache2/x" from counting as inside "/cache", and the directory itself does not count
     * as inside. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, String path) {
        try {
            String base = dir.getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void loadData() {
        super.loadData();

        // loadPdf uses the url and shareTitle read in initView, so initView must have run before
        // loadData.
        loadPdf();
    }


}
