/*
 * Drives the order flow end to end. A first screen creates the order head from unit, product type,
 * addresses and delivery date, and a second screen adds, autofills and deletes lines; then come My
 * orders, the preview, edit, submit and receive. Tests act through Home's spinners and buttons,
 * then read the stored order back with details, so the screen is checked against what the backend
 * saved. The helpers at the end chain as head, then line, then submit; myOrders and preview open
 * the list and the first order.
 */
package com.dormelor.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import io.paperdb.Paper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** A customer who is not a dealer (AD, PL) places, lists, previews, edits, submits and receives orders, from Home. */
public class CustomerOrderTest extends Harness {

    @Test
    public void agentPlacesOrderHeadFromTheDrawer() throws Exception {
        Home home = agent();
        drawer(home, R.id.place_order);
        pick(home, R.id.spinnerplaceorderselctunit, 2);
        pick(home, R.id.spinnerplaceorderprdcttype, 2);
        pick(home, R.id.spinnerplaceorderbillingaddress, 1);
        pick(home, R.id.spinnerplaceordershippingaddress, 2);
        // pickDate returns the date text it set, so the stored delivery date can be compared with
        // it whatever the current day is.
        String date = pickDate(home, R.id.imdddate, R.id.txtdate, 10);
        click(home, R.id.btnplaceordercontinue);
        // Continue loads the items for product type 2; three entries are expected, the third being
        // IN-PU.
        idleUntil(() -> count(home, R.id.spinnerplaceorderselprdtitem) == 3);
        assertEquals("IN-PU", ((Spinner) home.findViewById(R.id.spinnerplaceorderselprdtitem)).getItemAtPosition(2));
        // The order id is read from Paper's "Order" key, where the screen leaves it after
        // continue.
        JSONObject order = details(Paper.book().read("Order"));
        // The fields are joined with | so that one assertion reports every mismatch at once; with
        // this data, unit 2 gives the Kolkata location.
        assertEquals("Kolkata|2|Capital Foam Agencies, Delhi|Capital Store Rohini, Delhi|" + date + "|Inwork", order.getString("location") + "|"
                + order.getString("doctype") + "|" + order.getString("custname") + "|" + order.getString("shipname") + "|"
                + order.getString("deliverydate") + "|" + order.getString("status"));
    }

    @Test
    public void partyFromTheTileGetsReferencesAndItsOnlyAddresses() throws Exception {
        Home home = home("PL001", "Patel Packaging Ltd", "PL", "ZD001", "Northern Foam Distributors", "");
        click(home, R.id.place_order);
        pick(home, R.id.spinnerplaceorderprdcttype, 3);
        Spinner refs = home.findViewById(R.id.customer_ref);
        // For product type 3 a party gets the customer-reference row with three entries; an agent
        // does not, as firstScreenAsksForProductTypeBillingDateAndUnit checks.
        idleUntil(() -> shown(home, R.id.llcustref) && refs.getCount() == 3);
        pick(home, R.id.customer_ref, 2);
        Spinner shipping = home.findViewById(R.id.spinnerplaceordershippingaddress);
        // Choosing a reference selects shipping address 1 by itself, so the test waits for that
        // rather than picking one.
        idleUntil(() -> shipping.getSelectedItemPosition() == 1);
        // The billing address is already set to the party's own.
        assertEquals("Patel Packaging Ltd, Ahmedabad", ((Spinner) home.findViewById(R.id.spinnerplaceorderbillingaddress)).getSelectedItem());
        pickDate(home, R.id.imdddate, R.id.txtdate, 10);
        click(home, R.id.btnplaceordercontinue);
        idleUntil(() -> home.findViewById(R.id.btnsubmit) != null);
        JSONObject order = details(Paper.book().read("Order"));
        // The reference picked at position 2 is stored as custreference, and the location follows
        // the party's city.
        assertEquals("Ahmedabad|3|Patel Packaging Plant, Ahmedabad|PO-2026-118", order.getString("location") + "|" + order.getString("doctype")
                + "|" + order.getString("shipname") + "|" + order.getString("custreference"));
    }

