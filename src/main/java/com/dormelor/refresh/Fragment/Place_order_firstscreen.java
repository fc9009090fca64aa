/*
 * Drives the first step of placing an order. On view creation it reads the customer code and type
 * from shared preferences, then sends GET requests for product types, units and billing addresses,
 * and each reply fills its own spinner behind a disabled hint row at position 0. Picking a billing
 * address requests the shipping addresses for that address's code, and the chosen shipping code is
 * kept in the shipcode field. The continue button checks the selections, writes them to the Paper
 * book and to shared preferences, and posts them as the order head. The returned sales order code
 * is stored, and the second order screen then replaces this one.
 */
package com.dormelor.refresh.Fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dormelor.refresh.Home;
import com.dormelor.refresh.OnBackPressed;
import com.dormelor.refresh.R;
import com.dormelor.refresh.Server;
import com.dormelor.refresh.VolleyMultipartRequest;
import com.dormelor.refresh.model.Billing_list;
import com.dormelor.refresh.model.Shipping_list;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that also implements the OnBackPressed callback. Its fields hold the views, the lists
 * behind each spinner and the values gathered before the order is posted; all of them are shared
 * between the view setup and the Volley callbacks.
 */
public class Place_order_firstscreen extends Fragment implements OnBackPressed{

    /**
     * The billing and product spinners get an adapter only when their server reply arrives. The
     * shipping spinner starts with just its hint row and is rebuilt each time a billing address is
     * picked.
     */
    Spinner shipping,billing,product;

    /**
     * Filled by getCustomerreference only after row 3 of the product spinner is chosen by a
     * customer of type PL. Until then it has no adapter and its selected item is null, which the
     * continue handler turns into an empty reference.
     */
    Spinner custref;
    /**
     * Reference codes with an empty string at index 0, so the default choice sends no reference.
     */
    ArrayList<String> customer_ref_code;
    /**
     * Read from the Customer_code preferences in onCreateView and sent as custcode with every
     * request. It is an empty string when the preference is missing.
     */
    String customer_code;
    SharedPreferences cust_code;
    Spinner unit;
    ProgressDialog progressDialog;
    /**
     * Unit names behind the unit spinner. Index 0 is the hint "Unit", so a size of 1 means the
     * server returned no units.
     */
    ArrayList<String> unit_list;
    /**
     * Product types behind the product spinner, with the hint at index 0.
     */
    ArrayList<String> sTypes;
    /**
     * Created at most once per fragment instance and shared by every request here.
     */
    RequestQueue requestQueue;
    /**
     * Labels shown in the shipping spinner: the hint at 0, then "name, city" for each ship_list
     * entry in the same order. Label position p therefore maps to ship_list index p-1.
     */
    ArrayList<String> Shipping_total;
    Button continuebtn,back;
    String url_shippinglist,url_getUnit,url_billingaddress;
    /**
     * namebillind through statebillind are overwritten on each row of the billing reply.
     * customer_type is compared with PL to decide whether the reference row appears.
     */
    String namebillind,addbillind,citybillind,customer_type,statebillind;

    /**
     * Labels shown in the billing spinner: the hint at 0, then "name, city" for each bill_list
     * entry.
     */
    ArrayList<String> Billing_total;
    /**
     * Billing addresses in reply order; Billing_total is built from this list.
     */
    ArrayList<Billing_list> bill_list;
    TextView date;
    LinearLayout llcustref;
    ImageView imdddate;
    /**
     * Set to today's date each time the date icon is tapped and used as the picker's starting
     * value.
     */
    int year, month, day;
    /**
     * Shipping addresses for the billing address chosen most recently, in reply order.
     */
    ArrayList<Shipping_list> ship_list;
    /**
     * code through state are scratch fields for each shipping row. shipcode holds the code of the
     * chosen shipping address and is what the order request sends.
     */
    String code,name,add1,add2,city,state,shipcode;
    String unitt = "";
    /**
     * Billing codes aligned with Billing_total. Index 0 holds the placeholder "k" for the hint
     * row, so the selected position indexes the code directly. For example, two addresses with
     * codes 101 and 102 give ["k","101","102"], and selecting row 2 sends 102.
     */
    ArrayList<String> Billing_id;
    String[] prdt = {"Select Product Type", "Brand", "Industrial","Peeling"};

