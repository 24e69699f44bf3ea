/*
 * Runs the launch screen. Once the YsDialog listener reports success, it sets up analytics and
 * sends two config requests, one for the ad switch and one for the event-upload switch. It then
 * reaches MainActivity either after a fixed delay or through a splash ad. The ad path polls until
 * AdUitls has an ad manager, then loads the splash ad into the container frame. Results pass
 * through SharedPreferences via SPUtils and through the static fields of AdConstant, which
 * initAdData reads. The goToMain flag stops the delayed jump from being scheduled twice while one
 * is pending.
 */
package com.selnonex.sora.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selnonex.sora.App;
import com.selnonex.sora.ConfigKey.ConfigKey;
import com.selnonex.sora.ConfigKey.RequestConfig;
import com.selnonex.sora.ConfigKey.RequestConfig2;
import com.selnonex.sora.ConfigKey.RequestConfig3;
import com.selnonex.sora.MainActivity;
import com.selnonex.sora.R;
import com.selnonex.sora.bean.ResultConfig;
import com.selnonex.sora.config.InitUmConfig;
import com.selnonex.sora.utils.AD.AdConstant;
import com.selnonex.sora.utils.NetUtil;
import com.selnonex.sora.utils.UmUtils;
import com.selnonex.sora.view.YsDialog;
import com.yishuo.ad_sdk.GroMore.AdUitls;
import com.yishuo.ad_sdk.GroMore.SplashAdUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";

    // 一些通用的布尔值控制
    private boolean goToMain = false;// 是否已在跳转主页面
    private boolean adClick = false;// 是否已点击广告
    private int startNumber = 0; //等待广告初始化的重试次数
    private int startAdTime = 500;// 广告启动等待时间

    /**
     * Host view that SplashAdUtil renders the splash ad into; toMainActivity empties it before the
     * activity finishes.
     */
    private FrameLayout mSplashContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mSplashContainer = findViewById(R.id.start_splash_container);
        // Nothing else starts from onCreate: data loading waits for the dialog's success callback,
        // and its error callback exits the whole app.
        YsDialog.getInstance(this, new YsDialog.liteListen() {
            @Override
            public void success() {
                initData();
            }

            @Override
            public void error() {
                App.exitAPP();
            }
        });

    }

    private void initData() {
        // Analytics setup runs first, then two asynchronous requests go out whose callbacks may
        // arrive in either order; only the ad-switch answer decides where the user goes next.
        InitUmConfig.init(SplashActivity.this);
        getAdSwitch(ConfigKey.APP_AD_SWITCH);//获取广告开关
        getEventSwitch("app.event.switch");//获取事件开关
    }

    /**
     * 跳转到主页面
     */
    private void goToMainActivity() {
        // Guard so that several callbacks reaching here schedule only one jump; it is cleared
        // after the jump, by which point finish() has already been called.
        if (!goToMain) {
            goToMain = true;
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one; the actual jump happens 3000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toMainActivity();//正儿八经的跳转
                    goToMain = false;
                }
            }, 3000);
        }
    }

    private void toMainActivity() {
        // Also called directly by the polling give-up and the ad click listener, which skip both
        // the goToMain guard and the 3000 ms delay.
        startActivity(new Intent(this, MainActivity.class));
        mSplashContainer.removeAllViews();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and home key events so they cannot leave the splash screen;
        // every other key gets the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    private void getAdSwitch(String configKey) {
        try {
            // Unlike the other requests here, which pass an empty second argument, this one sends
            // the channel name from UmUtils along with the key.
            RequestConfig3.getData(configKey, UmUtils.getChannelName(this), new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                    Log.e(TAG, "error:" + e.getMessage());
                    // If the request fails while NetUtil.getNetState reports true, the ad is still
                    // tried; otherwise the user goes to the main screen after the delay.
                    if (NetUtil.getNetState(SplashActivity.this)) {
                        startAD();
                    } else {
                        // number is written as 1 only when it is absent (read default -1), so an
                        // existing stored value is never overwritten.
                        if (-1 == SPUtils.getInstance().getInt("number", -1)) {
                            SPUtils.getInstance().put("number", 1);
                        }
                        goToMainActivity();
                    }
                }

                @Override
                public void onResponse(String resp, int id) {
                    Log.e(TAG, "resp:" + resp);
                    Gson gson = new Gson();
                    ResultConfig jsonBean = null;
                    // The parse is wrapped so that a body that is not valid JSON leaves jsonBean
                    // null and falls through to startAD instead of throwing out of the callback.
                    try {
                        jsonBean = gson.fromJson(resp, ResultConfig.class);
                    } catch (JsonSyntaxException e) {
                        Log.e(TAG, "not a config answer:" + e.getMessage());
                    }
                    if (jsonBean != null && jsonBean.getCode() == 2000 && jsonBean.getData() != null) {
                        Log.e(TAG, "onResponse: " + jsonBean.getData().getData());
                        String ad_switch = jsonBean.getData().getData();
                        // The raw switch string is saved as ad_switch whatever its value, before
                        // it is tested.
                        SPUtils.getInstance().put("ad_switch", ad_switch);
                        if (-1 == SPUtils.getInstance().getInt("number", -1)) {
                            SPUtils.getInstance().put("number", 1);
                        }
                        // Only the exact string "1" starts the ad; for example "0", "true" or ""
                        // all go to the main screen after 3000 ms.
                        if ("1".equals(ad_switch)) {
                            startAD();
                        } else {
                            goToMainActivity();
                        }
                    } else {
                        // Any other answer, such as a code other than 2000, a null data field or
                        // an unparsable body, still tries the ad.
                        startAD();
                    }
                }
            });
        } catch (Exception e) {
            // Reached only if sending the request throws straight away; in that case the user goes
            // to the main screen.
            goToMainActivity();
            e.printStackTrace();
        }

    }

    /**
     * Fetches the ad app id. On a code-2000 answer it stores the id in AdConstant.appId and then
     * requests the splash, GroMore splash and banner code ids, which fill the other AdConstant
     * fields as their answers arrive.
     */
    private void getAdId(String configKey) {
        try {
            RequestConfig2.getData(configKey, "", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A request error here sends the user to the main screen after the usual
                    // delay.
                    goToMainActivity();
                    Log.e(TAG, "error:" + e.getMessage());
                }

                @Override
                public void onResponse(String resp, int id) {
                    Log.e(TAG, "resp:" + resp);
                    Gson gson = new Gson();
                    ResultConfig jsonBean = gson.fromJson(resp, ResultConfig.class);
                    if (jsonBean != null && jsonBean.getCode() == 2000 && jsonBean.getData() != null) {
                        Log.e(TAG, "onResponse: " + jsonBean.getData().getData());
                        String appId = jsonBean.getData().getData();
                        try {
                            AdConstant.appId = appId;
                            getAdOpen(ConfigKey.APP_AD_SPLASH);
                            getAdOpen_GM("app.ad.splash.gm");
                            getAdBanner("app.ad.banner.gm");
                        } catch (Exception e) {
                            goToMainActivity();
                            e.printStackTrace();
                        }

                    }

                }
            });
        } catch (Exception e) {
            goToMainActivity();
            e.printStackTrace();
        }
    }


    /**
     * Stores the splash code id in AdConstant.SplashAd_CodeId; failures are only logged and do not
     * affect navigation.
     */
    private void getAdOpen(String configKey) {
        try {
            RequestConfig2.getData(configKey, "", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "error:" + e.getMessage());
                }

                @Override
                public void onResponse(String resp, int id) {
                    Log.e(TAG, "resp:" + resp);
                    Gson gson = new Gson();
                    ResultConfig jsonBean = gson.fromJson(resp, ResultConfig.class);
                    if (jsonBean != null && jsonBean.getCode() == 2000 && jsonBean.getData() != null) {
                        Log.e(TAG, "onResponse: " + jsonBean.getData().getData());
                        String ad_codeid = jsonBean.getData().getData();
                        AdConstant.SplashAd_CodeId = ad_codeid;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as getAdOpen, but it writes AdConstant.SplashAd_CodeId_GM.
     */
    private void getAdOpen_GM(String configKey) {
        try {
            RequestConfig2.getData(configKey, "", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "error:" + e.getMessage());
                }

                @Override
                public void onResponse(String resp, int id) {
                    Log.e(TAG, "resp:" + resp);
                    Gson gson = new Gson();
                    ResultConfig jsonBean = gson.fromJson(resp, ResultConfig.class);
                    if (jsonBean != null && jsonBean.getCode() == 2000 && jsonBean.getData() != null) {
                        Log.e(TAG, "onResponse: " + jsonBean.getData().getData());
                        String ad_codeid = jsonBean.getData().getData();
                        AdConstant.SplashAd_CodeId_GM = ad_codeid;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as getAdOpen, but it writes AdConstant.BannerAd_CodeId_GM.
     */
    private void getAdBanner(String configKey) {
        try {
            RequestConfig2.getData(configKey, "", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "error:" + e.getMessage());
                }

                @Override
                public void onResponse(String resp, int id) {
                    Log.e(TAG, "resp:" + resp);
                    Gson gson = new Gson();
                    ResultConfig jsonBean = gson.fromJson(resp, ResultConfig.class);
                    if (jsonBean != null && jsonBean.getCode() == 2000 && jsonBean.getData() != null) {
                        Log.e(TAG, "onResponse: " + jsonBean.getData().getData());
                        String ad_codeid = jsonBean.getData().getData();
                        AdConstant.BannerAd_CodeId_GM = ad_codeid;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取屏幕广告开关，按标识保存
     */
    private void getAdScreen(String configKey, String biaoshi) {
        try {
            RequestConfig2.getData(configKey, "", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "error:" + e.getMessage());
                }

                @Override
                public void onResponse(String resp, int id) {
                    Log.e(TAG, "resp:" + resp);
                    Gson gson = new Gson();
                    ResultConfig jsonBean = gson.fromJson(resp, ResultConfig.class);
                    if (jsonBean != null && jsonBean.getCode() == 2000 && jsonBean.getData() != null) {
                        Log.e(TAG, "onResponse: " + jsonBean.getData().getData());
                        String ad_switch = jsonBean.getData().getData();
                        // biaoshi values "1", "2" and "3" map to the keys ad_scree, ad_scree2 and
                        // ad_scree3; any other value stores nothing.
                        if ("1".equals(biaoshi)) {
                            SPUtils.getInstance().put("ad_scree", ad_switch);
                        } else if ("2".equals(biaoshi)) {
                            SPUtils.getInstance().put("ad_scree2", ad_switch);
                        } else if ("3".equals(biaoshi)) {
                            SPUtils.getInstance().put("ad_scree3", ad_switch);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取事件上传开关
     */
    private void getEventSwitch(String configKey) {
        try {
            // The answer is only stored as event_switch; a failure or a non-2000 answer leaves any
            // earlier stored value in place and never changes navigation.
            RequestConfig.getData(configKey, "", new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "error:" + e.getMessage());
                }

                @Override
                public void onResponse(String resp, int id) {
                    Gson gson = new Gson();
                    ResultConfig jsonBean = null;
                    try {
                        jsonBean = gson.fromJson(resp, ResultConfig.class);
                    } catch (JsonSyntaxException e) {
                        Log.e(TAG, "not a config answer:" + e.getMessage());
                    }
                    if (jsonBean != null && jsonBean.getCode() == 2000 && jsonBean.getData() != null) {
                        Log.e(TAG, "onResponse: " + jsonBean.getData().getData());
                        String event_switch = jsonBean.getData().getData();
                        SPUtils.getInstance().put("event_switch", event_switch);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startAD() {
        // Ad data is initialised before polling starts; the polling then waits for
        // AdUitls.getAdManager() to return non-null.
        initAdData();
        startSplashAD();
    }

    /**
     * GroMore
     */
    public void initAdData() {
        // Reads whatever ids getAdId, getAdOpen, getAdOpen_GM and getAdBanner have stored in
        // AdConstant at the moment of the call.
        AdUitls.initData(getResources().getString(R.string.app_name), AdConstant.appId, AdConstant.SplashAd_CodeId, AdConstant.SplashAd_CodeId_GM, AdConstant.BannerAd_CodeId_GM, null);
        AdUitls.initAd(getApplicationContext());
    }

    private void startSplashAD() {
        // Polls every startAdTime ms. Trace: the first run is at 500 ms with startNumber 0, and
        // each null manager increments it and reschedules. The eighth run, about 4000 ms after
        // startAD, sees 7 and opens the main screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (startNumber > 6) {
                    toMainActivity();
                } else if (AdUitls.getAdManager() == null) {
                    startNumber++;
                    Log.d(TAG, "halden+run: ===循环次数==" + startNumber);
                    startSplashAD();
                } else {
                    Log.d(TAG, "halden+AdUitls run: 开始调用 ");
                    SplashAdUtil splashAdUtil = new SplashAdUtil();
                    // The activity is passed as both of the first two arguments, and the ad is
                    // rendered into mSplashContainer.
                    splashAdUtil.loadSplashAd(SplashActivity.this, SplashActivity.this, mSplashContainer);
                    // On this path, leaving the splash happens only when SplashAdUtil calls
                    // clickActions, which goes straight to toMainActivity with no 3000 ms delay.
                    splashAdUtil.setClickJumpListen(new SplashAdUtil.clickJump() {
                        @Override
                        public void clickActions() {
                            toMainActivity();
                        }
                    });
                }
            }
        }, startAdTime);
    }
}
