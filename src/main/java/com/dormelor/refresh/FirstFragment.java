/*
 * Drives the login screen. It validates a 10-digit mobile number and a password, calls the
 * server's "login" endpoint with the device ID, and routes by the "result" field of the JSON
 * reply. A "0" stores the returned profile in the "Customer_code" preferences and opens Home. A
 * "3" passes the same profile to Otp as intent extras instead of saving it. The forgot link sends
 * the number to "forgotpassword" and opens Otp when the reply is "0". Both requests share one
 * Volley queue, and every callback first checks that the fragment is still attached to an
 * activity.
 */
package com.dormelor.refresh;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstFragment extends Fragment {
    TelephonyManager tm;
    String customer_code;
    String customer_name;
    String customer_type;
    String parent_code;
    String parent_name;
    String permission;
    /**
     * Read once in onCreateView and added to each login request as the s_imei parameter.
     */
    String device_id;
    Button login;
    TextView forgot;
    RequestQueue requestQueue;
    String url;
    EditText email, password;
    /**
     * Holds the "result" code from the most recent login reply.
     */
    String result;
    /**
     * String.matches tests the whole input, so only exactly ten digits pass: "9876543210" matches,
     * while "98765 43210" or an 11-digit number does not.
     */
    String MobilePattern = "[0-9]{10}";
    ProgressDialog progressDialog;
    SharedPreferences cust_code;

    /**
     * The annotation only suppresses lint warnings; getDeviceId still needs the phone-state
     * permission to be granted at runtime.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first, container, false);
        tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        device_id = tm.getDeviceId();
        // The queue is created only when this fragment instance has none, so a recreated view
        // reuses the existing queue.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getActivity());
        cust_code = getContext().getSharedPreferences("Customer_code", Context.MODE_PRIVATE);
        forgot = view.findViewById(R.id.forgot);
        email = view.findViewById(R.id.emaillogin);
        password = view.findViewById(R.id.passwordlogin);
        login = view.findViewById(R.id.loginbtn);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!email.getText().toString().matches(MobilePattern)){
                    email.setError("Please enter valid number");
                    email.requestFocus();
                }else if(password.getText().toString().equals("")){
                    // An empty password is the only password check, so any non-empty text is sent.
                    password.setError("Please enter password");
                    password.requestFocus();
                }else {
                    url = Server.url("login") +
                            "?username=" + email.getText().toString() +
                            "&password=" + Uri.encode(password.getText().toString()) +
                            "&s_imei=" + device_id;
                    // The final false makes the dialog non-cancelable, so it blocks input until a
                    // callback below dismisses it.
                    progressDialog =ProgressDialog.show(getActivity(), "", "Please wait...", false, false);
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Volley can deliver the reply after the fragment has been detached.
                            // Returning early avoids a null activity for toasts and navigation.
                            if (getActivity() == null) {
                                return;
                            }
                            progressDialog.dismiss();
                            try {
                                // A reply that is not JSON, or that lacks "result", throws
                                // JSONException and ends in the generic error toast below.
                                JSONObject reader = new JSONObject(response);
                                result = reader.getString("result");
                                Log.e("result",result);
                                // Result codes: "2" is an unknown number, "1" a wrong password,
                                // "0" a successful login and "3" a login routed through Otp. Any
                                // other value is treated as an error.
                                if (result.equals("2")) {
                                    Toast.makeText(getActivity(), "Mobile no. doesn't exist", Toast.LENGTH_LONG).show();
                                } else if (result.equals("1")) {
                                    Toast.makeText(getActivity(), "Password does not match", Toast.LENGTH_LONG).show();
                                } else if (result.equals("0")) {
                                    customer_code = reader.getString("custcode");
                                    customer_name = reader.getString("custname");
                                    customer_type = reader.getString("custtype");
                                    parent_code = reader.getString("parentcode");
                                    parent_name = reader.getString("parentname");
                                    permission = reader.getString("permission");
                                    // Home reads customer_type from this same preferences file to
                                    // choose its menu items and its place-order screen.
                                    SharedPreferences.Editor editor = cust_code.edit();
                                    editor.putString("customer_code", customer_code);
                                    editor.putString("customer_name", customer_name);
                                    editor.putString("customer_type", customer_type);
                                    editor.putString("parent_code", parent_code);
                                    editor.putString("parent_name", parent_name);
                                    editor.putString("permission", permission);
                                    // commit writes synchronously, so the profile is stored before
                                    // Home starts and reads it.
                                    editor.commit();
                                    Intent i = new Intent(getContext(), Home.class);
                                    i.putExtra("toopensecond","1");
                                    startActivity(i);
                                    // Finishing the host activity keeps back from returning to the
                                    // login screen.
                                    getActivity().finish();
                                }else if(result.equals("3")){
                                    // For "3" the profile is not written to preferences. It
                                    // travels to Otp only as intent extras.
                                    customer_code = reader.getString("custcode");
                                    customer_name = reader.getString("custname");
                                    customer_type = reader.getString("custtype");
                                    parent_code = reader.getString("parentcode");
                                    parent_name = reader.getString("parentname");
                                    permission = reader.getString("permission");
                                    Intent i =new Intent(getContext(),Otp.class);
                                    // The login path sends "home" under this key, while the forgot
                                    // path below sends "creatpassword".
                                    i.putExtra("toopenhomeorcreatpassword","home");
                                    i.putExtra("number",email.getText().toString());
                                    i.putExtra("customer_code",customer_code);
                                    i.putExtra("customer_name",customer_name);
                                    i.putExtra("customer_type",customer_type);
                                    i.putExtra("parent_code",parent_code);
                                    i.putExtra("parent_name",parent_name);
                                    i.putExtra("permission",permission);
                                    startActivity(i);
                                    getActivity().finish();
                                } else{
                                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (getActivity() == null) {
                                return;
                            }
                            // The dialog is dismissed before the toast, so the screen also
                            // unblocks after timeouts and HTTP errors.
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    });
                    requestQueue.add(stringRequest);
                }
            }
        });
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The forgot link needs the same 10-digit number as login, but no password.
                    if(!email.getText().toString().matches(MobilePattern)){
                        email.setError("Please enter valid number");
                        email.requestFocus();
                    }else {
                        // No progress dialog is shown for this request, so the form stays usable
                        // while it runs.
                        url=Server.url("forgotpassword")+"?username="+email.getText().toString();
                        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (getActivity() == null) {
                                    return;
                                }
                                // This reply is plain text, not JSON: "-1" is a server failure,
                                // "0" a found number and "1" an unknown number. Other values are
                                // ignored.
                                if(response.equals("-1")){
                                    showDialog("Something went wrong");
                                }else if(response.equals("0")){
                                    Intent i =new Intent(getContext(),Otp.class);
                                    i.putExtra("number",email.getText().toString());
                                    i.putExtra("todo","forgot");
                                    i.putExtra("toopenhomeorcreatpassword","creatpassword");
                                    startActivity(i);
                                    getActivity().finish();
                                }else if(response.equals("1")){
                                    showDialog("Mobile no. doesn't exist");
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (getActivity() == null) {
                                    return;
                                }
                                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        });
                        requestQueue.add(stringRequest);
                    }


            }
        });
        return view;
    }
    /**
     * Shows a modal alert whose only button, OK, just closes it. The forgot flow uses it for
     * server messages.
     */
    private void showDialog(String message) {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder((getActivity())).create();

        // Concatenating with "" turns a null message into the text "null" instead of throwing.
        alertDialog.setMessage("" + message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }

}
