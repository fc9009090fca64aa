/*
 * Runs a dealer's order-entry screen. A chain of spinners narrows the choice from product type to
 * product to color, text fields take size, quantity and remark, and each saved line is posted to
 * the server as part of one open order. Product types come from the stored permission code, while
 * products and most colors come from GET requests on a shared Volley queue. Each selection resets
 * or refills the spinner below it, so choices are made from the top down. The order code the
 * server returns is kept under d_o_id and sent back with every later save or submit, so lines
 * build up on one order until submit places it and restarts the home screen.
 */
package com.dormelor.refresh.Fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dormelor.refresh.Home;
import com.dormelor.refresh.R;
import com.dormelor.refresh.Server;
import com.dormelor.refresh.VolleyMultipartRequest;
import com.dormelor.refresh.adapter.Recyclerplaceorder;
import com.dormelor.refresh.model.LineRecyclerView;

import io.paperdb.Paper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds both the form widgets and the selection state that listeners write and placeOrder reads.
 * One instance works on one open order at a time, which is tracked through the stored d_o_id
 * value.
 */
public class Delaer_order extends Fragment {
    /**
     * Created once per fragment instance in onCreateView and shared by every GET helper and by the
     * order POST.
     */
    RequestQueue requestQueue;
    Spinner supply, prdttype, prdt, spnprdtq, spcolor, txtc;
    String lcolor;
    /**
     * Single-entry hint arrays, this one and productfirst below, are used to reset dependent
     * spinners to a placeholder that cannot be selected.
     */
    String[] colorfirst = {"Color"};
    String[] productfirst = {"Product"};
    /**
     * Fixed color choices offered instead of a server list when the chosen product's fgtype is
     * MATTRESS or PILLOW; index 0 is the hint.
     */
    String[] colorarray = {"Fabric Color", "Dark", "Light", "Mix"};
    EditText length, width, quantity, remarkd, thickness;
    RadioButton rbpacking1, rbpacking2, rbstamp1, rbstamp2, rbpices1, rbpices2;
    RadioGroup rgpacking, rgstamp, rgpices;
    /**
     * Lists filled by the GET helpers. pro_list gets a hint inserted at index 0 when it is
     * non-empty, and prodfgtype does not, so the two are offset by one.
     */
    ArrayList<String> unit_list, shiping_code, customer_ref_code, pro_list, color_list, bill_list, ship_list, parent_namearray;
    /**
     * cust_code holds the logged-in customer's identity values. sharedPreferences ("Dealeroid")
     * holds the open order code under the key d_o_id.
     */
    SharedPreferences cust_code, sharedPreferences;
    String parent_name, parent_id, customer_code, customer_type;
    String url_getUnit, url_customer_reference, url_shippinglist, proitemurl, permission, urllineprdt;
    Button save, submit, delerbtnsubmitsecond;
    /**
     * Packing, stamp and pieces/bundle values as they are sent to the server. The radio listeners
     * fill them with the label of the checked button; they stay empty until a product has been
     * chosen.
     */
    String pack = "", stampp = "", url, pic = "", colorurl;
    /**
     * Static, so it always refers to the card of the most recently created view of this fragment.
     */
    static public CardView cardView;
    ProgressDialog progressDialog;
    LinearLayout llstamp, llpacking;
    /**
     * Scratch holders for one parsed order line inside getLineRecyclerData; after a parse only the
     * last line's values remain in them.
     */
    String llength, lwidth, lthickness, lpcsbdl, lquantity, litemno, ldensity, lproditemid, lprodgroupcode, lstamp, lpacking, lremark, lfgtype;
    LinearLayoutManager linearLayoutManager;
    /**
     * Parallel per-column lists handed to the line adapter; index j of each list describes the
     * same order line.
     */
    ArrayList<String> rcprdtid, rcproduct, rccolora, rclenght, rcwidth, rcthickness, rctypea, rcquantity;
    TextView date;
    /**
     * year, month and day seed the date picker with today's date each time it opens.
     */
    int year;
    int month;
    int day;
    ImageView imddate;
    String status;
    String colortosend;
    /**
     * Parsed order lines; getLineRecyclerData appends to it, so any reload must clear it first.
     */
    ArrayList<LineRecyclerView> line_list;
    /**
     * 0 until a product is chosen. It is then 1 when the fixed colorarray spinner (txtc) is used
     * and 2 when the server color spinner (spcolor) is used, and save picks its validation branch
     * from this value.
     */
    int count=0;
    /**
     * sprodcode, sproddensity and sprodfgtype are sent as itemno, density and fgtype; fgtype
     * decides between fixed and server colors.
     */
    String sprodcode, sproddensity, sprodfgtype, fgtype;
    /**
     * prodcode, proddensity and productdesc run parallel to color_list but without its hint entry.
     * prdtsppiner is the product type list built from the permission code.
     */
    ArrayList<String> prodcode,prodfgtype,proddensity,productdesc,prdtsppiner;
    String sproductdesc;
    /**
     * producttosend is set by save and blanked by submit. delaerorder_id is copied from
     * preferences just before each post.
     */
    String producttosend, delaerorder_id;
    RecyclerView recyclerView;


