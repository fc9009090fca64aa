/*
 * Tests the Support screen that the drawer opens in Home: creating a ticket and listing it on the
 * second page, the field errors for empty input, and recreating the activity while a ticket is
 * being sent. fill() only types into the fields; each test presses the button itself or through
 * dialog().
 */
package com.dormelor.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;

public class SupportTest extends Harness {

    Home support() {
        Home home = agent();
        drawer(home, R.id.support);
        idleUntil(() -> shown(home, R.id.edtsubject));
        return home;
    }

    static void fill(Home home, String subject, String content) {
        type(home, R.id.edtsubject, subject);
        type(home, R.id.edtcontent, content);
    }

    @Test
    public void createdTicketShowsItsIdAndIsListed() {
        Home home = support();
        fill(home, "Order screen freezes", "The place order screen stops after Continue.");
        // TKT101 is the first id the Backend gives out, because nextTicket starts at 101. The test
        // therefore needs a server that has not yet made a ticket.
        assertEquals("Your ticket id = TKT101", dialog(home, R.id.btncreateticket));

        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        RecyclerView list = home.findViewById(R.id.recyclerviewticket);
        // Waiting for one laid-out child, and not only for the adapter count, makes sure
        // getChildAt(0) returns a row view.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("TKT101", text(list.getChildAt(0), R.id.txtticlketid));
        assertEquals("Order screen freezes", text(list.getChildAt(0), R.id.txtticlketsub));
    }

    @Test
    public void emptySubjectOrContentIsTold() {
        Home home = support();
        fill(home, "", "Something");
        click(home, R.id.btncreateticket);
        assertEquals("Please enter subject", ((EditText) home.findViewById(R.id.edtsubject)).getError().toString());
        fill(home, "Login", "");
        click(home, R.id.btncreateticket);
        assertEquals("Please enter content", ((EditText) home.findViewById(R.id.edtcontent)).getError().toString());
    }

    @Test
    public void turningTheScreenWhileATicketIsSentKeepsTheAppRunning() throws Exception {
        Home home = support();
        fill(home, "Order screen freezes", "The place order screen stops after Continue.");
        leaveBeforeTheReply(() -> click(home, R.id.btncreateticket), () -> home.recreate());
        // The server is asked directly, so the check passes only if the ticket reached it even
        // though the screen was rebuilt mid-request.
        assertTrue(get("getticketList?custcode=AD001").contains("TKT101"));
    }
}
