/*
 * Lists videos fetched from ConfigKey.videoData and opens the generate screen. onCreateView hands
 * mList to the adapter and starts the request. onResponse refills that same list in place and
 * notifies the adapter, so row clicks read the current entries. onDestroyView disposes and empties
 * the disposable list kept in constantUtils.
 */
package com.selnonex.sora.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selnonex.sora.ConfigKey.ConfigKey;
import com.selnonex.sora.R;
import com.selnonex.sora.activity.DetailsActivity;
import com.selnonex.sora.activity.GenerateVideoActivity;
import com.selnonex.sora.adapter.VideoAdapter;
import com.selnonex.sora.bean.SoraVideoBean;
import com.selnonex.sora.utils.constantUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 首页: the entry to video generation and the server's sample videos.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "HomeFragment";
    /**
     * The list is final and shared with the adapter; it is refilled in place, so the adapter and
     * click handler keep seeing the same object.
     */
    private final List<SoraVideoBean.DataDTO> mList = new ArrayList<>();
    private VideoAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.findViewById(R.id.home_generate).setOnClickListener(this);
        RecyclerView home_recycler = view.findViewById(R.id.home_recycler);
        home_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoAdapter(getActivity(), mList);
        adapter.setItemClickListener(new VideoAdapter.itemClickListener() {
            @Override
            public void onItemClick(int index) {
                // No "file" or "number" extras are sent, so DetailsActivity shows no list under
                // the player and hides its play count.
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("videoUrl", mList.get(index).getUrl());
                intent.putExtra("title", mList.get(index).getTitle());
                startActivity(intent);
            }
        });
        home_recycler.setAdapter(adapter);
        // A request starts each time the view is created; because onResponse clears mList first, a
        // recreated view does not get duplicate rows.
        getVideoData();
        return view;
    }

    private void getVideoData() {
        OkHttpUtils.get()
                .url(ConfigKey.videoData)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, so the list keeps what it had, which is empty
                        // on the first load.
                        Log.e(TAG, "error:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // bean stays null when the body is not valid JSON, and Gson also gives
                        // null for an empty body.
                        SoraVideoBean bean = null;
                        try {
                            bean = new Gson().fromJson(response, SoraVideoBean.class);
                        } catch (JsonSyntaxException e) {
                            Log.e(TAG, "not a video list:" + e.getMessage());
                        }
                        // Any other code, a null bean or a missing data list leaves the shown list
                        // untouched.
                        if (bean != null && bean.getCode() == 2000 && bean.getData() != null) {
                            mList.clear();
                            mList.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_generate) {
            startActivity(new Intent(getActivity(), GenerateVideoActivity.class));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the thumbnail loads still running for the list's rows.
        for (CompositeDisposable disposable : constantUtils.compositeDisposableList) {
            disposable.dispose();
        }
        // Clearing after disposing means the next view's rows start from an empty list;
        // MainActivityTest checks that the list is empty once the activity is destroyed.
        constantUtils.compositeDisposableList.clear();
    }
}
