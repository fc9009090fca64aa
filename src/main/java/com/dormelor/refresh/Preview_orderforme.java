/*
 * Shows one order's details fetched from the server and, for an order still in the placed state,
 * lets the user confirm it. onCreate binds the views, reads the OrderId and status extras, and
 * calls setdata, which queues a Volley GET and fills the header text views and the line list from
 * the JSON reply. The status field decides both whether the confirm button shows and which adapter
 * lists the lines, so it must be set before setdata runs. The confirm click sends a second GET
 * and, on a reply of "0", opens Home.
 */
package com.dormelor.refresh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dormelor.refresh.adapter.RecyclerOrderlist;
import com.dormelor.refresh.adapter.Recyclerplaceorder;
import com.dormelor.refresh.model.LineRecyclerView;

import io.paperdb.Paper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Preview_orderforme extends AppCompatActivity {

    TextView unit, billingAdress, shippingAdress, customer, brand, dateofd, date, remarks, statuspre;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    String status;
    Button confirm;

    SharedPreferences sharedPreferences;
    RequestQueue requestQueue;
    String orderid;
    /**
     * Parallel lists with one entry per order line at the same index, filled from line_list and
     * handed to the adapter; rctypea holds each line's pcsbdl value.
     */
    ArrayList<String> rcprdtid, rcproduct, rccolora, rclenght, rcwidth, rcthickness, rctypea, rcquantity, rcremark;
    ArrayList<LineRecyclerView> line_list;


    /**
     * Scratch holders for the row being parsed in setdata; each prodlist entry overwrites them
     * before they are packed into a LineRecyclerView, so after parsing they keep only the last
     * row.
     */
    String lproditemid;
    String lprodgroupcode;
    String lcolor;
    String llength;
    String lwidth;
    String lthickness;
    String lstamp;
    String lpacking;
    String lpcsbdl;
    String lquantity;
    String litemno;
    String ldensity;
    String lremark;
    String lfgtype;
    String todo, remark;

    /**
     * Makes the Up action behave like Back, closing this screen the same way the back key does.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_orderforme);
        // The stock action bar is enabled for Up and then hidden; on screen, navigation is by the
        // custom toolbar image, whose click calls finish.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().hide();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarb);
        final TextView myTitle = (TextView) toolbar.findViewById(R.id.myTitleb);
        final ImageView imageView = (ImageView) toolbar.findViewById(R.id.bbb);
        // Prefixing "" turns a missing OrderId extra into the text "null" on the title.
        myTitle.setText("" + getIntent().getStringExtra("OrderId"));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        unit = (TextView) findViewById(R.id.unitpreview);
        brand = (TextView) findViewById(R.id.brandpreview);
        statuspre = (TextView) findViewById(R.id.statuspre);
        confirm = (Button) findViewById(R.id.confirm);
        billingAdress = (TextView) findViewById(R.id.billaddpreview);
        shippingAdress = (TextView) findViewById(R.id.shipaddpreview);
        customer = (TextView) findViewById(R.id.customerreferencepreview);
        dateofd = (TextView) findViewById(R.id.datepreview);
        remarks = (TextView) findViewById(R.id.edtremak);
        date = (TextView) findViewById(R.id.txtdatepreview);
        recyclerView = (RecyclerView) findViewById(R.id.rcol);
        sharedPreferences = getSharedPreferences("toopenview", Context.MODE_PRIVATE);
        rcprdtid = new ArrayList<>();
        rcproduct = new ArrayList<>();
        rccolora = new ArrayList<>();
        rclenght = new ArrayList<>();
        rcwidth = new ArrayList<>();
        rcthickness = new ArrayList<>();
        rctypea = new ArrayList<>();
        rcquantity = new ArrayList<>();
        rcremark = new ArrayList<>();
        line_list = new ArrayList<>();

        // The extras must be non-null and hold "status", because status is dereferenced by equals
        // here and again in the setdata callback.
        final Bundle bundle = getIntent().getExtras();
        status = bundle.getString("status");
        statuspre.setText(status);
        //init Paper
        Paper.init(Preview_orderforme.this);

        requestQueue = Volley.newRequestQueue(this);

        // orderid must be assigned before setdata, which reads it to build the request URL.
        orderid = getIntent().getStringExtra("OrderId");
        setdata();

        // Only the two known statuses change the button; any other status leaves its visibility as
        // the layout sets it.
        if (status.equals("OrderPlaced")) {
            confirm.setVisibility(View.VISIBLE);
        } else if (status.equals("Confirmed")) {
            confirm.setVisibility(View.GONE);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the confirm request from the base that Server.url("") returns plus the
                // current orderid.
                String url = Server.url("") + "confirmorder?" + "orderid=" + orderid;
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", "" + response);
                        // Only a body of exactly "0" counts as success; anything else, even "0"
                        // with surrounding whitespace, shows the failure toast.
                        if (response.equals("0")) {
                            Toast.makeText(Preview_orderforme.this, "Successfully Placed", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(Preview_orderforme.this, Home.class);
                            // toopensecond "1" is the same extra Splash passes when it opens Home.
                            intent.putExtra("toopensecond", "1");
                            startActivity(intent);
                        } else {
                            Toast.makeText(Preview_orderforme.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Reached on network failures, timeouts and HTTP error codes alike, all
                        // reported as a connection problem.
                        Log.e("response", "" + error);
                        Toast.makeText(Preview_orderforme.this, "Check your network connection", Toast.LENGTH_SHORT).show();
                    }
                });
                requestQueue.add(stringRequest);
            }
        });

    }

    /**
     * Rebuilds the order view from the server. Every list is cleared first so a repeated call does
     * not append duplicate lines; the GET's callback, which Volley runs on the main thread, then
     * fills the views.
     */
    public void setdata() {
        line_list.clear();
        rcprdtid.clear();
        rcproduct.clear();
        rccolora.clear();
        rclenght.clear();
        rcwidth.clear();
        rcthickness.clear();
        rctypea.clear();
        rcquantity.clear();
        rcremark.clear();
        String encodedString = "";
        // UTF-8 support is required on every Java platform, so the catch is not expected to run.
        try {
             encodedString = URLEncoder.encode(orderid, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Encoding keeps spaces or & in the id from breaking the query; an id "A B" is sent as
        // "A+B".
        final String url = Server.url("") + "vieworderdetails?" + "orderid=" + encodedString;
        Log.e("response", "" + url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", "" + response);

                if (response != null) {
                    JSONObject json_prodlist = null;
                    try {
                        // A missing key or malformed body throws JSONException, which the catch
                        // below only logs; views set before the failing key keep their new text
                        // and the rest keep what they had.
                        json_prodlist = new JSONObject(response);
                        unit.setText(json_prodlist.getString("order_to"));
                        billingAdress.setText(json_prodlist.getString("custname"));
                        shippingAdress.setText(json_prodlist.getString("shipname"));
                        // The same deliverydate value fills both date views.
                        dateofd.setText(json_prodlist.getString("deliverydate"));
                        date.setText(json_prodlist.getString("deliverydate"));
                        // doctype picks the label: "1" gives Brand, "2" Industrial, "3" Peeling;
                        // any other value leaves the brand text unchanged.
                        String values = json_prodlist.getString("doctype");
                        if (values.equals("1")) {
                            brand.setText("Brand");
                        }
                        if (values.equals("2")) {
                            brand.setText("Industrial");
                        }
                        if (values.equals("3")) {
                            brand.setText("Peeling");
                        }
                        // Each prodlist object must hold all fourteen keys; one missing key aborts
                        // this loop before any adapter is set, so no lines are shown.
                        JSONArray jsonArray = json_prodlist.getJSONArray("prodlist");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            lproditemid = object.getString("proditemid");
                            lprodgroupcode = object.getString("prodgroupcode");
                            lcolor = object.getString("color");
                            llength = object.getString("length");
                            lwidth = object.getString("width");
                            lthickness = object.getString("thickness");
                            lstamp = object.getString("stamp");
                            lpacking = object.getString("packing");
                            lpcsbdl = object.getString("pcsbdl");
                            lquantity = object.getString("quantity");
                            litemno = object.getString("itemno");
                            ldensity = object.getString("density");
                            lremark = object.getString("remark");
                            lfgtype = object.getString("fgtype");


                            LineRecyclerView lineItem = new LineRecyclerView(lproditemid, lprodgroupcode, lcolor, llength, lwidth, lthickness, lstamp, lpacking, lpcsbdl, lquantity, litemno, ldensity, lremark, lfgtype);
                            line_list.add(lineItem);

                        }
                        // Copies nine of the fields into the parallel lists; every list gets
                        // exactly one add per line, which keeps indexes aligned for the adapter.
                        for (int i = 0; i < line_list.size(); i++) {
                            rcprdtid.add(line_list.get(i).getProditemid());
                            rcproduct.add(line_list.get(i).getProdgroupcode());
                            rccolora.add(line_list.get(i).getColor());
                            rclenght.add(line_list.get(i).getLength());
                            rcwidth.add(line_list.get(i).getWidth());
                            rcthickness.add(line_list.get(i).getThickness());
                            rctypea.add(line_list.get(i).getPcsbdl());
                            rcquantity.add(line_list.get(i).getQuantity());
                            rcremark.add(line_list.get(i).getRemark());
                            // The adapter is built inside the loop, so after the last pass the
                            // RecyclerView holds one built over all lines; an empty prodlist sets
                            // no adapter or layout manager. Placed and Confirmed orders use
                            // RecyclerOrderlist with remarks; any other status uses
                            // Recyclerplaceorder without remarks and with "P".
                            if (status.equals("OrderPlaced")) {
                                RecyclerOrderlist recyclerOrderlist = new RecyclerOrderlist(Preview_orderforme.this, rcprdtid, rcproduct, rccolora, rclenght, rcwidth, rcthickness, rctypea, rcquantity, rcremark);
                                linearLayoutManager = new LinearLayoutManager(Preview_orderforme.this, LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setAdapter(recyclerOrderlist);
                            } else if (status.equals("Confirmed")) {
                                RecyclerOrderlist recyclerOrderlist = new RecyclerOrderlist(Preview_orderforme.this, rcprdtid, rcproduct, rccolora, rclenght, rcwidth, rcthickness, rctypea, rcquantity, rcremark);
                                linearLayoutManager = new LinearLayoutManager(Preview_orderforme.this, LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setAdapter(recyclerOrderlist);
                            } else {
                                Recyclerplaceorder recyclerplaceorder = new Recyclerplaceorder(Preview_orderforme.this, rcprdtid, rcproduct, rccolora, rclenght, rcwidth, rcthickness, rctypea, rcquantity, "P");
                                linearLayoutManager = new LinearLayoutManager(Preview_orderforme.this, LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setAdapter(recyclerplaceorder);
                            }

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, so the screen keeps its layout text and shows no lines.
                Log.e("response", "" + error);
            }
        });
        // Allows 60000 ms per attempt instead of Volley's shorter default timeout, with the
        // default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

}
