package com.dormelor.refresh;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.chaos.view.PinView;

public class Otp extends AppCompatActivity {
    PinView pinView;
    Button btnotp;
    TextView txtnumber,txtresend;
    ImageView imgback;
    /**
     * Shared by both click handlers and overwritten on every click, so it only ever holds the most
     * recent request URL.
     */
    String url;
    /**
     * Reassigned on each click; every success and error callback dismisses the dialog from the
     * latest request.
     */
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    String mobile_no;
    TelephonyManager tm;
    String todo;
    SharedPreferences cust_code;
    String customer_code,customer_name,customer_type,parent_code;
    String device_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        getSupportActionBar().hide();
        tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        // Returning here leaves the layout shown with no views bound and no listeners attached;
        // onRequestPermissionsResult then rebuilds or closes the screen.
        if (ActivityCompat.checkSelfPermission(Otp.this, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Otp.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            return;
        }
        // Reached only once the permission is granted; the value is sent as the sIMEI parameter on
        // verification.
        device_id = tm.getDeviceId();

        // Each value defaults to an empty string when its key has never been stored.
        cust_code = getSharedPreferences("Customer_code", Context.MODE_PRIVATE);
        customer_code = cust_code.getString("customer_code", "");
        customer_name = cust_code.getString("customer_name", "");
        customer_type = cust_code.getString("customer_type", "");
        parent_code = cust_code.getString("parent_code", "");

        requestQueue= Volley.newRequestQueue(this);
        pinView=(PinView)findViewById(R.id.pinView);
        btnotp=(Button)findViewById(R.id.btnotp);
        txtnumber=(TextView)findViewById(R.id.txtotpnumber);
        txtresend=(TextView)findViewById(R.id.txtresend);
        imgback=(ImageView)findViewById(R.id.imgback);

        // Joining with "" means a missing "number" extra shows and is sent as the text "null"
        // rather than causing a null.
        txtnumber.setText(""+getIntent().getStringExtra("number"));
        mobile_no=""+getIntent().getStringExtra("number");
        todo=getIntent().getStringExtra("todo");

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
             public void onClick(View view) {
                 Otp.this.finish();
            }
        });
        txtresend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The resend request carries only the mobile number; no pin or device id is sent.
                url=Server.url("resendotp")+"?sUsername="+mobile_no;
                // Passing false for cancelable means the user cannot dismiss the dialog, so both
                // callbacks must dismiss it or the screen stays blocked.
                progressDialog=ProgressDialog.show(Otp.this,"","Please wait...",false,false);
                StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // A "0" reply clears any typed digits so the new code can be entered;
                        // replies other than "0" and "-1" only close the dialog.
                        if (response.equals("0")){
                            pinView.setText("");
                        }
                        if (response.equals("-1")){
                            Toast.makeText(Otp.this, "Otp not generated, resend otp", Toast.LENGTH_SHORT).show();
                        }
                    }
                },new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(Otp.this,"Please check your network connection",Toast.LENGTH_SHORT).show();

                    }
                });
                requestQueue.add(stringRequest);
            }
        });
        btnotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pin is read when the button is pressed, so whatever is in the PinView at
                // that moment is what gets checked.
                url=Server.url("enterotp")+"?sUsername="+mobile_no+"&otp="+pinView.getText().toString()+"&sIMEI="+device_id;
                progressDialog=ProgressDialog.show(Otp.this,"","Please wait...",false,false);
                StringRequest stringRequest1=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.e(">>>",""+response);
                        if (response.equals("0")){
                            // The "toopenhomeorcreatpassword" extra picks the next screen; a value
                            // other than "home" or "creatpassword" leaves the user here after a
                            // "0" reply.
                            if (getIntent().getStringExtra("toopenhomeorcreatpassword").equals("home")){
                                // Customer details come from the intent extras, not from the
                                // values read in onCreate, and overwrite whatever was stored
                                // before.
                                SharedPreferences.Editor editor=cust_code.edit();
                                editor.putString("customer_code",getIntent().getStringExtra("customer_code"));
                                editor.putString("customer_name",getIntent().getStringExtra("customer_name"));
                                editor.putString("customer_type",getIntent().getStringExtra("customer_type"));
                                editor.putString("parent_code",getIntent().getStringExtra("parent_code"));
                                editor.putString("parent_name",getIntent().getStringExtra("parent_name"));
                                editor.putString("permission",getIntent().getStringExtra("permission"));
                                // commit writes synchronously, so the values are on disk before
                                // Home is started.
                                editor.commit();

                                Intent in=new Intent(Otp.this,Home.class);
                                in.putExtra("todo",todo);
                                in.putExtra("toopensecond","1");
                                startActivity(in);
                                // Finishing removes this screen from the back stack, so Back from
                                // the next screen does not return to code entry.
                                finish();
                            }
                            if (getIntent().getStringExtra("toopenhomeorcreatpassword").equals("creatpassword")){
                                Intent in=new Intent(Otp.this,Create_password.class);
                                in.putExtra("todo",todo);
                                // Create_password receives the number under a different key,
                                // "numbertosend".
                                in.putExtra("numbertosend",mobile_no);
                                startActivity(in);
                                finish();
                            }
                        }
                        // Each remaining reply code maps to its own toast; any other reply shows
                        // nothing beyond closing the dialog.
                        if (response.equals("-1")){
                            Toast.makeText(Otp.this, "Otp did not match, retry", Toast.LENGTH_SHORT).show();
                        }
                        if (response.equals("-2")){
                            Toast.makeText(Otp.this, "Time expired, resend otp", Toast.LENGTH_SHORT).show();
                        }
                        if (response.equals("1")){
                            Toast.makeText(Otp.this, "Otp not found, resend otp", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(">>>",""+error);
                        progressDialog.dismiss();
                        Toast.makeText(Otp.this,"Please check your network connection",Toast.LENGTH_SHORT).show();
                    }
                });
                requestQueue.add(stringRequest1);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        } else {
            finish();
        }
    }
}