    @Test
    public void firstScreenAsksForProductTypeBillingDateAndUnit() throws Exception {
        Home home = agent();
        click(home, R.id.place_order);
        // The waits ensure both spinners are filled and no load is pending before validation is
        // tested.
        idleUntil(() -> count(home, R.id.spinnerplaceorderprdcttype) > 0 && count(home, R.id.spinnerplaceorderbillingaddress) > 0 && settled());
        // Each press of continue reports the first missing field, in the order product type,
        // billing, date, unit; the unit is checked last even though its spinner is first.
        assertEquals("Please select product type", dialog(home, R.id.btnplaceordercontinue));
        pick(home, R.id.spinnerplaceorderprdcttype, 3);
        assertFalse(shown(home, R.id.llcustref));
        assertEquals("Please select billing address", dialog(home, R.id.btnplaceordercontinue));
        pick(home, R.id.spinnerplaceorderbillingaddress, 2);
        assertEquals("Please select date", dialog(home, R.id.btnplaceordercontinue));
        pickDate(home, R.id.imdddate, R.id.txtdate, 10);
        assertEquals("Please select unit", dialog(home, R.id.btnplaceordercontinue));
        // None of the refused attempts created an order for this customer.
        assertEquals("[]", get("vieworderlist?custcode=AD001"));
    }

    @Test
    public void withTheBackendDownSubmitSaysSoAndContinueAsksForTheProductType() throws Exception {
        Home home = agent();
        head(home, 2);
        line(home, 1, 1, "72", "36", "4", "10");
        // Stopping the backend after a line is saved makes submit fail with a generic message.
        backend.stop();
        assertEquals("Something went wrong", dialog(home, R.id.btnpreview));
        drawer(home, R.id.place_order);
        // Reopened from the drawer with the backend down, the first screen still stops at its
        // first check.
        idleUntil(Harness::settled);
        assertEquals("Please select product type", dialog(home, R.id.btnplaceordercontinue));
    }

    @Test
    public void linesAreSavedWithTheirDefaultsListedAndTheOrderSubmitted() throws Exception {
        Home home = agent();
        String order = head(home, 2);
        // Product 1 with colour 2 on type 2. The row shows product code, length*width*thickness,
        // Pcs, quantity and colour name.
        line(home, 1, 2, "72", "36", "4", "10");
        assertEquals("IN-EPE 72*36*4 Pcs 10 Pink", firstLine(home.findViewById(R.id.rc)));
        JSONObject saved = details(order).getJSONArray("prodlist").getJSONObject(0);
        // Fields the screen does not ask for get defaults: itemno from product and colour, plus
        // With Packing, With Stamp and Pcs.
        assertEquals("INE-PK|With Packing|With Stamp|Pcs", saved.getString("itemno") + "|" + saved.getString("packing") + "|"
                + saved.getString("stamp") + "|" + saved.getString("pcsbdl"));
        // submit returns the new Home with "1" in toopensecond, and the order's status has moved
        // from Inwork to OrderPlaced.
        assertEquals("1", submit(home).getIntent().getStringExtra("toopensecond"));
        assertEquals("OrderPlaced", details(order).getString("status"));
    }

