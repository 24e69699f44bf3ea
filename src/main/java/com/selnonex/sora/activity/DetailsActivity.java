/*
 * Builds a player screen from intent extras, with one VideoView reused for every video it plays.
 * onCreate fixes the controller's title once, then hands the first video to play(). play() updates
 * the title and play-count views and restarts the player on a new URL. When a "file" asset is
 * named, initList parses it into ShuJuBean entries and each row tap calls play() again with that
 * entry. onPause pauses the player and onDestroy releases it.
 */
package com.selnonex.sora.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.selnonex.sora.R;
import com.selnonex.sora.adapter.CourseDetailAdapter;
import com.selnonex.sora.bean.ShuJuBean;
import com.selnonex.sora.utils.LocalJsonUTF8;

import java.util.List;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Plays the "videoUrl" extra with its "title" (or "description") and "number" of plays. With a
 * "file" extra, that asset's videos are listed under the player and a tap plays one.
 */
public class DetailsActivity extends AppCompatActivity {
    private VideoView player;
    private TextView details_title;
    private TextView details_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.table_cocle)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.transparent)
                .autoDarkModeEnable(true)
                .init();
        setContentView(R.layout.activity_details);
        player = findViewById(R.id.details_player);
        details_title = findViewById(R.id.details_title);
        details_number = findViewById(R.id.details_number);

        // TextUtils.isEmpty treats null and "" alike, so a missing or empty title falls back to
        // the "description" extra.
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("description");
        }
        player.setEnableAudioFocus(false);
        StandardVideoController con = new StandardVideoController(this);
        // The controller's title is set only here, so later play() calls from the list change
        // details_title but not this one.
        con.addDefaultControlComponent(title, false);
        player.setVideoController(con);
        // Without a "number" extra the play count is hidden by play().
        play(getIntent().getStringExtra("videoUrl"), title, getIntent().getStringExtra("number"));

        String file = getIntent().getStringExtra("file");
        if (!TextUtils.isEmpty(file)) {
            initList(file);
        }
    }

    private void initList(String file) {
        // The asset is decoded as UTF-8 so Chinese titles survive, then mapped onto ShuJuBean by
        // Gson.
        ShuJuBean bean = new Gson().fromJson(LocalJsonUTF8.getJson(file, this), ShuJuBean.class);
        List<ShuJuBean.DataDTO> data = bean.getData();
        RecyclerView details_recycler = findViewById(R.id.details_recycler);
        details_recycler.setLayoutManager(new LinearLayoutManager(this));
        CourseDetailAdapter adapter = new CourseDetailAdapter(this, data);
        adapter.setOnItemClickListener(new CourseDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // data is the same list the adapter shows, so the clicked index names the entry on
                // that row.
                play(data.get(index).getUrl(), data.get(index).getTitle(), data.get(index).getNumber());
            }
        });
        details_recycler.setAdapter(adapter);
    }

    private void play(String url, String title, String number) {
        details_title.setText(title);
        // For example, number "120" shows "120次播放"; a null or empty number hides the view, so the
        // text set next is not seen.
        details_number.setVisibility(TextUtils.isEmpty(number) ? View.GONE : View.VISIBLE);
        details_number.setText(number + "次播放");
        // Releasing first resets a player that may still be playing the previous list entry before
        // the new URL is set and started.
        player.release();
        player.setUrl(url);
        player.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops the sound while the screen is hidden; playback is not resumed
        // automatically on return.
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