    /**
     * Inflates the form and loads the identity values. It then decides whether to resume an order
     * or start a new one, fills the first spinners and wires every listener. v is final so that
     * the radio listeners can look up the checked button inside it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.delear, container, false);


        // Only creates the queue when none exists, so a view recreated on the same instance reuses
        // the existing queue.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());
        // Stores the open order's code; it is read by save, by submit and when resuming.
        sharedPreferences = getContext().getSharedPreferences("Dealeroid", Context.MODE_PRIVATE);


        date = v.findViewById(R.id.txtdeleardate);
        supply = v.findViewById(R.id.spinnersupplyform);
        prdttype = v.findViewById(R.id.spnprdtype);
        prdt = v.findViewById(R.id.spnprdt);
        spnprdtq = v.findViewById(R.id.spnprdtq);
        spcolor = v.findViewById(R.id.spncolor);

        txtc = v.findViewById(R.id.txtc);

        length = v.findViewById(R.id.length);
        width = v.findViewById(R.id.width);
        quantity = v.findViewById(R.id.quant);

        remarkd = v.findViewById(R.id.remarkd);

        thickness = v.findViewById(R.id.thickness);

        rgpacking = v.findViewById(R.id.delerrgpacking);
        rgstamp = v.findViewById(R.id.delerrgstamp);
        rgpices = v.findViewById(R.id.delerrgpices);
        rbpacking1 = v.findViewById(R.id.delerrbpacking);
        rbpacking2 = v.findViewById(R.id.delerrbwithpoutpacking);
        rbstamp1 = v.findViewById(R.id.delerrbwithstamp);
        rbstamp2 = v.findViewById(R.id.delerrbwithoutstamp);
        rbpices1 = v.findViewById(R.id.delerrbpic);
        rbpices2 = v.findViewById(R.id.delerrbbun);

        llstamp = (LinearLayout) v.findViewById(R.id.lldelerstamp);
        llpacking = (LinearLayout) v.findViewById(R.id.lldelerpacking);


        save = (Button) v.findViewById(R.id.delerbtnsave);
        submit = (Button) v.findViewById(R.id.delerbtnsubmit);
        delerbtnsubmitsecond = (Button) v.findViewById(R.id.delerbtnsubmitsecond);
        recyclerView = v.findViewById(R.id.rcd);
        cardView = v.findViewById(R.id.cvd);
        imddate = (ImageView) v.findViewById(R.id.imddate);


        // Identity values written elsewhere. Missing keys become empty strings, which then go into
        // request URLs and parameters unchanged.
        cust_code = getContext().getSharedPreferences("Customer_code", Context.MODE_PRIVATE);
        parent_name = cust_code.getString("parent_name", "");
        parent_id = cust_code.getString("parent_code", "");
        customer_code = cust_code.getString("customer_code", "");
        customer_type = cust_code.getString("customer_type", "");
        permission = cust_code.getString("permission", "");

        // When Home.toopensecond is "dl", the order whose code is stored in d_o_id is resumed and
        // its lines are reloaded. Any other value wipes the preferences, so the next save sends an
        // empty orderid.
        if (Home.toopensecond.equals("dl")){
            String   d_o_id= sharedPreferences.getString("d_o_id", "");
            // The request is asynchronous, and Volley delivers its response on the main thread
            // after this method returns. The lists created below therefore already exist when the
            // handler fills them.
            getLineRecyclerData(d_o_id);

        }else {
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.clear();
            editor.commit();
        }

        parent_namearray = new ArrayList<>();
        unit_list = new ArrayList<>();
        bill_list = new ArrayList<>();
        ship_list = new ArrayList<>();
        shiping_code = new ArrayList<>();
        customer_ref_code = new ArrayList<>();
        prodfgtype = new ArrayList<>();
        pro_list = new ArrayList<>();
        productdesc=new ArrayList<>();
        color_list = new ArrayList<>();
        prodcode=new ArrayList<>();
        proddensity=new ArrayList<>();


        // Index 0 is the disabled hint and index 1 is the only selectable parent, taken from
        // stored preferences.
        parent_namearray.add(0, "Select Parent");
        parent_namearray.add(1, parent_name);
        line_list = new ArrayList<>();

        rcprdtid = new ArrayList<>();
        rcproduct = new ArrayList<>();
        rccolora = new ArrayList<>();
        rclenght = new ArrayList<>();
        rcwidth = new ArrayList<>();
        rcthickness = new ArrayList<>();
        rctypea = new ArrayList<>();
        rcquantity = new ArrayList<>();

        prdtsppiner = new ArrayList<>();
        prdtsppiner.add(0, "Product Type");

        // Permission "01" offers only Industrial, "02" only Brand and "06" both. Any other code
        // leaves just the hint, so no product type can be chosen.
        if (permission.equals("01")) {
            prdtsppiner.add(1, "Industrial");
        } else if (permission.equals("02")) {
            prdtsppiner.add(1, "Brand");
        } else if (permission.equals("06")) {
            prdtsppiner.add(1, "Industrial");
            prdtsppiner.add(2, "Brand");
        }


        // Paper must be initialised before placeOrder writes the order code into its book.
        Paper.init(getContext());

        // The two spinner helpers bind local data straight away. The three GET helpers that follow
        // fill their lists later, when their responses arrive.
        getProductType();
        getParentSpinner();
        getUnit();
        getCustomerreference();
        getShippingAddress();


        // Copies the chosen server color's item code, density and description for the next save.
        // Position i maps to index i - 1 because only color_list got the hint. For example, with
        // two colors returned, color_list is [Color, c1, c2], and picking position 2 reads
        // prodcode.get(1).
        spcolor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Fixed-color products carry no item code or density, so both are sent empty.
                if (fgtype.equals("MATTRESS") || fgtype.equals("PILLOW")) {
                    sprodcode = "";
                    sproddensity = "";
                } else {
                    // Position 0 is the disabled hint; on it the previous values are kept.
                    if (i != 0) {
                        sprodcode = prodcode.get(i - 1) + "";
                         System.out.print("your code: "+i+"your sprodcode: "+sprodcode);
                        sproddensity = proddensity.get(i - 1) + "";
                         System.out.print("your code: "+i+"your sproddensity: "+sproddensity);
                        sproductdesc = productdesc.get(i - 1);

                    }
                }

                // Turns the closed spinner's text black once a real color is showing.
                if (spcolor.getSelectedItemPosition() > 0) {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }


        });


        // Opens a date picker that cannot go before today and writes the chosen delivery date into
        // the date text view.
        imddate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_MinWidth,

                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so one is added. For example,
                                // monthOfYear 2 with day 5 gives "03" and "05", and the date text
                                // shows "05/03/" followed by the year.
                                int a = monthOfYear + 1;
                                String mthStr = "";
                                if (a < 10) {
                                    mthStr = "0" + a;


                                } else {
                                    mthStr = "" + a;
                                }
                                String dayStr = "";
                                if (dayOfMonth < 10) {
                                    dayStr = "0" + dayOfMonth;


                                } else {
                                    dayStr = "" + dayOfMonth;
                                }

                                // Shown as day/month/year with two-digit day and month; placeOrder
                                // sends this text unchanged as deliverydate.
                                date.setText(dayStr + "/" + (mthStr)
                                        + "/" + year);

                            }
                        }, year, month, day);
                datePickerDialog.setTitle("Please select date");
                // The minimum is one second before now, which keeps today selectable while
                // blocking earlier days.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });


        // Choosing the hint resets the quantity spinner and the fixed-color spinner to
        // placeholder-only adapters. Choosing the parent only turns the shown text black.
        supply.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    // The hint adapter pattern used for every spinner here disables position 0 and
                    // draws it grey in the dropdown, so the placeholder can be seen but not
                    // picked.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, productfirst) {
                        @Override
                        public boolean isEnabled(int position) {
                            if (position == 0) {
                                // Disable the first item from Spinner
                                // First item will be use for hint
                                return false;
                            } else {
                                return true;
                            }
                        }

                        @Override
                        public View getDropDownView(int position, View convertView,
                                                    ViewGroup parent) {
                            View view = super.getDropDownView(position, convertView, parent);
                            TextView tv = (TextView) view;
                            if (position == 0) {
                                // Set the hint text color gray
                                tv.setTextColor(Color.GRAY);
                            } else {
                                tv.setTextColor(Color.BLACK);
                            }
                            return view;
                        }
                    };

                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    spnprdtq.setAdapter(adapter);
                    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, colorfirst) {
                        @Override
                        public boolean isEnabled(int position) {
                            if (position == 0) {
                                // Disable the first item from Spinner
                                // First item will be use for hint
                                return false;
                            } else {
                                return true;
                            }
                        }

                        @Override
                        public View getDropDownView(int position, View convertView,
                                                    ViewGroup parent) {
                            View view = super.getDropDownView(position, convertView, parent);
                            TextView tv = (TextView) view;
                            if (position == 0) {
                                // Set the hint text color gray
                                tv.setTextColor(Color.GRAY);
                            } else {
                                tv.setTextColor(Color.BLACK);
                            }
                            return view;
                        }
                    };

                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    // txtc is reset to the color placeholder so that no fixed color from an
                    // earlier product stays selectable.
                    txtc.setAdapter(adapter1);


                } else {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }


        });


        // The product type drives everything below it. Choosing the hint resets the downstream
        // spinners, and choosing a real type fetches that type's products.
        prdttype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Back to the hint: the product-quantity and fixed-color spinners get placeholder
                // adapters, so no stale product or color remains.
                if (i == 0) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, productfirst) {
                        @Override
                        public boolean isEnabled(int position) {
                            if (position == 0) {
                                // Disable the first item from Spinner
                                // First item will be use for hint
                                return false;
                            } else {
                                return true;
                            }
                        }

                        @Override
                        public View getDropDownView(int position, View convertView,
                                                    ViewGroup parent) {
                            View view = super.getDropDownView(position, convertView, parent);
                            TextView tv = (TextView) view;
                            if (position == 0) {
                                // Set the hint text color gray
                                tv.setTextColor(Color.GRAY);
                            } else {
                                tv.setTextColor(Color.BLACK);
                            }
                            return view;
                        }
                    };

                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    spnprdtq.setAdapter(adapter);

                    ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, colorfirst) {
                        @Override
                        public boolean isEnabled(int position) {
                            if (position == 0) {
                                // Disable the first item from Spinner
                                // First item will be use for hint
                                return false;
                            } else {
                                return true;
                            }
                        }

                        @Override
                        public View getDropDownView(int position, View convertView,
                                                    ViewGroup parent) {
                            View view = super.getDropDownView(position, convertView, parent);
                            TextView tv = (TextView) view;
                            if (position == 0) {
                                // Set the hint text color gray
                                tv.setTextColor(Color.GRAY);
                            } else {
                                tv.setTextColor(Color.BLACK);
                            }
                            return view;
                        }
                    };

                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    txtc.setAdapter(adapter1);


                } else {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
                    // Swaps the placeholder product spinner for the real one and refetches
                    // products for the new type. The lists are cleared first because
                    // getProductlist appends to pro_list.
                    spnprdtq.setVisibility(View.GONE);
                    prdt.setVisibility(View.VISIBLE);

                    pro_list.clear();
                    productdesc.clear();
                    prodfgtype.clear();
                    getProductlist();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }


        });

        // Choosing a product fixes its fgtype, which decides between fixed and server colors. It
        // also sets the packing, stamp and pieces defaults for the current product type.
        prdt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The product hint resets the fixed-color spinner to its placeholder.
                if (prdt.getSelectedItemPosition() == 0) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext() ,R.layout.spinner_item, colorfirst) {
                        @Override
                        public boolean isEnabled(int position) {
                            if (position == 0) {
                                // Disable the first item from Spinner
                                // First item will be use for hint
                                return false;
                            } else {
                                return true;
                            }
                        }

                        @Override
                        public View getDropDownView(int position, View convertView,
                                                    ViewGroup parent) {
                            View view = super.getDropDownView(position, convertView, parent);
                            TextView tv = (TextView) view;
                            if (position == 0) {
                                // Set the hint text color gray
                                tv.setTextColor(Color.GRAY);
                            } else {
                                tv.setTextColor(Color.BLACK);
                            }
                            return view;
                        }
                    };

                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    txtc.setAdapter(adapter);


                } else {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
                    // Hides the fixed-color spinner; getColor shows it again if the product turns
                    // out to be MATTRESS or PILLOW.
                    txtc.setVisibility(View.GONE);
                    spcolor.setVisibility(View.VISIBLE);

                    // the product list has a hint entry at position 0 that prodfgtype lacks
                    fgtype = prodfgtype.get(i - 1);
                    // Clears the previous product's color variants and derived values before
                    // getColor refills them, so that a save cannot send an item code belonging to
                    // another product.
                    color_list.clear();


                    prodcode.clear();
                    proddensity.clear();
                    productdesc.clear();


                    sprodcode = "";
                    sprodfgtype = prodfgtype.get(i - 1);
                    sproddensity = "";
                    sproductdesc = "";


                    // getColor reads fgtype and the selected product, so it has to run after both
                    // are set.
                    getColor();

                    // Industrial shows the packing and stamp groups and defaults to With Packing,
                    // With Stamp and Pcs.
                    if (prdttype.getSelectedItem().toString().equals("Industrial")) {
                        llpacking.setVisibility(View.VISIBLE);
                        llstamp.setVisibility(View.VISIBLE);
                        // The default buttons are checked and their values assigned directly. This
                        // keeps pack, stampp and pic set even when the button was already checked
                        // and no change event fires.
                        rbpacking1.setChecked(true);
                        pack = "With Packing";

                        stampp = "With Stamp";

                        pic = "Pcs";


                        // Each radio listener stores the label of the newly checked button, so the
                        // server receives the button text itself as the value.
                        rgpacking.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(RadioGroup rb, int i) {


                                int selectedId = rb.getCheckedRadioButtonId();


                                RadioButton rb1 = (RadioButton) v.findViewById(selectedId);
                                pack = rb1.getText().toString();

                            }
                        });

                        rbstamp1.setChecked(true);


                        rgstamp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(RadioGroup rb, int i) {
                                int selectedId = rb.getCheckedRadioButtonId();
                                RadioButton rb1 = (RadioButton) v.findViewById(selectedId);
                                stampp = rb1.getText().toString();

                            }
                        });


                        rbpices1.setChecked(true);
                        rgpices.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(RadioGroup rb, int i) {
                                int selectedId = rb.getCheckedRadioButtonId();

                                RadioButton rb1 = (RadioButton) v.findViewById(selectedId);

                                pic = rb1.getText().toString();

                            }
                        });

                        rbpices1.setChecked(true);
                        rgpices.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(RadioGroup rb, int i) {
                                int selectedId = rb.getCheckedRadioButtonId();

                                RadioButton rb1 = (RadioButton) v.findViewById(selectedId);

                                pic = rb1.getText().toString();

                            }
                        });


                    }
                    // Peeling hides packing and stamp and removes the Pcs choice, forcing bundles
                    // (Bdl).
                    if (prdttype.getSelectedItem().toString().equals("Peeling")) {
                        llpacking.setVisibility(View.GONE);
                        llstamp.setVisibility(View.GONE);
                        rbpices1.setVisibility(View.GONE);
                        rbpices2.setChecked(true);
                        pic = "Bdl";
                    }
                    // Brand hides packing and stamp and sends both empty, leaving only the
                    // pieces/bundle choice with Pcs as the default.
                    if (prdttype.getSelectedItem().toString().equals("Brand")) {
                        llpacking.setVisibility(View.GONE);
                        llstamp.setVisibility(View.GONE);
                        pack = "";
                        stampp = "";
                        rbpices1.setChecked(true);
                        pic = "Pcs";
                        rgpices.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(RadioGroup rb, int i) {
                                int selectedId = rb.getCheckedRadioButtonId();

                                RadioButton rb1 = (RadioButton) v.findViewById(selectedId);

                                pic = rb1.getText().toString();

                            }
                        });

                    }


                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Finalizes the open order. It posts with status OrderPlaced and with empty color and
        // product group; every other parameter is taken from the form as it currently stands.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    delaerorder_id = sharedPreferences.getString("d_o_id", "");
                    status = "OrderPlaced";
                    colortosend = "";
                    producttosend = "";


                    // Mode "A" makes placeOrder clear the stored order and restart the home screen
                    // on success.
                    placeOrder("A");


            }
        });


        // Validates the form in order and shows the first problem in a dialog. Only a fully filled
        // form posts a line, with status Inwork.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Product type and product are checked first. After that, count decides which
                // color spinner must hold a real choice.
                if (prdttype.getSelectedItemPosition() == 0) {


                    showDialog("Please select product type");

                }else if (prdt.getSelectedItemPosition()==0){
                    showDialog("Please select product");
                }
               else if (count == 1) {

                    if (txtc.getSelectedItemPosition() == 0) {

                        showDialog("Please select color");

                    } else if (length.getText().toString().equals("")) {
                        showDialog("Please enter valid length");
                    } else if (width.getText().toString().equals("")) {
                        showDialog("Please enter valid width");
                    } else if (thickness.getText().toString().equals("")) {
                        showDialog("Please enter valid thickness");
                    } else if (quantity.getText().toString().equals("")) {
                        showDialog("Please enter valid quantity");
                    } else if (date.getText().toString().equals("") || date.getText().toString().equals(null)) {
                        showDialog("Please select date");
                    } else {
                        // Shows the primary submit button and hides the alternate one before the
                        // request is sent.
                        submit.setEnabled(true);
                        submit.setVisibility(View.VISIBLE);
                        delerbtnsubmitsecond.setVisibility(View.GONE);
                        // Reads the current open order code; on the first save of a new order it
                        // is empty.
                        delaerorder_id = sharedPreferences.getString("d_o_id", "");
                        status = "Inwork";
                        if (count == 1) {
                            // In this branch the color sent is the fixed-list label from txtc.
                            colortosend = txtc.getSelectedItem().toString();
                        } else {
                            colortosend = spcolor.getSelectedItem().toString();
                        }

                        producttosend = prdt.getSelectedItem().toString();
                        // Mode "B" makes placeOrder reset the form and reload the order's lines on
                        // success.
                        placeOrder("B");
                    }

                } else if (count == 2) {

                    // Server-color branch: spcolor must have a non-hint color, and its item code
                    // and density were already copied by the spcolor listener.
                    if (spcolor.getSelectedItemPosition() == 0) {

                        showDialog("Please select color");

                    } else if (length.getText().toString().equals("")) {
                        showDialog("Please enter valid length");

                    } else if (width.getText().toString().equals("")) {
                        showDialog("Please enter valid width");
                    } else if (thickness.getText().toString().equals("")) {
                        showDialog("Please enter valid thickness");
                    } else if (quantity.getText().toString().equals("")) {
                        showDialog("Please enter valid quantity");
                    } else if (date.getText().toString().equals("") || date.getText().toString().equals(null)) {
                        showDialog("Please select date");
                    } else {
                        submit.setEnabled(true);
                        submit.setVisibility(View.VISIBLE);
                        delerbtnsubmitsecond.setVisibility(View.GONE);
                        delaerorder_id = sharedPreferences.getString("d_o_id", "");
                        status = "Inwork";
                        if (count == 1) {
                            colortosend = txtc.getSelectedItem().toString();
                        } else {
                            // The color sent is the server color label from spcolor.
                            colortosend = spcolor.getSelectedItem().toString();
                        }

                        producttosend = prdt.getSelectedItem().toString();
                        placeOrder("B");

                    }

                }


            }
        });



        return v;
    }

    /**
     * Posts one form submission as multipart to placeorderdealer and handles the reply according
     * to to. "B" keeps the order open and resets the form, and any other value closes the order. A
     * modal progress dialog that cannot be cancelled blocks input until the reply or the error
     * arrives.
     */
    public void placeOrder(final String to) {
         progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false, false);


        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, Server.url("placeorderdealer"),
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        progressDialog.dismiss();

