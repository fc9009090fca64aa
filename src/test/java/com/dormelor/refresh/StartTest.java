/*
 * Checks where Splash leads, depending on whether a customer is saved in the "Customer_code"
 * preferences. With nothing saved it opens the Login and Register tabs; with a customer saved it
 * opens Home with that customer's name.
 */
package com.dormelor.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends Harness {

    @Test
    public void splashWithNobodyLoggedInOpensLoginAndRegisterTabs() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        MainActivity main = next(splash, MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals("Login", pager.getAdapter().getPageTitle(0));
        // While the Login page is current, the Register page's number field must not be shown.
        assertTrue(shown(main, R.id.emaillogin) && shown(main, R.id.passwordlogin) && shown(main, R.id.loginbtn) && !shown(main, R.id.number));
        pager.setCurrentItem(1, false);
        idleUntil(() -> shown(main, R.id.number) && shown(main, R.id.btnreg));
        assertEquals("Register", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void splashWithACustomerSavedOpensHomeWithTheirName() {
        // commit() writes the values before the splash is built, so the splash finds the customer
        // already saved.
        app.getSharedPreferences("Customer_code", 0).edit().putString("customer_code", "ZD001")
                .putString("customer_name", "Northern Foam Distributors").putString("customer_type", "ZD").commit();
        Home home = next(Robolectric.buildActivity(Splash.class).setup().get(), Home.class);
        assertEquals("Northern Foam Distributors", text(home, R.id.txtusername));
    }
}
