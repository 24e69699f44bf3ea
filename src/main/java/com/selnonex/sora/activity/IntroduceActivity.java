/*
 * Shows the bundled introduce.html asset in a full-screen WebView with JavaScript, zoom and
 * wide-viewport layout turned on.
 */
package com.selnonex.sora.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.selnonex.sora.R;

public class IntroduceActivity extends AppCompatActivity {
    private static final String TAG = "IntroduceActivity";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.table_cocle)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.transparent)
                .autoDarkModeEnable(true)
                .init();
        setContentView(R.layout.activity_introduce);

        initView();

        loadHtml();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        webView = findViewById(R.id.web_introduce);
        // Wide viewport together with overview mode fits the page to the screen width, and the
        // built-in controls let the user zoom it.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);  // 启用JavaScript，根据需要调整
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
    }
    private void loadHtml() {
        // The android_asset path reads the file from the APK's assets folder, so no network is
        // involved.
        String url = "file:///android_asset/introduce.html";
        webView.loadUrl(url);
        Log.d(TAG, "loadHtml: ");
    }

}
