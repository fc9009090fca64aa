/*
 * Drives a dealer's order through Home's screens against the backend that Harness starts for each
 * test. The dealer picks product type, product and colour in chained spinners, saves lines,
 * deletes them and submits. The order is then followed into My orders, PreviewActivity and an
 * agent's Preview_orderforme. The static helpers at the bottom wrap Harness's click, pick and
 * idleUntil so that each step waits for the screen to react, such as a spinner getting a new
 * adapter or the lines list reaching a given count. Each test starts with a new Backend, so its
 * first order is SO1001.
 */
package com.dormelor.refresh;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A dealer's order (Delaer_order), its place in My orders, and the orders placed to an agent (API.md 2.12, 3.3, 3.4). */
public class DealerOrderTest extends Harness {
    /**
     * These are spinner positions, not ids, and position 0 of each spinner is its prompt. So in
     * the type spinner 1 is Industrial and 2 is Brand. In the Brand list (Product, RF-ORTHO,
     * RF-CLOUD, RF-SHEET) RF_ORTHO is 1 and RF_SHEET is 3. BLUE is position 1 of RF-SHEET's colour
     * list, and LIGHT is position 2 of the fabric list (Fabric Color, Dark, Light, Mix).
     */
    static final int INDUSTRIAL = 1, BRAND = 2, RF_ORTHO = 1, RF_SHEET = 3, BLUE = 1, LIGHT = 2;

    @Test
    public void dealerSavesLinesDeletesOneAndSubmitsFromTheTile() throws Exception {
        Home home = dealer();
        // Opens the order screen from the home tile; other tests reach it from the drawer.
        click(home, R.id.place_order);
        assertEquals(asList("Product Type", "Industrial", "Brand"), items(home, R.id.spnprdtype));
        // seen scrolls to Submit first, so a button that is merely off screen is not taken as
        // hidden; it only appears once a line is saved.
        assertFalse(seen(home, R.id.delerbtnsubmit));
        pickType(home, INDUSTRIAL);
        assertEquals(asList("Product", "IN-EPE", "IN-PU"), items(home, R.id.spnprdt));
        pickProduct(home, 1);
        assertEquals(asList("Color", "Grey", "Pink"), items(home, R.id.spncolor));
        // Picking a product replaces the colour adapter: IN-EPE offers Grey and Pink, while IN-PU
        // offers Yellow alone.
        pickProduct(home, 2);
        assertEquals(asList("Color", "Yellow"), items(home, R.id.spncolor));
        pick(home, R.id.spncolor, 1);
        fill(home);
        save(home, 1);
        assertTrue(seen(home, R.id.delerbtnsubmit));

        pickType(home, BRAND);
        assertEquals(asList("Product", "RF-ORTHO", "RF-CLOUD", "RF-SHEET"), items(home, R.id.spnprdt));
        pickProduct(home, RF_ORTHO);
        assertEquals(asList("Fabric Color", "Dark", "Light", "Mix"), items(home, R.id.txtc));
        // RF-ORTHO takes its colour from the fabric spinner txtc, and spncolor goes out of view.
        assertTrue(seen(home, R.id.txtc) && !shown(home, R.id.spncolor));
        pick(home, R.id.txtc, LIGHT);
        fill(home);
        save(home, 2);
        // Lines are listed in the order they were saved.
        assertEquals(asList("IN-PU Yellow", "RF-ORTHO Light"), rows(home.findViewById(R.id.rcd)));
        // the app shows no line description: the order as the backend keeps it tells what Save sent as proddesc
        String order = app.getSharedPreferences("Dealeroid", 0).getString("d_o_id", "");
        // The order id is the one the app keeps under d_o_id in the Dealeroid preferences, and it
        // is read back through the backend's order-details endpoint.
        JSONArray lines = new JSONObject(get("vieworderdetails?orderid=" + order)).getJSONArray("prodlist");
        assertEquals("PU foam yellow", lines.getJSONObject(0).getString("proddesc"));
        assertEquals("", lines.getJSONObject(1).getString("proddesc"));

        RecyclerView rcd = home.findViewById(R.id.rcd);
        // Deletes the IN-PU row at position 0, which leaves only the Brand line.
        rcd.getChildAt(0).findViewById(R.id.delete).performClick();
        idleUntil(() -> rcd.getChildCount() == 1);
        assertEquals(asList("RF-ORTHO Light"), rows(rcd));

        click(home, R.id.delerbtnsubmit);
        // Submitting starts a fresh Home that shows the dashboard, with the user name and the
        // place_order tile.
        Home next = next(home, Home.class);
        assertTrue(shown(next, R.id.txtusername) && shown(next, R.id.place_order));
    }

