/*
 * Singleton full-screen web page overlay built on BaseOverlay. show adds language and app-id query
 * parameters to the URL, inflates the WebView layout over the Activity's content and loads the
 * page. The stored callback hears the outcome once. It gets onMessage with the URL when the page
 * navigates to a recognised callback prefix, or onStart when the overlay is closed before that.
 * The callback is cleared after either.
 */
package pellevia;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.sdk.R;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.log.KPLog;

import jalnolin.AbstractHandler;

import ixrotec.BaseOverlay;

import kunpanw.ActivityProvider;
import util.DeviceUtil;
import kunpanw.LanguageUtil;

public class WebViewPopup extends BaseOverlay {

    public static WebViewPopup instance = null;

    public Activity activity;

    public AbstractHandler resultCallback;
    /**
     * True from the start of show until close runs; while it is true, show returns before building
     * a second view.
     */
    public boolean loaded;

    public static WebViewPopup getInstance() {
        if (instance == null) {
            instance = new WebViewPopup();
        }
        return instance;
    }

    /**
     * 显示 WebView
     *
     * @param act      Activity
     * @param url      连接
     * @param callback 回调
     */
    public void show(Activity act, String url, AbstractHandler callback) {
        // The callback is replaced before the loaded check, so a call made while a page is already
        // open swaps the callback without reloading.
        resultCallback = callback;
        // If building the URL throws, the exception is only printed and the url argument is loaded
        // unchanged.
        try {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            // Each parameter is appended only when its value is non-null; a URL with no query
            // gains ?lang=<language>&appId=<id>.
            if(LanguageUtil.getLocale().getLanguage() != null) {
                builder.appendQueryParameter("lang", LanguageUtil.getLocale().getLanguage());
            }
            if(KPAppData.getInstance().appID != null) {
                builder.appendQueryParameter("appId", KPAppData.getInstance().appID);
            }
            url = builder.build().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loaded) return;
        loaded = true;
        KPLog.i("url = " + url);
        activity = act;
        view = LayoutInflater.from(activity).inflate(R.layout.kp_webview, null, true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        activity.addContentView(view, layoutParams);
        WebView webView = view.findViewById(R.id.id_webview);
        TextView errorText = view.findViewById(R.id.id_webview_msg);
        errorText.setText(LanguageUtil.getString("kp_webview_err_msg"));
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 percent and shows the current value for anything lower.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                errorText.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                errorText.setVisibility(View.GONE);
            }

            // Shows the localized error text; a later page start hides it again.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                errorText.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                KPLog.i("webview callback = " + url);
                KPLog.i(url);
                // URLs with these prefixes go to the callback, and returning true stops the
                // WebView from loading them. Any other URL falls through to the default handling,
                // which lets the WebView load it.
                if (url.startsWith("kptwitter://callback") || url.startsWith("twittersdk://callback")
                        || url.startsWith("kpsdk-twitter://callback")) {
                    if (resultCallback != null) {
                        resultCallback.onMessage(url);
                        resultCallback = null;
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        ImageView closeImg = view.findViewById(R.id.id_webview_close_img);
        closeImg.setOnClickListener(this);
        // When DeviceUtil reports a notch screen, the close button gets 30 dp top and 10 dp right
        // margins in portrait, and 20 dp top and 30 dp right otherwise. The cast requires the
        // button's parent to be a RelativeLayout.
        if (DeviceUtil.isNotchScreen(activity)) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) closeImg.getLayoutParams();

            int orientation = activity.getResources().getConfiguration().orientation;

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                relativeLayoutParams.topMargin = ActivityProvider.dpToPx(activity, 30f);
                relativeLayoutParams.rightMargin = ActivityProvider.dpToPx(activity, 10f);
            } else {
                relativeLayoutParams.topMargin = ActivityProvider.dpToPx(activity, 20f);
                relativeLayoutParams.rightMargin = ActivityProvider.dpToPx(activity, 30f);
            }
            closeImg.setLayoutParams(relativeLayoutParams);
        }
        WebSettings setting = webView.getSettings();
        setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(url);
    }

    @Override
    public void onClickView(View v) {
        int id = v.getId();
        if (id == R.id.id_webview_close_img) {
            close();
        }
    }

    public void close() {
        KPLog.i("关闭 WebView");
        // Reset first so that show can build a page again even if the view was already detached.
        loaded = false;
        if (view != null) {
            ViewGroup group = (ViewGroup) view.getParent();
            if (group != null) {
                group.removeView(view);
            }
        }
        // If onMessage already fired, the field is null and onStart is skipped.
        if (resultCallback != null) {
            resultCallback.onStart();
            resultCallback = null;
        }
    }
}
