/*
 * Runs the app once with no test and prints what it ends up showing. main starts the stub server
 * and sets its base address in two system properties before Host runs. It then runs Host through
 * JUnit. Host's single test follows the chain of activities from the launcher intent and lets each
 * one settle. It then walks the final window's view tree, and the tree of a dialog that is still
 * showing.
 */
package com.selnonex.sora;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The start command (no test): starts the stub server, then has Robolectric, this app's host
 * here, start the app as Android does (the Application, then the manifest's LAUNCHER activity and
 * whatever it starts), lets the main looper run, and prints the screen that shows and its texts.
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        HttpServer server = StubServer.start(0, Paths.get("stubs/server"));
        System.setProperty("sora.base.url", StubServer.base(server));
        System.setProperty("sora.api.url", StubServer.base(server));
        // Failures are printed as stack traces and become exit status 1, after the server has been
        // stopped.
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop(0);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {

        @Test
        public void start() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = null;
            // Each pass builds and resumes the activity the previous one started. The loop ends
            // when an activity starts nothing, which leaves activity holding the last screen.
            while (intent != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                // The 50 rounds advance the main looper's clock by 5 s in all. The 20 ms real
                // sleeps between rounds add at least 1 s of wall time, so both delayed main-thread
                // messages and real-time work get a chance to run.
                for (int i = 0; i < 50; i++) {
                    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                }
                intent = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:");
                print(dialog.getWindow().getDecorView());
            }
        }

        private static void print(View view) {
            // A hidden view ends the walk for its whole subtree. Otherwise views print depth-first
            // in child order, and EditText or Button text prints too, since both extend TextView.
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