                        // The body bytes are decoded with the platform default charset before JSON
                        // parsing.
                        String re = new String(response.data);

                        Log.e("re", "" + re);
                        String order=null;
                        if (re != null) {

                            try {
                                // The reply must be a JSON object with salesordercode. A missing
                                // key throws before anything is stored and ends in the "Something
                                // went wrong" dialog.
                                JSONObject jsonObject = new JSONObject(re);
                                 order  = jsonObject.getString("salesordercode");
                                // The order code is stored twice: in the Paper book under "Order"
                                // and in preferences as d_o_id, which later saves and submit send
                                // back as orderid.
                                Paper.book().write("Order", order);
                                SharedPreferences.Editor editor=sharedPreferences.edit();
                                editor.putString("d_o_id",order);
                                editor.commit();
                                if (to.equals("B")){
                                    submit.setEnabled(true);
                                    submit.setVisibility(View.VISIBLE);
                                    delerbtnsubmitsecond.setVisibility(View.GONE);
                                    length.setText("");
                                    width.setText("");
                                    thickness.setText("");
                                    quantity.setText("");
                                    remarkd.setText("");
                                    date.setText("");
                                    // The line lists are emptied before reloading because
                                    // getLineRecyclerData appends to them; without this, every
                                    // earlier line would appear twice.
                                    line_list.clear();
                                    rcprdtid.clear();
                                    rcproduct.clear();
                                    rccolora.clear();
                                    rclenght.clear();
                                    rcwidth.clear();
                                    rcthickness.clear();
                                    rctypea.clear();
                                    rcquantity.clear();

                                    // Each spinner goes back to its hint entry, ready for the next
                                    // line.
                                    supply.setSelection(0);
                                    prdttype.setSelection(0);
                                    prdt.setSelection(0);
                                    spcolor.setSelection(0);
                                    txtc.setSelection(0);
                                    spnprdtq.setSelection(0);
                                    // Fetches the order from the server so that the list shows
                                    // every line, including the one just saved.
                                    getLineRecyclerData(order);
                                }else {

                                    // Clearing preferences drops d_o_id, so the next order starts
                                    // without an orderid.
                                    SharedPreferences.Editor editor1 = sharedPreferences.edit();
                                    editor1.clear();
                                    editor1.commit();
                                    cardView.setVisibility(View.GONE);
                                    line_list.clear();
                                    rcprdtid.clear();
                                    rcproduct.clear();
                                    rccolora.clear();
                                    rclenght.clear();
                                    rcwidth.clear();
                                    rcthickness.clear();
                                    rctypea.clear();
                                    rcquantity.clear();

                                    // Restarts the home activity with toopensecond "1" and closes
                                    // the current one.
                                    Intent intent = new Intent(getContext(), Home.class);
                                    intent.putExtra("toopensecond", "1");
                                    startActivity(intent);
                                    getActivity().finish();

                                }


                                Log.e("order", "" +order);
                            }catch (JSONException e) {
                                // Parse failure: the dialog is dismissed and the user is told, and
                                // form and stored order stay as they were.
                                progressDialog.dismiss();
                                e.printStackTrace();
                                showDialog("Something went wrong");
                            }

                        }

                    }
                }, new Response.ErrorListener() {
            // Network or server error: the stored order code is untouched and the form keeps its
            // values, so the same save can be sent again.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e("e", "" + error);
                Toast.makeText(getActivity(), "Check your network connection", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }
        }) {

            // Builds the form fields from the widget text and the fields set by listeners at the
            // moment this runs. unit and custreference are always sent empty, and the billing and
            // shipping codes both reuse the customer code.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> tosend = new HashMap<>();
                tosend.put("custcode", customer_code);
                tosend.put("parentid", parent_id);
                tosend.put("unit", "");
                tosend.put("prodtype", prdttype.getSelectedItem().toString());
                tosend.put("billingcode", customer_code);
                tosend.put("shippingcode", customer_code);
                tosend.put("custreference", "");
                tosend.put("deliverydate", date.getText().toString());
                // Empty on the first save of a new order; afterwards it holds the code returned by
                // the server.
                tosend.put("orderid", delaerorder_id);
                tosend.put("prodgroupcode", producttosend);
                tosend.put("proddesc", sproductdesc);
                tosend.put("color", "" + colortosend);
                tosend.put("length", length.getText().toString());
                tosend.put("width", width.getText().toString());
                tosend.put("thickness", thickness.getText().toString());
                // pic, stampp and pack hold radio button labels or the defaults set when the
                // product was chosen.
                tosend.put("pcsbdl", pic);
                tosend.put("quantity", quantity.getText().toString());
                tosend.put("stamp", stampp);
                tosend.put("packing", pack);
                tosend.put("itemno", sprodcode);
                tosend.put("density", sproddensity);
                tosend.put("remark", remarkd.getText().toString());
                tosend.put("fgtype", sprodfgtype);
                tosend.put("status", status);
                Log.e("tosend", "" + tosend);

                return tosend;
            }
        };


        requestQueue.add(volleyMultipartRequest);

    }

    /**
     * Binds the permission-based type list to prdttype, with its hint disabled and grey.
     */
    public void getProductType() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, prdtsppiner) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,

                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };

        adapter.setDropDownViewResource(R.layout.spinner_item);
        prdttype.setAdapter(adapter);
    }

    /**
     * Fetches the products for the chosen type and customer, filling pro_list and prodfgtype in
     * step. The spinner adapter is only replaced when at least one product came back, and in that
     * case the hint is inserted at index 0.
     */
    public void getProductlist() {
        // Spaces are removed from the customer code before it goes into the query string; the
        // product type is appended without encoding.
        String custcode = customer_code.replace(" ", "");
        Log.e("urlaaa", "" + custcode);

        proitemurl = Server.url("getpoproductlist")+"?custcode=" + custcode + "&prodtype=" + prdttype.getSelectedItem().toString();
        String url1 = proitemurl.trim();
        Log.e("url", "" + url1);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only prodfgtype is cleared here; the caller clears pro_list before the request.
                prodfgtype.clear();

                try {
                    Log.e("sdgsdg", response);
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        pro_list.add(jsonObject1.getString("productcode"));
                        prodfgtype.add(jsonObject1.getString("prodfgtype"));

                    }
                    if (pro_list.size() != 0) {

                        // With two products returned, pro_list becomes [Product, p1, p2] while
                        // prodfgtype stays [f1, f2], so spinner position 2 maps to prodfgtype
                        // index 1.
                        pro_list.add(0, "Product");

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                                R.layout.spinner_item, pro_list) {

                            @Override
                            public boolean isEnabled(int position) {
                                if (position == 0) {
                                    // Disable the first item from Spinner
                                    // First item will be use for hint
                                    return false;
                                } else {
                                    return true;
                                }
                            }

                            @Override
                            public View getDropDownView(int position, View convertView,

                                                        ViewGroup parent) {
                                View view = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                if (position == 0) {
                                    // Set the hint text color gray
                                    tv.setTextColor(Color.GRAY);
                                } else {
                                    tv.setTextColor(Color.BLACK);
                                }
                                return view;
                            }
                        };

                        adapter.setDropDownViewResource(R.layout.spinner_item);
                        prdt.setAdapter(adapter);
                    }

                } catch (JSONException e) {
                    // A parse failure is only logged, and the product spinner keeps whatever
                    // adapter it had.
                    Log.e("eee", "" + e);
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("eeeeeee", "" + error);

            }
        });

        // Allows up to 60 seconds per attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);
    }

    /**
     * Binds the hint plus the stored parent name to the supply spinner, so only one parent can
     * ever be picked.
     */
    public void getParentSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, parent_namearray) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,

                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };

        adapter.setDropDownViewResource(R.layout.spinner_item);
        supply.setAdapter(adapter);
    }


    /**
     * Appends each returned unit to unit_list. Parse failures are only printed and network errors
     * are ignored, which leaves the list partly or wholly empty.
     */
    public void getUnit() {

        url_getUnit = Server.url("getunitlist")+"?custcode=" + customer_code;

        StringRequest stringRequest2 = new StringRequest(Request.Method.GET, url_getUnit, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    Log.e("wsz", "" + response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        unit_list.add(jsonObject1.getString("unit"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        requestQueue.add(stringRequest2);


    }



    /**
     * Appends each returned shipping code to shiping_code; errors leave the list as it was.
     */
    public void getShippingAddress() {

        url_shippinglist = Server.url("getshippinglist")+"?custcode=" + customer_code;

        StringRequest stringRequest2 = new StringRequest(Request.Method.GET, url_shippinglist, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        shiping_code.add(jsonObject1.getString("code"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        requestQueue.add(stringRequest2);


    }

    /**
     * Appends each returned reference code to customer_ref_code; errors leave the list as it was.
     */
    public void getCustomerreference() {

        url_customer_reference = Server.url("getcustomerreference")+"?custcode=" + customer_code;
        StringRequest stringRequest2 = new StringRequest(Request.Method.GET, url_customer_reference, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        customer_ref_code.add(jsonObject1.getString("code"));

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        requestQueue.add(stringRequest2);


    }

    /**
     * Chooses the color source from fgtype. MATTRESS and PILLOW get the fixed colorarray on txtc
     * (count 1), and every other type fetches the colors of the selected product (count 2). fgtype
     * must be set before the call.
     */
    public void getColor() {
        if (fgtype.equals("MATTRESS") || fgtype.equals("PILLOW")) {
            txtc.setVisibility(View.VISIBLE);
            spcolor.setVisibility(View.GONE);
            count = 1;

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, colorarray) {
                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        // Disable the first item from Spinner
                        // First item will be use for hint
                        return false;
                    } else {
                        return true;
                    }
                }

                @Override
                public View getDropDownView(int position, View convertView,

                                            ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    if (position == 0) {
                        // Set the hint text color gray
                        tv.setTextColor(Color.GRAY);
                    } else {
                        tv.setTextColor(Color.BLACK);
                    }
                    return view;
                }
            };

            adapter.setDropDownViewResource(R.layout.spinner_item);

            txtc.setAdapter(adapter);

        } else {
            count = 2;
            String encodedvalue = "";
            try {
                // The product name may contain spaces or symbols, so it is URL-encoded as UTF-8;
                // if encoding failed, the name would go out empty.
                encodedvalue = URLEncoder.encode(prdt.getSelectedItem().toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The product type is appended without encoding, as in getProductlist.
            colorurl = Server.url("getproductcolor")+"?productcode=" + encodedvalue + "&prodtype=" + prdttype.getSelectedItem().toString();
            txtc.setVisibility(View.GONE);
            spcolor.setVisibility(View.VISIBLE);
            StringRequest stringRequest1 = new StringRequest(Request.Method.GET, colorurl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {


                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // The four lists are appended together for each entry so that their
                        // indexes stay aligned, and the spcolor listener relies on that.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            color_list.add(jsonObject1.getString("prodcolor"));
                            prodcode.add(jsonObject1.getString("prodcode"));
                            productdesc.add(jsonObject1.getString("proddescription"));
                            Log.e("productdesc", String.valueOf(productdesc));
                            proddensity.add(jsonObject1.getString("proddensity"));

                        }

                        if (color_list.size() != 0) {

                            // Only color_list gets the hint, which is why the spcolor listener
                            // subtracts one from the position.
                            color_list.add(0, "Color");

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                                    R.layout.spinner_item, color_list ) {

                                @Override
                                public boolean isEnabled(int position) {
                                    if (position == 0) {
                                        // Disable the first item from Spinner
                                        // First item will be use for hint
                                        return false;
                                    } else {
                                        return true;
                                    }
                                }

                                @Override
                                public View getDropDownView(int position, View convertView,

                                                            ViewGroup parent) {
                                    View view = super.getDropDownView(position, convertView, parent);
                                    TextView tv = (TextView) view;
                                    if (position == 0) {
                                        // Set the hint text color gray
                                        tv.setTextColor(Color.GRAY);
                                    } else {
                                        tv.setTextColor(Color.BLACK);
                                    }
                                    return view;
                                }
                            };

                            adapter.setDropDownViewResource(R.layout.spinner_item);
                            spcolor.setAdapter(adapter);

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed color fetch leaves spcolor with its earlier adapter and shows a
                    // network toast.
                    Toast.makeText(getContext(), "Check your network connection", Toast.LENGTH_SHORT).show();

                }
            });


            requestQueue.add(stringRequest1);
        }
    }

    /**
     * Loads the lines of one order from vieworderdetails, wraps each in a LineRecyclerView, and
     * then copies eight columns into the rc lists for the Recyclerplaceorder adapter. It appends
     * to line_list and the rc lists, so callers clear them before a reload.
     */
    public void getLineRecyclerData(String order) {


        urllineprdt = Server.url("vieworderdetails")+"?orderid=" + order;

        StringRequest stringRequest=new StringRequest(Request.Method.GET, urllineprdt, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("qwer",response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("prodlist");

                    // An order with no lines hides the card; otherwise the second loop shows it.
                    if (jsonArray.length()==0){
                        cardView.setVisibility(View.GONE);

                    }

                    for (int i=0; i<jsonArray.length(); i++){

                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        // Every key is read with getString, so a line missing any key throws. The
                        // lines parsed before it stay in line_list, but the shown list is not
                        // updated.
                        lproditemid=jsonObject1.getString("proditemid");
                        lprodgroupcode=jsonObject1.getString("prodgroupcode");
                        lcolor=jsonObject1.getString("color");
                        llength=jsonObject1.getString("length");
                        lwidth=jsonObject1.getString("width");
                        lthickness=jsonObject1.getString("thickness");
                        lstamp=jsonObject1.getString("stamp");
                        lpacking=jsonObject1.getString("packing");
                        lpcsbdl=jsonObject1.getString("pcsbdl");
                        lquantity=jsonObject1.getString("quantity");
                        litemno=jsonObject1.getString("itemno");
                        ldensity=jsonObject1.getString("density");
                        lremark=jsonObject1.getString("remark");
                        lfgtype=jsonObject1.getString("fgtype");

                        line_list.add(new LineRecyclerView(lproditemid,
                                lprodgroupcode,
                                lcolor,
                                llength,
                                lwidth,
                                lthickness,
                                lstamp,
                                lpacking,
                                lpcsbdl,
                                lquantity,
                                litemno,
                                ldensity,
                                lremark,
                                lfgtype));
                    }

                    // The adapter and layout manager are set on each pass, and the one set after
                    // the last pass holds every line. Stamp, packing, item number, density, remark
                    // and fgtype stay only in line_list.
                    for (int j=0; j<line_list.size(); j++) {

                        cardView.setVisibility(View.VISIBLE);
                        rcprdtid.add(line_list.get(j).getProditemid());
                        rcproduct.add(line_list.get(j).getProdgroupcode());
                        rccolora.add(line_list.get(j).getColor());
                        rclenght.add(line_list.get(j).getLength());
                        rcwidth.add(line_list.get(j).getWidth());
                        rcthickness.add(line_list.get(j).getThickness());
                        rctypea.add(line_list.get(j).getPcsbdl());
                        rcquantity.add(line_list.get(j).getQuantity());

                        Recyclerplaceorder recyclerplaceorder=new Recyclerplaceorder(getContext(), rcprdtid,rcproduct,rccolora, rclenght, rcwidth, rcthickness, rctypea,rcquantity,"D");
                        linearLayoutManager=new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setAdapter(recyclerplaceorder);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        requestQueue.add(stringRequest);



    }


    /**
     * Sets the shared home title each time this screen comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();

        Home.title.setText("Place Order");

    }

    /**
     * Shows a message with a single OK button that dismisses it; used for every validation failure
     * and for the reply parse error.
     */
    private void showDialog(String message) {

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage("" + message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }
}
