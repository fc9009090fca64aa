/*
 * Shows a read-only summary of an order before it is submitted, then submits it. The header fields
 * come from values stored in the default Paper book, and the item rows come from parallel static
 * lists held by Place_order_secondscreen_new, so both must already be filled by the earlier order
 * screens. Submitting sends the stored order id and delivery date to the server. A "0" reply opens
 * a confirmation dialog whose OK button returns to Home and closes this screen.
 */
package com.dormelor.refresh;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dormelor.refresh.Fragment.Place_order_secondscreen_new;
import com.dormelor.refresh.adapter.Preview_order;

import io.paperdb.Paper;

public class PreviewAct extends AppCompatActivity {
    TextView unit,brand,bill,ship,reference,date;
    Button submit;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    RequestQueue requestQueue;
    String url;
    String customer_code;
    SharedPreferences cust_code;


    /**
     * Makes the action bar's up arrow behave like Back; the arrow is enabled further down in
     * onCreate.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        requestQueue=Volley.newRequestQueue(this);
        // Paper must be initialised before any book is read below.
        Paper.init(getApplicationContext());
        cust_code = getSharedPreferences("Customer_code", Context.MODE_PRIVATE);
        customer_code = cust_code.getString("customer_code", "");

        unit=(TextView)findViewById(R.id.unitpreview);
        brand=(TextView)findViewById(R.id.brandpreview);
        bill=(TextView)findViewById(R.id.billaddpreview);
        ship=(TextView)findViewById(R.id.shipaddpreview);
        reference=(TextView)findViewById(R.id.customerreferencepreview);
        date=(TextView)findViewById(R.id.datepreview);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerviewpreview);
        submit=(Button)findViewById(R.id.btnsubmitpreview);


        // Each read defaults to "" so a missing key shows as empty text; toString is applied to
        // whatever object was stored.
        unit.setText(""+Paper.book().read("unit","").toString());
        brand.setText(""+Paper.book().read("product","").toString());
        bill.setText(""+Paper.book().read("billing","").toString());
        ship.setText(""+Paper.book().read("shipping","").toString());
        reference.setText(""+Paper.book().read("ref","").toString());
        date.setText(""+Paper.book().read("date","").toString());

        // The adapter receives the eleven static lists themselves, read once here, so rows reflect
        // their contents when the preview opens.
        Preview_order preview_order=new Preview_order(PreviewAct.this,
                Place_order_secondscreen_new.prdt_itemaa,
                Place_order_secondscreen_new.coloraa,
                Place_order_secondscreen_new.packingaa,
                Place_order_secondscreen_new.stampaa,
                Place_order_secondscreen_new.lenghtaa,
                Place_order_secondscreen_new.widthaa,
                Place_order_secondscreen_new.thicknessaa,
                Place_order_secondscreen_new.sheetperbundleaa,
                Place_order_secondscreen_new.noofbundleaa,
                Place_order_secondscreen_new.totalsheetaa,
                Place_order_secondscreen_new.remarksaa);
        linearLayoutManager=new LinearLayoutManager(PreviewAct.this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(preview_order);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This local url hides the field of the same name; "Order" and "date" are read
                // from the book at click time.
                String url = Server.url("submitorder")+"?orderid="+Paper.book().read("Order")+"&deliverydate="+Paper.book().read("date");
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response",""+response);
                        // Only a "0" reply gives feedback; any other reply is only logged and the
                        // user stays on this screen.
                        if (response.equals("0")){
                            showDialog("Your order is submitted");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server failures leave the order unsubmitted and show a retry
                        // toast.
                        Log.e("response",""+error);
                        Toast.makeText(PreviewAct.this, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                    }
                });
                requestQueue.add(stringRequest);
            }
        });

    }

    /**
     * Builds a one-button dialog; OK starts Home with "toopensecond" set to "1" and finishes this
     * activity so Back does not return to the submitted preview.
     */
    private void showDialog(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(PreviewAct.this).create();

        alertDialog.setMessage("" + message);

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                Intent in=new Intent(PreviewAct.this,Home.class);
                in.putExtra("toopensecond","1");
                startActivity(in);
                finish();
            }
        });
        alertDialog.show();
    }
}
