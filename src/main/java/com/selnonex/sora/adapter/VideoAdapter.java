/*
 * Lists SoraVideoBean.DataDTO videos, each with a title and a thumbnail frame taken from the
 * video's URL. Frames come from VideoThumbnailObservable, are delivered on the main thread, are
 * stored in an in-memory map keyed by item id and are then drawn through Glide. A later bind of an
 * item whose frame is already stored shows it directly. Each holder owns a CompositeDisposable,
 * also registered in constantUtils.compositeDisposableList, and clears it before showing a new
 * item so that a late result cannot land in a reused view. Row clicks pass the bound position to
 * itemClickListener.
 */
package com.selnonex.sora.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selnonex.sora.R;
import com.selnonex.sora.bean.SoraVideoBean;
import com.selnonex.sora.utils.VideoThumbnailObservable;
import com.selnonex.sora.utils.constantUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.RecyclerViewHolder> {
    private static final String TAG = "VideoAdapter";
    private Activity mActivity;
    private List<SoraVideoBean.DataDTO> mList;
    /**
     * Maps item id to its extracted frame; entries are added on each successful load, and nothing
     * in this class removes them.
     */
    private Map<String, Bitmap> thumbnailCache = new HashMap<>();

    public VideoAdapter(Activity mActivity, List<SoraVideoBean.DataDTO> mList) {
        this.mActivity = mActivity;
        this.mList = mList;
    }
    
    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the XML layout params while
        // leaving attachment to RecyclerView.
        View view = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.video_item, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        if (holder instanceof RecyclerViewHolder) {

            Log.d(TAG, "onBindViewHolder: title ==" + mList.get(position).getTitle());
            holder.title_text.setText(mList.get(position).getTitle());
            // A hit exists only if an earlier bind of an item with the same id finished its load.
            Bitmap bitmap = thumbnailCache.get(mList.get(position).getId());
            if (bitmap != null) {
                // A load still pending from the holder's previous item must not overwrite this one
                holder.disposable.clear();
                // 图片已缓存，直接显示
                holder.video_image.setImageBitmap(bitmap);
            } else {
                // 图片没有缓存，进行异步加载
                holder.bind(mList.get(position));
            }

            // Captures the position at bind time; mClickListener must be set before any click, as
            // it is called without a null check.
            holder.video_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onItemClick(position);

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Logs on every call, and RecyclerView calls this often during layout.
        Log.d(TAG, "getItemCount: mList.size() == " + mList.size());
        return mList.size();
    }

    // 添加一个接口用于点击事件的回调
    public interface itemClickListener {
        void onItemClick(int index);
    }

    private itemClickListener mClickListener;

    public void setItemClickListener(itemClickListener listener) {
        this.mClickListener = listener;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView video_image;
        private TextView title_text;
        private RelativeLayout video_relative;
        /**
         * Holds this holder's in-flight thumbnail load; clearing it cancels that load.
         */
        private CompositeDisposable disposable;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);

            video_image = itemView.findViewById(R.id.video_image);
            title_text = itemView.findViewById(R.id.title_text);
            video_relative = itemView.findViewById(R.id.video_relative);
            disposable = new CompositeDisposable();
            // Registers the disposable in the shared static list so code outside the adapter can
            // dispose of it; the list grows by one entry for each holder created.
            constantUtils.compositeDisposableList.add(disposable);
            Log.d(TAG, "RecyclerViewHolder: compositeDisposableList.size == " + constantUtils.compositeDisposableList.size());
        }

        /**
         * Shows the default image at once, then replaces it when the frame arrives. The disposable
         * is cleared first, so a result for the holder's previous item is dropped instead of
         * drawn.
         */
        public void bind(final SoraVideoBean.DataDTO data) {
            // 先清理旧的 Disposable
            disposable.clear();

            // 先显示默认图片
            video_image.setImageDrawable(mActivity.getApplicationContext().getResources().getDrawable(R.mipmap.default_image));

            // 加载视频帧，结果在主线程处理
            disposable.add(VideoThumbnailObservable.createThumbnailObservable(data.getUrl())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        // Runs on the main thread because of observeOn. It caches the frame under
                        // the item's id first, so the next bind of that id skips extraction, and
                        // then draws it.
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            // 缓存视频帧
                            thumbnailCache.put(data.getId(), bitmap);
                            // 使用 Glide 加载图片
                            Glide.with(mActivity.getApplicationContext())
                                    .load(bitmap)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(video_image);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure the default image stays and nothing is cached, so the
                            // next bind of this item retries the extraction.
                            Log.d(TAG, "accept: error == " + throwable.getMessage());
                        }
                    }));
        }
    }
}
