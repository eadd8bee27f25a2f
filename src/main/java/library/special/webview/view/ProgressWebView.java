/*
 * A WebView that draws a thin horizontal progress bar over its content while a page loads, and
 * hides the bar once loading reaches 100. The bar is added as a child view. onScrollChanged moves
 * it to the current scroll offset so it stays at the visible top edge. AppConfig decides at
 * construction whether the bar is used. When it is, a ProgressChromeClient is installed and its
 * onProgressChanged drives the bar.
 */
package library.special.webview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.config.AppConfig;

@SuppressLint("SetJavaScriptEnabled")
public class ProgressWebView extends WebView{
	private ProgressBar progressBar;
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar=new ProgressBar(context);
		progressBar=new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
		progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_webview));
		// The bar spans the full width, is 3 pixels high and sits at (0,0) in the WebView's
		// absolute child coordinates.
		AbsoluteLayout.LayoutParams layoutParams=new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3, 0, 0);
		progressBar.setLayoutParams(layoutParams);
		addView(progressBar);
		setHasProgress(AppConfig.getInstance().isWebProgressEnabled());
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The cast holds because the constructor set AbsoluteLayout params. Pinning x and y to the
		// scroll offset keeps the bar in view.
		LayoutParams layoutParams= (LayoutParams) progressBar.getLayoutParams();
		layoutParams.x=l;
		layoutParams.y=t;
		progressBar.setLayoutParams(layoutParams);
		super.onScrollChanged(l, t, oldl, oldt);
	}
	public void setHasProgress(boolean enable){
		if(enable){
			setWebChromeClient(new ProgressChromeClient(enable));
		}else{
			progressBar.setVisibility(View.GONE);
		}
	}
	public class ProgressChromeClient extends WebChromeClient {
		private boolean enable;
		public  ProgressChromeClient(boolean enable){
			this.enable=enable;
		}
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if(enable){
				// At 100 the bar is hidden. Any lower value shows it again if it is hidden and
				// sets its progress, so the next load brings it back.
				if(newProgress==100){
					progressBar.setVisibility(View.GONE);
				}else{
					if(progressBar.getVisibility()==View.GONE)
						progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}	
			}else{
				progressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
