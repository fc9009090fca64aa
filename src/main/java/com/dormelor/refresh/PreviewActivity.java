package com.dormelor.refresh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dormelor.refresh.adapter.RecyclerOrderlist;
import com.dormelor.refresh.model.LineRecyclerView;

import io.paperdb.Paper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewActivity extends AppCompatActivity {

    /**
     * "order" receives the unit text on edit, "Customer_code" supplies customer_type, and
     * "product" supplies product_type and is overwritten with the brand label on edit.
     */
    SharedPreferences order,cust_code,prod_type;
    Button submit, edit,received;
    TextView unit,brand,statuspreview,billingAdress,shippingAdress,customer,date;
    EditText dateofd;
    /**
     * Static, so the field holds the card of the most recently created instance of this activity.
     */
    public static CardView cvv;
    /**
     * Set to "Remarks" once order lines have been parsed.
     */
    TextView dd,remarks;

    /**
     * Created once in onCreate and shared by the detail load and both button requests.
     */
    RequestQueue requestQueue;

    /**
     * orderid is assigned only when the Intent carries an "OrderId" extra, and it is appended to
     * every request URL.
     */
    String orderid,customer_type,product_type;
    RecyclerView recyclerView;
    /**
     * Both come from Intent extras and must be non-null, because onCreate calls equals on them
     * directly.
     */
    String status,todo;

    /**
     * Parallel lists: index i in each list holds one field of the i-th order line, so they must
     * grow together. setdata clears and refills them, and rctypea receives the pcsbdl value rather
     * than a type.
     */
    ArrayList<String> rcprdtid, rcproduct, rccolora, rclenght,
            rcwidth, rcthickness, rctypea, rcquantity, rcremark;

    /**
     * Parsed order lines from which the parallel lists are copied.
     */
    ArrayList<LineRecyclerView> line_list;
    SharedPreferences sharedPreferences;

    /**
     * Scratch values, overwritten for each prodlist entry in setdata.
     */
    String lproditemid, lprodgroupcode, lcolor, llength, lwidth, lthickness,lstamp,lpacking,lpcsbdl,lquantity,litemno,ldensity,lremark,lfgtype,prdttype;

    /**
     * Replaced by a new vertical manager each time the adapter is set.
     */
    LinearLayoutManager linearLayoutManager;

    /**
     * Up navigation behaves like the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview2);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

       // The action bar is hidden right after Up is enabled, so the layout's own Toolbar with its
       // back image does the navigation.
       getSupportActionBar().hide();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView txtv=(TextView) toolbar.findViewById(R.id.myTitle);
        ImageView back=(ImageView)toolbar.findViewById(R.id.bb);


        // Appending "" turns a missing extra into the text "null" instead of passing null to
        // setText.
        txtv.setText(getIntent().getStringExtra("OrderId")+"");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        unit = (TextView) findViewById(R.id.unitpreview);
        brand = (TextView) findViewById(R.id.brandpreview);
        statuspreview = (TextView) findViewById(R.id.statuspreview);
        submit = (Button) findViewById(R.id.submit);
        edit = (Button) findViewById(R.id.confirm);
        received=(Button) findViewById(R.id.receive);
        billingAdress=(TextView)findViewById(R.id.billaddpreview);
        shippingAdress=(TextView)findViewById(R.id.shipaddpreview);
        customer=(TextView)findViewById(R.id.customerreferencepreview);
        dd=(TextView)findViewById(R.id.delete);
        dateofd=(EditText)findViewById(R.id.datepreview);
        remarks=(TextView)findViewById(R.id.edtremak);
        date=(TextView)findViewById(R.id.txtdatepreview);

        recyclerView=(RecyclerView)findViewById(R.id.rcol);
        cvv = (CardView) findViewById(R.id.cvv);

        order = getSharedPreferences("order", Context.MODE_PRIVATE);
        cust_code = getSharedPreferences("Customer_code", Context.MODE_PRIVATE);
        customer_type = cust_code.getString("customer_type", "");

        prod_type = getSharedPreferences("product", Context.MODE_PRIVATE);
        product_type=prod_type.getString("product","");

        sharedPreferences=getSharedPreferences("toopenview", Context.MODE_PRIVATE);

        rcprdtid = new ArrayList<>();
        rcproduct = new ArrayList<>();
        rccolora = new ArrayList<>();
        rclenght = new ArrayList<>();
        rcwidth = new ArrayList<>();
        rcthickness = new ArrayList<>();
        rctypea = new ArrayList<>();
        rcquantity = new ArrayList<>();
        rcremark = new ArrayList<>();

        line_list=new ArrayList<>();

        Paper.init(PreviewActivity.this);

        requestQueue= Volley.newRequestQueue(PreviewActivity.this);

        if (getIntent().getStringExtra("OrderId") !=null){
            orderid = getIntent().getStringExtra("OrderId");
        }
           todo = getIntent().getStringExtra("todo");
           status = getIntent().getStringExtra("status");

         statuspreview.setText(status);

        if(todo.equals("1")){

            dateofd.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
            date.setVisibility(View.GONE);

        }

        if(todo.equals("2")){
            dateofd.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
            date.setVisibility(View.VISIBLE);
        }


        if(status.equals("OrderPlaced")){
            dateofd.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
            date.setVisibility(View.VISIBLE);
        }

        if(status.equals("Confirmed")){
            dateofd.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
            date.setVisibility(View.VISIBLE);
        }

        // received becomes visible only for Confirmed orders of customer type AD or DL; otherwise
        // it keeps its layout visibility.
        if(status.equals("Confirmed")&& customer_type.equals("AD")){
            received.setVisibility(View.VISIBLE);
        }

        if(status.equals("Confirmed")&& customer_type.equals("DL")){
            received.setVisibility(View.VISIBLE);
        }




        received.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A reply body of exactly "0" counts as success, any other body shows an error
                // toast, and network or HTTP failures go to the error listener.
                String url = Server.url("recievedorder")+"?orderid="+orderid;
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("response",""+response);
                        if(response.equals("0")){
                            Toast.makeText(PreviewActivity.this, "Received Confirm", Toast.LENGTH_SHORT).show();
                            // Home opens with toopensecond "1"; unlike the edit path, this
                            // activity is not finished.
                            Intent intent=new Intent(PreviewActivity.this,Home.class);
                             intent.putExtra("toopensecond","1");
                            startActivity(intent);

                        }
                        else {
                            Toast.makeText(PreviewActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("response",""+error);
                        Toast.makeText(PreviewActivity.this, "Check your network connection", Toast.LENGTH_SHORT).show();
                    }
                });

                requestQueue.add(stringRequest);


            }
        });




        // Starts the asynchronous load, and Volley delivers the reply later on the main thread, so
        // the views fill in after onCreate returns.
        setdata();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the date field's text as it is at click time; setdata prefills that field
                // with the server's delivery date.
                String url = Server.url("submitorder")+"?orderid="+orderid+"&deliverydate="+dateofd.getText().toString();
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("response",""+response);
                        if(response.equals("0")){
                            Toast.makeText(PreviewActivity.this, "Successfully Placed", Toast.LENGTH_SHORT).show();
                            Intent intent=new Intent(PreviewActivity.this,Home.class);
                          intent.putExtra("toopensecond","1");
                            startActivity(intent);

                        }
                        else {
                            Toast.makeText(PreviewActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("response",""+error);
                        Toast.makeText(PreviewActivity.this, "Check your network connection", Toast.LENGTH_SHORT).show();
                    }
                });

                requestQueue.add(stringRequest);


            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dealers (DL) get the order id stored under "d_o_id" in Dealeroid preferences and
                // open Home with "dl". Every other customer type has the order id written to Paper
                // under "Order" and opens Home with "2".
                String toopensecond;
                if (customer_type.equals("DL")) {
                    toopensecond = "dl";

                    SharedPreferences.Editor e=getSharedPreferences("Dealeroid", Context.MODE_PRIVATE).edit();
                    e.putString("d_o_id",getIntent().getStringExtra("OrderId"));
                    e.commit();

                }
                else
                {
                    toopensecond = "2";
                    Paper.book().write("Order", orderid);
                }


                // Saves the brand label ("Brand", "Industrial", "Peeling" or the layout default)
                // as the product type for the screen opened next.
                SharedPreferences.Editor e=getSharedPreferences("product", Context.MODE_PRIVATE).edit();
                e.putString("product",brand.getText().toString());
                e.commit();

                // The "to" flag in toopenview is set to "open" before Home starts.
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putString("to","open");
                editor.commit();

                // The unit text is both saved under "o" and passed as the "unit" extra.
                SharedPreferences.Editor e1=order.edit();
                e1.putString("o",unit.getText().toString());
                e1.commit();


                Intent intent = new Intent(PreviewActivity.this, Home.class);

                intent.putExtra("toopensecond", toopensecond);
                intent.putExtra("unit", unit.getText().toString());
                startActivity(intent);

                // finish removes this screen from the back stack, so back from Home does not
                // return here.
                finish();
            }
        });


    }

    /**
     * Clears the order lists, requests the order's details, and fills the header views and the
     * line list from the JSON reply.
     */
    public void setdata(){

        // Clearing first keeps a repeated call from appending a second copy of the lines.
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

        String url = Server.url("vieworderdetails")+"?orderid="+orderid;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("response",""+response);
                if (response!=null) {
                    try {
                        // getString throws JSONException if a key is missing, which skips all
                        // later parsing; views set before the failure keep their new text.
                        JSONObject object = new JSONObject(response);

                        unit.setText(object.getString("location"));
                        billingAdress.setText(object.getString("custname"));
                        shippingAdress.setText(object.getString("shipname"));
                        dateofd.setText(object.getString("deliverydate"));

                        date.setText(object.getString("deliverydate"));


                        // doctype "1", "2" and "3" map to Brand, Industrial and Peeling; any other
                        // value leaves brand text unchanged.
                        String s = object.getString("doctype");

                        if(s.equals("1")){
                            brand.setText("Brand");
                        }
                        if(s.equals("2")){
                            brand.setText("Industrial");
                        }
                        if(s.equals("3")){
                            brand.setText("Peeling");
                        }



                        JSONArray jsonArray = object.getJSONArray("prodlist");


                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            lproditemid = jsonObject.getString("proditemid");
                            lprodgroupcode = jsonObject.getString("prodgroupcode");
                            lcolor = jsonObject.getString("color");
                            llength = jsonObject.getString("length");
                            lwidth = jsonObject.getString("width");
                            lthickness = jsonObject.getString("thickness");
                            lstamp = jsonObject.getString("stamp");
                            lpacking = jsonObject.getString("packing");
                            lpcsbdl = jsonObject.getString("pcsbdl");
                            lquantity = jsonObject.getString("quantity");
                            litemno = jsonObject.getString("itemno");
                            ldensity = jsonObject.getString("density");
                            lremark = jsonObject.getString("remark");
                            lfgtype = jsonObject.getString("fgtype");

                            // The constructor takes the fourteen fields in this order.
                            line_list.add(new LineRecyclerView(lproditemid,lprodgroupcode,lcolor,llength,lwidth,lthickness,lstamp,lpacking,lpcsbdl,lquantity,litemno,ldensity,lremark,lfgtype));

                        }


                        // Only id, group code, colour, length, width, thickness, pcsbdl, quantity
                        // and remark reach the adapter; stamp, packing, itemno, density and fgtype
                        // stay in line_list only.
                        for(int i=0;i<line_list.size();i++){
                            rcprdtid.add(line_list.get(i).getProditemid());
                            rcproduct.add(line_list.get(i).getProdgroupcode());
                            rccolora.add(line_list.get(i).getColor());
                            rclenght.add(line_list.get(i).getLength());
                            rcwidth.add(line_list.get(i).getWidth());
                            rcthickness.add(line_list.get(i).getThickness());

                            rctypea.add(line_list.get(i).getPcsbdl());
                            rcquantity.add(line_list.get(i).getQuantity());
                            rcremark.add(line_list.get(i).getRemark());

                            // A new adapter and layout manager are set on each pass of the loop,
                            // so three lines set them three times. The last pass shows all lines
                            // because the lists are shared. All three status branches do the same
                            // work. With an empty prodlist no adapter is set and dd keeps its
                            // layout text.
                            if(status.equals("OrderPlaced")){

                                dd.setText("Remarks");

                                RecyclerOrderlist adapter=new RecyclerOrderlist(PreviewActivity.this,rcprdtid,rcproduct,rccolora,rclenght,rcwidth,
                                        rcthickness,rctypea,rcquantity,rcremark);
                                linearLayoutManager = new LinearLayoutManager(PreviewActivity.this, LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setAdapter(adapter);}

                            else if(status.equals("Confirmed")){

                                dd.setText("Remarks");
                                RecyclerOrderlist adapter=new RecyclerOrderlist(PreviewActivity.this,rcprdtid,rcproduct,rccolora,rclenght,rcwidth,rcthickness,rctypea,rcquantity,rcremark);
                                linearLayoutManager = new LinearLayoutManager(PreviewActivity.this, LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setAdapter(adapter);}

                            else{
                                dd.setText("Remarks");
                                RecyclerOrderlist adapter=new RecyclerOrderlist(PreviewActivity.this,rcprdtid,rcproduct,rccolora,rclenght,rcwidth,rcthickness,rctypea,rcquantity,rcremark);
                                linearLayoutManager = new LinearLayoutManager(PreviewActivity.this, LinearLayoutManager.VERTICAL, false);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                recyclerView.setAdapter(adapter);}

                        }

                    } catch (JSONException e) {
                        // Parse errors are only printed, so the screen keeps whatever was filled
                        // in before the failure.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Load failures are only logged; no message is shown to the user.
                Log.e("response",""+error);
            }
        });

        requestQueue.add(stringRequest);

    }


}
