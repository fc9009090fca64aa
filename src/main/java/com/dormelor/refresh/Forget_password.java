/*
 * Standalone screen that asks for a 10-digit mobile number, sends it to the server's
 * "forgotpassword" endpoint and shows a toast for the reply. A non-cancelable progress dialog
 * covers the request, and whichever Volley callback runs, success or error, dismisses it. Unlike
 * the forgot link on the login fragment, this screen stays open after a "0" reply.
 */
package com.dormelor.refresh;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class Forget_password extends AppCompatActivity {
    EditText number;
    Button submit;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    String url;
    /**
     * Whole-string match of exactly ten digits, for example "9876543210".
     */
    String MobilePattern = "[0-9]{10}";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        getSupportActionBar().hide();
        requestQueue = Volley.newRequestQueue(Forget_password.this);
        number=findViewById(R.id.edtforgotnumber);
        submit=findViewById(R.id.submitforgotpaaword);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!number.getText().toString().matches(MobilePattern)){
                    number.setError("Please enter valid number");
                    number.requestFocus();
                }else{
                    url=Server.url("forgotpassword")+"?username="+number.getText().toString();
                    progressDialog =ProgressDialog.show(Forget_password.this, "", "Please wait...", false, false);
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            // Only "0" and "-1" produce feedback; any other reply just closes the
                            // dialog.
                            if(response.equals("0")){
                                Toast.makeText(Forget_password.this, "Sucess", Toast.LENGTH_SHORT).show();
                            }
                            if(response.equals("-1")){
                                Toast.makeText(Forget_password.this, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or HTTP error the dialog closes without a message.
                            progressDialog.dismiss();
                        }
                    });
                    requestQueue.add(stringRequest);
                }


            }
        });
    }
}
