/*
 * Wraps Huawei IAP client calls. Each method gets an IapClient for the given activity and answers
 * through the client's success and failure listeners. isLogin records readiness in
 * constantUtils.islogin or starts the sign-in resolution. isEnvReady and getCommodityData pass
 * their results to the single registered utilListent. isBuyGoods opens the purchase page, whose
 * result comes back to the activity's onActivityResult with request code 2; onSuccessPay then
 * consumes the purchase token from that result's purchase data. Failures are only logged.
 */
package com.selnonex.sora.utils.HuaWeiPay;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.support.api.client.Status;
import com.selnonex.sora.utils.constantUtils;

import org.json.JSONException;

import java.util.List;

/**
 * Signing in and selling tries through Huawei's in-app purchases.
 */
public class HWUtils {
    private static final String TAG = "HWUtils";
    /**
     * The calling activity must match these request codes in onActivityResult to tell a sign-in
     * result from a purchase result.
     */
    private static final int LOGIN_CONSTANT = 1;
    private static final int PAY_CONSTANT = 2;
    /**
     * Only one listener is kept: addUtilListent replaces any earlier one, and with none set the
     * results of isEnvReady and getCommodityData are dropped.
     */
    private utilListent listent;

    public interface utilListent {
        void isEnvReadyOnSuccess(IsEnvReadyResult result);

        void getDataOnSuccess(ProductInfoResult result);
    }

    public void addUtilListent(utilListent listent) {
        this.listent = listent;
    }

    /**
     * Ready marks the user signed in; not signed in starts the sign-in with request code 1.
     */
    public void isLogin(final Activity activity) {
        // Success sets islogin to 1; nothing in this class sets it back to 0.
        Iap.getIapClient(activity).isEnvReady()
                .addOnSuccessListener(result -> constantUtils.islogin = 1)
                .addOnFailureListener(e -> {
                    Log.e(TAG, "isLogin: " + e.getMessage());
                    if (e instanceof IapApiException) {
                        Status status = ((IapApiException) e).getStatus();
                        // Only the not-signed-in status with a resolution starts the sign-in page;
                        // any other failure is just logged and islogin keeps its value.
                        if (status.getStatusCode() == OrderStatusCode.ORDER_HWID_NOT_LOGIN && status.hasResolution()) {
                            status.startResolutionForResult(activity, LOGIN_CONSTANT);
                        }
                    }
                });
    }

    public void isEnvReady(Activity activity) {
        Iap.getIapClient(activity).isEnvReady()
                .addOnSuccessListener(result -> {
                    if (listent != null) {
                        listent.isEnvReadyOnSuccess(result);
                    }
                })
                .addOnFailureListener(e -> Log.e(TAG, "isEnvReady: " + e.getMessage()));
    }

    /**
     * productIds and priceType go unchanged into one ProductInfoReq, so every product asked for in
     * one call must share the same price type.
     */
    public void getCommodityData(Activity activity, List<String> productIds, int priceType) {
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(priceType);
        req.setProductIds(productIds);
        Iap.getIapClient(activity).obtainProductInfo(req)
                .addOnSuccessListener(result -> {
                    if (listent != null) {
                        listent.getDataOnSuccess(result);
                    }
                })
                .addOnFailureListener(e -> Log.e(TAG, "getCommodityData: " + e.getMessage()));
    }

    /**
     * Starts the purchase page for productId; its result comes back with request code 2.
     */
    public void isBuyGoods(final Activity activity, String productId, int priceType) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(priceType);
        Iap.getIapClient(activity).createPurchaseIntent(req)
                .addOnSuccessListener(result -> {
                    Status status = result.getStatus();
                    // Without a resolution no page opens and no callback follows, so the caller
                    // hears nothing back.
                    if (status.hasResolution()) {
                        status.startResolutionForResult(activity, PAY_CONSTANT);
                    }
                })
                .addOnFailureListener(e -> Log.e(TAG, "isBuyGoods: " + e.getMessage()));
    }

    /**
     * Consumes the bought product, so that it can be bought again.
     */
    public void onSuccessPay(Activity activity, String inAppPurchaseData) {
        try {
            ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
            // The InAppPurchaseData constructor parses the purchase JSON; malformed data throws
            // JSONException, caught below, and then nothing is consumed.
            req.setPurchaseToken(new InAppPurchaseData(inAppPurchaseData).getPurchaseToken());
            Iap.getIapClient(activity).consumeOwnedPurchase(req)
                    .addOnSuccessListener(result -> Log.d(TAG, "onSuccessPay: consumed"))
                    .addOnFailureListener(e -> Log.e(TAG, "onSuccessPay: " + e.getMessage()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
