/*
 * Plays one fixed remote MP4 in a VideoView with the standard controller, after styling the status
 * and navigation bars through ImmersionBar. The player is set up in onCreate, released in onPause
 * while it is playing, restarted in onResume from the idle state, and released again in onDestroy.
 */
package com.selnonex.sora.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.selnonex.sora.R;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

public class VideoActivity extends AppCompatActivity {
    private VideoView player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarColor(R.color.table_cocle)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.transparent)
                .autoDarkModeEnable(true)
                .init();
        setContentView(R.layout.activity_video);

        initView();
        startVideo();
    }

    private void initView() {
        player = findViewById(R.id.player);
    }

    private void startVideo(){
        String url = "https://vd3.bdstatic.com/mda-qbjdfh3nuca3yp2c/cae_h264/1708425355841743820/mda-qbjdfh3nuca3yp2c.mp4";
        player.setUrl(url);
        // Audio focus is not requested, so starting playback does not ask other audio sources to
        // pause.
        player.setEnableAudioFocus(false);
        StandardVideoController con = new StandardVideoController(this);
        // Adds the controller's default components with an empty title; the false flag is the
        // library's is-live switch.
        con.addDefaultControlComponent("", false);
        player.setVideoController(con);
        player.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released only while playing, so a paused player is kept. onResume starts a released one
        // again.
        if (player != null && player.isPlaying()) {
            player.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null && player.getCurrentPlayState() == VideoView.STATE_IDLE) {
            player.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released whatever its state, including a player that onPause already released.
        if (player != null) {
            player.release();
        }
    }
}
