/*
 * Runs the sign-up step: checks the entered mobile number, sends it with the device ID to the
 * signup endpoint, and on success stores the returned customer details and moves to the Otp
 * screen. onCreateView reads the device ID and prepares the request queue once, then wires the
 * button; all later work happens in the click handler and the Volley callbacks, which share the
 * progress dialog and the number field. The Customer_code preferences written here are the ones
 * Splash reads to decide whether a user is already registered.
 */
package com.dormelor.refresh;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondFragment extends Fragment {

    EditText edtnumber;
    Button btncontinue;

    RequestQueue requestQueue;

    /**
     * url, result and the customer values are overwritten on each click and response; they live in
     * fields only so the anonymous callbacks can set them.
     */
    String customer_code, customer_name, customer_type, parent_code, url, result, otp,device_id;

    SharedPreferences cust_code;

    /**
     * matches() requires the whole input to be exactly ten digits: "0123456789" passes, while
     * "012345678" and "01234 56789" fail.
     */
    String MobilePattern = "[0-9]{10}";

    TelephonyManager tm;
    ProgressDialog progressDialog;

    @SuppressLint({"HardwareIds", "MissingPermission"})
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.second, container, false);


        //------------------------------------    Get Device Id      ------------------------//

        tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Read once when the view is created and sent as s_imei with every sign-up request; the
        // lint check is suppressed, so READ_PHONE_STATE must already be granted, and Splash only
        // continues when it is.
        device_id = tm.getDeviceId();

        //----------------------------------------------------------------------------------//

        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getActivity());

        edtnumber = (EditText) v.findViewById(R.id.number);
        btncontinue = (Button) v.findViewById(R.id.btnreg);

        cust_code = getContext().getSharedPreferences("Customer_code", Context.MODE_PRIVATE);

        //------------------on click this button sends the signup request----------------------//
        btncontinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!edtnumber.getText().toString().matches(MobilePattern)) {
                    edtnumber.setError("Please enter valid number");
                    edtnumber.requestFocus();
                } else {
                    // The number is appended without encoding; the ten-digit check above means it
                    // holds digits only.
                    url = Server.url("") + "signup?" + "username=" + edtnumber.getText().toString() + "&s_imei=" + device_id;

                    // Non-cancelable dialog; each callback path that still has an activity
                    // dismisses it.
                    progressDialog = ProgressDialog.show(getActivity(), "", "Please wait...", false, false);
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // If the fragment was detached while the request ran there is no
                            // activity for Toasts or startActivity, so the callback returns at
                            // once.
                            if (getActivity() == null) {
                                return;
                            }

                            Log.e("qwe", "" + response);
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                result = jsonObject.getString("result");
                                // The server's result text picks the branch; an unknown value
                                // falls through to the generic error toast.
                                if (result.equals("fail")) {
                                    Toast.makeText(getActivity(), "Mobile no. doesn't exist", Toast.LENGTH_LONG).show();

                                } else if (result.equals("User Already Registered")) {
                                    Toast.makeText(getActivity(), "You are already register please" +
                                            " login", Toast.LENGTH_LONG).show();
                                } else if (result.equals("success")) {
                                    customer_code = jsonObject.getString("custcode");
                                    customer_name = jsonObject.getString("custname");
                                    customer_type = jsonObject.getString("custtype");
                                    parent_code = jsonObject.getString("parentcode");

                                    SharedPreferences.Editor editor = cust_code.edit();
                                    editor.putString("customer_code", customer_code);
                                    editor.putString("customer_name", customer_name);
                                    editor.putString("customer_type", customer_type);
                                    editor.putString("parent_code", parent_code);
                                    // commit writes synchronously, so the stored code is on disk
                                    // before the Otp screen, or a later Splash, reads it.
                                    editor.commit();


                                    Intent i = new Intent(getContext(), Otp.class);
                                    i.putExtra("number", edtnumber.getText().toString());
                                    // These extras tell the Otp screen that this is a registration
                                    // that goes on to password creation.
                                    i.putExtra("toopenhomeorcreatpassword", "creatpassword");
                                    i.putExtra("todo", "registration");
                                    startActivity(i);
                                    // Finishing the host activity keeps Back from returning to the
                                    // sign-up form.
                                    getActivity().finish();
                                } else {
                                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A body that is not JSON or lacks a key also ends here; the
                                // dialog was already dismissed above.
                                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }


                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (getActivity() == null) {
                                return;
                            }
                            progressDialog.dismiss();
                            Log.e("ee", "" + error);
                            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    });
                    requestQueue.add(stringRequest);
                }
            }

        });
        return v;
    }
}