    @Test
    public void lineAsksForItsFieldsAndSizesUnder100() throws Exception {
        Home home = agent();
        String order = head(home, 1);
        // On type 1 the fields are checked in turn: product, then colour, then length, width,
        // thickness and quantity.
        assertEquals("Please select product", dialog(home, R.id.btnsubmit));
        Spinner colours = home.findViewById(R.id.spinnerplaceorderselectcolor);
        pick(home, R.id.spinnerplaceorderselprdtitem, 3);
        idleUntil(() -> colours.getAdapter() != null);
        assertEquals("Please select color", dialog(home, R.id.btnsubmit));
        pick(home, R.id.spinnerplaceorderselectcolor, 1);
        String[] fields = {"length", "width", "thickness", "quantity"};
        int[] ids = {R.id.edtlengthplaceorder, R.id.edtwidthplaceorder, R.id.edtthicknessplaceorder, R.id.edtquant};
        // Each pass presses submit with field i still empty, checks that field's error, then types
        // 10 so the next pass stops at field i+1.
        for (int i = 0; i < ids.length; i++) {
            click(home, R.id.btnsubmit);
            assertEquals("Please enter valid " + fields[i], ((EditText) home.findViewById(ids[i])).getError().toString());
            type(home, ids[i], "10");
        }
        // A lone dot is not a number and is refused like an empty length.
        type(home, R.id.edtlengthplaceorder, ".");
        click(home, R.id.btnsubmit);
        assertEquals("Please enter valid length", ((EditText) home.findViewById(R.id.edtlengthplaceorder)).getError().toString());
        // Sizes must be strictly under 100: 100 is refused through a dialog, not a field error,
        // while 99 passes and width 100 then fails the same way.
        type(home, R.id.edtlengthplaceorder, "100");
        assertEquals("Length should be less than 100", dialog(home, R.id.btnsubmit));
        type(home, R.id.edtlengthplaceorder, "99");
        type(home, R.id.edtwidthplaceorder, "100");
        type(home, R.id.edtthicknessplaceorder, "4");
        type(home, R.id.edtquant, "2");
        assertEquals("Width should be less than 100", dialog(home, R.id.btnsubmit));
        // None of the refused attempts stored a line.
        assertEquals(0, details(order).getJSONArray("prodlist").length());
    }

    @Test
    public void peelingItemWithoutVariantsGetsTheFabricColoursAndAColourlessVariantIsSkipped() throws Exception {
        Home home = agent();
        String order = head(home, 3);
        Spinner colours = home.findViewById(R.id.spinnerplaceorderselectcolor);
        // Product 3 on type 3 has no variants of its own, so the colour spinner shows four fabric
        // colours.
        pick(home, R.id.spinnerplaceorderselprdtitem, 3);
        idleUntil(() -> colours.getAdapter() != null && colours.getCount() == 4);
        line(home, 2, 1, "72", "36", "4", "1");
        // Product 2 with colour 1 is stored with itemno PES-GR.
        assertEquals("PES-GR", details(order).getJSONArray("prodlist").getJSONObject(0).getString("itemno"));
    }

    @Test
    public void autofillCopiesThePreviousOrderAndALineIsDeleted() throws Exception {
        Home earlier = agent();
        head(earlier, 1);
        // An earlier order with one line gives autofill something to copy.
        line(earlier, 1, 2, "75", "60", "5", "3");
        Home home = agent();
        String order = head(home, 1);
        // Autofill copies that line's product, size, pieces, quantity and colour into the new
        // order.
        click(home, R.id.autofill);
        RecyclerView list = home.findViewById(R.id.rc);
        idleUntil(() -> rows(list, 1));
        assertEquals("RF-ORTHO 75*60*5 Pcs 3 Light", firstLine(list));
        line(home, 3, 1, "72", "36", "2", "8");
        assertEquals(2, details(order).getJSONArray("prodlist").length());
        // Deleting the first row, the copied line, leaves only the line added by hand, product 3
        // on type 1.
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        idleUntil(() -> rows(list, 1));
        JSONArray lines = details(order).getJSONArray("prodlist");
        assertEquals("1 RF-SHEET", lines.length() + " " + lines.getJSONObject(0).getString("prodgroupcode"));
    }

    @Test
    public void myOrdersShowStatusDeleteAnOpenOrderAndOpenPreview() throws Exception {
        Home home = agent();
        String placed = head(home, 2);
        line(home, 1, 1, "72", "36", "4", "10");
        home = submit(home);
        // The first order is submitted; the second is left open without lines.
        String open = head(home, 2);
        home = agent();
        RecyclerView orders = myOrders(home, 2);
        View first = orders.getChildAt(0), second = orders.getChildAt(1);
        assertEquals(placed + " OrderPlaced " + open + " Inwork", text(first, R.id.sl_no) + " " + text(first, R.id.status) + " "
                + text(second, R.id.sl_no) + " " + text(second, R.id.status));
        // Only the open (Inwork) order shows a delete button.
        assertTrue(!first.findViewById(R.id.order_no_delete).isShown() && second.findViewById(R.id.order_no_delete).isShown());
        second.findViewById(R.id.order_no_delete).performClick();
        idleUntil(() -> rows(orders, 1));
        // The backend answers -1 for the deleted order's details.
        assertEquals("-1", get("vieworderdetails?orderid=" + open));
        // The remaining row, the placed order, opens the preview.
        orders.getChildAt(0).performClick();
        PreviewActivity preview = next(home, PreviewActivity.class);
        assertEquals(placed + " OrderPlaced", text(preview, R.id.myTitle) + " " + text(preview, R.id.statuspreview));
    }

