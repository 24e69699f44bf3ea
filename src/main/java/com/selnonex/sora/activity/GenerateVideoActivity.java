/*
 * Lets the user enter a prompt and start a remote video task, using up one stored credit unless
 * the stored "vip" flag is "1". It then polls the task until it finishes and opens the resulting
 * video in DetailsActivity, and it also sells credit packs through the Huawei in-app purchase
 * client. The credit count, the membership flag, the last task id and the last prompt are kept in
 * SPUtils preferences, so they outlive the activity and the history button can reuse them. The
 * generate and history paths each run an Observable on the io scheduler that normally emits one
 * string: a video address starting with "http", or a message. The main-thread consumer opens
 * DetailsActivity for an address and shows a toast for a message. Buying starts in playVip, goes
 * through the HWUtils listener's environment check and product query to a payment dialog, and the
 * purchase result is handled in onActivityResult under PAY_CONSTANT.
 */
package com.selnonex.sora.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.selnonex.sora.ConfigKey.VideoConfig;
import com.selnonex.sora.ConfigKey.VideoConfigURL;
import com.selnonex.sora.R;
import com.selnonex.sora.bean.VideoBean;
import com.selnonex.sora.utils.HuaWeiPay.HWUtils;
import com.selnonex.sora.utils.StatusBarUtil;
import com.selnonex.sora.utils.constantUtils;
import com.selnonex.sora.view.LoadDialog;
import com.selnonex.sora.view.payDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

/**
 * Registered as the click listener for the generate button, the history button and the VIP row;
 * onClick dispatches on the view id.
 */
