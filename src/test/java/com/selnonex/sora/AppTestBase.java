package com.selnonex.sora;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.selnonex.sora.utils.constantUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.stream.Stream;

import stubserver.StubServer;

/**
 * Starts the stub server once, on a copy of stubs/server whose settings a test may change, and
 * points the app's server addresses at it; each test starts with empty preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static String base;
    private static HttpServer server;
    private static boolean replaced;

    @Before
    public void startServerAndClearPreferences() throws IOException {
        synchronized (AppTestBase.class) {
            if (System.getProperty("sora.base.url") == null) {
                Path data = Files.createTempDirectory("stub-server");
                Path from = Paths.get("stubs/server");
                try (Stream<Path> files = Files.walk(from)) {
                    for (Path file : (Iterable<Path>) files.skip(1)::iterator) {
                        Files.copy(file, data.resolve(from.relativize(file).toString()));
                    }
                }
                server = StubServer.start(0, data);
                System.setProperty("sora.base.url", StubServer.base(server));
                System.setProperty("sora.api.url", System.getProperty("sora.base.url"));
                System.setProperty("sora.stub.data", data.toString());
            }
            base = System.getProperty("sora.base.url");
        }
        serverValue("app.ad.switch", "0");
        // Robolectric's media player plays only media it is told of: here, any video lasts 1 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        SPUtils.getInstance().clear();
        constantUtils.islogin = 0;
    }

    /**
     * Until the test ends, the server's address answers each request with the body that answer
     * gives for its path (404 for null), or refuses connections when answer is null.
     */
    protected static void replaceServer(Function<String, String> answer) throws IOException {
        InetSocketAddress address = server.getAddress();
        server.stop(0);
        server = answer == null ? null : HttpServer.create(address, 0);
        replaced = true;
        if (server != null) {
            server.createContext("/", exchange -> {
                String body = answer.apply(exchange.getRequestURI().getPath());
                byte[] bytes = String.valueOf(body).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
        }
    }

    @After
    public void restoreServer() throws IOException {
        if (replaced) {
            if (server != null) {
                server.stop(0);
            }
            server = StubServer.start(URI.create(base).getPort(), Paths.get(System.getProperty("sora.stub.data")));
            replaced = false;
        }
    }

    /** Sets the value the stub server gives for key. */
    protected static void serverValue(String key, String value) throws IOException {
        Path data = Paths.get(System.getProperty("sora.stub.data"));
        Properties settings = new Properties();
        try (Reader in = Files.newBufferedReader(data.resolve("settings.properties"))) {
            settings.load(in);
        }
        settings.setProperty(key, value);
        try (Writer out = Files.newBufferedWriter(data.resolve("settings.properties"), StandardCharsets.UTF_8)) {
            settings.store(out, null);
        }
    }

    /** Runs the main looper, in real and in virtual time, until done holds. */
    protected static void idleUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The next activity the app started, waiting for it if need be. */
    protected static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000);
        return next[0];
    }

    /** The TextView under root whose text is text. */
    protected static TextView findText(View root, String text) {
        TextView found = find(root, text);
        assertNotNull("no view shows " + text, found);
        return found;
    }

    /** The TextView under view whose text is text, shown or not; null if there is none. */
    protected static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
