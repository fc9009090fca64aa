/*
 * Lets a customer add product lines to an order kept in Paper storage, see the lines already on
 * it, and then submit the order, all through Volley requests to Server endpoints. onCreateView
 * wires the widgets and asks for the product list. Choosing a product fetches its colours, and
 * choosing a colour fixes the item code, density and description that the submit button posts
 * along with the typed dimensions. After each accepted line, or after autofill, the order's lines
 * are fetched again and shown in a RecyclerView card, and preview sends the submit-order request.
 * The spinner callbacks share parallel lists whose indexes are offset by one, because each spinner
 * starts with a disabled placeholder entry.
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
import android.widget.Toast;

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

public class Place_order_secondscreen extends Fragment {
    Button autofill;
    Spinner prdtitem,prdtcolor,txtc;
    EditText length,thickness,remarks,width,quantity,noofbundle;
    LinearLayout llpacking,llstamp;
    RadioGroup rgpacking,rgstamp,rgpices;
    RadioButton rbpacking1,rbpacking2,rbstamp1,rbstamp2,rbpices1,rbpices2;
    Button preview,submit;
    RequestQueue requestQueue;
    /**
     * pro_list and color_list feed the spinners and hold a placeholder at index 0. prodfgtype,
     * prodcode and proddensity hold the matching server values without a placeholder, so spinner
     * position p maps to index p - 1 in them.
     */
    ArrayList<String> pro_list,color_list,pakingList,prodfgtype,prodcode,proddensity;
    /**
     * Item code and density of the chosen product variant. The colour spinner sets them, and they
     * are reset to empty whenever another product is picked.
     */
    String sprodcode,sprodfgtype,sproddensity;
    String proitem,colorurl;
    SharedPreferences cust_code;
    /**
     * prdttype is the product type read from Paper, and its value ("Industrial", "Peeling" or
     * "Brand") decides which radio groups apply. fgtype is the chosen product's type taken from
     * the product list reply.
     */
    String customer_code,prdttype,fgtype;
    /**
     * The only entry the txtc spinner shows before a product is chosen. Its adapter disables it,
     * so it can't be picked.
     */
    String[] colorfirst = {
            "Color"
    };
    /**
     * Colour choices offered when the chosen product's reply has no colour names. The first entry
     * is a disabled heading.
     */
    String[] colorarray = {
            "Fabric Color","Dark","Light","Mix"
    };
    ProgressDialog progressDialog;
    String sproductid="";
    /**
     * Shared statics that are recreated empty each time the view is built.
     */
    public static ArrayList<String> prdt_itemaa,coloraa,packingaa,stampaa,lenghtaa,widthaa,thicknessaa,
            sheetperbundleaa,noofbundleaa,totalsheetaa,remarksaa,prodcodeaa,proddensityaa,fgtypeaa;
    ArrayList<String> productdesc;
    public static ArrayList<String> productdescaa;
    String urlsubmit,urllineprdt;
    RecyclerView recyclerView;
    /**
     * Card around the order-line list. It is shown only while the order has at least one line.
     */
    public static CardView cardView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Lines of the current order as parsed from the server. The list is reset in onCreateView and
     * before each reload.
     */
    public static ArrayList<LineRecyclerView> line_list;
    /**
     * Parallel columns handed to Recyclerplaceorder. Index i in each list describes the same order
     * line, so the lists must be cleared and filled together.
     */
    ArrayList<String> rcprdtid,rcproduct,rccolora,rclenght,rcwidth,rcthickness,rctypea,rcquantity;
    TextView total,sheetperbundle;
    /**
     * Scratch holders for one parsed order line at a time.
     */
    String litemno,lproditemid,lprodgroupcode,lcolor,llength,lwidth,lthickness,lstamp,lpacking,lpcsbdl,lquantity,ldensity,lremark,lfgtype;
    String sproductdesc;
    /**
     * Text of the selected packing, stamp and pieces/bundle radio buttons, sent with each line.
     * They stay empty unless a product-type branch in onCreateView sets them.
     */
    String pack="",stampp="", pic = "";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v=inflater.inflate(R.layout.place_order_secondscreen,container,false);
        // The queue is created once per fragment instance and is reused if the view is rebuilt.
        if (requestQueue == null)
            requestQueue= Volley.newRequestQueue(getContext());
        prdtitem=(Spinner)v.findViewById(R.id.spinnerplaceorderselprdtitem);
        prdtcolor=(Spinner)v.findViewById(R.id.spinnerplaceorderselectcolor);
        length=(EditText)v.findViewById(R.id.edtlengthplaceorder);
        width=(EditText)v.findViewById(R.id.edtwidthplaceorder);
        quantity=(EditText)v.findViewById(R.id.edtquant);
        thickness=(EditText)v.findViewById(R.id.edtthicknessplaceorder);
        llpacking=(LinearLayout)v.findViewById(R.id.llpacking);
        llstamp=(LinearLayout)v.findViewById(R.id.llstamp);
        remarks=(EditText)v.findViewById(R.id.edtremarks);
        txtc=(Spinner)v.findViewById(R.id.txtc);

        rgpacking=(RadioGroup)v.findViewById(R.id.rgpacking);
        rgstamp=(RadioGroup)v.findViewById(R.id.rgstamp);
        rgpices=(RadioGroup)v.findViewById(R.id.rgpices);

        rbpacking1=(RadioButton)v.findViewById(R.id.rbpacking);
        rbpacking2=(RadioButton)v.findViewById(R.id.rbwithpoutpacking);
        rbstamp1=(RadioButton)v.findViewById(R.id.rbwithstamp);
        rbstamp2=(RadioButton)v.findViewById(R.id.rbwithoutstamp);
        rbpices1=(RadioButton)v.findViewById(R.id.rbpic);
        rbpices2=(RadioButton)v.findViewById(R.id.rbbun);


        preview=(Button)v.findViewById(R.id.btnpreview);
        submit=(Button)v.findViewById(R.id.btnsubmit);
        autofill=(Button)v.findViewById(R.id.autofill);
        cardView=(CardView)v.findViewById(R.id.cv);
        recyclerView=(RecyclerView)v.findViewById(R.id.rc);

        // Preview stays off until the order is known to have lines: after a saved line, after an
        // autofill press, or when Home opened this screen with "2".
        preview.setEnabled(false);
        if(Home.toopensecond.equals("2"))
        {
            // The request is only queued here. Its response is handled after onCreateView returns,
            // and by then the lists below that it fills have been created.
            getLineRecyclerData();
            preview.setEnabled(true);
        }

        pro_list=new ArrayList<>();
        color_list=new ArrayList<>();
        pakingList=new ArrayList<>();
        prodcode = new ArrayList<>();
        prodfgtype = new ArrayList<>();
        proddensity = new ArrayList<>();
        // Paper must be initialised before the reads from its book below.
        Paper.init(getContext());
        prdt_itemaa=new ArrayList<>();
        coloraa=new ArrayList<>();
        packingaa=new ArrayList<>();
        stampaa=new ArrayList<>();
        lenghtaa=new ArrayList<>();
        widthaa=new ArrayList<>();
        thicknessaa=new ArrayList<>();
        sheetperbundleaa=new ArrayList<>();
        noofbundleaa=new ArrayList<>();
        totalsheetaa=new ArrayList<>();
        remarksaa=new ArrayList<>();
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
        line_list= new ArrayList<LineRecyclerView>();
        line_list.clear();
        // A missing "product" entry reads as "". That value matches none of the three type
        // branches, so packing, stamp and pieces stay unset.
        prdttype = Paper.book().read("product","").toString();
        cust_code=getContext().getSharedPreferences("Customer_code",Context.MODE_PRIVATE);
        // The customer code defaults to "" when absent and is sent as is in the product-list and
        // autofill queries.
        customer_code=cust_code.getString("customer_code","");
        // Queued before the spinner listeners are attached. The product spinner is filled only
        // when the reply arrives.
        getProductlist();
        // Industrial orders show the packing and stamp groups and track all three radio groups.
        if (prdttype.equals("Industrial")){
            llpacking.setVisibility(View.VISIBLE);
            llstamp.setVisibility(View.VISIBLE);
            // Each listener copies the checked button's label into a field, so the server receives
            // the button text itself.
            rgpacking.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int selectedradio = group.getCheckedRadioButtonId();
                    RadioButton radioButton = (RadioButton) v.findViewById(selectedradio);
                    pack = radioButton.getText().toString();
                }
            });
            // Checking the first button after the listener is attached makes the listener record
            // the default. Done in the other order, pack would stay empty until the user taps a
            // button.
            rbpacking1.setChecked(true);


            rgstamp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int selectedradio = group.getCheckedRadioButtonId();
                    RadioButton radioButton = (RadioButton) v.findViewById(selectedradio);
                    stampp = radioButton.getText().toString();
                }
            });
            // Same order as for packing, so stampp starts with the first stamp label.
            rbstamp1.setChecked(true);


            rgpices.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int selectedradio = group.getCheckedRadioButtonId();
                    RadioButton radioButton = (RadioButton) v.findViewById(selectedradio);
                    pic = radioButton.getText().toString();
                }
            });
            // Same order again, so pic starts with the first pieces/bundle label.
            rbpices1.setChecked(true);

        }

        // Peeling orders use bundles only. The pieces option is hidden and "Bdl" is set by hand,
        // because no listener is registered on this path to record the check.
        if(prdttype.equals("Peeling")){
            rbpices1.setVisibility(View.GONE);
            rbpices2.setChecked(true);
            pic = "Bdl";
        }

        // Brand orders track only the pieces/bundle choice, so pack and stampp stay empty.
        if(prdttype.equals("Brand")){

            rgpices.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int selectedradio = group.getCheckedRadioButtonId();
                    RadioButton radioButton = (RadioButton) v.findViewById(selectedradio);
                    pic = radioButton.getText().toString();
                }
            });
            rbpices1.setChecked(true);

        }



        prdtitem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the "Product Item" placeholder. In that case the colour area falls
                // back to the txtc spinner, which offers only its disabled "Color" entry.
                if(prdtitem.getSelectedItemPosition()==0){
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),R.layout.spinner_item,colorfirst ){

                        @Override
                        public boolean isEnabled(int position)
                        {
                            // Disabling position 0 keeps the heading visible in the dropdown,
                            // drawn grey, but unselectable.
                            if (position == 0)
                            {
                                return false;
                            }
                            else
                            {
                                return true;
                            }
                        }

                        @Override
                        public View getDropDownView(int position, View convertView,
                                                    ViewGroup parent) {
                            View view = super.getDropDownView(position, convertView, parent);
                            TextView tv = (TextView) view;
                            if(position == 0)
                            {
                                tv.setTextColor(Color.GRAY);
                            }
                            else
                            {
                                tv.setTextColor(Color.BLACK);
                            }
                            return view;
                        }
                    };

                    adapter.setDropDownViewResource(R.layout.spinner_item);
                    txtc.setAdapter(adapter);

                }else{
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                    // Once a real product is chosen, the placeholder colour spinner is replaced by
                    // the real one, which getColor fills.
                    txtc.setVisibility(View.GONE);
                    prdtcolor.setVisibility(View.VISIBLE);

                    // pro_list has the placeholder at 0 while prodfgtype has none, so position 3
                    // reads prodfgtype index 2.
                    fgtype = prodfgtype.get(position-1);
                    color_list.clear();
                    prodcode.clear();
                    proddensity.clear();

                    // The previous product's code and density are cleared here. They stay empty
                    // until the new colour list arrives and a colour is picked.
                    sprodcode = "";
                    sprodfgtype = "";
                    sproddensity = "";
                    getColor();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        prdtcolor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("size",String.valueOf(prodcode.size()));

                // A single variant needs no choice by colour, so its code, density and description
                // come from index 0 whatever the position. This covers a lone colourless row shown
                // with colorarray, and a reply left with one coloured row.
                if(prodcode.size()==1){
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);

                    sprodcode = "" + prodcode.get(0);
                    System.out.print("your code: 0your sprodcode: "+sprodcode);
                    sproddensity = "" + proddensity.get(0);
                    sproductdesc = productdesc.get(0);
                }else if(position>0 && color_list.size()>0){
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);

                    // color_list has "Color" at 0 and prodcode has no placeholder. With [Color,
                    // Red, Blue], picking Blue (position 2) reads prodcode index 1. When
                    // colorarray is shown for an empty reply, color_list is empty and nothing is
                    // set.
                    sprodcode = "" + prodcode.get(position-1);
                    System.out.print("your code: "+position+"your sprodcode: "+sprodcode);
                    sproddensity = "" + proddensity.get(position-1);
                    sproductdesc = productdesc.get(position-1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        autofill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Autofill can be pressed only once for the life of this view. Preview is enabled
                // at once, before the autofill reply arrives.
                autofill.setEnabled(false);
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
                // Both spinners go back to their placeholders, so the next line must be chosen
                // afresh. getAutofill then clears the lists again before sending its request.
                prdtitem.setSelection(0);
                prdtcolor.setSelection(0);
                getAutofill();
            }
        });

        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order id and delivery date are read from Paper with "" defaults and appended
                // unencoded to the query.
                urlsubmit=Server.url("submitorder")+"?orderid="+Paper.book().read("Order","").toString()+"&deliverydate="+Paper.book().read("date","").toString();
                StringRequest stringRequest=new StringRequest(Request.Method.GET, urlsubmit, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The server answers "0" on success. Any other body, or a network error,
                        // shows the same generic dialog.
                        if (response.equals("0")){
                            rcprdtid.clear();
                            rcproduct.clear();
                            rccolora.clear();
                            rclenght.clear();
                            rcwidth.clear();
                            rcthickness.clear();
                            rcquantity.clear();

                            final AlertDialog alertDialog;


                            alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setMessage("Your order is submitted");
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                    // On OK, Home is started again with toopensecond "1" and the
                                    // current activity is finished.
                                    Intent intent = new Intent(getContext(), Home.class);
                                    intent.putExtra("toopensecond", "1");
                                    startActivity(intent);
                                    getActivity().finish();

                                }
                            });
                            alertDialog.show();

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

                // Checks run in order and only the first failure is reported: product, colour,
                // length, width, thickness, quantity. A failed product or colour check shows a
                // dialog, and through showDialog that also clears the typed dimensions.
                if (prdtitem.getSelectedItemPosition() == 0){
                    showDialog("Please select product");
                }else if (prdtcolor.getSelectedItemPosition() == 0){
                    showDialog("Please select color");
                }
                else if (length.getText().toString().equals("") || length.getText().toString().equals(".")){
                    length.setError("Please enter valid length");
                    length.requestFocus();
                }else if (width.getText().toString().equals("") || width.getText().toString().equals(".")){
                    width.setError("Please enter valid width");
                    width.requestFocus();
                }else if (thickness.getText().toString().equals("")){
                    thickness.setError("Please enter valid thickness");
                    thickness.requestFocus();
                }else if (quantity.getText().toString().equals("")){
                    quantity.setError("Please enter valid quantity");
                    quantity.requestFocus();
                }else {
                    // Only length and width are parsed, for the range check below.
                    double len = Double.parseDouble(length.getText().toString());
                    double wid = Double.parseDouble(width.getText().toString());
                    // Both dimensions must be below 100. For example, 99.5 by 40 is posted, while
                    // 100 by 40 gets the length message, and its dialog clears the fields.
                    if (len < 100){
                        if(wid<100){
                            // The user can't cancel this progress dialog; both listeners dismiss
                            // it.
                            progressDialog=ProgressDialog.show(getActivity(),"","Please wait...",false,false);
                            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, Server.url("saveproductitem"), new Response.Listener<NetworkResponse>() {
                                @Override
                                public void onResponse(NetworkResponse response) {
                                    progressDialog.dismiss();
                                    // The reply body is decoded with the platform default charset
                                    // and compared with "0", the success code.
                                    String re = new String(response.data);
                                    Log.e("reeeee",""+re);
                                    if (re.equals("0")){
                                        // getLineRecyclerData only queues its request, so the
                                        // clears below run first. Its response then fills empty
                                        // lists and shows the whole order once.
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
                                        prdtitem.setSelection(0);
                                        prdtcolor.setSelection(0);
                                    }else {
                                        showDialog("Something went wrong");
                                    }

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                    // A failed request only logs and closes the progress dialog,
                                    // and the typed values stay for another try.
                                    error.printStackTrace();
                                    Log.e("e",""+error);
                                    progressDialog.dismiss();
                                }
                            }){
                                @Override
                                protected Map<String, String> getParams() {
                                    // The form sends the typed fields, the item code, density and
                                    // description chosen by the colour spinner, the product's
                                    // fgtype, and the radio texts. The radio texts may be empty
                                    // for product types that don't use them.
                                    Map<String, String> params = new HashMap<>();
                                    params.put("orderid",""+Paper.book().read("Order","").toString());
                                    params.put("unit",""+Paper.book().read("unit","").toString());
                                    params.put("prodgroupcode",prdtitem.getSelectedItem().toString());
                                    params.put("proddesc",sproductdesc);
                                    params.put("color",prdtcolor.getSelectedItem().toString());
                                    params.put("length",length.getText().toString());
                                    params.put("width",width.getText().toString());
                                    params.put("thickness",thickness.getText().toString());
                                    params.put("pcsbdl",pic);
                                    params.put("quantity",quantity.getText().toString());
                                    params.put("stamp",stampp);
                                    params.put("packing",pack);
                                    params.put("itemno",sprodcode);
                                    params.put("density",sproddensity);
                                    params.put("remark",remarks.getText().toString());
                                    params.put("fgtype",fgtype);

                                    return params;
                                }
                            };
                            requestQueue.add(volleyMultipartRequest);
                        }else{
                            showDialog("Width should be less than 100");
                        }

                    }else{
                        showDialog("Length should be less than 100");
                    }


                }
            }
        });

        return v;
    }

    /**
     * Shows a message with one OK button. Pressing OK also clears length, width, thickness,
     * remarks and quantity, so every error or validation message discards those entries.
     */
    private void showDialog(String message) {
        final AlertDialog alertDialog;

        alertDialog = new AlertDialog.Builder(getActivity()).create();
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

    /**
     * Fetches the customer's products for the stored product type and fills the product spinner.
     * Each row gives productcode, shown in the spinner, and prodfgtype, kept in a parallel list
     * one index behind it.
     */
    public void getProductlist(){

        proitem=Server.url("getpoproductlist")+"?custcode="+customer_code+"&prodtype="+Paper.book().read("product").toString();
        StringRequest stringRequest=new StringRequest(Request.Method.GET, proitem, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("qq",""+response);
                prodfgtype.clear();
                pro_list.clear();
                // The heading is inserted before parsing, so prodfgtype index i matches spinner
                // position i + 1.
                pro_list.add(0,"Product Item");
                try {
                    JSONArray jsonArray=new JSONArray(response);
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        pro_list.add(jsonObject.getString("productcode"));
                        prodfgtype.add(jsonObject.getString("prodfgtype"));
                    }

                    if (pro_list.size()!=0){
                        // Same placeholder treatment as the other spinners: position 0 can't be
                        // picked and is drawn grey.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),R.layout.spinner_item,pro_list ){

                            @Override
                            public boolean isEnabled(int position)
                            {
                                if (position == 0)
                                {
                                    return false;
                                }
                                else
                                {
                                    return true;
                                }
                            }

                            @Override
                            public View getDropDownView(int position, View convertView,
                                                        ViewGroup parent) {
                                View view = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                if(position == 0)
                                {
                                    tv.setTextColor(Color.GRAY);
                                }
                                else
                                {
                                    tv.setTextColor(Color.BLACK);
                                }
                                return view;
                            }
                        };

                        adapter.setDropDownViewResource(R.layout.spinner_item);
                        // When the reply parses, this adapter is set even for an empty array,
                        // leaving only the disabled heading. A JSONException skips it, and the
                        // spinner keeps its previous adapter.
                        prdtitem.setAdapter(adapter);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, and the spinner stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the variants of the selected product and fills the colour spinner, keeping prodcode,
     * productdesc and proddensity aligned with the colour names. The product listener calls it
     * only after a real product is chosen.
     */
    public void getColor(){
        String encodeSpinner = "";
        try {
            // The product code is URL-encoded because it goes into the query. If encoding fails,
            // the query carries an empty code.
            encodeSpinner =URLEncoder.encode(prdtitem.getSelectedItem().toString(),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        colorurl=Server.url("getproductcolor")+"?productcode="+encodeSpinner+"&prodtype="+Paper.book().read("product").toString();
                StringRequest stringRequest=new StringRequest(Request.Method.GET, colorurl, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("qq",""+response);
                        try {
                            JSONArray jsonArray=new JSONArray(response);
                            // The lists are cleared inside the response, not only by the caller,
                            // so each reply replaces what an earlier one left.
                            color_list.clear();
                            prodcode.clear();
                            productdesc.clear();
                            proddensity.clear();
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                // a colourless variant among coloured ones has no colour to be chosen by
                                if(jsonObject.getString("prodcolor").equals("") && jsonArray.length()>1){
                                    continue;
                                }

                                // A colourless row that reaches this point is the sole row, so it
                                // adds a variant without a colour name. For example, one row with
                                // prodcolor "" gives prodcode size 1 and an empty color_list.
                                if(!jsonObject.getString("prodcolor").equals("")){
                                    color_list.add(jsonObject.getString("prodcolor"));
                                }

                                prodcode.add(jsonObject.getString("prodcode"));
                                productdesc.add(jsonObject.getString("proddescription"));
                                proddensity.add(jsonObject.getString("proddensity"));
                            }
                            // The toast shows how many colour names were found.
                            Toast.makeText(getActivity(),""+color_list.size(),Toast.LENGTH_SHORT).show();
                            // No colour names means the fixed colorarray choices are offered, and
                            // the colour listener then relies on prodcode having exactly one
                            // entry.
                            if(color_list.size()==0){
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),R.layout.spinner_item,colorarray ){

                                    @Override
                                    public boolean isEnabled(int position)
                                    {
                                        if (position == 0)
                                        {
                                            return false;
                                        }
                                        else
                                        {
                                            return true;
                                        }
                                    }

                                    @Override
                                    public View getDropDownView(int position, View convertView,
                                                                ViewGroup parent) {
                                        View view = super.getDropDownView(position, convertView, parent);
                                        TextView tv = (TextView) view;
                                        if(position == 0)
                                        {
                                            tv.setTextColor(Color.GRAY);
                                        }
                                        else
                                        {
                                            tv.setTextColor(Color.BLACK);
                                        }
                                        return view;
                                    }
                                };

                                adapter.setDropDownViewResource(R.layout.spinner_item);
                                prdtcolor.setAdapter(adapter);
                            }else{
                                // The heading goes in after the loop, so colour position p pairs
                                // with prodcode index p - 1.
                                color_list.add(0,"Color");
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),R.layout.spinner_item,color_list ){

                                    @Override
                                    public boolean isEnabled(int position)
                                    {
                                        if (position == 0)
                                        {
                                            return false;
                                        }
                                        else
                                        {
                                            return true;
                                        }
                                    }

                                    @Override
                                    public View getDropDownView(int position, View convertView,
                                                                ViewGroup parent) {
                                        View view = super.getDropDownView(position, convertView, parent);
                                        TextView tv = (TextView) view;
                                        if(position == 0)
                                        {
                                            tv.setTextColor(Color.GRAY);
                                        }
                                        else
                                        {
                                            tv.setTextColor(Color.BLACK);
                                        }
                                        return view;
                                    }
                                };

                                adapter.setDropDownViewResource(R.layout.spinner_item);
                                prdtcolor.setAdapter(adapter);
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

    @Override
    public void onResume() {
        super.onResume();
        // Home.title is a shared static view. The toolbar text is set on every resume so it is
        // correct after returning from another screen.
        Home.title.setText("Place order");
    }


    /**
     * Fetches the order's saved lines by order id and shows them in the card. It appends to
     * line_list and the rc lists without clearing them, so callers clear them first, as the submit
     * handler does.
     */
    public void getLineRecyclerData(){
        urllineprdt=Server.url("vieworderdetails")+"?orderid="+Paper.book().read("Order","").toString();
        StringRequest stringRequest=new StringRequest(Request.Method.GET, urllineprdt, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("qwer",response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // The reply is an object whose "prodlist" array holds one object per line. A
                    // missing key throws JSONException, which leaves the lists as built so far.
                    JSONArray jsonArray =jsonObject.getJSONArray("prodlist");
                    // An empty order hides the card; otherwise the second loop shows it.
                    if (jsonArray.length()==0){
                        cardView.setVisibility(View.GONE);
                    }
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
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
                        // All fourteen fields are kept in LineRecyclerView, but only eight of them
                        // reach the adapter.
                        line_list.add(new LineRecyclerView(lproditemid,lprodgroupcode,lcolor,llength,lwidth,lthickness,lstamp,lpacking,lpcsbdl,lquantity,litemno,ldensity,lremark,lfgtype));
                    }
                    for (int i=0;i<line_list.size();i++){
                        cardView.setVisibility(View.VISIBLE);

                        rcprdtid.add(line_list.get(i).getProditemid());
                        rcproduct.add(line_list.get(i).getProdgroupcode());
                        rccolora.add(line_list.get(i).getColor());
                        rclenght.add(line_list.get(i).getLength());
                        rcwidth.add(line_list.get(i).getWidth());
                        rcthickness.add(line_list.get(i).getThickness());
                        rctypea.add(line_list.get(i).getPcsbdl());
                        rcquantity.add(line_list.get(i).getQuantity());

                        // The adapter and layout manager are rebuilt on every pass, so the one
                        // left after the last pass covers every line. "P" is passed through as
                        // given.
                        Recyclerplaceorder recyclerplaceorder=new Recyclerplaceorder(getContext(),rcprdtid,rcproduct,rccolora,rclenght,rcwidth,rcthickness,rctypea,rcquantity,"P");
                        linearLayoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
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
     * Asks the server to fill the current order for this customer, then shows the resulting lines
     * the same way getLineRecyclerData does, with a progress dialog while waiting. It clears the
     * line lists itself, so the display holds only the reply's lines.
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
        progressDialog=ProgressDialog.show(getActivity(),"","Please Wait",false,false);
        // custcode and orderid are appended to the query unencoded.
        urllineprdt=Server.url("autoFillOrder")+"?custcode="+customer_code+"&orderid="+Paper.book().read("Order","").toString();
        StringRequest stringRequest=new StringRequest(Request.Method.GET, urllineprdt, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is closed before parsing, so it is gone even if the reply fails to
                // parse.
                progressDialog.dismiss();
                Log.e("qwertyuuiiop",response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray =jsonObject.getJSONArray("prodlist");
                    if (jsonArray.length()==0){
                        cardView.setVisibility(View.GONE);
                    }
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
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
                        line_list.add(new LineRecyclerView(lproditemid,lprodgroupcode,lcolor,llength,lwidth,lthickness,lstamp,lpacking,lpcsbdl,lquantity,litemno,ldensity,lremark,lfgtype));
                    }
                    // As in getLineRecyclerData, the card is shown as soon as there is at least
                    // one line.
                    for (int i=0;i<line_list.size();i++){
                        cardView.setVisibility(View.VISIBLE);

                        rcprdtid.add(line_list.get(i).getProditemid());
                        rcproduct.add(line_list.get(i).getProdgroupcode());
                        rccolora.add(line_list.get(i).getColor());
                        rclenght.add(line_list.get(i).getLength());
                        rcwidth.add(line_list.get(i).getWidth());
                        rcthickness.add(line_list.get(i).getThickness());
                        rctypea.add(line_list.get(i).getPcsbdl());
                        rcquantity.add(line_list.get(i).getQuantity());

                        Recyclerplaceorder recyclerplaceorder=new Recyclerplaceorder(getContext(),rcprdtid,rcproduct,rccolora,rclenght,rcwidth,rcthickness,rctypea,rcquantity,"P");
                        linearLayoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setAdapter(recyclerplaceorder);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the dialog closes, and the lines stay as cleared above.
                progressDialog.dismiss();
            }
        });
        requestQueue.add(stringRequest);
    }
}
