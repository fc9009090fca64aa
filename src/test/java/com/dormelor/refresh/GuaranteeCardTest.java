/*
 * Registers guarantee cards as the agent through Home's guarantee form. Serials are either typed
 * or read by ScanAct, whose ZBar scanner view is fed a code directly. The tests cover a generated
 * card, serials the backend refuses, checks made before anything is sent, a stopped backend, and
 * leaving the screen while the reply is held back.
 */
package com.dormelor.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GuaranteeCardTest extends Harness {

    /** Taps the Scan beside a serial field, lets the scanner read code and returns to Home. */
    static void scan(Home home, int scanButton, String code) {
        click(home, scanButton);
        ScanAct scan = next(home, ScanAct.class);
        ((ZBarScannerView) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0)).read(code);
        assertTrue(scan.isFinishing());
    }

    static void fill(Home home, String serial1, String name, String number) {
        type(home, R.id.txtserialno1, serial1);
        type(home, R.id.edtcustname, name);
        type(home, R.id.edtcustnumber, number);
    }

    @Test
    public void scannedSerialsRegisterACardFromTheTile() {
        Home home = agent();
        click(home, R.id.gurantee);
        // Scanning the second serial first shows that each Scan button fills its own field.
        scan(home, R.id.txtscan2, "GC10000002");
        scan(home, R.id.txtscan1, "GC10000001");
        assertEquals("GC10000001", text(home, R.id.txtserialno1));
        assertEquals("GC10000002", text(home, R.id.txtserialno2));
        type(home, R.id.edtcustname, "Ravi Kumar");
        type(home, R.id.edtcustnumber, "9876543210");
        assertEquals("Congratulation! Guarantee card is generated. Please check sms for more details", dialog(home, R.id.btngurantee));
        // A generated card clears the serial field for the next card.
        assertEquals("", text(home, R.id.txtserialno1));
    }

    @Test
    public void usedOrUnknownSerialIsRefused() {
        Home home = agent();
        drawer(home, R.id.reg_gurantee);
        fill(home, "GC10000003", "Ravi Kumar", "9876543210");
        // The first registration uses up GC10000003, so the repeat is refused with the same
        // message as the unknown GC99999999.
        dialog(home, R.id.btngurantee);
        fill(home, "GC10000003", "Asha Rani", "9876543211");
        assertEquals("Guarantee card not generated. Please contact the purchaser", dialog(home, R.id.btngurantee));
        fill(home, "GC99999999", "Asha Rani", "9876543211");
        assertEquals("Guarantee card not generated. Please contact the purchaser", dialog(home, R.id.btngurantee));
    }

    @Test
    public void missingSerialNameOrBadNumberAreToldBeforeSending() {
        Home home = agent();
        drawer(home, R.id.reg_gurantee);
        fill(home, "", "Ravi Kumar", "9876543210");
        click(home, R.id.btngurantee);
        // A missing serial is reported by toast, while the name and number use field errors.
        assertEquals("Please scan for first serial key", ShadowToast.getTextOfLatestToast());
        fill(home, "GC10000004", "", "9876543210");
        click(home, R.id.btngurantee);
        assertEquals("Please enter name", ((EditText) home.findViewById(R.id.edtcustname)).getError().toString());
        // Five digits is too short to pass as a number.
        fill(home, "GC10000004", "Ravi Kumar", "98765");
        click(home, R.id.btngurantee);
        assertEquals("Please enter valid number", ((EditText) home.findViewById(R.id.edtcustnumber)).getError().toString());
    }

    @Test
    public void failedSubmitIsTold() {
        Home home = agent();
        drawer(home, R.id.reg_gurantee);
        fill(home, "GC10000004", "Ravi Kumar", "9876543210");
        // Stopping the backend makes the request fail instead of getting a reply.
        backend.stop();
        click(home, R.id.btngurantee);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went wrong please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goingBackBeforeTheReplyKeepsTheAppRunning() {
        Home home = agent();
        click(home, R.id.gurantee);
        fill(home, "GC10000004", "Ravi Kumar", "9876543210");
        // leaveBeforeTheReply holds the backend's lock so the reply waits until Back has been
        // pressed; the screen must still be up afterwards.
        leaveBeforeTheReply(() -> click(home, R.id.btngurantee), () -> home.onBackPressed());
        assertTrue(shown(home, R.id.gurantee));
    }
}
