/*
 * Shows a web page whose address comes from the config service. The launching intent supplies a
 * title for the top bar and a configKey. getWebViewUrl asks RequestConfig2 for that key, and on a
 * code-2000 answer setData configures the WebView and loads the returned string as the URL. A
 * PromptDialog shows loading while the request runs, and both the back icon and the system back
 * key finish the activity with its transition.
 */
package com.selnonex.sora.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selnonex.sora.ConfigKey.RequestConfig2;
import com.selnonex.sora.R;
import com.selnonex.sora.bean.ResultConfig;
import com.selnonex.sora.utils.StatusBarUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView titleView;
    private WebView webCommonView;
    private String TAG = "WebViewActivity";
    private ImageView ivBack;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        initView();
    }

    private void initView() {
        promptDialog = new PromptDialog(this);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar),this);
        titleView = findViewById(R.id.web_view_title);
        webCommonView = findViewById(R.id.web_common_view);
        // A missing title extra keeps the layout's own title text; a missing configKey is passed
        // on to the request as null.
        try {
            String title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            String configKey = getIntent().getStringExtra("configKey");
            getWebViewUrl(configKey);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void setData(String data) {


        webCommonView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                promptDialog.showLoading("加载中");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                promptDialog.dismiss();
            }
        });


        WebSettings settings = webCommonView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport together with overview mode lays the page out at its declared width and
        // then zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //缩放操作
        settings.setSupportZoom(false); //支持缩放，默认为true。是下面那个的前提。
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件

        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setDomStorageEnabled(false);
        settings.setDatabaseEnabled(false);
        settings.setAppCacheEnabled(false);
        settings.setBlockNetworkLoads(false);
        settings.setJavaScriptEnabled(true);//设置是否支持JavaScript
        // Cached resources are used even when expired; the network is used only for resources not
        // in the cache.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true); //开启DOM

        webCommonView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //设置在WebView内部跳转,不跳到浏览器
                view.loadUrl(url);
                // Returning true tells the WebView the navigation was handled, so it does not load
                // the same URL a second time itself.
                return true;
            }
        });

        //加载网页
        webCommonView.loadUrl(data);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.iv_back){
            WebViewActivity.this.supportFinishAfterTransition();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen, even when the WebView has earlier pages it could go back
        // to.
        supportFinishAfterTransition();
    }

    private void getWebViewUrl(String configKey) {
        try {
            // The dialog is shown before the request and dismissed first thing in each callback
            // and in the catch.
            promptDialog.showLoading("加载中");
            RequestConfig2.getData(configKey, "", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.dismiss();
                    Log.e(TAG, "error:" + e.getMessage());
                }

                @Override
                public void onResponse(String resp, int id) {
                    promptDialog.dismiss();
                    Log.e(TAG, "resp:" + resp);
                    Gson gson = new Gson();
                    ResultConfig jsonBean = null;
                    try {
                        jsonBean = gson.fromJson(resp, ResultConfig.class);
                    } catch (JsonSyntaxException e) {
                        Log.e(TAG, "not a config answer:" + e.getMessage());
                    }
                    // Any other answer, or a body that fails to parse, leaves the page empty and
                    // shows the user no message.
                    if (jsonBean != null && jsonBean.getCode() == 2000 && jsonBean.getData() != null) {
                        Log.e(TAG, "onResponse: " + jsonBean.getData().getData());
                        String webUrl = jsonBean.getData().getData();
                        setData(webUrl);
                    }
                }
            });

        } catch (Exception e) {
            // Reached only if sending the request throws straight away; the dialog is hidden and
            // the exception is not reported.
            promptDialog.dismiss();
        }
    }
}
