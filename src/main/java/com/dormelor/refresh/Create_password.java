package com.dormelor.refresh;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class Create_password extends AppCompatActivity {
    EditText newpass,repass;
    Button submit;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    String url;
    String todo;
    ImageView back;
    String customer_code;
    SharedPreferences cust_code;
    String num;
    String matchpattern="^(?=.*\\d)(?=.*[a-z]).{8,}$";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_password);
        getSupportActionBar().hide();
        requestQueue= Volley.newRequestQueue(Create_password.this);
        cust_code =getSharedPreferences("Customer_code", Context.MODE_PRIVATE);
        customer_code =cust_code.getString("customer_code","");
        newpass=findViewById(R.id.confirmnewpassword);
        repass=findViewById(R.id.confirmpassword);
        back =findViewById(R.id.backconfirm);
        submit =findViewById(R.id.submitconfirm);
        todo =getIntent().getStringExtra("todo");
        // The number identifies the account and is sent as the sUsername query parameter.
        num=getIntent().getStringExtra("numbertosend");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only length is checked here, so a password needs at least 8 characters:
                // "abc1234" (7) is rejected, while "abc12345" (8) goes on to the match test.
                if(newpass.getText().toString().length()<8){
                    newpass.setError("Password must be 8 blank");
                    newpass.requestFocus();
                }else if(newpass.getText().toString().equals(repass.getText().toString())){
                    // Reached only when the confirmation equals the new password exactly.
                    // Uri.encode percent-escapes the password so characters such as & or = cannot
                    // split the query string.
                    url = Server.url("setpassword") +
                            "?sUsername=" + num +
                            "&password=" + Uri.encode(newpass.getText().toString());
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // "0" means the server accepted the password. Both branches finish
                            // this activity, so back does not return to the form.
                            if(response.equals("0")){
                                if(todo.equals("forgot")){
                                    Toast.makeText(Create_password.this, "Your password is created", Toast.LENGTH_SHORT).show();
                                    Intent i =new Intent(Create_password.this,MainActivity.class);
                                    startActivity(i);
                                    finish();
                                }else{
                                    Toast.makeText(Create_password.this, "Your password is created", Toast.LENGTH_SHORT).show();
                                    Intent i =new Intent(Create_password.this,Home.class);
                                    // "1" makes Home open Home_main rather than a place-order
                                    // screen.
                                    i.putExtra("toopensecond","1");
                                    startActivity(i);
                                    finish();
                                }
                            }
                            // "-1" shows a retry message, and replies other than "0" and "-1" show
                            // nothing.
                            if(response.equals("-1")){
                                Toast.makeText(Create_password.this, "Something went wrong please try", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP errors arrive here and leave the user on the form
                            // to try again.
                            Toast.makeText(Create_password.this, "Something went wrong please try", Toast.LENGTH_SHORT).show();
                        }
                    });
                    requestQueue.add(stringRequest);

                }else {
                    repass.setError("Your new password and confirm password does not match");
                    repass.requestFocus();
                    Toast.makeText(Create_password.this, "Your new password and confirm password doesnot match", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
