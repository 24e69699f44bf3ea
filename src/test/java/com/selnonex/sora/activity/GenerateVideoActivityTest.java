/*
 * Checks the video-generation screen. open stores the try count "number" before building the
 * activity. A click on the generate or history text starts the work, and each test then reads the
 * started intent, the latest toast or dialog, or the stored count. Iap's paid flag is static and
 * outlives a test, so unpaid resets it after every test.
 */
package com.selnonex.sora.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.huawei.hms.iap.Iap;
import com.selnonex.sora.AppTestBase;
import com.selnonex.sora.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class GenerateVideoActivityTest extends AppTestBase {

    private static GenerateVideoActivity open(int tries) {
        SPUtils.getInstance().put("number", tries);
        return Robolectric.buildActivity(GenerateVideoActivity.class).setup().get();
    }

    private static String shown(Activity activity, int id) {
        return activity.<TextView>findViewById(id).getText().toString();
    }

    @After
    public void unpaid() {
        Iap.setPurchasesPaid(false);
    }

    @Test
    public void generateThenHistoryPlayTheServersVideo() throws Exception {
        GenerateVideoActivity generate = open(1);
        generate.<EditText>findViewById(R.id.edit_generate).setText("海边的日落");
        generate.findViewById(R.id.text_generate).performClick();
        Intent details = nextStartedWhileMainThreadRuns();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        // The history click below reuses what generation stored, so it opens the same stub-server
        // video without a new prompt.
        assertEquals(base + "files/video.mp4", details.getStringExtra("videoUrl"));
        assertEquals("海边的日落", details.getStringExtra("description"));
        assertEquals(0, SPUtils.getInstance().getInt("number"));

        generate.findViewById(R.id.text_video).performClick();
        assertEquals(base + "files/video.mp4", nextStarted().getStringExtra("videoUrl"));
    }

    /** The next activity started, checking meanwhile that the main thread never waits 4 s in one step. */
    private static Intent nextStartedWhileMainThreadRuns() throws InterruptedException {
        // Single-element arrays let the lambda update the timestamp and the found intent, because
        // captured locals must be effectively final.
        long[] last = {System.currentTimeMillis()};
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            // Each call of the check measures the gap since the previous call, the first gap since
            // the start. For example, checks at 1000 ms and 5200 ms give a gap of 4200, which
            // fails the test.
            assertTrue("the main thread waited", System.currentTimeMillis() - last[0] < 4000);
            last[0] = System.currentTimeMillis();
            return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        }, 20000);
        return next[0];
    }

    @Test
    public void taskDoneAtOnceStillOpensItsVideo() throws Exception {
        // A reply whose task is already SUCCESS with its own URL. replaceServer answers every path
        // with it, so the very first reply already carries the video.
        String done = "{\"code\":2000,\"data\":{\"id\":\"t1\",\"taskStatus\":\"SUCCESS\",\"url\":\"https://video.example.com/t1.mp4\"}}";
        replaceServer(path -> done);
        GenerateVideoActivity generate = open(1);
        generate.<EditText>findViewById(R.id.edit_generate).setText("森林");
        generate.findViewById(R.id.text_generate).performClick();
        assertEquals("https://video.example.com/t1.mp4", nextStarted().getStringExtra("videoUrl"));
    }

    @Test
    public void failedRequestsEndTheWaitAndKeepTheTry() throws Exception {
        GenerateVideoActivity generate = open(1);
        // A prompt of only spaces is not treated as empty: instead of the empty-prompt toast, the
        // ID-request failure toast is expected. The loading dialog must close and the try count
        // stay at 1.
        generate.<EditText>findViewById(R.id.edit_generate).setText("  ");
        generate.findViewById(R.id.text_generate).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> "获取视频ID请求失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(loading.isShowing());
        assertEquals(1, SPUtils.getInstance().getInt("number"));

        // Storing a task id gives the history button something to look up. With
        // replaceServer(null) the URL request is expected to fail, and the loading dialog, shown
        // again, must close on that failure.
        SPUtils.getInstance().put("videoId", "task-1");
        replaceServer(null);
        generate.findViewById(R.id.text_video).performClick();
        assertTrue(loading.isShowing());
        idleUntil(() -> "获取视频URL请求失败".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertFalse(loading.isShowing());
    }

    @Test
    public void emptyPromptAndMissingHistoryAreToldApart() {
        GenerateVideoActivity generate = open(1);
        generate.findViewById(R.id.text_generate).performClick();
        assertEquals("提示词为空", ShadowToast.getTextOfLatestToast());
        generate.findViewById(R.id.text_video).performClick();
        assertEquals("暂未生成历史视频，请点击生成", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SPUtils.getInstance().getInt("number"));
    }

    /** Checks the products shown, buys the focused first one, and hands the purchase page's answer back. */
    private static void buyFirstProduct(GenerateVideoActivity generate) {
        View pay = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // 600 ms of looper time lets the product list load into the pay dialog before its four
        // items are counted.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(4, pay.<RecyclerView>findViewById(R.id.goods_recycler).getAdapter().getItemCount());
        assertEquals("生成视频1次", pay.<TextView>findViewById(R.id.goods_title).getText().toString());
        pay.findViewById(R.id.ok_text).performClick();
        ShadowActivity.IntentForResult purchase = shadowOf(generate).getNextStartedActivityForResult();
        // The purchase page is expected with request code 2. Feeding its own intent back as
        // RESULT_OK leaves the outcome to IapClient's parse, which depends on Iap's paid flag
        // alone.
        assertEquals(2, purchase.requestCode);
        shadowOf(generate).receiveResult(purchase.intent, Activity.RESULT_OK, purchase.intent);
    }

    @Test
    public void noTriesLeftOffersTriesThatCountOnlyWhenPaid() {
        // With 0 tries, generating opens the shortage dialog instead. Its claim button shows a
        // loading dialog, then the pay dialog that buyFirstProduct reads as the latest one.
        GenerateVideoActivity generate = open(0);
        generate.<EditText>findViewById(R.id.edit_generate).setText("雪山");
        generate.findViewById(R.id.text_generate).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        findText(confirm, "次数不足");
        findText(confirm, "领取").performClick();
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> find(d.getWindow().getDecorView(), "正在加载中") != null));
        buyFirstProduct(generate);
        // An unpaid purchase leaves the count at 0, both stored and on screen.
        assertEquals(0, SPUtils.getInstance().getInt("number"));
        assertEquals("0", shown(generate, R.id.text_number));

        // Once paid, buying through the VIP entry adds exactly one try: 0 becomes 1.
        Iap.setPurchasesPaid(true);
        generate.findViewById(R.id.linear_vip).performClick();
        buyFirstProduct(generate);
        assertEquals(1, SPUtils.getInstance().getInt("number"));
        assertEquals("1", shown(generate, R.id.text_number));
    }
}