    @Test
    public void productTypesFollowTheDealersPermission() {
        // The permission string passed last to home decides the type list: "01" lists only
        // Industrial and "02" only Brand, while dealer()'s "06" lists both.
        Home industrial = home("DL002", "Gupta Sleep Centre", "DL", "AD001", "Capital Foam Agencies", "01");
        drawer(industrial, R.id.place_order);
        assertEquals(asList("Product Type", "Industrial"), items(industrial, R.id.spnprdtype));
        Home brand = home("DL003", "Singh Furnishing Mart", "DL", "AD001", "Capital Foam Agencies", "02");
        drawer(brand, R.id.place_order);
        assertEquals(asList("Product Type", "Brand"), items(brand, R.id.spnprdtype));
    }

    @Test
    public void saveSaysWhatIsMissing() {
        Home home = dealer();
        drawer(home, R.id.place_order);
        // Each message names the first field still missing, checked in this order: type, product,
        // colour, length, width, thickness, quantity, then date.
        saveSays(home, "Please select product type");
        pickType(home, BRAND);
        saveSays(home, "Please select product");
        pickProduct(home, RF_ORTHO);
        saveSays(home, "Please select color");
        // The same colour message covers RF-ORTHO's fabric spinner and RF-SHEET's colour spinner.
        pickProduct(home, RF_SHEET);
        saveSays(home, "Please select color");
        pick(home, R.id.spncolor, BLUE);
        saveSays(home, "Please enter valid length");
        type(home, R.id.length, "72");
        saveSays(home, "Please enter valid width");
        type(home, R.id.width, "36");
        saveSays(home, "Please enter valid thickness");
        type(home, R.id.thickness, "4");
        saveSays(home, "Please enter valid quantity");
        type(home, R.id.quant, "10");
        // No date was picked, so validation stops here and nothing is sent.
        saveSays(home, "Please select date");
    }

    @Test
    public void deletingTheOnlyLineHidesTheLines() {
        Home home = dealerOrder(dealer(), false);
        ((RecyclerView) home.findViewById(R.id.rcd)).getChildAt(0).findViewById(R.id.delete).performClick();
        // If the cvd card never hides, idleUntil fails after its 20-second limit.
        idleUntil(() -> !home.findViewById(R.id.cvd).isShown());
    }

    @Test
    public void deletesTappedBeforeTheServerAnswersRemoveTheRowsTapped() {
        Home home = dealerOrder(dealer(), false);
        pickType(home, BRAND);
        pickProduct(home, RF_ORTHO);
        pick(home, R.id.txtc, LIGHT);
        fill(home);
        save(home, 2);
        pickType(home, INDUSTRIAL);
        pickProduct(home, 2);
        pick(home, R.id.spncolor, 1);
        fill(home);
        save(home, 3);
        RecyclerView rcd = home.findViewById(R.id.rcd);
        // The three lines are listed in save order: RF-SHEET from dealerOrder, then RF-ORTHO, then
        // IN-PU.
        assertEquals(asList("RF-SHEET Blue", "RF-ORTHO Light", "IN-PU Yellow"), rows(rcd));
        // the first row twice, then the second, all before any reply
        rcd.getChildAt(0).findViewById(R.id.delete).performClick();
        rcd.getChildAt(0).findViewById(R.id.delete).performClick();
        rcd.getChildAt(1).findViewById(R.id.delete).performClick();
        // A count of 1 can be reached while replies are still arriving, so settled() also waits
        // for the Volley dispatchers and the main looper to go idle before the rows are checked.
        idleUntil(() -> rcd.getChildCount() == 1 && settled());
        assertEquals(asList("IN-PU Yellow"), rows(rcd));
        // One line remains, so unlike the single-line case the cvd card stays shown.
        assertTrue(home.findViewById(R.id.cvd).isShown());
    }

