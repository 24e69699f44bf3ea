/*
 * Shows a centred XPopup product picker for Huawei in-app purchases. onCreate fills a vertical
 * RecyclerView with the given ProductInfo list through PayAdapter and, after a delay, gives focus
 * to the first row. The adapter's focus callback records the focused row in mPosition, swaps its
 * background and shows that product's description. The ok button buys the product at mPosition
 * through GenerateVideoActivity.hwUtils and closes the popup. The chosen product is therefore the
 * one that last held focus, as with key or remote navigation.
 */
package com.selnonex.sora.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.iap.entity.ProductInfo;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.selnonex.sora.R;
import com.selnonex.sora.activity.GenerateVideoActivity;
import com.selnonex.sora.adapter.PayAdapter;

import java.util.List;

public class payDialog extends CenterPopupView {
    private final Activity mActivity;
    private final Context mContext;
    private RecyclerView goods_recycler;
    private TextView goods_title;
    private TextView ok_text;
    private final List<ProductInfo> mProductList;
    /**
     * Index into mProductList of the last focused row. It starts at 0, so confirming before any
     * row gains focus buys the first product.
     */
    private int mPosition;

    public payDialog(@NonNull Context context, Activity activity, List<ProductInfo> productList) {
        super(context);
        this.mActivity = activity;
        this.mContext = context;
        this.mProductList = productList;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_popup;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        goods_recycler = findViewById(R.id.goods_recycler);
        goods_title = findViewById(R.id.goods_title);
        ok_text = findViewById(R.id.ok_text);
        PayAdapter adapter = new PayAdapter(mContext, mProductList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        goods_recycler.setLayoutManager(layoutManager);
        goods_recycler.setAdapter(adapter);
        // The 500 ms delay gives the RecyclerView time to lay out its rows, because getChildAt(0)
        // returns only rows that are already attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goods_recycler.getChildAt(0).requestFocus();
            }
        }, 500);

        adapter.setOnItemListener(new PayAdapter.onListener() {
            @Override
            public void onItemOnFocusListener(View view, boolean hasFocus, int position) {
                if (hasFocus) {
                    mPosition = position;
                    view.setBackground(getResources().getDrawable(R.mipmap.pay_item_bg_focush));
                    goods_title.setText(mProductList.get(position).getProductDesc());
                } else {
                    view.setBackground(getResources().getDrawable(R.mipmap.pay_item_bg));
                }
            }
        });

        ok_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the product id and price type from the chosen entry and leaves the
                // purchase flow to hwUtils. The popup closes right after that call and does not
                // wait for a result.
                GenerateVideoActivity.hwUtils.isBuyGoods(mActivity, mProductList.get(mPosition).getProductId(), mProductList.get(mPosition).getPriceType());
                payDialog.this.dismiss();
            }
        });
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }
}
