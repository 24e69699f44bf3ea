/*
 * Robolectric tests of MainActivity and the screens it opens, run against the stub server that
 * AppTestBase starts. Each test gets a fresh MainActivity built in open(). clickAndGetStarted
 * clicks a view and checks which activity was started next. Tests use idleUntil where network
 * answers, row layout or player states arrive asynchronously.
 */
package com.selnonex.sora;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnonex.sora.activity.DetailsActivity;
import com.selnonex.sora.activity.GenerateVideoActivity;
import com.selnonex.sora.activity.IntroduceActivity;
import com.selnonex.sora.activity.ListActivity;
import com.selnonex.sora.activity.VideoActivity;
import com.selnonex.sora.activity.WebViewActivity;
import com.selnonex.sora.adapter.VideoAdapter;
import com.selnonex.sora.bean.SoraVideoBean;
import com.selnonex.sora.utils.constantUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

public class MainActivityTest extends AppTestBase {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume, so its fragments and views
        // exist before each test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private Intent clickAndGetStarted(int id, Class<?> expected) throws InterruptedException {
        main.findViewById(id).performClick();
        Intent intent = nextStarted();
        // Comparing class names checks that the click started the expected activity without
        // running it.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void tabsAndSwipesMoveThePageAndTheSelectedIcon() {
        ViewPager pager = main.findViewById(R.id.viewPager);
        BottomNavigationView nav = main.findViewById(R.id.bottom_view);
        assertEquals(0, pager.getCurrentItem());
        // Selecting the second menu item must move the pager to page 1; swiping the pager to page
        // 2 must in turn check the "me" item.
        nav.setSelectedItemId(R.id.item_two);
        // idle() runs work posted to the main looper before the state is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(nav.getMenu().findItem(R.id.item_two).isChecked());
        pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        assertTrue(nav.getMenu().findItem(R.id.me).isChecked());
    }

    @Test
    public void homeListsTheServersVideosAndOpensThem() throws Exception {
        RecyclerView list = main.findViewById(R.id.home_recycler);
        // Waits for the stub server's three videos and for laid-out rows, since
        // findViewHolderForAdapterPosition only finds bound, attached holders.
        idleUntil(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0, 10000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = nextStarted();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The stub server gives video URLs under its own base address, so the expected URL is
        // built from base.
        assertEquals(base + "files/video.mp4", intent.getStringExtra("videoUrl"));
        assertEquals("城市夜景", intent.getStringExtra("title"));

        clickAndGetStarted(R.id.home_generate, GenerateVideoActivity.class);
        // Destroying the activity runs HomeFragment.onDestroyView, which must leave the shared
        // disposable list empty.
        controller.pause().stop().destroy();
        assertTrue(constantUtils.compositeDisposableList.isEmpty());
    }

    @Test
    public void discoverEntriesOpenTheirLists() throws Exception {
        int[] ids = {R.id.class_one, R.id.class_two, R.id.class_three, R.id.class_four};
        String[] lists = {"one", "two", "three", "four"};
        // Each entry, in order, must start ListActivity with its key: class_one gives "one",
        // through class_four giving "four".
        for (int i = 0; i < ids.length; i++) {
            Intent intent = clickAndGetStarted(ids[i], ListActivity.class);
            assertEquals(lists[i], intent.getStringExtra("biaoshi"));
        }
        // The title extra is the entry's label, checked for class_one.
        assertEquals("风景", clickAndGetStarted(R.id.class_one, ListActivity.class).getStringExtra("title"));
    }

    @Test
    public void myEntriesOpenTutorialIntroductionAndPages() throws Exception {
        // Starting the tutorial screen with the intent the click produced checks that it sets up
        // without error.
        Robolectric.buildActivity(VideoActivity.class, clickAndGetStarted(R.id.my_video, VideoActivity.class)).setup();
        IntroduceActivity introduce = Robolectric.buildActivity(IntroduceActivity.class,
                clickAndGetStarted(R.id.my_introduce, IntroduceActivity.class)).setup().get();
        // The introduction is a bundled asset page shown in a WebView.
        assertEquals("file:///android_asset/introduce.html",
                shadowOf(introduce.<WebView>findViewById(R.id.web_introduce)).getLastLoadedUrl());
        Intent protocol = clickAndGetStarted(R.id.my_protocol, WebViewActivity.class);
        // The page entries pass config keys, not addresses, along with the Chinese titles.
        assertEquals("app.protocol.url", protocol.getStringExtra("configKey"));
        assertEquals("用户协议", protocol.getStringExtra("title"));
        Intent privacy = clickAndGetStarted(R.id.my_privacy, WebViewActivity.class);
        assertEquals("app.privacy.url", privacy.getStringExtra("configKey"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));
    }

    @Test
    public void endedPromotionShowsNoDialogAndEndsVip() {
        // These preferences are set before a second MainActivity is built so that its startup
        // reads them.
        SPUtils.getInstance().put("event_switch", "1");
        SPUtils.getInstance().put("vip", "1");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The expectation is that no dialog opens and that vip is rewritten to "-1" under the stub
        // server's current answers.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("-1", SPUtils.getInstance().getString("vip"));
    }

    @Test
    public void tutorialVideoPlaysAgainOnReturnAndIsReleasedWhenClosed() throws Exception {
        // AppTestBase makes every video last 1 s, so the tutorial plays without real media.
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class).setup();
        VideoView player = video.get().findViewById(R.id.player);
        idleUntil(player::isPlaying, 10000);
        // Stopping and starting the screen again must bring playback back.
        video.pause().stop().start().resume();
        idleUntil(player::isPlaying, 10000);
        player.pause();
        video.pause().stop().destroy();
        // Destroying the screen must release the player, which leaves it in STATE_IDLE.
        assertEquals(VideoView.STATE_IDLE, player.getCurrentPlayState());
    }

    /** A one-colour frame for url, as Robolectric's retriever gives it. */
    private static void frame(String url, int color) {
        // An 8x8 bitmap of one colour is enough to tell which video's frame ends up shown. Its
        // time of 1000000 matches the 1 s that VideoThumbnailObservable requests.
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        frame.eraseColor(color);
        ShadowMediaMetadataRetriever.addFrame(url, new HashMap<>(), 1000000, frame);
    }

    @Test
    public void reboundRowKeepsTheCachedThumbnailOverAnOlderLoad() {
        // The trampoline scheduler runs the io work on the calling thread, so each load finishes
        // inside its bind; idle() then runs whatever the loads posted to the main looper.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            // Two entries, a and b, with only ids and URLs; a gets a red frame and b a blue one.
            List<SoraVideoBean.DataDTO> videos = new Gson().fromJson("[{\"id\":\"a\",\"url\":\"a.mp4\"},{\"id\":\"b\",\"url\":\"b.mp4\"}]",
                    new TypeToken<List<SoraVideoBean.DataDTO>>() { }.getType());
            frame("a.mp4", Color.RED);
            frame("b.mp4", Color.BLUE);
            RecyclerView.Adapter adapter = new VideoAdapter(main, videos);
            RecyclerView parent = main.findViewById(R.id.home_recycler);
            RecyclerView.ViewHolder row = adapter.createViewHolder(parent, 0);
            // A second holder loads b first, so b's blue frame is there before row is used.
            adapter.bindViewHolder(adapter.createViewHolder(parent, 0), 1);
            shadowOf(getMainLooper()).idle();
            adapter.bindViewHolder(row, 0);
            // row is bound to a and then straight to b with no idle between, so a's red result is
            // still pending when the row switches.
            adapter.bindViewHolder(row, 1);
            shadowOf(getMainLooper()).idle();
            Drawable shown = row.itemView.<ImageView>findViewById(R.id.video_image).getDrawable();
            // The row must end showing b's blue frame, not the red frame of the older load.
            assertTrue(shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getPixel(0, 0) == Color.BLUE);
        } finally {
            // Resetting restores the real schedulers so later tests are not run on the trampoline.
            RxJavaPlugins.reset();
        }
    }
}
