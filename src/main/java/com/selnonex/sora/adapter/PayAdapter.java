/*
 * Shows HMS IAP ProductInfo entries as rows holding a price and a product name, both taken from
 * the ProductInfo getters. Each bind attaches a focus listener that forwards the row view, the
 * focus state and the bound position to the listener registered with setOnItemListener. The
 * product list is held by reference in a public field, so the caller must notify the adapter after
 * changing it.
 */
package com.selnonex.sora.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.iap.entity.ProductInfo;
import com.selnonex.sora.R;

import java.util.List;

public class PayAdapter extends RecyclerView.Adapter<PayAdapter.RecyclerViewHolder> {
    private static final String TAG = "PayAdapter";
    public Context mContext;
    public List<ProductInfo> mList;

    public PayAdapter(Context mContext, List<ProductInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;

    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pay_item, null);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        //填充数据
        holder.price_text.setText(mList.get(position).getPrice());
        holder.title_text.setText(mList.get(position).getProductName());

        holder.pay_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
            }
        });
        
        // Replaced on every bind, so it always reports the position this holder was last bound to;
        // a listener must be set with setOnItemListener before any row gains focus, because it is
        // called without a null check.
        holder.pay_linear.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.d(TAG, "onFocusChange: ");
                mOnListener.onItemOnFocusListener(view, hasFocus, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count is the product list's current size, so mList must be non-null.
        return mList.size();
    }
    
    private onListener mOnListener;

    /**
     * Receives focus gains and losses; position is the adapter position captured when the row was
     * bound.
     */
    public interface onListener {
        /**
         * item获取焦点事件
         */
        void onItemOnFocusListener(View view, boolean hasFocus, int position);


    }

    public void setOnItemListener(PayAdapter.onListener onItemListener) {
        mOnListener = onItemListener;
    }
    
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout pay_linear;
        public TextView price_text;
        public TextView title_text;
        
        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            price_text = itemView.findViewById(R.id.price_text);
            title_text = itemView.findViewById(R.id.title_text);
            pay_linear = itemView.findViewById(R.id.pay_linear);
            
        }
    }
}