    @Test
    public void saveWithoutNetworkSaysSoAndDropsTheWait() {
        Home home = dealer();
        brandSheetLine(home);
        // Points requests at loopback port 1 rather than the backend, so Save fails; Harness sets
        // the property again for the next test.
        System.setProperty("refresh.server", "http://127.0.0.1:1");
        click(home, R.id.delerbtnsave);
        idleUntil(() -> "Check your network connection".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog shown while saving must be dismissed on failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void placedOrderIsLockedInMyOrdersAndAnUnplacedOneReopensForEdit() {
        // The inner call submits SO1001, so it is OrderPlaced; the outer call saves SO1002 without
        // submitting, so it stays Inwork.
        Home home = dealerOrder(dealerOrder(dealer(), true), false);
        drawer(home, R.id.manage_order);
        RecyclerView list = home.findViewById(R.id.recycler);
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals(asList("SO1001 OrderPlaced", "SO1002 Inwork"), texts(list, R.id.sl_no, R.id.status));
        // Only an order that has not been placed offers delete.
        assertFalse(list.getChildAt(0).findViewById(R.id.order_no_delete).isShown());
        assertTrue(list.getChildAt(1).findViewById(R.id.order_no_delete).isShown());

        list.getChildAt(0).performClick();
        PreviewActivity placed = next(home, PreviewActivity.class);
        RecyclerView placedLines = placed.findViewById(R.id.rcol);
        idleUntil(() -> placedLines.getChildCount() == 1);
        assertEquals(asList("RF-SHEET Blue"), rows(placedLines));
        assertEquals("OrderPlaced", text(placed, R.id.statuspreview));
        // A placed order's preview offers neither Confirm nor Submit.
        assertFalse(shown(placed, R.id.confirm) || shown(placed, R.id.submit));

        list.getChildAt(1).performClick();
        PreviewActivity inwork = next(home, PreviewActivity.class);
        assertTrue(shown(inwork, R.id.confirm));
        click(inwork, R.id.confirm);
        Home edit = next(inwork, Home.class);
        RecyclerView lines = edit.findViewById(R.id.rcd);
        idleUntil(() -> lines.getChildCount() == 1);
        assertEquals(asList("RF-SHEET Blue"), rows(lines));
        // Reopening the Inwork order makes it the current one in the stored d_o_id.
        assertEquals("SO1002", app.getSharedPreferences("Dealeroid", 0).getString("d_o_id", ""));
    }

    @Test
    @Config(qualifiers = "+land")
    public void everyUnplacedOrderOffersDeleteAsTheListScrolls() {
        // One placed order plus six unplaced ones gives SO1001 to SO1007. Going to About between
        // rounds makes each dealerOrder reopen the order screen from the drawer.
        Home home = dealerOrder(dealer(), true);
        for (int i = 0; i < 6; i++) {
            drawer(home, R.id.about);
            dealerOrder(home, false);
        }
        drawer(home, R.id.manage_order);
        RecyclerView list = home.findViewById(R.id.recycler);
        idleUntil(() -> list.getChildCount() > 0);
        // held sideways four rows show; the rows scrolled off, placed SO1001's first, are bound again to the orders scrolling in
        while (list.canScrollVertically(1)) {
            // Scrolls one row height at a time, and the empty idle lets layout rebind the rows
            // that scroll in.
            list.scrollBy(0, list.getChildAt(0).getHeight());
            idleUntil(() -> true);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // The row's number is the failure message; each visible row must show delete
                // exactly when its status is Inwork.
                assertEquals(text(row, R.id.sl_no), "Inwork".equals(text(row, R.id.status)), row.findViewById(R.id.order_no_delete).isShown());
            }
        }
        // After scrolling to the end, the last visible row is the newest order.
        assertEquals("SO1007 Inwork", texts(list, R.id.sl_no, R.id.status).get(list.getChildCount() - 1));
    }

    @Test
    public void ordersForMeShowEachOrderOnceWhenBackedTo() {
        dealerOrder(dealer(), true);
        Home agent = agent();
        drawer(agent, R.id.order_order_for_me);
        idleUntil(() -> ((RecyclerView) agent.findViewById(R.id.recyclerorderforme)).getChildCount() == 1);
        drawer(agent, R.id.about);
        agent.onBackPressed();
        RecyclerView list = agent.findViewById(R.id.recyclerorderforme);
        // settled() lets any fetch made on returning finish, so a duplicated row would be counted.
        idleUntil(() -> list.getChildCount() > 0 && settled());
        assertEquals(asList("SO1001 Sharma Mattress House OrderPlaced"), texts(list, R.id.sl_no, R.id.order_by, R.id.status));
    }

    @Test
    public void ordersForMeShowOnlyForAgentsAndZoneDistributors() {
        Home dealer = dealer();
        assertFalse(((NavigationView) dealer.findViewById(R.id.nav_view)).getMenu().findItem(R.id.order_order_for_me).isVisible());
        assertFalse(shown(dealer, R.id.order_list_me));
        // The zone distributor has no parent and no permission.
        Home zone = home("ZD001", "Northern Foam Distributors", "ZD", "", "", "");
        assertTrue(((NavigationView) zone.findViewById(R.id.nav_view)).getMenu().findItem(R.id.order_order_for_me).isVisible());
        assertTrue(shown(zone, R.id.order_list_me));
    }

    @Test
    public void agentConfirmsTheOrderItsDealerPlacedAndTheDealerSeesItConfirmed() {
        dealerOrder(dealer(), true);

        Home agent = agent();
        assertTrue(((NavigationView) agent.findViewById(R.id.nav_view)).getMenu().findItem(R.id.order_order_for_me).isVisible());
        click(agent, R.id.order_list_me);
        RecyclerView list = agent.findViewById(R.id.recyclerorderforme);
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals(asList("SO1001 Sharma Mattress House OrderPlaced"), texts(list, R.id.sl_no, R.id.order_by, R.id.status));

        list.getChildAt(0).performClick();
        Preview_orderforme preview = next(agent, Preview_orderforme.class);
        RecyclerView lines = preview.findViewById(R.id.rcol);
        idleUntil(() -> lines.getChildCount() == 1);
        assertEquals(asList("RF-SHEET Blue"), rows(lines));
        // The unit is the dealer's parent agent, and billing and shipping both name the dealer.
        // The date is the five-days-ahead one that fill picked.
        assertEquals(asList("Capital Foam Agencies", "Brand", "Sharma Mattress House", "Sharma Mattress House", inDays(5)),
                asList(text(preview, R.id.unitpreview), text(preview, R.id.brandpreview), text(preview, R.id.billaddpreview),
                        text(preview, R.id.shipaddpreview), text(preview, R.id.datepreview)));
        click(preview, R.id.confirm);
        next(preview, Home.class);

        // dealer() overwrites the saved customer with the dealer and builds a new Home on the same
        // backend, so the agent's confirmation shows.
        Home again = dealer();
        drawer(again, R.id.manage_order);
        RecyclerView mine = again.findViewById(R.id.recycler);
        idleUntil(() -> mine.getChildCount() == 1);
        assertEquals(asList("SO1001 Confirmed"), texts(mine, R.id.sl_no, R.id.status));
    }

    /** From the drawer, one Brand RF-SHEET Blue line saved, then Submit pressed if submit: the Home the app is on after. */
    static Home dealerOrder(Home home, boolean submit) {
        brandSheetLine(home);
        save(home, 1);
        if (!submit) {
            return home;
        }
        click(home, R.id.delerbtnsubmit);
        // Submit starts a new Home, so callers must carry on with the returned activity, not the
        // one they passed in.
        return next(home, Home.class);
    }

    /** Opens the dealer's order screen from the drawer and fills a Brand RF-SHEET Blue line, not yet saved. */
    static void brandSheetLine(Home home) {
        drawer(home, R.id.place_order);
        pickType(home, BRAND);
        pickProduct(home, RF_SHEET);
        pick(home, R.id.spncolor, BLUE);
        fill(home);
    }

    /**
     * The dealer that the agent tests find as the orderer, whose permission lists both product
     * types.
     */
    Home dealer() {
        return home("DL001", "Sharma Mattress House", "DL", "AD001", "Capital Foam Agencies", "06");
    }

    static void pickType(Home home, int position) {
        // The product list is replaced after the type is picked; waiting for a different adapter
        // keeps the next pick off the old list.
        SpinnerAdapter products = ((Spinner) home.findViewById(R.id.spnprdt)).getAdapter();
        pick(home, R.id.spnprdtype, position);
        idleUntil(() -> ((Spinner) home.findViewById(R.id.spnprdt)).getAdapter() != products);
    }

    static void pickProduct(Home home, int position) {
        SpinnerAdapter colours = ((Spinner) home.findViewById(R.id.spncolor)).getAdapter();
        SpinnerAdapter fixed = ((Spinner) home.findViewById(R.id.txtc)).getAdapter();
        // Only one of the two colour spinners changes, depending on the product, so either change
        // ends the wait.
        pick(home, R.id.spnprdt, position);
        idleUntil(() -> ((Spinner) home.findViewById(R.id.spncolor)).getAdapter() != colours
                || ((Spinner) home.findViewById(R.id.txtc)).getAdapter() != fixed);
    }

    /** Sizes, quantity, and the delivery date picked five days ahead. */
    static void fill(Home home) {
        type(home, R.id.length, "72");
        type(home, R.id.width, "36");
        type(home, R.id.thickness, "4");
        type(home, R.id.quant, "10");
        pickDate(home, R.id.imddate, R.id.txtdeleardate, 5);
    }

    static void save(Home home, int lines) {
        click(home, R.id.delerbtnsave);
        // lines is the running total of rows expected, not the number added by this save.
        idleUntil(() -> ((RecyclerView) home.findViewById(R.id.rcd)).getChildCount() == lines);
    }

    static void saveSays(Home home, String message) {
        // Fails unless Save raises an alert; the dialog is closed with OK so the next check starts
        // clean.
        assertEquals(message, dialog(home, R.id.delerbtnsave));
    }

    /** Whether the view shows once the screen is scrolled to it. */
    static boolean seen(Activity activity, int id) {
        View view = activity.findViewById(id);
        // With immediate set to true, the parents scroll the view into place without animation;
        // one idle pass then lets layout settle before shown checks its visible rect.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idleUntil(() -> true);
        return shown(activity, id);
    }

    static List<String> items(Home home, int id) {
        Spinner spinner = home.findViewById(id);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // The prompt at position 0 is included, which is why every expected list starts with
            // it.
            items.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return items;
    }

    /** Each order line shown: product and colour. */
    static List<String> rows(RecyclerView list) {
        return texts(list, R.id.prdt, R.id.color);
    }

    /**
     * Only rows the RecyclerView has laid out are read, so rows scrolled off screen are absent.
     */
    static List<String> texts(RecyclerView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                // Texts within a row are joined by single spaces, so product Blue gives "RF-SHEET
                // Blue".
                row.append(row.length() > 0 ? " " : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }
}