    @Test
    public void previewShowsTheOrderAndSubmitPlacesItWithTheDeliveryDate() throws Exception {
        Home home = agent();
        String order = head(home, 2);
        line(home, 2, 1, "72", "36", "4", "10");
        PreviewActivity preview = preview(agent(), 1);
        RecyclerView lines = preview.findViewById(R.id.rcol);
        idleUntil(() -> rows(lines, 1));
        // Unit, brand, both addresses and status come from the order head that head() filled in.
        assertEquals("Delhi Industrial Capital Foam Agencies, Delhi Capital Store Okhla, Delhi Inwork", text(preview, R.id.unitpreview) + " "
                + text(preview, R.id.brandpreview) + " " + text(preview, R.id.billaddpreview) + " " + text(preview, R.id.shipaddpreview)
                + " " + text(preview, R.id.statuspreview));
        assertEquals("IN-PU 72*36*4 Pcs 10 Yellow", firstLine(lines));
        // The date field starts with the stored delivery date; the date typed before submit
        // replaces it.
        assertEquals(details(order).getString("deliverydate"), text(preview, R.id.datepreview));
        type(preview, R.id.datepreview, "30/12/2030");
        click(preview, R.id.submit);
        idleUntil(() -> "Successfully Placed".equals(ShadowToast.getTextOfLatestToast()));
        // After placing, Home is asked to open its second page ("1").
        assertEquals("1", next(preview, Home.class).getIntent().getStringExtra("toopensecond"));
        JSONObject placed = details(order);
        assertEquals("OrderPlaced 30/12/2030", placed.getString("status") + " " + placed.getString("deliverydate"));
    }

    @Test
    public void editReopensTheOrderWithItsLinesInTheOrderScreen() throws Exception {
        Home home = agent();
        String order = head(home, 1);
        line(home, 1, 1, "72", "36", "4", "10");
        home = agent();
        head(home, 2);
        // With two orders, preview opens the first row, the earlier one; its RF-ORTHO line
        // confirms this.
        PreviewActivity preview = preview(agent(), 2);
        // Waiting for the brand text ensures the preview has loaded before edit is pressed.
        idleUntil(() -> text(preview, R.id.brandpreview).equals("Brand"));
        click(preview, R.id.confirm);
        Home edit = next(preview, Home.class);
        // Edit reopens Home asking for its third page ("2"), with the order's lines loaded and
        // preview enabled.
        assertEquals("2", edit.getIntent().getStringExtra("toopensecond"));
        RecyclerView lines = edit.findViewById(R.id.rc);
        idleUntil(() -> rows(lines, 1));
        assertEquals("RF-ORTHO 72*36*4 Pcs 10 Dark", firstLine(lines));
        assertTrue(edit.findViewById(R.id.btnpreview).isEnabled());
        line(edit, 3, 2, "72", "36", "2", "8");
        // A line added after edit joins the same order rather than a new one.
        assertEquals(2, details(order).getJSONArray("prodlist").length());
    }

