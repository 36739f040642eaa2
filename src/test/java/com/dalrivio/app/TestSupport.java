/*
 * Collects the steps the Robolectric tests share: restarting BackendServer with its data reloaded,
 * signing a user in over plain HTTP and storing the token where the app reads it, adding lessons,
 * setting the active network, and running the main looper until a condition holds. The app's
 * answers come back through the main looper, which Robolectric runs only when told to, so waitFor
 * is what lets any request finish. startServer must come before signInNewUser, which posts to a
 * running server.
 */
package com.dalrivio.app;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dalrivio.app.backend.BackendServer;
import com.dalrivio.app.server.ServerUrlConfig;
import com.dalrivio.app.utils.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Shared steps of the tests: the backend stand-in, a signed-in user, waiting on the main looper. */
public final class TestSupport {
    /** The user that data.json seeds (owns pack 201 and lessons 105, 109; 6 unread messages). */
    public static final String SEED_TOKEN = "seed-token";

    private TestSupport() {
    }

    /** Starts the backend stand-in with fresh data; call before the app's first request. */
    public static String startServer() {
        return BackendServer.start();
    }

    /** Keeps a token where the app keeps it after its sign-in. */
    public static void useToken(String token) {
        // Sets both the static field and the saved preference, so wherever the app reads the token
        // from, it finds the same value.
        ServerUrlConfig.token = token;
        PreferenceUtils.saveLoginToken(token);
    }

    /** Signs a new WeChat user in on the backend and keeps the token; returns it. */
    public static String signInNewUser(String openid) throws Exception {
        // Uses a plain HttpURLConnection, so the sign-in needs neither an activity nor the looper.
        // setDoOutput turns the request into a POST of the form body.
        HttpURLConnection c = (HttpURLConnection) new URL(ServerUrlConfig.wxLogin).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("openid=" + URLEncoder.encode(openid, "UTF-8") + "&nickname=t").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes next() return the whole body as one token. An error status
            // makes getInputStream throw before this line is reached.
            String token = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("token");
            useToken(token);
            return token;
        }
    }

    /** Adds n lessons like the seeded lesson 102 to the stand-in's state, for a list to pass one page; returns their ids. */
    public static JSONArray addLessons(int n) {
        JSONArray lessons = (JSONArray) BackendServer.state("$.lessons"), ids = new JSONArray();
        for (int i = 0; i < n; i++) {
            // Ids are "30" followed by the index, so ten or more lessons give 3010 and up, which
            // do not clash with 300 to 309. Copies go to the end of the array, so index 1 stays
            // the same source row for the whole loop, and only id and name change.
            ids.add("30" + i);
            lessons.add(lessons.getJSONObject(1).clone().fluentPut("id", "30" + i).fluentPut("name", "加课" + i));
        }
        return ids;
    }

    /** Puts the device on Wi-Fi or mobile data (ConnectivityManager.TYPE_*). */
    public static void useNetwork(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The 0 is the network subtype and true marks the network as available.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // The 10 s limit is wall-clock time, not looper time. The condition is checked before the
        // first idle, so a condition already true returns at once. Each round runs what is posted
        // to the main looper, then sleeps 20 ms so the HTTP threads can post their answers.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
