package com.mimeno.cinderella;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.host.AppTestRunner;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.response.ObjectResponse;

import stubs.server.ApiServer;

/**
 * What the host does for the tests beside AppTestRunner: starts the activities that the app asks
 * for, and waits on the main looper for the API replacement's answers.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * A fresh user (password 123456), registered through the app's own calls and kept as the
     * sign-up screen keeps it.
     */
    public static User signUp() {
        Context app = RuntimeEnvironment.getApplication();
        String mobile = "137" + String.format("%08d", new Random().nextInt(100000000));
        MXDataProvider.getMobileVerifyCode(app, mobile, null);
        waitFor(() -> server().lastCode(mobile) != null);
        List<User> users = new ArrayList<>();
        MXDataProvider.pwdRegister(app, mobile, "123456", server().lastCode(mobile),
                new ResponseCallback<ObjectResponse<User>>() {
                    @Override
                    public void onSuccess(ObjectResponse<User> result) {
                        users.add(result.getBody());
                    }

                    @Override
                    public void onFail(int code, String message) {
                        throw new AssertionError(code + " " + message);
                    }
                });
        waitFor(() -> !users.isEmpty());
        UserManager.getInstance().setUser(users.get(0));
        return users.get(0);
    }

    /** The API replacement that the host started, which the app talks to. */
    public static ApiServer server() {
        return AppTestRunner.server();
    }

    /**
     * Runs the main looper until the condition holds (the replacement answers on other threads); the
     * looper's clock moves on with the real one, so layout passes and short delays run too.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts, as the host would, the activity that {@code from} asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view with this id under {@code root} that is visible with all its parents, or null. */
    public static View visible(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = visible(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible text views under {@code root}, in screen order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static String text(View root) {
        return String.join("|", texts(root));
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
