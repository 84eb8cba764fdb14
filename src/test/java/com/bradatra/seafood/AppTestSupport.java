package com.bradatra.seafood;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import com.bradatra.user.entities.UserHelper;
import com.bradatra.user.entities.UserInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one server stand-in for the JVM, with the app pointed at it, and waiting for
 * work that the app does on its own threads.
 */
public final class AppTestSupport {
    private static ApiServer server;

    private AppTestSupport() {
    }

    public static synchronized ApiServer server() throws IOException {
        if (server == null) {
            server = new ApiServer();
            server.start();
            System.setProperty("seafood.api.url", server.url());
            System.setProperty("seafood.socket.url", server.socketUrl());
        }
        return server;
    }

    /**
     * Keeps the user with this phone (a seed user, or a new buyer) as logged in, with a token the server knows.
     */
    public static UserInfo loginAs(String phone) throws IOException {
        UserInfo user = new Gson().fromJson(server().loginAs(phone), UserInfo.class);
        UserHelper.saveUserInfo(user);
        return user;
    }

    /**
     * No user is kept: UserHelper's cached user outlives a test, so tests that need a logged-out app call this.
     */
    public static void logout() {
        UserHelper.logout();
    }

    /**
     * Collects from now on what reaches RxJava's global error handler, which the app does not set: on a phone
     * each of these kills the app.
     */
    public static List<Throwable> rxErrors() {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        return errors;
    }

    /**
     * Runs the main looper until the condition holds, for up to 15 seconds of real time.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Waits for the next activity the app starts and returns its intent.
     */
    public static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The first TextView under view whose text is exactly text, or null.
     */
    public static View viewWithText(View view, String text) {
        return textView(view, text, false);
    }

    /**
     * The first shown TextView under view whose text is exactly text, or null.
     */
    public static TextView findText(View view, String text) {
        return textView(view, text, true);
    }

    private static TextView textView(View view, String text, boolean shownOnly) {
        if (view instanceof TextView && (!shownOnly || view.isShown()) && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text, shownOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Draws the view into target/screens/NAME.png.
     */
    public static void screenshot(View view, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