public class GenerateVideoActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = "GenerateVideoActivity";
    private EditText edit_generate;
    private TextView text_generate;
    private TextView text_video;
    private TextView text_number;
    private LinearLayout linear_vip;
    public StringBuffer idBuffer = new StringBuffer();
    /**
     * Blocking loader shown during generation and history lookups; its item callback both
     * dismisses it and finishes the activity, so that action leaves this screen entirely.
     */
    private LoadDialog dialog;
    /**
     * Loading popup created by playVip and dismissed once product info arrives; it stays null
     * until the first purchase attempt, which is why it is null-checked before dismissing.
     */
    private LoadingPopupView xPdialog;
    private String ad_switch;
    /**
     * Display copy of the stored "number" preference; the preference is the source of truth and is
     * re-read before every change.
     */
    private int number;
    /**
     * Collects the generate and history subscriptions so onDestroy can dispose them together.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Written by getVideoUrl's response callback and returned by later calls to getVideoUrl.
     */
    private String results = null;
    /**
     * Static, so each onCreate replaces whatever instance an earlier copy of this activity had
     * set.
     */
    public static HWUtils hwUtils;
    //  华为支付所定义的参数
    private int LOGIN_CONSTANT = 1;
    private int PAY_CONSTANT = 2;
    private String price;
    //    商品的id
    private List<String> productIdList = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.touming)
                .statusBarDarkFont(false)
                .init();
        setContentView(R.layout.activity_generate);
        // initView must run before any click can reach onClick, because onClick relies on dialog
        // and edit_generate already being set.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on every resume so the counter reflects credits spent or bought while another
        // screen was in front.
        number = SPUtils.getInstance().getInt("number",0);

        if(text_number!=null){
            text_number.setText(number+"");
        }

    }

    private void initView() {
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar),this);
        edit_generate = findViewById(R.id.edit_generate);
        text_generate = findViewById(R.id.text_generate);
        text_video = findViewById(R.id.text_video);
        text_number = findViewById(R.id.text_number);
        linear_vip = findViewById(R.id.linear_vip);

        text_generate.setOnClickListener(this);
        text_video.setOnClickListener(this);
        linear_vip.setOnClickListener(this);

        // The callback passed to create runs on the dialog's item action and closes the whole
        // activity, not just the loader.
        dialog = new LoadDialog.Builder(GenerateVideoActivity.this)
                .create(new LoadDialog.Builder.itemClick() {
                    @Override
                    public void onItemClickListen() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finish();
                    }
                });
    }

    private void initData() {
        ad_switch = SPUtils.getInstance().getString("ad_switch");

        // Clearing first keeps the list at exactly four ids even though the field already exists
        // when initData runs.
        productIdList.clear();
        //消耗型商品的ID列表
        productIdList.add("aisp_xh_001");
        productIdList.add("aisp_xh_002");
        productIdList.add("aisp_xh_003");
        productIdList.add("aisp_xh_004");
        compositeDisposable = new CompositeDisposable();

        //支付
        hwUtils = new HWUtils();
        hwUtils.isLogin(GenerateVideoActivity.this);

        //华为支付的监听回调
        hwUtils.addUtilListent(new HWUtils.utilListent() {
            @Override
            public void isEnvReadyOnSuccess(IsEnvReadyResult result) {
                hwUtils.getCommodityData(GenerateVideoActivity.this, productIdList, IapClient.PriceType.IN_APP_CONSUMABLE);
            }

            @Override
            public void getDataOnSuccess(ProductInfoResult result) {
                // Closes the loading popup that playVip opened, just before the payment dialog
                // replaces it.
                if (xPdialog != null) {
                    xPdialog.dismiss();
                }
                //productInfoList里面是查询到的商品信息
                List<ProductInfo> productInfoList = result.getProductInfoList();
                new XPopup.Builder(GenerateVideoActivity.this).asCustom(new payDialog(GenerateVideoActivity.this, GenerateVideoActivity.this, productInfoList)).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_generate:
                // Generation only starts when constantUtils.islogin equals 1; any other value
                // falls through to a new sign-in attempt.
                if (1 == constantUtils.islogin) {
                    if (StringUtils.isEmpty(edit_generate.getText().toString())) {
                        Toast.makeText(GenerateVideoActivity.this, "提示词为空", Toast.LENGTH_SHORT).show();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        return;
                    }
                    // This local shadows the field and is read fresh at click time; on success it
                    // is decremented and stored, so a stored 3 becomes 2 once the task is
                    // accepted.
                    int number = SPUtils.getInstance().getInt("number",0);
                    String vip = SPUtils.getInstance().getString("vip");
                    //有次数或是会员时直接生成视频，否则购买次数
                    if (number > 0 || "1".equals(vip)) {
                        dialog.show();
                        // The Observable ends by emitting one string: an address, or a failure
                        // message, which the consumer below tells apart by its "http" prefix.
                        compositeDisposable.add(Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(final ObservableEmitter<String> observableEmitter) throws Exception {
                                VideoConfig.getData(edit_generate.getText().toString(), new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // The exception message is passed on as the emitted
                                        // string, so the consumer shows it in a toast.
                                        observableEmitter.onNext(e.getMessage().toString());
                                        observableEmitter.onComplete();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.d(TAG, "onResponse: response == " + response);
                                        VideoBean bean = null;
                                        try {
                                            // A body that is not valid JSON leaves bean null,
                                            // which falls through to the failure message below.
                                            bean = new Gson().fromJson(response, VideoBean.class);
                                        } catch (JsonSyntaxException e) {
                                            Log.d(TAG, "onResponse: not a task == " + e.getMessage());
                                        }
                                        // Only a response whose code equals 2000 counts as an
                                        // accepted task; any other code produces the failure
                                        // message.
                                        if (bean != null && bean.getCode() == 2000) {
                                            // The credit is taken as soon as the task is accepted,
                                            // before its status is checked, and only for users
                                            // whose vip flag is not "1".
                                            if(!"1".equals(vip)){
                                                SPUtils.getInstance().put("number",number-1);
                                            }
                                            //配置id用于轮询
                                            String videoId = bean.getData().getId();
                                            // The id and the prompt are saved so that the history
                                            // button, and DetailsActivity's description, can use
                                            // them after this activity has been recreated.
                                            SPUtils.getInstance().put("videoId",videoId);
                                            SPUtils.getInstance().put("videoDescription",edit_generate.getText().toString());
                                            String taskStatus = bean.getData().getTaskStatus();
                                            Log.d(TAG, "onResponse: taskStatus == " + taskStatus);
                                            // videoLoop polls until the task is done, then asks for its address and emits it.
                                            // It waits between polls, so it runs off the main thread.
                                            if ("PROCESSING".equals(taskStatus) || "SUCCESS".equals(taskStatus)) {
                                                Schedulers.io().scheduleDirect(() -> videoLoop(videoId, observableEmitter));
                                            } else {
                                                observableEmitter.onNext("获取视频ID请求失败");
                                                observableEmitter.onComplete();
                                            }
                                        } else {
                                            observableEmitter.onNext("获取视频ID请求失败");
                                            observableEmitter.onComplete();
                                        }
                                    }
                                });
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // An address is recognised only by its "http" prefix; an empty
                                // string or any message, such as the failure text, goes to the
                                // toast.
                                if (!StringUtils.isEmpty(s) && s.startsWith("http")) {
                                    Log.d(TAG, "accept: video results == " + s);
                                    Intent intent = new Intent(GenerateVideoActivity.this, DetailsActivity.class);
                                    intent.putExtra("videoUrl", s);
                                    intent.putExtra("description", SPUtils.getInstance().getString("videoDescription"));
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(GenerateVideoActivity.this, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "accept: error == " + throwable.getMessage());
                            }
                        }));
                    } else {
                        // With no credits and no membership, a confirm popup offers a purchase:
                        // confirming runs playVip, cancelling only closes it, false keeps the
                        // cancel button, and 0 keeps XPopup's default layout.
                        new XPopup.Builder(GenerateVideoActivity.this)
                                .hasBlurBg(true)
                                .asConfirm("次数不足", "限时优惠\n马上领取", "取消", "领取",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                playVip();
                                            }
                                        }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {

                                    }
                                }, false, 0)
                                .show();
                    }
                } else {
                    // The user has to tap generate again after signing in; this call does not
                    // resume the generation.
                    hwUtils.isLogin(GenerateVideoActivity.this);
                }

                break;

            // Replays the last task by polling its stored id; the loader is shown first and then
            // dismissed right away if no id was ever saved.
            case R.id.text_video:
                //获取历史视频
                dialog.show();
                String videoId = SPUtils.getInstance().getString("videoId");
                Log.d(TAG, "onClick: videoId =="+videoId);
                if(StringUtils.isEmpty(videoId)){
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(GenerateVideoActivity.this, "暂未生成历史视频，请点击生成", Toast.LENGTH_SHORT).show();
                }else{
                    compositeDisposable.add(Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> observableEmitter) throws Exception {
                            // Runs inside subscribe, already on the io scheduler, so the first
                            // status query comes five seconds later even if the task finished long
                            // ago.
                            videoLoop(videoId, observableEmitter);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            Log.d(TAG, "accept: url == " + s);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            if(!StringUtils.isEmpty(s) && s.startsWith("http")){
                                Log.d(TAG, "accept: video results == " + s);
                                Intent intent = new Intent(GenerateVideoActivity.this, DetailsActivity.class);
                                intent.putExtra("videoUrl", s);
                                intent.putExtra("description",SPUtils.getInstance().getString("videoDescription"));
                                startActivity(intent);
                            }else {
                                Toast.makeText(GenerateVideoActivity.this, s, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.d(TAG, "accept: error == " + throwable.getMessage());
                        }
                    }));
                }


                break;

            case R.id.linear_vip:
                playVip();
                break;

            default:
                break;
        }
    }

    /**
     * Starts an asynchronous address lookup and returns the results field as it is at return time;
     * the callback stores a new address into results only when the response has code 2000 and
     * non-null data.
     */
    public String getVideoUrl(String videoId) {
        VideoConfigURL.getData(videoId, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "onError: error --== " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "getVideoUrl onResponse: response == " + response);
                VideoBean bean = new Gson().fromJson(response, VideoBean.class);
                if (bean != null && bean.getData() != null && bean.getCode() == 2000) {
                    Log.d(TAG, "onResponse: video url == " + bean.getData().getUrl());
                    results = bean.getData().getUrl();
                }
            }
        });
        return results;
    }

    /**
     * Each call blocks the calling thread for five seconds and then queries the task state.
     * PROCESSING schedules another call, SUCCESS emits the address and completes, and anything
     * else emits the failure message. For example, a task that reports PROCESSING twice and then
     * SUCCESS emits its address after about fifteen seconds plus the time the requests take.
     */
    public void videoLoop(final String videoId, ObservableEmitter<String> observableEmitter) {
        try {
            Thread.sleep(5 * 1000);
            VideoConfigURL.getData(videoId, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "onError: error --== " + e.getMessage());
                    observableEmitter.onNext("获取视频URL请求失败");
                    observableEmitter.onComplete();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "videoLoop onResponse: response == " + response);
                    VideoBean bean = null;
                    try {
                        bean = new Gson().fromJson(response, VideoBean.class);
                    } catch (JsonSyntaxException e) {
                        Log.d(TAG, "videoLoop onResponse: not a task == " + e.getMessage());
                    }
                    if (bean != null && bean.getData() != null && bean.getCode() == 2000) {
                        String taskStatus = bean.getData().getTaskStatus();
                        Log.d(TAG, "videoLoop onResponse: taskStatus");
                        if ("PROCESSING".equals(taskStatus)) {
                            // Each poll is a fresh io task instead of a nested call on the
                            // callback thread, so the call stack does not grow however long the
                            // task stays in PROCESSING.
                            Schedulers.io().scheduleDirect(() -> videoLoop(videoId, observableEmitter));
                        } else if ("SUCCESS".equals(taskStatus)) {
                            Log.d(TAG, "onResponse: video url == " + bean.getData().getUrl());
                            // The address is emitted exactly as returned; the consumer checks its
                            // "http" prefix before opening DetailsActivity.
                            observableEmitter.onNext(bean.getData().getUrl());
                            observableEmitter.onComplete();
                        } else {
                            observableEmitter.onNext("获取视频URL请求失败");
                            observableEmitter.onComplete();
                        }
                    } else {
                        observableEmitter.onNext("获取视频URL请求失败");
                        observableEmitter.onComplete();
                    }
                }
            });

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the subscriptions stops their consumers from touching this activity's views or
        // starting DetailsActivity after it is destroyed.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }
    /**
     * Opened from the VIP row and from the out-of-credits popup; it ends by showing payDialog once
     * getDataOnSuccess fires.
     */
    public void playVip(){
        //加载弹窗
        xPdialog = new XPopup.Builder(GenerateVideoActivity.this).asLoading("正在加载中");
        xPdialog.show();
        //先检查环境，成功之后再查商品，再显示
        hwUtils.isEnvReady(GenerateVideoActivity.this);


    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: ");
        // 登录
        if (requestCode == LOGIN_CONSTANT && data != null) {
            int code = IapClientHelper.parseRespCodeFromIntent(data);
            IapClientHelper.parseCarrierIdFromIntent(data);
            if (code == 0) {
                hwUtils.getCommodityData(GenerateVideoActivity.this, productIdList, IapClient.PriceType.IN_APP_CONSUMABLE);
            }
        }
        // 消耗型商品
        if (requestCode == PAY_CONSTANT) {
            // Without result data there is nothing to parse, so no credits are added.
            if (data == null) {
                Log.e("onActivityResult", "data is null");
                return;
            }
            IapClient mClient = Iap.getIapClient(this);
            PurchaseResultInfo purchaseResultInfo = mClient.parsePurchaseResultInfoFromIntent(data);
            // Credits change only when the return code equals ORDER_STATE_SUCCESS; every other
            // outcome leaves the count untouched.
            if (purchaseResultInfo.getReturnCode() == OrderStatusCode.ORDER_STATE_SUCCESS) {
                // 支付成功，获取支付信息
                String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                purchaseResultInfo.getInAppDataSignature();
                // The purchase data goes to HWUtils before it is parsed here, so a JSONException
                // below still comes after this call but adds no credits.
                hwUtils.onSuccessPay(GenerateVideoActivity.this, inAppPurchaseData);
                try {
                    InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                    String productId = inAppPurchaseDataBean.getProductId();
                    Log.d(TAG, "onActivityResult: productId=="+productId);
                    int i;
                    // Turns the product id into a tier, 1 to 4; an unknown id gives -1.
                    switch (productId){
                        case  "aisp_xh_001" :
                            i = 1;
                            break;
                        case "aisp_xh_002" :
                            i = 2;
                            break;
                        case "aisp_xh_003" :
                            i = 3;
                            break;
                        case "aisp_xh_004" :
                            i = 4;
                            break;
                        default:
                            i = -1;
                            break;
                    }
                    // The stored count may have changed since onResume, e.g. by a generation
                    number = SPUtils.getInstance().getInt("number", 0);
                    // Adds 1, 10, 50 or 100 credits to the freshly read count, so with 3 stored,
                    // buying aisp_xh_003 stores 53; a tier of -1 matches no case and changes
                    // nothing.
                    switch (i){
                        case 1:
                            //加次数
                            SPUtils.getInstance().put("number",number+1);
                            break;
                        case 2:
                            SPUtils.getInstance().put("number",number+10);
                            break;
                        case 3:
                            SPUtils.getInstance().put("number",number+50);
                            break;
                        case 4:
                            SPUtils.getInstance().put("number",number+100);
                            break;
                    }
                    // Re-reads the stored value so the counter shows what was actually saved.
                    number = SPUtils.getInstance().getInt("number");
                    text_number.setText(number+"");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
