/*
 * Checks the launch screen: the consent dialog on first start and what accepting or refusing it
 * stores, and skipping the dialog once "ysxy" is "1". It also covers the ad path when the server's
 * switch is on, the privacy link opening WebViewActivity at the stub server's page, and non-JSON
 * answers still reaching MainActivity or leaving the page unloaded.
 */
package com.selnonex.sora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.selnonex.sora.AppTestBase;
import com.selnonex.sora.MainActivity;
import com.selnonex.sora.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTestBase {

    /**
     * setup runs create, start and resume, so the dialog and any immediate start have already
     * happened on return.
     */
    private ActivityController<SplashActivity> launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    @Test
    public void consentThenSwitchesAndMainScreen() throws Exception {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_close).performClick();

        // After acceptance the test expects consent "1", both switches "0", channel huawei and a
        // first try count of 1 in storage.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(dialog.isShowing());
        assertEquals("1", SPUtils.getInstance().getString("ysxy"));
        assertEquals("0", SPUtils.getInstance().getString("ad_switch"));
        assertEquals("0", SPUtils.getInstance().getString("event_switch"));
        assertEquals("huawei", SPUtils.getInstance().getString("app_channel_no"));
        assertEquals(1, SPUtils.getInstance().getInt("number"));
    }

    @Test
    public void secondStartSkipsConsentAndKeepsTries() throws Exception {
        // Stored consent and a count of 0 model a later start: no dialog, and the 0 must not be
        // reset to 1 as on the first start.
        SPUtils.getInstance().put("ysxy", "1");
        SPUtils.getInstance().put("number", 0);
        launch();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, SPUtils.getInstance().getInt("number"));
    }

    @Test
    public void adSwitchOnRunsTheAdThenMainScreen() throws Exception {
        // With app.ad.switch served as "1", the stored ad_switch follows it, and the splash still
        // finishes and moves to MainActivity.
        serverValue("app.ad.switch", "1");
        SPUtils.getInstance().put("ysxy", "1");
        SplashActivity splash = launch().get();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("1", SPUtils.getInstance().getString("ad_switch"));
    }

    @Test
    public void refusingConsentExitsTheApp() {
        SplashActivity splash = launch().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        assertTrue(splash.isFinishing());
        // The default "0" is returned also when nothing was stored, so this only checks that
        // consent was not written as "1".
        assertEquals("0", SPUtils.getInstance().getString("ysxy", "0"));
    }

    @Test
    public void privacyLinkOpensTheServersPage() throws Exception {
        launch();
        TextView desc = ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc);
        Spanned text = (Spanned) desc.getText();
        // lastIndexOf takes the last occurrence of the privacy-policy title, and the clickable
        // span at its first character is the one clicked.
        int at = text.toString().lastIndexOf("《隐私政策》");
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(desc);
        Intent intent = nextStarted();

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The WebView's URL is set later, so the test waits for the first load before comparing it
        // with the stub server's page.
        idleUntil(() -> shadowOf(page.<android.webkit.WebView>findViewById(R.id.web_common_view)).getLastLoadedUrl() != null, 10000);
        assertEquals(base + "pages/privacy.html",
                shadowOf(page.<android.webkit.WebView>findViewById(R.id.web_common_view)).getLastLoadedUrl());
        assertEquals("隐私政策", page.<TextView>findViewById(R.id.web_view_title).getText().toString());
    }

    /**
     * An HTML error body sent where the app expects JSON.
     */
    private static final String ERROR_PAGE = "<html><body>502 Bad Gateway</body></html>";

    @Test
    public void configAnswersThatAreNoJsonStillLeadToTheMainScreen() throws Exception {
        replaceServer(path -> ERROR_PAGE);
        SPUtils.getInstance().put("ysxy", "1");
        launch();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pageAddressAnswerThatIsNoJsonLeavesThePageEmpty() throws Exception {
        replaceServer(path -> ERROR_PAGE);
        // The page is opened by config key, not by URL. A non-JSON answer for the address must
        // close the loading dialog and leave nothing loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("configKey", "app.privacy.url");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> !loading.isShowing(), 10000);
        assertNull(shadowOf(page.<android.webkit.WebView>findViewById(R.id.web_common_view)).getLastLoadedUrl());
    }
}
