/*
 * Shows an ad's landing page in a WebView with JavaScript on. open stores the ad request under the
 * ad id and starts this screen in a new task, and onCreate drops that entry again.
 */
package com.yk.e.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yk.e.device.DownloadUtils;
import com.yk.e.model.AdRequest;
import com.yk.e.model.FiioAdInfo;
import com.yk.e.service.MainService;

/**
 * 广告落地页，extras: adID, url；页面里的下载交给 MainService
 */
public class WebActivity extends BaseActivity {

    /** Opens url for the ad, with the request stored under its id as the ad screens expect. */
    public static void open(Activity activity, FiioAdInfo adInfo, String posId, String url) {
        DownloadUtils.pendingRequests.put(adInfo.id, new AdRequest(adInfo, posId));
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("adID", adInfo.id);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadUtils.pendingRequests.remove(getIntent().getStringExtra("adID"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        // Any download the page starts goes to MainService.startDownload with only its url; the
        // other listener arguments are not used.
        webView.setDownloadListener((url, userAgent, disposition, mimeType, length) -> MainService.startDownload(this, url));
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
