package com.dormelor.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs the app under Robolectric against a fresh stand-in backend on a free loopback port, as a user on a phone would. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    static final String DEVICE = "358240051111110";
    Backend backend;
    Application app;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(Paths.get("stubs/server/data.txt"));
        System.setProperty("refresh.server", backend.start(0));
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Lets the main looper run, and Volley's threads answer, until done holds. */
    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The activity that from starts next, created and shown as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idleUntil(() -> true);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The code of the last OTP text sent to mobile. */
    String otp(String mobile) {
        List<String> sms = backend.sms();
        for (int i = sms.size() - 1; i >= 0; i--) {
            Matcher m = Pattern.compile("SMS to " + mobile + ": (\\d+) ").matcher(sms.get(i));
            if (m.find()) {
                return m.group(1);
            }
        }
        throw new AssertionError("no OTP sent to " + mobile);
    }
}
