/*
 * Billing that never leaves the device: products come from a bundled properties file, and the
 * outcome of a purchase is set by a test.
 */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for HMS IAP's client (billing, not served here). The environment is ready; products
 * come from iap/products.properties in stubs/resources; a purchase is unpaid unless a test set
 * Iap.setPurchasesPaid(true).
 */
public class IapClient {
    public static final String ACTION_PURCHASE = "com.huawei.hms.iap.PURCHASE";

    public interface PriceType {
        int IN_APP_CONSUMABLE = 0;
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.forResult(new IsEnvReadyResult());
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        Properties products = new Properties();
        try (InputStream in = IapClient.class.getResourceAsStream("/iap/products.properties")) {
            products.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            return Task.forException(e);
        }
        List<ProductInfo> list = new ArrayList<>();
        // Unlike HMS, which asks the store, this reads the product list locally, and ids without a
        // ".name" entry are dropped.
        for (String id : req.getProductIds()) {
            String name = products.getProperty(id + ".name");
            if (name != null) {
                list.add(new ProductInfo(id, req.getPriceType(), name,
                        products.getProperty(id + ".price"), products.getProperty(id + ".desc")));
            }
        }
        return Task.forResult(new ProductInfoResult(list));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent page = new Intent(ACTION_PURCHASE).putExtra("productId", req.getProductId());
        return Task.forResult(new PurchaseIntentResult(new Status(0, page)));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        return Task.forResult(new ConsumeOwnedPurchaseResult());
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        // The purchase intent's contents are ignored, unlike in HMS: only Iap.setPurchasesPaid
        // decides between cancel and success.
        if (!Iap.purchasesPaid) {
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_CANCEL, null);
        }
        try {
            JSONObject purchase = new JSONObject()
                    .put("productId", data.getStringExtra("productId"))
                    .put("purchaseToken", UUID.randomUUID().toString());
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_SUCCESS, purchase.toString());
        } catch (JSONException e) {
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_FAILED, null);
        }
    }
}
