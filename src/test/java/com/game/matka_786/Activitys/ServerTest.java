/*
 * Base for the screen tests: before each test it starts a fresh MockWebServer, points APIClient at
 * it and saves a signed-in user, and afterwards shuts the server down. The helpers queue answers,
 * read request bodies, wait for callbacks and press back.
 */
package com.game.matka_786.Activitys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.game.matka_786.Utils.Constent;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Points the app at a MockWebServer through api.base.url, with a user saved in preferences. */
public abstract class ServerTest {
    protected final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws IOException {
        server.start();
        // APIClient reads this property each time it builds a client, so it must be set before a
        // screen makes its first call.
        System.setProperty("api.base.url", server.url("/").toString());
        // commit() writes at once, so the user is saved before any screen reads it.
        prefs().edit().putString("mobile", "9876543210").putString("name", "Ravi")
                .putString("email", "ravi@mail.com").commit();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constent.prefs, Context.MODE_PRIVATE);
    }

    protected void answer(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    protected String nextRequestBody() throws InterruptedException {
        // takeRequest() waits until a request has arrived, and requests come out in the order they
        // were sent.
        return server.takeRequest().getBody().readUtf8();
    }

    /** Runs the main looper until the callback of the latest call dismisses its progress dialog. */
    protected static void awaitAnswer() throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds; the sleep lets the network thread
        // answer, and idling the main looper runs the posted callback.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    protected static void clickBack(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation icon is its ImageButton child.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }
}
