/*
 * Shows one of four bundled JSON lists, chosen by the "biaoshi" intent extra, as a RecyclerView of
 * ShuJuBean entries. A tapped entry opens DetailsActivity with that entry's url, title and number,
 * plus the name of the file it came from. All of the data is loaded and parsed synchronously in
 * initView on the main thread.
 */
package com.selnonex.sora.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.selnonex.sora.R;
import com.selnonex.sora.adapter.CourseDetailAdapter;
import com.selnonex.sora.bean.ShuJuBean;
import com.selnonex.sora.utils.LocalJson;
import com.selnonex.sora.utils.LocalJsonUTF8;
import com.selnonex.sora.utils.StatusBarUtil;

import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class ListActivity extends AppCompatActivity implements View.OnClickListener{
    private String TAG = "ListActivity";
    private ImageView back;
    private RecyclerView list_recycler;
    private CourseDetailAdapter recAdapter;
    private String jsonData;
    private String fileName;
    private String typeId;
    private String title;
    private PromptDialog promptDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.table_cocle)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.transparent)
                .autoDarkModeEnable(true)
                .init();

        // The null check is needed because the action bar is absent when the theme provides none.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setContentView(R.layout.activity_list);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar),this);
        initView();


    }

    private void initView() {
        // Read from the intent that opened this screen; only "biaoshi" affects which list is
        // shown.
        title = getIntent().getStringExtra("title");
        String biaoshi = getIntent().getStringExtra("biaoshi");
        typeId = getIntent().getStringExtra("typeId");
        promptDialog = new PromptDialog(this);

        list_recycler = findViewById(R.id.list_recycler);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        // "one" is read with LocalJson and the other three files with LocalJsonUTF8; fileName
        // records the choice so it can be passed on to DetailsActivity.
        if ("one".equals(biaoshi)) {
            fileName = "yyz.json";
            jsonData = LocalJson.getJson("yyz.json", ListActivity.this);
        } else if ("two".equals(biaoshi)) {
            fileName = "yyzdata2.json";
            jsonData = LocalJsonUTF8.getJson("yyzdata2.json", ListActivity.this);
        } else if ("three".equals(biaoshi)) {
            fileName = "yyzdata3.json";
            jsonData = LocalJsonUTF8.getJson("yyzdata3.json", ListActivity.this);
        } else {
            fileName = "yyzdata4.json";
            jsonData = LocalJsonUTF8.getJson("yyzdata4.json", ListActivity.this);
        }

        Gson gson = new Gson();
        // The whole file is parsed into one ShuJuBean, whose data list feeds the adapter.
        ShuJuBean bean = gson.fromJson(jsonData, ShuJuBean.class);
        List<ShuJuBean.DataDTO> data = bean.getData();

        LinearLayoutManager managers = new LinearLayoutManager(ListActivity.this);
        list_recycler.setLayoutManager(managers);
        recAdapter = new CourseDetailAdapter(ListActivity.this, data);

        list_recycler.setAdapter(recAdapter);
        list_recycler.setFocusable(false);
        // With nested scrolling disabled and focus removed, the list does not take scroll or focus
        // from its parent layout.
        list_recycler.setNestedScrollingEnabled(false);


        // The position indexes the same list that was given to the adapter, so it picks the entry
        // that was tapped.
        recAdapter.setOnItemClickListener(new CourseDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(ListActivity.this,DetailsActivity.class);
                intent.putExtra("videoUrl",data.get(position).getUrl());
                intent.putExtra("title",data.get(position).getTitle());
                intent.putExtra("number",data.get(position).getNumber());
                intent.putExtra("file",fileName);
                startActivity(intent);


            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered, and it simply closes the screen.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
