/*
 * Loads the server's pay page for a pay order in a WebView, sized to 95% of the screen width and
 * 80% of its height, and reports the result when the user presses back. init looks up the views,
 * sizes the window and configures the WebView. loadPayUrl then shows the dialog, loads the page
 * and stores the order id for the later result query. Links whose scheme ends in "xin" or "ays"
 * leave the WebView as VIEW intents. The back button asks the server for the order's result and
 * passes it to the listener held by PayCallbackHolder.
 */
package com.wx.payment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wx.common.tools.ResTools;
import com.wx.platform.api.ApiConfig;
import com.wx.platform.api.PayApi;

public class PayWebDialog extends BaseDialog implements View.OnClickListener {

	private TextView backButton;

	private ProgressBar progressBar;

	private WebView webView;

	private String orderId;
	
	public PayWebDialog(Activity activity) {
		super(activity);
	}

	@Override
	public void init() {
		backButton = dialog.findViewById(ResTools.getId(activity, "wx_pm_back"));
		progressBar = dialog.findViewById(ResTools.getId(activity, "wx_pm_pb"));
		webView = dialog.findViewById(ResTools.getId(activity, "wx_pm_wv"));

		backButton.setOnClickListener(this);

		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// For example, a 1080x2340 screen gives a 1026x1872 window.
		int width = (int) (dm.widthPixels * 0.95);
		int height = (int) (dm.heightPixels * 0.8);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.height = height;
		params.width = width;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);

		initWebView();
	}

	public void loadPayUrl(String orderId, String payType) {
		super.show();
		this.orderId = orderId;
		// A null or empty order id still shows the dialog but loads nothing; order "A1" with type
		// "2" loads baseUrl + "/toPay?order_id=A1&pay_type=2".
		if(!TextUtils.isEmpty(orderId)){
			String url = String.format(ApiConfig.baseUrl + "/toPay?order_id=%s&pay_type=%s", orderId, payType);
			webView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == backButton.getId()) {
			// Whether the query succeeds or fails, the result goes to the shared listener if one
			// is registered, and the dialog is dismissed here as well as in each callback.
			PayApi.queryPayResult(activity, orderId, new PayCallback() {
				@Override
				public void onSuccess(String msg) {
					PayResultListener listener = PayCallbackHolder.getInstance().getListener();
					if(listener != null){
						listener.onSuccess();
					}
					dismiss();
				}

				@Override
				public void onFailure(String msg) {
					PayResultListener listener = PayCallbackHolder.getInstance().getListener();
					if(listener != null){
						listener.onFailure(msg);
					}
					dismiss();
				}
			});
			
			dismiss();
		}
	}

	private void initWebView() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme();
				// The scheme is matched by suffix only. A matching link opens an external app
				// through a browsable VIEW intent, and the WebView does not load it. If no app can
				// handle it, a toast asks the user to check that the client is installed. true is
				// returned either way.
				if (scheme != null && (scheme.endsWith("xin") || scheme.endsWith("ays"))) {
					try {
						if (activity instanceof Activity) {
							Intent intent = new Intent("android.intent.action.VIEW", uri);
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							intent.setComponent(null);
							activity.startActivity(intent);
						}
					} catch (ActivityNotFoundException e) {
						Toast.makeText(activity, "请检测是否安装客户端", Toast.LENGTH_SHORT).show();
					}
					return true;
				}

				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load instead of proceeding.
				handler.cancel();
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is shown on every progress update and hidden once progress reaches 100.
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
				if (newProgress >= 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.requestFocusFromTouch();
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		// setMixedContentMode exists from API 21, so older versions keep the default.
		if (Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}

	@Override
	public String getLayoutName() {
		return "wx_pm_view";
	}

}
