package com.dormelor.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import backend.Backend;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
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
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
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

    /** Whether no request is on its way: every Volley dispatcher waits for work and the main looper has nothing due. */
    static boolean settled() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ((thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher) && thread.getState() != Thread.State.WAITING) {
                return false;
            }
        }
        return shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Sends a request with send and, while the stand-in holds its reply as a slow server would, runs leave; then lets it answer. */
    void leaveBeforeTheReply(Runnable send, Runnable leave) {
        synchronized (backend) {
            send.run();
            idleUntil(() -> !settled());
            leave.run();
            idleUntil(() -> true);
        }
        idleUntil(Harness::settled);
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

    /** Presses the button and returns the message of the dialog it brings (past any progress dialog), closing it with OK. */
    static String dialog(Activity activity, int button) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(activity, button);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !dialog.isShowing());
        return message;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** Home for a customer saved as the login saves it, started as Splash starts it for a saved customer. */
    Home home(String code, String name, String type, String parent, String parentName, String permission) {
        app.getSharedPreferences("Customer_code", 0).edit().putString("customer_code", code).putString("customer_name", name)
                .putString("customer_type", type).putString("parent_code", parent).putString("parent_name", parentName)
                .putString("permission", permission).commit();
        Home home = Robolectric.buildActivity(Home.class, new Intent(app, Home.class).putExtra("toopensecond", "1")).setup().get();
        idleUntil(() -> true);
        return home;
    }

    /** Home for the seeded agent AD001 (Delhi, zone NORTH), whose parent is ZD001. */
    Home agent() {
        return home("AD001", "Capital Foam Agencies", "AD", "ZD001", "Northern Foam Distributors", "");
    }

    static void drawer(Home home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idleUntil(() -> true);
    }

    /** Picks a spinner item as the drop-down does, once the spinner shows and holds it. */
    static void pick(Activity activity, int id, int position) {
        idleUntil(() -> count(activity, id) > position && activity.findViewById(id).isShown());
        Spinner spinner = activity.findViewById(id);
        spinner.setSelection(position);
        idleUntil(() -> spinner.getSelectedItemPosition() == position);
    }

    static int count(Activity activity, int spinner) {
        Spinner view = activity.findViewById(spinner);
        return view == null ? -1 : view.getCount();
    }

    /** Picks the date days ahead in the dialog the image opens, and returns it as the text field then shows it. */
    static String pickDate(Activity activity, int image, int field, int days) {
        click(activity, image);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String date = inDays(days);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> date.equals(text(activity, field)));
        return date;
    }

    static String inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return String.format(Locale.ROOT, "%02d/%02d/%d", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
    }

    /** The text of the view id in an activity or in a row view. */
    static String text(Object in, int id) {
        View view = in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** What the backend answers a request the app makes, for what the app does not show. */
    static String get(String endpointAndQuery) throws Exception {
        try (InputStream in = new URL(Server.url(endpointAndQuery)).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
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
