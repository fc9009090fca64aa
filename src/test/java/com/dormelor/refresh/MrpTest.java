/*
 * Tests the MRP calculator in Home against the running test server. Each test opens the
 * calculator, waits for its lists to fill, then sets the sizes and thickness and reads the reply
 * from a dialog or a toast. Call the helpers in that order, because calculate() presses the button
 * with whatever sizes are already in the fields.
 */
package com.dormelor.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MrpTest extends Harness {

    Home calculator(boolean fromDrawer) {
        Home home = agent();
        if (fromDrawer) {
            drawer(home, R.id.mrp_cal);
        } else {
            click(home, R.id.calculator);
        }
        Spinner products = home.findViewById(R.id.spinnerproductitem);
        // The product list and the state arrive after the screen opens, so without this wait
        // pick() would act on an empty spinner. Three products and "Delhi" are what the test data
        // gives this agent.
        idleUntil(() -> products.getCount() == 3 && text(home, R.id.spinnerstate).equals("Delhi"));
        return home;
    }

    /** Picks the product at position, types the thickness, presses Calculate and returns the dialog's message. */
    static String calculate(Home home, int product, String thickness) {
        pick(home, R.id.spinnerproductitem, product);
        type(home, R.id.edtthickness, thickness);
        return dialog(home, R.id.btnmrpcalculator);
    }

    static void size(Home home, String length, String width) {
        type(home, R.id.edtlength, length);
        type(home, R.id.edtwidth, width);
    }

    @Test
    public void nonStandardSizeFromDrawerGivesServerMrp() {
        Home home = calculator(true);
        // 77 by 45 is typed rather than picked from the standard sizes. The server formats the MRP
        // with two decimals, 1871.10, and the expected message shows no fraction.
        size(home, "77", "45");
        // Coir Mattress in NORTH: 0.18 x 77 x 45 x 3 = 1871.1
        assertEquals("Estimated MRP = INR 1871", calculate(home, 2, "3"));
    }

    @Test
    public void thinOrUnavailableSizesGetTheirMessages() {
        Home home = calculator(false);
        size(home, "77", "45");
        assertEquals("Please give thickness more than 4", calculate(home, 1, "3"));
        // The size 77 by 45 passes for this product, but 90 by 45 fails even with thickness 5, so
        // the second message depends on the size and not on the thickness.
        size(home, "90", "45");
        assertEquals("This product is not available", calculate(home, 1, "5"));
    }

    @Test
    public void standardSizesOfTheZoneFillSpinnersAndCalculate() {
        Home home = calculator(true);
        click(home, R.id.textView71);
        Spinner lengths = home.findViewById(R.id.spinnerlength), widths = home.findViewById(R.id.spinnerwidth);
        idleUntil(() -> lengths.getCount() == 3 && widths.getCount() == 3);
        assertEquals("75", lengths.getItemAtPosition(1));
        assertEquals("60", widths.getItemAtPosition(1));
        lengths.setSelection(1);
        widths.setSelection(1);
        // Ortho Mattress in NORTH: 0.25 x 75 x 60 x 4 = 4500
        assertEquals("Estimated MRP = INR 4500", calculate(home, 1, "4"));
    }

    @Test
    public void emptyThicknessIsAskedForAndKeepsTheInputs() {
        Home home = calculator(false);
        size(home, "77", "45");
        pick(home, R.id.spinnerproductitem, 1);
        click(home, R.id.btnmrpcalculator);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please give thickness more than 4", ShadowToast.getTextOfLatestToast());
        type(home, R.id.edtthickness, "4");
        // Ortho Mattress in NORTH: 0.25 x 77 x 45 x 4 = 3465
        assertEquals("Estimated MRP = INR 3465", dialog(home, R.id.btnmrpcalculator));
    }

    @Test
    public void standardSizesThatFailedToLoadAreAskedFor() {
        Home home = calculator(true);
        // With the server stopped, the request for the standard sizes fails. The toast shows that
        // the failure was handled, and no length or width is selected when Calculate is pressed.
        backend.stop();
        click(home, R.id.textView71);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        pick(home, R.id.spinnerproductitem, 1);
        click(home, R.id.btnmrpcalculator);
        assertEquals("Please select length and width", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goingBackBeforeTheListsArriveKeepsTheAppRunning() {
        Home home = agent();
        // Back is pressed before the server replies with the lists. Seeing the home button again
        // shows that Home is still running once the late reply comes in.
        leaveBeforeTheReply(() -> click(home, R.id.calculator), () -> home.onBackPressed());
        assertTrue(shown(home, R.id.calculator));
    }
}