    @Test
    public void agentMarksAnOrderConfirmedByTheParentReceived() throws Exception {
        Home home = agent();
        String order = head(home, 2);
        line(home, 1, 1, "72", "36", "4", "10");
        submit(home);
        // The parent's confirmation is made directly against the backend, which answers 0.
        assertEquals("0", get("confirmorder?orderid=" + order));
        PreviewActivity preview = preview(agent(), 1);
        // For a confirmed order the preview offers only receive, not submit or confirm.
        assertTrue(shown(preview, R.id.receive) && !shown(preview, R.id.submit) && !shown(preview, R.id.confirm));
        click(preview, R.id.receive);
        idleUntil(() -> "Received Confirm".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", next(preview, Home.class).getIntent().getStringExtra("toopensecond"));
        assertEquals("Received", details(order).getString("status"));
    }

    // ----------------------------------------------------------------------------------------------------------------

    /** Fills the first screen from the dashboard tile (first unit, billing and shipping address) and continues; the new order's id. */
    static String head(Home home, int productType) {
        click(home, R.id.place_order);
        pick(home, R.id.spinnerplaceorderselctunit, 1);
        pick(home, R.id.spinnerplaceorderprdcttype, productType);
        pick(home, R.id.spinnerplaceorderbillingaddress, 1);
        pick(home, R.id.spinnerplaceordershippingaddress, 1);
        pickDate(home, R.id.imdddate, R.id.txtdate, 10);
        click(home, R.id.btnplaceordercontinue);
        // Continue has created the order once the product spinner holds more than its first entry;
        // only then is the stored id read.
        idleUntil(() -> count(home, R.id.spinnerplaceorderselprdtitem) > 1);
        return Paper.book().read("Order");
    }

    /** Adds a line on the second screen and waits for the list to grow. Loading the lines reloads the products: that comes first. */
    static void line(Home home, int product, int colour, String length, String width, String thickness, String quantity) {
        idleUntil(Harness::settled);
        RecyclerView list = home.findViewById(R.id.rc);
        // The row count before adding, 0 when the list has no adapter yet, so the final wait
        // expects exactly one more row.
        int rows = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        Spinner colours = home.findViewById(R.id.spinnerplaceorderselectcolor);
        // Picking a product replaces the colour adapter. Waiting for a different adapter keeps the
        // colour from being picked out of the old list.
        SpinnerAdapter before = colours.getAdapter();
        pick(home, R.id.spinnerplaceorderselprdtitem, product);
        idleUntil(() -> colours.getAdapter() != before);
        pick(home, R.id.spinnerplaceorderselectcolor, colour);
        type(home, R.id.edtlengthplaceorder, length);
        type(home, R.id.edtwidthplaceorder, width);
        type(home, R.id.edtthicknessplaceorder, thickness);
        type(home, R.id.edtquant, quantity);
        click(home, R.id.btnsubmit);
        idleUntil(() -> rows(list, rows + 1));
    }

    /** Submits the order on the second screen, confirms the dialog and returns the Home it opens. */
    static Home submit(Home home) {
        assertTrue(home.findViewById(R.id.btnpreview).isEnabled());
        click(home, R.id.btnpreview);
        // Waits for the confirmation dialog to be up and showing before its message is read.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Your order is submitted", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Pressing the positive button completes the submit and opens Home.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return next(home, Home.class);
    }

    /**
     * Opens My orders from the drawer and waits until the list has exactly count rows.
     */
    static RecyclerView myOrders(Home home, int count) {
        drawer(home, R.id.manage_order);
        idleUntil(() -> home.findViewById(R.id.recycler) != null && rows(home.findViewById(R.id.recycler), count));
        return home.findViewById(R.id.recycler);
    }

    /** Opens the first of my orders in the preview. */
    static PreviewActivity preview(Home home, int orders) {
        myOrders(home, orders).getChildAt(0).performClick();
        return next(home, PreviewActivity.class);
    }

    static boolean rows(RecyclerView list, int count) {
        // Both the adapter's count and the laid-out children must match, so rows are bound and on
        // screen, not just present in the data.
        return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
    }

    /** Product, size, pieces or bundles, quantity and colour of the first row of a list of order lines. */
    static String firstLine(RecyclerView list) {
        View row = list.getChildAt(0);
        return text(row, R.id.prdt) + " " + text(row, R.id.lwt) + " " + text(row, R.id.type) + " " + text(row, R.id.quantity) + " " + text(row, R.id.color);
    }

    static JSONObject details(String order) throws Exception {
        // Parses the backend's details for an order. A deleted order's answer, -1, is not a JSON
        // object, so this throws for it.
        return new JSONObject(get("vieworderdetails?orderid=" + order));
    }
}