    AutoCompleteTextView customer_reference;
    String url_customer_reference;
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The preferences must be read before the fetches below, because every request URL embeds
        // customer_code.
        cust_code = getContext().getSharedPreferences("Customer_code", Context.MODE_PRIVATE);
        customer_code = cust_code.getString("customer_code", "");
        customer_type = cust_code.getString("customer_type", "");

        View view =inflater.inflate(R.layout.place_order_firstscreeen,container,false);
        // The null check keeps the existing queue if the view is recreated while this fragment
        // instance survives.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());

        unit = (Spinner)view.findViewById(R.id.spinnerplaceorderselctunit);
        product = (Spinner)view.findViewById(R.id.spinnerplaceorderprdcttype);
        billing = (Spinner)view.findViewById(R.id.spinnerplaceorderbillingaddress);
        shipping = (Spinner)view.findViewById(R.id.spinnerplaceordershippingaddress);
        custref=(Spinner)view.findViewById(R.id.customer_ref);
        continuebtn=(Button)view.findViewById(R.id.btnplaceordercontinue);
        back=(Button)view.findViewById(R.id.btnplaceorderback);
        date=(TextView) view.findViewById(R.id.txtdate);
        llcustref=(LinearLayout)view.findViewById(R.id.llcustref);
        imdddate=(ImageView)view.findViewById(R.id.imdddate);

        // New lists are created on each view creation, before the requests that fill them are
        // started.
        unit_list= new ArrayList<>();
        sTypes = new ArrayList<>();
        customer_ref_code = new ArrayList<>();
        Shipping_total= new ArrayList<>();
        Billing_total= new ArrayList<>();
        Billing_id= new ArrayList<>();
        bill_list= new ArrayList<>();
        ship_list= new ArrayList<>();
        // Paper has to be initialised before the continue handler writes to or reads from the
        // book.
        Paper.init(getContext());
        // The three requests run at the same time. Their replies can arrive in any order, and each
        // reply sets up only its own spinner.
        getbrand();
        getUnit();
        getBillingAddress();

