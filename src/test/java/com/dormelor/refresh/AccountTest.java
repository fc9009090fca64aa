/*
 * Drives the login, registration, OTP, password-reset, permission and logout flows through real
 * activities under Robolectric, against the harness's backend. Each test types and clicks, follows
 * the next started activity with next, and checks the customer stored in the Customer_code
 * preferences. Giving the TelephonyManager a new device id makes login go through the Otp screen.
 * Answers that arrive later, as toasts, dialogs or recreated activities, are awaited with
 * idleUntil.
 */
package com.dormelor.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends Harness {

    /**
     * The app's saved customer is read from this preferences file; the tests check the keys
     * customer_code, parent_code and permission.
     */
    SharedPreferences customer() {
        return app.getSharedPreferences("Customer_code", Context.MODE_PRIVATE);
    }

    /**
     * Starts a fresh MainActivity on its default first tab, fills in mobile and password, and
     * presses login. The caller then checks the outcome, either with next(..., Home.class) or
     * Otp.class, or by waiting for a toast.
     */
    MainActivity login(String mobile, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.emaillogin, mobile);
        type(main, R.id.passwordlogin, password);
        click(main, R.id.loginbtn);
        return main;
    }

    <T extends Activity> T enterOtp(Otp otp, String mobile, Class<T> opens) {
        // The code comes from otp(mobile). After a resend it must be the newest code, which
        // aWrongOtpSaysSoAndStaysAndAResentOtpWorks relies on.
        type(otp, R.id.pinView, otp(mobile));
        click(otp, R.id.btnotp);
        return next(otp, opens);
    }

    void waitForToast(String text) {
        // Only the latest toast is compared, so the wait ends once the wanted text is the newest;
        // a matching toast that another has since replaced does not count.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Answers the permission request the activity made last, as the user does in the system's dialog (which it started). */
    static void answer(Activity activity, int... results) {
        // The shadow records the last requestPermissions call. Its request code and permission
        // names are passed back with the given results, one per permission in request order.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permission request is recorded as a started activity. Taking it off the queue here
        // keeps a later next() from finding it in place of the screen the flow opens.
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void loginOnTheBoundDeviceOpensHomeAndSavesTheCustomer() {
        // With no new device id set, this mobile logs in straight to Home. Both the customer code
        // and its parent code are saved.
        Home home = next(login("9810000002", "agent@1234"), Home.class);
        assertEquals("AD001", customer().getString("customer_code", ""));
        assertEquals("ZD001", customer().getString("parent_code", ""));
        assertEquals("Capital Foam Agencies", text(home, R.id.txtusername));
    }

    @Test
    public void loginFromANewDeviceOpensHomeAfterTheOtp() {
        // A device id that differs from the bound one is what sends this login through the OTP.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("490154203237518");
        Otp otp = next(login("9810000003", "dealer@1234"), Otp.class);
        // Nothing about the customer is saved before the OTP is accepted.
        assertEquals("", customer().getString("customer_code", ""));
        enterOtp(otp, "9810000003", Home.class);
        assertEquals("DL001", customer().getString("customer_code", ""));
        assertEquals("06", customer().getString("permission", ""));
        // A second login now reaches Home directly, which shows that the OTP step bound the new
        // device.
        next(login("9810000003", "dealer@1234"), Home.class);
    }

    @Test
    public void loginRefusesAWrongPasswordAnUnknownMobileAndAnEmptyPassword() {
        MainActivity main = login("9810000002", "wrong@1234");
        waitForToast("Password does not match");
        // The wrong password stays in its field; only the mobile changes, to one the backend does
        // not know.
        type(main, R.id.emaillogin, "9999999999");
        click(main, R.id.loginbtn);
        waitForToast("Mobile no. doesn't exist");
        // An empty password is stopped on the screen with a field error, and the null next
        // activity confirms that nothing was started.
        type(main, R.id.passwordlogin, "");
        click(main, R.id.loginbtn);
        assertEquals("Please enter password", ((EditText) main.findViewById(R.id.passwordlogin)).getError().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void splashGoesOnWithoutTheCameraButClosesWithoutThePhoneState() {
        // The three results line up with the splash's request. The first slot is the camera and
        // the second the phone state, matching the two permissions denied in this test.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        answer(splash, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        next(splash, MainActivity.class);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        answer(splash, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theOtpScreenAsksForThePhoneStateItLacksAndThenTakesTheOtp() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("490154203237518");
        Otp shown = next(login("9810000003", "dealer@1234"), Otp.class);
        // The phone state is revoked only after the first Otp has shown, so a new Otp built from
        // the same intent finds it missing when created.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Otp refused = Robolectric.buildActivity(Otp.class, shown.getIntent()).setup().get();
        answer(refused, PackageManager.PERMISSION_DENIED);
        assertTrue(refused.isFinishing());
        // A second Otp asks again. Once the permission is granted the controller's activity is
        // recreated, so the test waits for asked.get() to change before it types into the new
        // instance.
        ActivityController<Otp> asked = Robolectric.buildActivity(Otp.class, shown.getIntent()).setup();
        Otp first = asked.get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        answer(first, PackageManager.PERMISSION_GRANTED);
        idleUntil(() -> asked.get() != first);
        enterOtp(asked.get(), "9810000003", Home.class);
        assertEquals("DL001", customer().getString("customer_code", ""));
    }

    @Test
    public void aWrongOtpSaysSoAndStaysAndAResentOtpWorks() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("490154203237518");
        Otp otp = next(login("9810000002", "agent@1234"), Otp.class);
        String first = otp("9810000002");
        // Picks a code that cannot be the real one: if the sent code is 1111 it types 2222,
        // otherwise 1111.
        type(otp, R.id.pinView, first.equals("1111") ? "2222" : "1111");
        click(otp, R.id.btnotp);
        waitForToast("Otp did not match, retry");
        assertFalse(otp.isFinishing());
        click(otp, R.id.txtresend);
        // The resend must produce a second SMS before a new code is entered.
        idleUntil(() -> backend.sms().size() == 2);
        enterOtp(otp, "9810000002", Home.class);
        assertEquals("AD001", customer().getString("customer_code", ""));
    }

    @Test
    public void registerGetsAnOtpThenAPasswordAndOpensHomeLoggedIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        type(main, R.id.number, "9810000005");
        click(main, R.id.btnreg);
        Otp otp = next(main, Otp.class);
        Create_password create = enterOtp(otp, "9810000005", Create_password.class);
        // 'short1' has six characters, below the eight the screen requires.
        type(create, R.id.confirmnewpassword, "short1");
        click(create, R.id.submitconfirm);
        assertEquals("Password must be 8 blank", ((EditText) create.findViewById(R.id.confirmnewpassword)).getError().toString());
        type(create, R.id.confirmnewpassword, "verma@1234");
        // The confirmation differs by one trailing character, so the error lands on the confirm
        // field.
        type(create, R.id.confirmpassword, "verma@12345");
        click(create, R.id.submitconfirm);
        assertEquals("Your new password and confirm password does not match",
                ((EditText) create.findViewById(R.id.confirmpassword)).getError().toString());
        type(create, R.id.confirmpassword, "verma@1234");
        click(create, R.id.submitconfirm);
        next(create, Home.class);
        assertEquals("AD002", customer().getString("customer_code", ""));
        // Logging in with the chosen password shows that registration stored it.
        next(login("9810000005", "verma@1234"), Home.class);
    }

    @Test
    public void registerRefusesABadNumberAnUnknownMobileAndARegisteredOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // '98100' has five digits and is refused on the screen with a field error.
        type(main, R.id.number, "98100");
        click(main, R.id.btnreg);
        assertEquals("Please enter valid number", ((EditText) main.findViewById(R.id.number)).getError().toString());
        type(main, R.id.number, "9999999999");
        click(main, R.id.btnreg);
        waitForToast("Mobile no. doesn't exist");
        // This is the mobile that logs in as the agent elsewhere in these tests, so registering it
        // again is refused.
        type(main, R.id.number, "9810000002");
        click(main, R.id.btnreg);
        waitForToast("You are already register please login");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aForgottenPasswordIsResetThroughTheOtp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.emaillogin, "9810000004");
        // The forgot link uses the mobile typed into the login field.
        click(main, R.id.forgot);
        Otp otp = next(main, Otp.class);
        Create_password create = enterOtp(otp, "9810000004", Create_password.class);
        type(create, R.id.confirmnewpassword, "newparty@1234");
        type(create, R.id.confirmpassword, "newparty@1234");
        click(create, R.id.submitconfirm);
        next(create, MainActivity.class);
        // After the reset, the old password is refused.
        login("9810000004", "party@1234");
        waitForToast("Password does not match");
        next(login("9810000004", "newparty@1234"), Home.class);
    }

    @Test
    public void theForgotLinkSaysWhenTheMobileIsUnknown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.emaillogin, "9810000005");
        click(main, R.id.forgot);
        // Here the answer is an alert dialog, not the toast that login shows for the same text.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Mobile no. doesn't exist", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theForgetPasswordScreenSendsTheRequestAndShowsItsAnswer() {
        Forget_password forget = Robolectric.buildActivity(Forget_password.class).setup().get();
        type(forget, R.id.edtforgotnumber, "9810000001");
        click(forget, R.id.submitforgotpaaword);
        waitForToast("Sucess");
        otp("9810000001");
    }

    @Test
    public void logoutFromTheDrawerAndFromTheTileClearsTheCustomer() {
        // Runs twice: pass 0 logs out through the drawer item and pass 1 through the dashboard
        // tile, which share the logout id.
        for (int tile = 0; tile < 2; tile++) {
            Home home = agent();
            if (tile == 1) {
                click(home, R.id.logout);
            } else {
                drawer(home, R.id.logout);
            }
            next(home, MainActivity.class);
            // Logout must empty the whole preferences file, not only the customer code.
            assertTrue(customer().getAll().isEmpty());
        }
        // With nothing saved, the splash goes on to MainActivity.
        next(Robolectric.buildActivity(Splash.class).setup().get(), MainActivity.class);
    }
}
