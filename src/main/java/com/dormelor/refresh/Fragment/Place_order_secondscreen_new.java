/*
 * Runs the second order-entry screen, where a customer adds product lines to an order kept in
 * Paper storage and then sends the whole order. onCreateView binds the form, reads the product
 * type and customer code from shared preferences, and starts the product-list request. Picking a
 * product fetches its colors, and picking a color chooses a product code, density and description
 * from the parallel lists that getColor fills. Submit checks the form and posts one line; a "0"
 * reply reloads the order's lines into the card's RecyclerView. Preview sends the finished order,
 * and autofill replaces the shown lines with the ones the server returns for this customer.
 */
package com.dormelor.refresh.Fragment;

import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.dormelor.refresh.R;
import com.dormelor.refresh.Server;
import com.dormelor.refresh.VolleyMultipartRequest;
import com.dormelor.refresh.adapter.Recyclerplaceorder;
import com.dormelor.refresh.model.LineRecyclerView;

import io.paperdb.Paper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request and every listener runs on the main thread, so the fields below are shared by
 * callbacks that never overlap, though a reply can arrive after the user has changed the form.
 */
public class Place_order_secondscreen_new extends Fragment {

    /**
     * txtc only shows the "Color" hint while no product is chosen; once a product is picked it is
     * hidden and prdtcolor takes its place.
     */
    Spinner txtc,prdtitem, prdtcolor;
    EditText length, width, thickness, remarks,noofbundle,quantity;
    TextView sheetperbundle,total;
    Button preview,autofill;
    RadioGroup rgstamp, rgpacking,rgpices;
    RadioButton rbstamp1, rbstamp2, rbpacking1, rbpacking2,rbpices1,rbpices2;
    Button submit;
    /**
     * Used as the color choices when the server returns no color for a product; entry 0 is a
     * disabled hint, so a real pick sits at position 1 to 3.
     */
    String[] colorarray={"Fabric Color","Dark","Light","Mix"};
    /**
     * A one-entry list whose only item is disabled, so txtc can show a hint but never a real
     * selection.
     */
    String[] colorfirst={"Color"};

    /**
     * The rc lists are parallel columns for Recyclerplaceorder: index j in each describes the same
     * order line, so they are always cleared together and filled together from line_list.
     */
    ArrayList<String> pro_list,color_list, pakingList, rccolora, rctypea, rcquantity,rcprdtid,rcproduct,rclenght,rcwidth,rcthickness;

    /**
     * sprodcode, sproddensity and sproductdesc are set by the color listener, while pack, stampp
     * and pic are set by the radio listeners; a field no listener touches stays "" and is sent
     * that way.
     */
    String proitem, colorurl,urlsubmit,sprodcode,sproddensity,sproductdesc,sproductid="",urllineprdt,fgtype,sprodfgtype,pack="",stampp="",pic="";
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    SharedPreferences cust_code;
    /**
     * Scratch holders for one parsed order line; each loop pass overwrites them before building a
     * LineRecyclerView.
     */
    String lproditemid, lprodgroupcode, lcolor, llength, lwidth, lthickness, lstamp, lpacking, lpcsbdl, lquantity, litemno, ldensity, lremark, lfgtype,prdttype,customer_code;
    LinearLayout llpacking,llstamp;

    /**
     * These lists are static, so they belong to the class rather than to one fragment, and each
     * onCreateView replaces them with new empty lists.
     */
    public static ArrayList<String> prdt_itemaa, fgtypeaa,productdescaa, coloraa, packingaa, stampaa, lenghtaa, widthaa, thicknessaa, sheetperbundleaa, noofbundleaa,
            totalsheetaa, remarksaa, prodcodeaa, proddensityaa;