        // Until a billing address is chosen, the shipping spinner holds only its hint.
        Shipping_total.clear();
        Shipping_total.add(0, "Shipping Address");
        // Drop-down rows are drawn gray for the hint and black for real entries.
        ArrayAdapter<String> shippingAdapter = new ArrayAdapter<String>(getContext(),R.layout.spinner_item,Shipping_total){
            @Override
            public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
                View view = super.getDropDownView(position, cnvtView, prnt);
                TextView tv = (TextView) view;
                if(position == 0){
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position){
                if(position == 0)
                {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                }
                else
                {
                    return true;
                }
            }
        };
        shippingAdapter.setDropDownViewResource(R.layout.spinner_item);
        shipping.setAdapter(shippingAdapter);
        // This listener also fires for the initial selection of row 0, which lands in the branch
        // that empties shipcode.
        shipping.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Size 2 means the hint plus one address, and that address is selected
                // automatically.
                if (Shipping_total.size()==2){
                    shipping.setSelection(1);
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                }
                else {
                    if (shipping.getSelectedItemPosition()>0) {
                        // Spinner row p corresponds to ship_list index p-1 because of the hint
                        // row.
                        shipcode = ship_list.get(position-1).getCode();
                        ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                    }
                    else {
                        shipcode = "";
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Opens a date picker starting at today. The chosen date becomes the delivery date label.
        imdddate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Process to get Current Date
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePicker = new DatePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_MinWidth, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        String mnth,nth;
                        // DatePicker months start at 0, hence the +1. Month 8 and day 7 become
                        // "09" and "07", so the label reads "07/09/" followed by the year.
                        mnth = ((month+1)<10)? "0"+(month+1) : ""+(month+1);
                        nth = ((dayOfMonth)<10)? "0"+(dayOfMonth) : ""+(dayOfMonth);

                        // Shown as day/month/year and later sent unchanged as deliverydate. An
                        // empty label fails the continue checks.
                        date.setText(nth + "/" + mnth + "/" + year);
                    }
                }, year, month, day);

                datePicker.setTitle("Please select date");

                // Days before today cannot be picked.
                datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePicker.show();

            }
        });

        // Validates the form, stores the choices, then posts the order head and waits for the
        // reply before moving to the next screen.
        continuebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The product choice is saved under product before any check runs, so it is
                // written even when validation then fails.
                SharedPreferences pref =getActivity().getSharedPreferences("product", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor =pref.edit();

                editor.putString("product",""+product.getSelectedItem());
                editor.commit();

                // The checks run in this order and stop at the first failure. Position 0 is the
                // hint and -1 means the spinner has no adapter yet; both fail the <=0 test.
                if (product.getSelectedItemPosition()<=0){
                    showDialog("Please select product type");
                }
                else if (billing.getSelectedItemPosition()<=0){
                    showDialog("Please select billing address");
                }
                else if (date.getText().toString().equals("") || date.getText().toString().equals(null)){
                    showDialog("Please select date");
                }
                else if (unit.getSelectedItemPosition()<=0 && unit_list.size()!=1){
                    showDialog("Please select unit");
                }
                else{
                    // getParams reads these Paper entries back when the request body is built, so
                    // they must be written before the request is queued.
                    Paper.book().write("unit",unit.getSelectedItem().toString());
                    Paper.book().write("product",product.getSelectedItem().toString());
                    Paper.book().write("billing",billing.getSelectedItem().toString());
                    Paper.book().write("shipping",shipping.getSelectedItem().toString());
                    Paper.book().write("date",date.getText().toString());
                    // custref has no selected item until references are loaded, so a null item is
                    // stored as an empty reference.
                    Paper.book().write("ref",custref.getSelectedItem()==null ? "" : custref.getSelectedItem().toString());

                    // The unit is also kept in the order preferences under key o.
                    SharedPreferences pref1 = getContext().getSharedPreferences("order", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor1 =pref1.edit();
                    editor1.putString("o",unit.getSelectedItem().toString());
                    editor1.commit();

                    // The dialog cannot be cancelled by the user; the success, parse-failure and
                    // error paths each dismiss it.
                    progressDialog = ProgressDialog.show(getActivity(),"","Please wait...",false,false);
                    VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                            Server.url("saveorderhead"), new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {
                            progressDialog.dismiss();
                            // The response bytes are decoded with the platform default charset.
                            String resultResponse = new String(response.data);
                            Log.e("re",""+resultResponse);
                            String order= null;
                            if (resultResponse!=null){

                                try {
                                    // The screen marker and the spinner resets run before parsing,
                                    // so they take effect even if salesordercode is missing from
                                    // the reply.
                                    Home.placeorderscreen="2";
                                    unit.setSelection(0);
                                    product.setSelection(0);
                                    billing.setSelection(0);
                                    shipping.setSelection(0);

                                    JSONObject jsonObject = new JSONObject(resultResponse);
                                    // getString throws JSONException when salesordercode is
                                    // absent, which skips storing the order and the screen change
                                    // below.
                                    order = jsonObject.getString("salesordercode");

                                    // Stored under the key Order for the next screen to read.
                                    Paper.book().write("Order", order);

                                    Place_order_secondscreen_new place_order_secondscreen_new = new Place_order_secondscreen_new();
                                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    // Replaces the contents of the ll container. addToBackStack
                                    // lets back navigation return to this screen.
                                    fragmentTransaction.replace(R.id.ll,place_order_secondscreen_new );
                                    fragmentTransaction.addToBackStack(null);
                                    fragmentTransaction.commit();
                                    Log.e("order",""+order);
                                } catch (JSONException e) {
                                    // On a parse failure only the dialog is closed and no message
                                    // is shown.
                                    progressDialog.dismiss();
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and server errors are only logged. The form keeps its
                            // values, so continue can be pressed again.
                            error.printStackTrace();
                            Log.e("e",""+error);

                            progressDialog.dismiss();
                        }
                    }){
                        @Override
                        protected Map<String, String> getParams(){
                            Map<String, String> params = new HashMap<>();
                            params.put("custcode", ""+customer_code);
                            params.put("unit", ""+Paper.book().read("unit","").toString());
                            params.put("prodtype",""+Paper.book().read("product","").toString());
                            // Billing_id and the billing spinner share indexes, so the selected
                            // row yields its code.
                            params.put("billingcode",""+Billing_id.get(billing.getSelectedItemPosition()));
                            params.put("shippingcode",""+shipcode);
                            params.put("custreference",""+ Paper.book().read("ref","").toString());
                            params.put("deliverydate",""+Paper.book().read("date","").toString());
                            return params;
                        }
                    };
                    requestQueue.add(volleyMultipartRequest);

                }

            }
        });

        return view;
    }

    //show dialog here
    private void showDialog(String str){
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(""+str);
        alertDialog.setButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Fetches the customer's units as a JSON array of objects with a unit field. It rebuilds
     * unit_list with the hint first and installs a new adapter and listener on the unit spinner.
     */
    public void getUnit(){
        url_getUnit = Server.url("")+"getunitlist" + "?" + "custcode=" + customer_code;
        StringRequest request = new StringRequest(Request.Method.GET, url_getUnit, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONArray jsonArray = new JSONArray(response);

                    // Clearing before refilling keeps a repeated reply from duplicating entries.
                    unit_list.clear();
                    unit_list.add(0, "Unit");
                    for(int i = 0; i< jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String unit =jsonObject.getString("unit");
                        unit_list.add(unit);

                    }
                    if (unit_list.size() != 0) {
                        ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(getContext(),R.layout.spinner_item,unit_list){
                            @Override
                            public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
                                View view = super.getDropDownView(position, cnvtView, prnt);
                                TextView tv = (TextView) view;
                                // When only the hint exists there is nothing else to pick, so the
                                // hint row is drawn black instead of gray.
                                if(unit_list.size()==1){
                                   if(position == 0){
                                        tv.setTextColor(Color.BLACK);
                                    }
                                else {
                                        tv.setTextColor(Color.BLACK);
                                    }
                                }
                                else {
                                    if (position == 0) {
                                        tv.setTextColor(Color.GRAY);
                                    } else {
                                        tv.setTextColor(Color.BLACK);
                                    }
                                }
                                return view;
                            }

                            @Override
                            public boolean isEnabled(int position){
                                // The hint row stays disabled even when it is the only row.
                                if(position == 0)
                                {
                                    return false;
                                }
                                else
                                {
                                    return true;
                                }
                            }
                        };
                        unitAdapter.setDropDownViewResource(R.layout.spinner_item);
                        unit.setAdapter(unitAdapter);
                        unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // With exactly one real unit, that unit is selected automatically.
                                if (unit_list.size()==2){
                                    unit.setSelection(1);
                                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                                }
                                else {
                                    if (unit.getSelectedItemPosition()>0) {
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                                    }
                                }
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }



                } catch (JSONException e) {
                    // A reply that is not a JSON array leaves the unit spinner without an adapter,
                    // so its selected position stays -1.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(request);
    }

    /**
     * Fetches billing addresses, each with name, add, city, state and code, and builds Billing_id
     * and Billing_total in the same order. It then wires the billing spinner so that picking an
     * address loads that address's shipping list.
     */
    public void getBillingAddress(){
        url_billingaddress = Server.url("")+"getbillinglist" + "?" + "custcode=" + customer_code;
        StringRequest request = new StringRequest(Request.Method.GET, url_billingaddress, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Log.v("response",""+response);
                    JSONArray jsonArray = new JSONArray(response);

                    // Billing_id is rebuilt from the placeholder up, so its indexes match the
                    // labels built below.
                    Billing_id.clear();
                    Billing_id.add("k");
                    for(int i = 0; i< jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        namebillind =jsonObject.getString("name");
                        addbillind =jsonObject.getString("add");
                        citybillind =jsonObject.getString("city");
                        statebillind =jsonObject.getString("state");
                        String code =jsonObject.getString("code");
                        Billing_id.add(code);
                        // Billing_list receives only the name, address, city and state; the code
                        // is kept in Billing_id.
                        bill_list.add(new Billing_list(namebillind,addbillind,citybillind,statebillind));
                    }
                    Billing_total.clear();
                    Billing_total.add(0, "Billing Address");
                    for (int j = 0; j < bill_list.size(); j++){
                        // Each label reads "name, city".
                        Billing_total.add(bill_list.get(j).getNamebillind()+", "+bill_list.get(j).getCitybillind());
                    }
                    ArrayAdapter<String> billingAdapter = new ArrayAdapter<String>(getContext(),R.layout.spinner_item,Billing_total){
                        @Override
                        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
                            View view = super.getDropDownView(position, cnvtView, prnt);
                            TextView tv = (TextView) view;
                            if(position == 0){
                                tv.setTextColor(Color.GRAY);
                            }
                            else {
                                tv.setTextColor(Color.BLACK);
                            }
                            return view;
                        }

                        @Override
                        public boolean isEnabled(int position){
                            if(position == 0)
                            {
                                return false;
                            }
                            else
                            {
                                return true;
                            }
                        }
                    };
                    billingAdapter.setDropDownViewResource(R.layout.spinner_item);
                    billing.setAdapter(billingAdapter);
                    billing.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // With one address, the initial row-0 selection moves to row 1. That
                            // change fires this listener again with position 1, which takes the
                            // else branch and requests shipping for Billing_id.get(1).
                            if (Billing_total.size()==2 && position==0){
                                billing.setSelection(1);
                                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                            }
                            else {
                                if (billing.getSelectedItemPosition()>0) {
                                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                                    // Each new billing choice replaces the shipping adapter and
                                    // listener through getShippingAddress.
                                    getShippingAddress(Billing_id.get(position));
                                }
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                } catch (JSONException e) {
                    // A malformed reply leaves the billing spinner without an adapter, so the
                    // billing check on continue keeps failing.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(request);
    }

    /**
     * Fetches the product types as objects with an sType field and places them in sTypes after the
     * hint. It then sets up the product spinner, whose row 3 can also reveal and load the customer
     * reference spinner.
     */
    public void getbrand(){
        url_billingaddress = Server.url("")+"getprodtypes" + "?" + "custcode=" + customer_code;
        StringRequest request = new StringRequest(Request.Method.GET, url_billingaddress, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.e("responsebrand",""+response);
                        JSONArray jsonArray = new JSONArray(response);
                    sTypes.clear();
                    sTypes.add("Select Product Type");
                    for(int i = 0; i< jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String sType =jsonObject.getString("sType");
                        sTypes.add(sType);

                    }
                    ArrayAdapter<String> stypeAdapter = new ArrayAdapter<String>(getContext(),R.layout.spinner_item,sTypes){
                        @Override
                        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
                            View view = super.getDropDownView(position, cnvtView, prnt);
                            TextView tv = (TextView) view;
                            if(position == 0){
                                tv.setTextColor(Color.GRAY);
                            }
                            else {
                                tv.setTextColor(Color.BLACK);
                            }
                            return view;
                        }
                        @Override
                        public boolean isEnabled(int position){
                            if(position == 0)
                            {
                                // Disable the first item from Spinner
                                // First item will be use for hint
                                return false;
                            }
                            else
                            {
                                return true;
                            }
                        }
                    };
                    stypeAdapter.setDropDownViewResource(R.layout.spinner_item);
                    product.setAdapter(stypeAdapter);
                    product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // A single product type is selected automatically, and the reference
                            // check below is not reached on that path.
                            if (sTypes.size()==2){
                                product.setSelection(1);
                                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                            }
                            else {
                                if (product.getSelectedItemPosition()>0) {
                                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                                }
                                // Row 3 is the third type returned by the server, since row 0 is
                                // the hint. For customers of type PL it shows the reference row
                                // and loads the references. Nothing here hides the row again if
                                // another type is then picked.
                                if (position==3 && customer_type.equals("PL")){
                                    llcustref.setVisibility(View.VISIBLE);
                                    getCustomerreference();
                                }

                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                } catch (JSONException e) {
                    // A malformed reply leaves the product spinner without an adapter, so the
                    // product check on continue keeps failing.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(request);
    }

    /**
     * Loads the shipping addresses for one billing code and rebuilds the shipping spinner with a
     * fresh adapter and listener. The billing listener calls it on each selection.
     */
    public void getShippingAddress(String billingcode){
        url_shippinglist = Server.url("")+"getshippinglist2" + "?" + "custcode=" + customer_code +"&"+"billingcode="+billingcode;
        final StringRequest request = new StringRequest(Request.Method.GET, url_shippinglist, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("Url",""+url_shippinglist);
                try {
                    Log.v("response",""+response);
                    // A reply that is exactly an empty array resets the spinner to its hint alone.
                    // The selection callback that follows then sets shipcode to an empty string.
                    if(response.equalsIgnoreCase("[]"))
                    {
                        Shipping_total.clear();
                        Shipping_total.add(0, "Shipping Address");
                        ArrayAdapter<String> shippingAdapter = new ArrayAdapter<String>(getContext(),R.layout.spinner_item,Shipping_total){
                            @Override
                            public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
                                View view = super.getDropDownView(position, cnvtView, prnt);
                                TextView tv = (TextView) view;
                                if(position == 0){
                                    tv.setTextColor(Color.GRAY);
                                }
                                else {
                                    tv.setTextColor(Color.BLACK);
                                }
                                return view;
                            }

                            @Override
                            public boolean isEnabled(int position){
                                if(position == 0)
                                {
                                    // Disable the first item from Spinner
                                    // First item will be use for hint
                                    return false;
                                }
                                else
                                {
                                    return true;
                                }
                            }
                        };
                        shippingAdapter.setDropDownViewResource(R.layout.spinner_item);
                        shipping.setAdapter(shippingAdapter);
                        shipping.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                if (Shipping_total.size()==2){
                                    shipping.setSelection(1);
                                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                                }
                                else {
                                    if (shipping.getSelectedItemPosition()>0) {
                                        shipcode = ship_list.get(position-1).getCode();
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                                    }
                                    else {
                                        shipcode = "";
                                    }
                                }
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                    else {

                        // A non-empty reply is parsed as an array of shipping rows.
                        JSONArray jsonArray = new JSONArray(response);
                        // Drop addresses loaded for a previously selected billing address
                        ship_list.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // A row missing any of these keys throws JSONException, which aborts
                            // the rebuild before the new adapter is set.
                            code = jsonObject.getString("code");
                            name = jsonObject.getString("name");
                            add1 = jsonObject.getString("add1");
                            add2 = jsonObject.getString("add2");
                            city = jsonObject.getString("city");
                            state = jsonObject.getString("state");


                            ship_list.add(new Shipping_list(code, name, add1, add2, city, state));
                        }
                        Shipping_total.clear();
                        Shipping_total.add(0, "Shipping Address");
                        // Two rows give labels at positions 1 and 2, so position 2 maps to
                        // ship_list.get(1).
                        for (int j = 0; j < ship_list.size(); j++) {
                            Shipping_total.add(ship_list.get(j).getName() + ", " + ship_list.get(j).getCity());
                        }
                        ArrayAdapter<String> shippingAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, Shipping_total) {
                            @Override
                            public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
                                View view = super.getDropDownView(position, cnvtView, prnt);
                                TextView tv = (TextView) view;
                                if (position == 0) {
                                    tv.setTextColor(Color.GRAY);
                                } else {
                                    tv.setTextColor(Color.BLACK);
                                }
                                return view;
                            }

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
                        };
                        shippingAdapter.setDropDownViewResource(R.layout.spinner_item);
                        shipping.setAdapter(shippingAdapter);
                        shipping.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Here auto-selection happens only from row 0. The follow-up call
                                // with position 1 then sets shipcode from ship_list.get(0).
                                if (Shipping_total.size() == 2 && position == 0) {
                                    shipping.setSelection(1);
                                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                                } else {
                                    if (shipping.getSelectedItemPosition() > 0) {
                                        shipcode = ship_list.get(position - 1).getCode();
                                        ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                                    } else {
                                        shipcode = "";
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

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
        requestQueue.add(request);
    }
    /**
     * Loads the customer's reference codes into custref, with an empty first entry. It uses the
     * platform's standard drop-down layout instead of the hint styling of the other spinners.
     */
    public void getCustomerreference(){
        //getcustomerreference
        url_customer_reference = Server.url("")+"getcustomerreference" + "?" + "custcode=" + customer_code;
        StringRequest request = new StringRequest(Request.Method.GET, url_customer_reference, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);

                    // Cleared before refilling, so selecting row 3 again reloads the list rather
                    // than appending to it.
                    customer_ref_code.clear();
                    customer_ref_code.add(0, "");
                    for(int i = 0; i< jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String reference =jsonObject.getString("code");
                        customer_ref_code.add(reference);
                    }
                    ArrayAdapter<String> referenceAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, customer_ref_code);
                    custref.setAdapter(referenceAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        requestQueue.add(request);
    }
    @Override
    public void onResume() {
        super.onResume();
        Home.title.setText("Place order");
    }

    @Override
    public void onBackPressed() {

    }
}
