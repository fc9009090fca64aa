/*
 * Runs as a JUnit test under Robolectric, but it prints the first real screen instead of asserting
 * anything. The server starts first and its address goes into the refresh.server property before
 * any activity is built. Robolectric only records the intents an activity starts, so the screen
 * the launcher opens is built here from that recorded intent.
 */
package com.dormelor.refresh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

/** Starts the app as a phone does: the stand-in backend, the launcher activity with its permissions granted, then the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Backend backend = new Backend(Paths.get("stubs/server/data.txt"));
        // Port 0 lets the server take any free port, and start() returns the full address for the
        // property.
        System.setProperty("refresh.server", backend.start(0));
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Grants every permission the manifest requests, so the launcher finds them already
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = pm.getLaunchIntentForPackage(pkg);
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The launcher may start the next screen after some delay, so the test waits until an
        // intent has been recorded before taking it.
        Harness.idleUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().get();
        Harness.idleUntil(() -> true);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "");
        backend.stop();
    }

    static void print(View view, String indent) {
        // Returning here also skips the view's children, so a hidden layout prints nothing below
        // it.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A field with no text shows its hint in parentheses, for example "(Email)". A view
            // with neither text nor hint prints no line at all.
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + (view instanceof EditText ? " field: " : ": ") + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children get the same indent, so the printout is a flat list in layout order.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