    /**
     * line_list collects the parsed order lines that feed the rc column lists; callers clear it
     * before a reload so lines are not counted twice.
     */
    public static ArrayList<LineRecyclerView> line_list;
    public static CardView cardView;
    RecyclerView recyclerView;
    /**
     * prodcode, proddensity and productdesc are filled by getColor in matching order, while
     * prodfgtype is filled by getProductlist and read at product spinner position minus one.
     */
    ArrayList<String> prodcode,prodfgtype,proddensity,productdesc;
    LinearLayoutManager linearLayoutManager;
    /**
     * Reset to false each time getColor loads new colors, and set to true by the first color
     * callback after that, which switches the color listener to the i-1 mapping.
     */
    Boolean selection_flag;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.place_order_secondscreen,container,false);
        // The queue is made once per fragment instance; the null check reuses it if the view is
        // built again on the same instance.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());
        prdtitem = (Spinner) v.findViewById(R.id.spinnerplaceorderselprdtitem);
        prdtcolor = (Spinner) v.findViewById(R.id.spinnerplaceorderselectcolor);
        length = (EditText) v.findViewById(R.id.edtlengthplaceorder);
        width = (EditText) v.findViewById(R.id.edtwidthplaceorder);
        quantity = (EditText) v.findViewById(R.id.edtquant);
        thickness = (EditText) v.findViewById(R.id.edtthicknessplaceorder);
        llpacking=(LinearLayout)v.findViewById(R.id.llpacking);
        llstamp=(LinearLayout)v.findViewById(R.id.llstamp);
        remarks = (EditText) v.findViewById(R.id.edtremarks);
        txtc=(Spinner)v.findViewById(R.id.txtc);
        rgpacking = (RadioGroup) v.findViewById(R.id.rgpacking);
        rgstamp = (RadioGroup) v.findViewById(R.id.rgstamp);
        rgpices=(RadioGroup)v.findViewById(R.id.rgpices);
        rbpacking1 = (RadioButton) v.findViewById(R.id.rbpacking);
        rbpacking2 = (RadioButton) v.findViewById(R.id.rbwithpoutpacking);
        rbstamp1 = (RadioButton) v.findViewById(R.id.rbwithstamp);
        rbstamp2 = (RadioButton) v.findViewById(R.id.rbwithoutstamp);
        rbpices1=(RadioButton)v.findViewById(R.id.rbpic);
        rbpices2=(RadioButton)v.findViewById(R.id.rbbun);
        preview = (Button) v.findViewById(R.id.btnpreview);
        submit = (Button) v.findViewById(R.id.btnsubmit);
        autofill = (Button) v.findViewById(R.id.autofill);
        cardView=(CardView)v.findViewById(R.id.cv);
        recyclerView=(RecyclerView)v.findViewById(R.id.rc);
        // Preview stays off until the order is known to have lines: after a saved line, after
        // autofill, or when the host opens this screen in mode "2".
        preview.setEnabled(false);
        // In mode "2" the order's existing lines are loaded at once. The lists are created only
        // further down, but the reply is delivered on the main thread after onCreateView returns,
        // so by then they exist.
        if (Home.toopensecond.equals("2")){
            getLineRecyclerData();
            preview.setEnabled(true);
        }
        pro_list = new ArrayList<>();
        color_list = new ArrayList<>();
        pakingList = new ArrayList<>();
        prodcode= new ArrayList<>();
        prodfgtype=new ArrayList<>();
        proddensity=new ArrayList<>();
        Paper.init(getContext());

        prdt_itemaa = new ArrayList<>();
        coloraa = new ArrayList<>();
        packingaa = new ArrayList<>();
        stampaa = new ArrayList<>();
        lenghtaa = new ArrayList<>();
        widthaa = new ArrayList<>();
        thicknessaa = new ArrayList<>();
        sheetperbundleaa = new ArrayList<>();
        noofbundleaa = new ArrayList<>();
        totalsheetaa = new ArrayList<>();
        remarksaa = new ArrayList<>();

        prodcodeaa=new ArrayList<>();
        proddensityaa=new ArrayList<>();
        fgtypeaa=new ArrayList<>();
        productdesc=new ArrayList<>();
        productdescaa=new ArrayList<>();

        rcprdtid=new ArrayList<>();
        rcproduct=new ArrayList<>();
        rccolora=new ArrayList<>();
        rclenght=new ArrayList<>();
        rcwidth=new ArrayList<>();
        rcthickness=new ArrayList<>();
        rctypea=new ArrayList<>();
        rcquantity=new ArrayList<>();

        line_list = new ArrayList<>();
        line_list.clear();

        // The product type read here decides which radio groups are shown and wired, and it is
        // sent with both the product-list and the color requests.
        SharedPreferences sharedPreferences=getActivity().getSharedPreferences("product",Context.MODE_PRIVATE);
        prdttype= sharedPreferences.getString("product","");
        cust_code = getContext().getSharedPreferences("Customer_code", Context.MODE_PRIVATE);
        customer_code= cust_code.getString("customer_code","");
        // Starts the asynchronous product-list request; the product spinner stays empty until the
        // reply arrives.
        getProductlist();

        // For Industrial, every listener is registered before its default button is checked, so
        // the listener fires and copies that button's text into pack, stampp or pic; checking
        // first would leave the value at "".
        if (prdttype.equals("Industrial")){
            llpacking.setVisibility(View.VISIBLE);
            llstamp.setVisibility(View.VISIBLE);
            rgpacking.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkId) {
                    // The checked id is read back from the group and the button is looked up in
                    // the root view, so the stored value is the visible label of the chosen
                    // button.
                    int radioid = rgpacking.getCheckedRadioButtonId();
                    RadioButton rb = (RadioButton) v.findViewById(radioid);
                    pack = rb.getText().toString();
                }
            });
            rbpacking1.setChecked(true);
            rgstamp.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkId) {
                    int radioid = rgstamp.getCheckedRadioButtonId();
                    RadioButton rb = (RadioButton) v.findViewById(radioid);
                    stampp = rb.getText().toString();
                }
            });
            rbstamp1.setChecked(true);
            rgpices.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkId) {
                    int radioid = rgpices.getCheckedRadioButtonId();
                    RadioButton rb = (RadioButton) v.findViewById(radioid);
                    pic = rb.getText().toString();
                }
            });
            rbpices1.setChecked(true);
        }

        // Peeling offers only bundles: the piece option is hidden and pic is set here directly,
        // because no listener is registered on the pieces group for this type.
        if (prdttype.equals("Peeling")){
            rbpices1.setVisibility(View.GONE);
            rbpices2.setChecked(true);
            pic="Bdl";
        }

        // For Brand only the pieces group is wired, so packing and stamp are sent as "".
        if (prdttype.equals("Brand")){
            rgpices.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkId) {
                    int radioid = rgpices.getCheckedRadioButtonId();
                    RadioButton rb = (RadioButton) v.findViewById(radioid);
                    pic = rb.getText().toString();
                }
            });
            rbpices1.setChecked(true);
        }

        // Position 0 of the product spinner is the "Product Item" hint, so real products start at
        // 1 and this handler treats 0 as no product.
        prdtitem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is also reported when a new adapter resets the spinner, and this
                // branch then puts only the hint into txtc.
                if (prdtitem.getSelectedItemPosition() == 0) {
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, colorfirst) {

                        @Override
                        public boolean isEnabled(int position) {
                            if (position == 0) {
                                // Disable the first item from Spinner
                                // First item will be used for hint
                                return false;
                            } else {
                                return true;
                            }
                        }

                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View view = super.getDropDownView(position, convertView, parent);
                            TextView tv = (TextView) view;
                            if (position == 0) {
                                // Set the disable item text color
                                tv.setTextColor(Color.GRAY);
                            } else {
                                tv.setTextColor(Color.BLACK);
                            }
                            return view;
                        }
                    };
                    arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                    txtc.setAdapter(arrayAdapter);
                } else {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                    txtc.setVisibility(View.GONE);
                    prdtcolor.setVisibility(View.VISIBLE);
                    // The hint shifts products by one, so position 1 reads prodfgtype index 0;
                    // this pairs the right values only while every product row had both a code and
                    // an fg type, since each list skips empty values on its own.
                    fgtype=prodfgtype.get(position-1);
                    // The product code, density and fg type are cleared before the new colors
                    // arrive, so a line saved in the meantime cannot carry values that belong to
                    // the previous product.
                    color_list.clear();
                    prodcode.clear();
                    proddensity.clear();
                    sprodcode="";
                    sprodfgtype="";
                    sproddensity="";

                    getColor();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Autofill clears the typed fields and every line list, sets both spinners back to their
        // hints, and then asks the server for lines to fill in.
        autofill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                preview.setEnabled(true);
                length.setText("");
                width.setText("");
                thickness.setText("");
                quantity.setText("");

                remarks.setText("");

                line_list.clear();
                rcprdtid.clear();
                rcproduct.clear();
                rccolora.clear();
                rclenght.clear();
                rcwidth.clear();
                rcthickness.clear();
                rctypea.clear();
                rcquantity.clear();

                // Returning to position 0 puts the hints back, which also fires the product
                // listener's position-0 branch.
                prdtitem.setSelection(0);
                prdtcolor.setSelection(0);


                getAutofill();


            }
        });

        // Maps the chosen color to one product entry; it reads prodcode, proddensity and
        // productdesc at the same index.
        prdtcolor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                Log.e("size",String.valueOf(prodcode.size()));
                // With one product entry, every color pick maps to index 0, including picks from
                // the fixed colorarray list, which has no product codes of its own.
                if (prodcode.size()==1){
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
                    sprodcode=""+prodcode.get(0);
                    System.out.print("your code: 0"+"your sprodcode: "+sprodcode);
                    sproddensity=""+proddensity.get(0);
                    sproductdesc=productdesc.get(0);
                }else if (prodcode.size()>1){

                    // Position i counts the "Color" hint at 0, so i maps to index i-1. For
                    // example, with "Color", "Dark", "Light", picking Light (i = 2) reads index 1.
                    // If prodcode is empty, neither branch runs and sprodcode stays "" from the
                    // product change.
                    if (selection_flag){
                        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
                        sprodcode=""+prodcode.get(i-1);
                        System.out.print("your code: "+i+"your sprodcode: "+sprodcode);
                        sproddensity=""+proddensity.get(i-1);
                        sproductdesc=productdesc.get(i-1);
                    }else {
                        // First selection after the colors were loaded uses the second product entry
                        ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
                        sprodcode=""+prodcode.get(1);
                        System.out.print("your code: "+i+"your sprodcode: "+sprodcode);
                        sproddensity=""+proddensity.get(1);
                        sproductdesc=productdesc.get(1);
                        selection_flag=true;
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order id and delivery date are read from Paper storage and added to the
                // query unencoded; the server's reply decides the outcome.
                urlsubmit= Server.url("submitorder")+"?orderid="+Paper.book().read("Order","").toString()+"&deliverydate="+Paper.book().read("date","").toString();
                StringRequest stringRequest = new StringRequest(Request.Method.GET, urlsubmit,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                // A reply of exactly "0" counts as success: the local line lists
                                // are cleared and a confirmation is shown. Any other text, or a
                                // network error, shows the generic failure dialog.
                                if (response.equals("0")){
                                    rcprdtid.clear();
                                    rcproduct.clear();
                                    rccolora.clear();
                                    rclenght.clear();
                                    rcwidth.clear();
                                    rcthickness.clear();
                                    rcquantity.clear();
                                    final AlertDialog alertDialog1 = new AlertDialog.Builder(
                                            getActivity()).create();
                                    alertDialog1.setMessage("Your order is submitted");
                                    alertDialog1.setButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            alertDialog1.dismiss();
                                            // OK opens Home again with mode "1" and finishes the
                                            // current activity, so this order screen is not left
                                            // on the back stack.
                                            Intent intent=new Intent(getContext(), Home.class);
                                            intent.putExtra("toopensecond","1");
                                            startActivity(intent);
                                            getActivity().finish();

                                        }
                                    });
                                    alertDialog1.show();

                                }else {
                                    showDialog("Something went wrong");
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showDialog("Something went wrong");
                    }
                });

                requestQueue.add(stringRequest);


            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int radioid = rgstamp.getCheckedRadioButtonId();
                rbstamp1 = (RadioButton) v.findViewById(radioid);

                // The checks run in order and stop at the first failure, so the user sees one
                // problem at a time, either as a dialog or as an error on the field.
                if (prdtitem.getSelectedItemPosition() == 0) {
                    showDialog("Please select product");
                }  else if (prdtcolor.getSelectedItemPosition()==0){
                    showDialog("Please select color");
                }else if (length.getText().toString().equals("") || length.getText().toString().equals(".")) {
                    length.setError("Please enter valid length");
                    length.requestFocus();
                } else if (width.getText().toString().equals("") || width.getText().toString().equals(".")) {
                    width.setError("Please enter valid width");
                    width.requestFocus();
                } else if (thickness.getText().toString().equals("")) {
                    thickness.setError("Please enter valid thickness");
                    thickness.requestFocus();
                } else if (quantity.getText().toString().equals("")){
                    quantity.setError("Please enter valid quantity");
                    quantity.requestFocus();
                } else {

                    // The parsed numbers are used only for the range check; the request still
                    // sends the raw field text.
                    double length1=Double.parseDouble(length.getText().toString());
                    double width1=Double.parseDouble(width.getText().toString());

                    // Both limits are strict: 100 is rejected and 99.5 passes.
                    if (length1>=100){
                        showDialog("Length should be less than 100");
                    }else if (width1>=100){
                        showDialog("Width should be less than 100");
                    }  else {

                        // The progress dialog cannot be cancelled, so both the success and the
                        // error callbacks must dismiss it.
                        progressDialog = ProgressDialog.show(getActivity(), "","Please wait...", false, false);

                        VolleyMultipartRequest stringRequest = new VolleyMultipartRequest(Request.Method.POST,Server.url("saveproductitem"), new Response.Listener<NetworkResponse>() {

                            @Override public void onResponse(NetworkResponse response) {
                                progressDialog.dismiss();
                                // The raw body bytes are decoded with the platform's default
                                // charset and compared with "0", which the code treats as saved.
                                String s = new String(response.data);
                                Log.e("reeeee",""+s);

                                if (s.equals("0")) {


                                    // getLineRecyclerData only queues a request, so the clears
                                    // below run before its reply arrives; the reply then fills
                                    // empty lists instead of adding the lines a second time.
                                    getLineRecyclerData();
                                    preview.setEnabled(true);
                                    length.setText("");
                                    width.setText("");
                                    thickness.setText("");
                                    quantity.setText("");
                                    remarks.setText("");

                                    line_list.clear();
                                    rcprdtid.clear();
                                    rcproduct.clear();
                                    rccolora.clear();
                                    rclenght.clear();
                                    rcwidth.clear();
                                    rcthickness.clear();
                                    rctypea.clear();
                                    rcquantity.clear();


                                }else {
                                    showDialog("Something went wrong");
                                }


                            }
                        }, new Response.ErrorListener() {
                            // A failed request only closes the progress dialog and logs; the form
                            // keeps its values so the user can try again.
                            @Override public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                Log.e("e",""+error);
                                progressDialog.dismiss();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                String orderid=Paper.book().read("Order","").toString();
                                params.put("orderid", ""+orderid);
                                params.put("unit", ""+Paper.book().read("unit","").toString());

                                params.put("prodgroupcode", prdtitem.getSelectedItem().toString());
                                // sproductdesc and sprodcode come from the last color pick; if the
                                // color list had no product codes they hold "" or an earlier
                                // value.
                                params.put("proddesc", sproductdesc);

                                params.put("color", prdtcolor.getSelectedItem().toString());
                                params.put("length", length.getText().toString());
                                params.put("width", width.getText().toString());
                                params.put("thickness", thickness.getText().toString());
                                params.put("pcsbdl", pic);
                                params.put("quantity", quantity.getText().toString());
                                params.put("stamp", stampp);
                                params.put("packing", pack);
                                params.put("itemno", sprodcode);
                                params.put("density", sproddensity);
                                params.put("remark", remarks.getText().toString());
                                // fgtype was set when the product was picked, at the product
                                // position minus one.
                                params.put("fgtype", fgtype);

                                return params;
                            }
                        };
                        requestQueue.add(stringRequest);

                    }
                }

            }
        });

        return v;
    }

    /**
     * Every message here uses the same dialog, and pressing OK empties length, width, thickness,
     * remarks and quantity, so even a "Please select color" warning wipes the typed values.
     */
    private void showDialog(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        alertDialog.setMessage(""+message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                length.setText("");
                width.setText("");
                thickness.setText("");
                remarks.setText("");
                quantity.setText("");
            }
        });
        alertDialog.show();
    }

    public void getProductlist() {

        // The customer code and product type are added to the query without URL encoding, while
        // getColor encodes its product code.
        proitem = Server.url("getpoproductlist")+"?custcode="+customer_code+"&prodtype="+prdttype;
        Log.v("URL",""+proitem);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, proitem,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("qq", "" + response);
                        // The list is cleared and the hint is put back at index 0 on each reply,
                        // so repeated calls, such as the one after lines are reloaded, never stack
                        // duplicate entries.
                        prodfgtype.clear();
                        pro_list.clear();
                        pro_list.add(0,"Product Item");

                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // Rows with an empty product code are left out of the spinner.
                                if (!jsonObject.getString("productcode").equals("")){
                                    pro_list.add(jsonObject.getString("productcode"));
                                }

                                if (!jsonObject.getString("prodfgtype").equals("")){
                                    prodfgtype.add(jsonObject.getString("prodfgtype"));
                                }


                            }

                            // pro_list always holds at least the hint, so this check always passes
                            // and the adapter is replaced on each successful reply, which sets the
                            // product spinner back to its first entry.
                            if (pro_list.size() != 0) {

                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, pro_list) {

                                    @Override
                                    public boolean isEnabled(int position) {
                                        if (position == 0) {
                                            // Disable the first item from Spinner
                                            // First item will be used for hint
                                            return false;
                                        } else {
                                            return true;
                                        }
                                    }

                                    @Override
                                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                        View view = super.getDropDownView(position, convertView, parent);
                                        TextView tv = (TextView) view;
                                        if (position == 0) {
                                            // Set the disable item text color
                                            tv.setTextColor(Color.GRAY);
                                        } else {
                                            tv.setTextColor(Color.BLACK);
                                        }
                                        return view;
                                    }
                                };
                                arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                                prdtitem.setAdapter(arrayAdapter);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network errors are ignored, so the product spinner keeps its previous contents.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(stringRequest);
    }

    public void getColor() {

        // The product code is URL encoded because spinner text can hold spaces or symbols; UTF-8
        // is always supported by Java, so the fallback to "" is not reached in practice.
        String prdtitems = "";
        try {
            prdtitems = URLEncoder.encode(prdtitem.getSelectedItem().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The request asks for the colors of the product currently selected in prdtitem, together
        // with the stored product type.
        colorurl = Server.url("getproductcolor")+"?productcode=" + prdtitems+"&prodtype="+prdttype;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, colorurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("qq", "" + response);

                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // The lists are cleared only after the reply parses as an array, so a
                            // malformed reply leaves the previous colors and codes in place.
                            color_list.clear();
                            prodcode.clear();
                            productdesc.clear();
                            proddensity.clear();
                            // Each new color list starts unselected again, so the next color
                            // callback takes the first-selection branch.
                            selection_flag=false;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // a colourless variant among coloured ones has no colour to be chosen by
                                if (jsonObject.getString("prodcolor").equals("") && jsonArray.length()>1){
                                    // When the row is skipped, all four lists skip it together and
                                    // keep their indexes lined up. For example, 3 rows with one
                                    // blank color give 2 colors and 2 codes; a single row with a
                                    // blank color is kept, giving 0 colors and 1 code.
                                    continue;
                                }
                                if (!jsonObject.getString("prodcolor").equals("")){
                                    color_list.add(jsonObject.getString("prodcolor"));
                                }

                                // Each field is added only when it is non-empty, so the indexes of
                                // color_list, prodcode, productdesc and proddensity match only
                                // while every kept row fills all four.
                                if (!jsonObject.getString("prodcode").equals("")){
                                    prodcode.add(jsonObject.getString("prodcode"));
                                }

                                if (!jsonObject.getString("proddescription").equals("")){
                                    productdesc.add(jsonObject.getString("proddescription"));
                                }

                                if (!jsonObject.getString("proddensity").equals("")){
                                    proddensity.add(jsonObject.getString("proddensity"));
                                }
                            }

                            Log.e("prodcode","" +prodcode.toString());

                            // When no row has a color, the fixed colorarray list is offered
                            // instead, and the chosen label is sent as the line's color.
                            if (color_list.size()==0){
                                ArrayAdapter<String> arrayadpt = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, colorarray) {

                                    @Override
                                    public boolean isEnabled(int position) {
                                        if (position == 0) {
                                            // Disable the first item from Spinner
                                            // First item will be used for hint
                                            return false;
                                        } else {
                                            return true;
                                        }
                                    }

                                    @Override
                                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                        View view = super.getDropDownView(position, convertView, parent);
                                        TextView tv = (TextView) view;
                                        if (position == 0) {
                                            // Set the disable item text color
                                            tv.setTextColor(Color.GRAY);
                                        } else {
                                            tv.setTextColor(Color.BLACK);
                                        }
                                        return view;
                                    }
                                };

                                arrayadpt.setDropDownViewResource(R.layout.spinner_item);
                                prdtcolor.setAdapter(arrayadpt);
                            }else {
                                // The "Color" hint goes in after the loop at index 0, moving every
                                // real color up by one; this is the shift the color listener
                                // undoes with i-1.
                                color_list.add(0,"Color");
                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, color_list) {

                                    @Override
                                    public boolean isEnabled(int position) {
                                        if (position == 0) {
                                            // Disable the first item from Spinner
                                            // First item will be used for hint
                                            return false;
                                        } else {
                                            return true;
                                        }
                                    }

                                    @Override
                                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                        View view = super.getDropDownView(position, convertView, parent);
                                        TextView tv = (TextView) view;
                                        if (position == 0) {
                                            // Set the disable item text color
                                            tv.setTextColor(Color.GRAY);
                                        } else {
                                            tv.setTextColor(Color.BLACK);
                                        }
                                        return view;
                                    }
                                };

                                arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                                prdtcolor.setAdapter(arrayAdapter);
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

    public void getLineRecyclerData() {
        // The lines are fetched for the order id held in Paper storage under "Order".
        urllineprdt = Server.url("vieworderdetails")+"?orderid="+Paper.book().read("Order","").toString();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urllineprdt,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("qwer",response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("prodlist");

                            // An empty prodlist hides the card; it is shown again only from inside
                            // the loop below, which runs only when there is at least one line.
                            if (jsonArray.length()==0){
                                cardView.setVisibility(View.GONE);
                            }

                            // Lines are added to line_list without clearing it first, so callers
                            // clear it before this reply arrives, as the submit handler does.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                lproditemid = jsonObject1.getString("proditemid");
                                lprodgroupcode = jsonObject1.getString("prodgroupcode");
                                lcolor = jsonObject1.getString("color");
                                llength = jsonObject1.getString("length");
                                lwidth = jsonObject1.getString("width");
                                lthickness = jsonObject1.getString("thickness");
                                lstamp = jsonObject1.getString("stamp");
                                lpacking = jsonObject1.getString("packing");
                                lpcsbdl = jsonObject1.getString("pcsbdl");
                                lquantity = jsonObject1.getString("quantity");
                                litemno = jsonObject1.getString("itemno");
                                ldensity = jsonObject1.getString("density");
                                lremark = jsonObject1.getString("remark");
                                lfgtype = jsonObject1.getString("fgtype");
                                line_list.add(new LineRecyclerView( lproditemid,  lprodgroupcode,  lcolor,  llength,  lwidth,  lthickness,  lstamp,  lpacking,  lpcsbdl,  lquantity,  litemno,  ldensity,  lremark,  lfgtype));
                            }

                            // Each pass adds one line to every rc list and sets a new adapter and
                            // layout manager; the adapter from the last pass holds every row.
                            for (int j=0; j<line_list.size();j++){
                                cardView.setVisibility(View.VISIBLE);
                                rcprdtid.add(line_list.get(j).getProditemid());
                                rcproduct.add(line_list.get(j).getProdgroupcode());
                                rccolora.add(line_list.get(j).getColor());
                                rclenght.add(line_list.get(j).getLength());
                                rcwidth.add(line_list.get(j).getWidth());
                                rcthickness.add(line_list.get(j).getThickness());
                                rctypea.add(line_list.get(j).getPcsbdl());
                                rcquantity.add(line_list.get(j).getQuantity());

                                Recyclerplaceorder recyclerplaceorder = new Recyclerplaceorder(getContext(), rcprdtid, rcproduct, rccolora, rclenght, rcwidth, rcthickness, rctypea, rcquantity,"P");
                                linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setAdapter(recyclerplaceorder);
                            }

                            // Reloading the product list after the lines replaces the product
                            // adapter, which sets the product spinner back to its hint for the
                            // next line.
                            getProductlist();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Errors are ignored here, so the card keeps whatever it showed before the request.
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });

        requestQueue.add(stringRequest);

    }

    /**
     * Clears the lines itself as well, so a direct call starts from empty lists just like the
     * autofill button.
     */
    public void getAutofill(){

        line_list.clear();
        rcprdtid.clear();
        rcproduct.clear();
        rccolora.clear();
        rclenght.clear();
        rcwidth.clear();
        rcthickness.clear();
        rctypea.clear();
        rcquantity.clear();

        // The wait dialog cannot be cancelled; the success, parse-failure and error paths each
        // dismiss it.
        progressDialog = ProgressDialog.show(getActivity(), "",
                "Please Wait", false, false);

        // Asks for lines for this customer and for the order id held in Paper storage; the reply
        // must be an object with a prodlist array.
        urllineprdt=Server.url("autoFillOrder")+"?custcode="+customer_code+"&orderid="+Paper.book().read("Order","").toString();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, urllineprdt, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes even if the JSON is bad.
                progressDialog.dismiss();
                Log.e("qwertyuuiiop",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("prodlist");

                    // An empty autofill result hides the card; rows come back only if the loop
                    // below runs.
                    if (jsonArray.length()==0){
                        cardView.setVisibility(View.GONE);
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        lproditemid = jsonObject1.getString("proditemid");
                        lprodgroupcode = jsonObject1.getString("prodgroupcode");
                        lcolor = jsonObject1.getString("color");
                        llength = jsonObject1.getString("length");
                        lwidth = jsonObject1.getString("width");
                        lthickness = jsonObject1.getString("thickness");
                        lstamp = jsonObject1.getString("stamp");
                        lpacking = jsonObject1.getString("packing");
                        lpcsbdl = jsonObject1.getString("pcsbdl");
                        lquantity = jsonObject1.getString("quantity");
                        litemno = jsonObject1.getString("itemno");
                        ldensity = jsonObject1.getString("density");
                        lremark = jsonObject1.getString("remark");
                        lfgtype = jsonObject1.getString("fgtype");
                        line_list.add(new LineRecyclerView( lproditemid,  lprodgroupcode,  lcolor,  llength,  lwidth,  lthickness,  lstamp,  lpacking,  lpcsbdl,  lquantity,  litemno,  ldensity,  lremark,  lfgtype));
                    }

                    // Unlike getLineRecyclerData, this loop only fills the column lists; the
                    // adapter is built once after it.
                    for (int j=0; j<line_list.size();j++){
                        cardView.setVisibility(View.VISIBLE);
                        rcprdtid.add(line_list.get(j).getProditemid());
                        rcproduct.add(line_list.get(j).getProdgroupcode());
                        rccolora.add(line_list.get(j).getColor());
                        rclenght.add(line_list.get(j).getLength());
                        rcwidth.add(line_list.get(j).getWidth());
                        rcthickness.add(line_list.get(j).getThickness());
                        rctypea.add(line_list.get(j).getPcsbdl());
                        rcquantity.add(line_list.get(j).getQuantity());
                    }

                    // The adapter is set even when the lists are empty, which clears any rows
                    // shown before.
                    Recyclerplaceorder recyclerplaceorder = new Recyclerplaceorder(getContext(), rcprdtid, rcproduct, rccolora, rclenght, rcwidth, rcthickness, rctypea, rcquantity,"P");
                    linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(recyclerplaceorder);


                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();



            }
        });
        requestQueue.add(stringRequest);

    }

    /**
     * Each time the fragment resumes it writes "Place order" into Home's shared title view, so the
     * header is right after returning from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        Home.title.setText("Place order");
    }
}
