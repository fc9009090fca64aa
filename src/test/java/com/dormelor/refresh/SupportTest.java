package com.dormelor.refresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SupportTest extends Harness {

    Home support() {
        Home home = agent();
        drawer(home, R.id.support);
        idleUntil(() -> shown(home, R.id.edtsubject));
        return home;
    }

    static void type(Home home, String subject, String content) {
        ((EditText) home.findViewById(R.id.edtsubject)).setText(subject);
        ((EditText) home.findViewById(R.id.edtcontent)).setText(content);
        click(home, R.id.btncreateticket);
    }

    @Test
    public void createdTicketShowsItsIdAndIsListed() {
        Home home = support();
        type(home, "Order screen freezes", "The place order screen stops after Continue.");
        // the latest dialog is first the progress dialog, then the answer's
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your ticket id = TKT101", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        RecyclerView list = home.findViewById(R.id.recyclerviewticket);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("TKT101", ((TextView) list.getChildAt(0).findViewById(R.id.txtticlketid)).getText().toString());
        assertEquals("Order screen freezes", ((TextView) list.getChildAt(0).findViewById(R.id.txtticlketsub)).getText().toString());
    }

    @Test
    public void emptySubjectOrContentIsTold() {
        Home home = support();
        type(home, "", "Something");
        assertEquals("Please enter subject", ((EditText) home.findViewById(R.id.edtsubject)).getError().toString());
        type(home, "Login", "");
        assertEquals("Please enter content", ((EditText) home.findViewById(R.id.edtcontent)).getError().toString());
    }
}
