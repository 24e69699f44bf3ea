/*
 * Binds a list of ShuJuBean.DataDTO items into course rows in a RecyclerView. Each row shows an
 * image, falling back to a bundled mipmap when the URL is empty, along with today's date, the
 * title and a play count. A click on a row records its adapter position, passes it to the optional
 * OnItemClickListener, then redraws every row. addData appends to the held list and updateData
 * replaces its contents, and both are followed by a full refresh. The adapter keeps the caller's
 * list object itself, so the caller and the adapter share one list.
 */
package com.selnonex.sora.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.selnonex.sora.R;
import com.selnonex.sora.bean.ShuJuBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourseDetailAdapter extends RecyclerView.Adapter<CourseDetailAdapter.RecyclerViewHolder> {
    private Activity mActivity;
    private List<ShuJuBean.DataDTO> mList;
    /**
     * Adapter position of the last clicked row; stays 0 until the first click.
     */
    private int currentPosition = 0;
    
    /**
     * data must be non-null, since its size is logged before it is stored; the same list object is
     * kept, not a copy.
     */
    public CourseDetailAdapter(Activity mActivity, List<ShuJuBean.DataDTO> data) {
        Log.d("TAG--", data.size() + "");
        this.mActivity = mActivity;
        this.mList = data;
    }
    
    public interface OnItemClickListener {
        void onItemClick(int index);
    }
    
    private OnItemClickListener onItemClickListener;
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
    
    private String[] nums = {"5562次观看", "3235次观看", "3336次观看", "14811次观看",
            "3365次观看", "9965次观看", "5322次观看", "2154次观看", "1417次观看"};

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("TAG--", "onCreateViewHolder");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_course_detail, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        try {
            // The listener is attached once per holder, when the holder is created, and it reads
            // the position at click time. The index therefore follows whatever row the holder
            // shows now; it can be NO_POSITION (-1) while the holder is not bound, and that value
            // is passed on unchanged.
            holder.course_item_container.setOnClickListener(v -> {
                int index = holder.getAdapterPosition();
                currentPosition = index;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(index);
                }
                // Every row is rebound after a click, not just the old and new selected rows.
                notifyDataSetChanged();
            });
        } catch (Exception e) {
            
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // Marks the holder as not recyclable, so RecyclerView does not hand its views to another
        // position while this flag is set.
        holder.setIsRecyclable(false);
        Log.d("TAG---index", String.valueOf(position));

        // 设置数据到视图
        try {
            // 加载图片
            if (TextUtils.isEmpty(mList.get(position).getImageUrl())) {
                // A null or empty URL shows the bundled placeholder image instead of attempting a
                // network load.
                Glide.with(mActivity).load(R.mipmap.home_right).into(holder.course_d_img);
            } else {
                Glide.with(mActivity).load(mList.get(position).getImageUrl()).into(holder.course_d_img);
            }

            // 设置时间（使用当前时间）
            String currentTime = TimeUtils.date2String(new Date(), "yyyy-MM-dd");
            // The date is the device's current date at bind time in year-month-day form, not a
            // value from the item.
            holder.course_d_time.setText(currentTime);

            // 设置标题
            holder.course_d_title.setText(mList.get(position).getTitle());

            // 设置播放次数
            holder.fs.setText(mList.get(position).getNumber() + "次播放");

        } catch (Exception e) {
            // Any failure while binding (for example an index past the list end) is only printed,
            // so the row may be left partly filled.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The new items are appended to the shared list in place, so the list passed to the
     * constructor grows too.
     */
    public void addData(List<ShuJuBean.DataDTO> mList) {
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * 更新数据
     * @param mList 新的数据源
     */
    public void updateData(List<ShuJuBean.DataDTO> mList) {
        try {
            Log.e("updateData", "updateData: " + mList.size());
            // Copied first, as the argument may be the list this adapter holds, which clear empties.
            List<ShuJuBean.DataDTO> newData = new ArrayList<>(mList);
            // Clearing and refilling keeps the same list object, so any caller holding it sees the
            // new contents.
            this.mList.clear();
            this.mList.addAll(newData);
            notifyDataSetChanged();
        } catch (Exception e) {
            // A null argument throws at the size log before clear runs, so the held data stays
            // unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Looks up its five views once, when the row is inflated, and reuses them on every bind.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView fs;
        private ImageView course_d_img;
        private TextView course_d_title;
        private TextView course_d_time;
        private LinearLayout course_item_container;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            fs = itemView.findViewById(R.id.fs);
            course_d_img = itemView.findViewById(R.id.course_d_img);
            course_d_title = itemView.findViewById(R.id.course_d_title);
            course_d_time = itemView.findViewById(R.id.course_d_time);
            course_item_container = itemView.findViewById(R.id.course_item_container);
        }
    }
}
