/*
 * Guarantee-card registration form with two serial numbers, a customer name and a ten-digit
 * contact number. Tapping a scan label sets the static count to 1 or 2 and starts ScanAct. The
 * fields and count are public static, so code outside this class can reach them without an
 * instance. Submit checks the first serial, then the name, then the number. It then sends a GET to
 * the "generateguaranteecard" endpoint and reads the "result" of the returned JSON array to choose
 * a message. Every message dialog clears the form when dismissed.
 */
package com.dormelor.refresh.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.dormelor.refresh.Home;
import com.dormelor.refresh.R;
import com.dormelor.refresh.Server;
import com.dormelor.refresh.ScanAct;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gurarentee_card extends Fragment {
    /**
     * Static, so each new view of this fragment overwrites these references, and they keep
     * pointing at the most recently created view.
     */
    public static EditText serial1,serial2,name,number;
    Button submit;
    RequestQueue requestQueue;
    public static TextView scan1,scan2;
    /**
     * Set to 1 or 2 just before ScanAct starts, recording which serial field a scan is for;
     * nothing in this class reads it.
     */
    public static int count;
    SharedPreferences cust_code;
    String customer_code;
    /**
     * result ends up holding the "result" value of the last element in the most recent response
     * array.
     */
    String url,result;
    ProgressDialog progressDialog;
    /**
     * String.matches needs the whole input to match, so exactly ten digits pass; for example
     * "9876543210" passes, while "+919876543210" and "98765 43210" fail.
     */
    String MobilePattern = "[0-9]{10}";

    String sca1="",sca2="";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.gurarentee,container,false);
        if (requestQueue == null)
            requestQueue= Volley.newRequestQueue(getContext());

        serial1=(EditText)v.findViewById(R.id.txtserialno1);
        serial2=(EditText)v.findViewById(R.id.txtserialno2);

        scan1=(TextView)v.findViewById(R.id.txtscan1);
        scan2=(TextView)v.findViewById(R.id.txtscan2);
        name=(EditText)v.findViewById(R.id.edtcustname);
        number=(EditText)v.findViewById(R.id.edtcustnumber);
        submit=(Button)v.findViewById(R.id.btngurantee);


        cust_code=getContext().getSharedPreferences("Customer_code", Context.MODE_PRIVATE);
        customer_code=cust_code.getString("customer_code","");


        // Both scan labels only record the target field in count and open ScanAct; they do not
        // read anything back here.
        scan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count=1;
                Intent i=new Intent(getContext(),ScanAct.class);
                startActivity(i);
            }
        });
        scan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count=2;
                Intent i=new Intent(getContext(),ScanAct.class);
                startActivity(i);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first serial is required, and typed text is accepted as well as scanned
                // text; the second serial is sent even when empty.
                if (!serial1.getText().toString().equals("") && !serial1.getText().toString().equals(null)) {
                    if (!name.getText().toString().equals("") && !name.getText().toString().equals(null)) {
                        // Checked after the name, so with both invalid the user sees the name
                        // error first.
                        if (!number.getText().toString().matches(MobilePattern)) {
                            number.setError("Please enter valid number");
                            number.requestFocus();
                        } else {
                            // Each value is percent-encoded; an empty second serial goes out as
                            // "serialno2=" with no value.
                            url = Server.url("generateguaranteecard")+"?" +
                                    "custcode=" + Uri.encode(customer_code) +
                                    "&serialno1=" + Uri.encode(serial1.getText().toString()) +
                                    "&serialno2=" + Uri.encode(serial2.getText().toString()) +
                                    "&custname=" + Uri.encode(name.getText().toString()) +
                                    "&custcontact=" + Uri.encode(number.getText().toString());

                            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    Log.e("vvv", "" + response);
                                    // An exact "[]" body means no card; any other text, including
                                    // an empty array written with spaces, goes to the JSON parser.
                                    if (response.equals("[]")) {
                                        showDialog("Your guarantee card is  not generated");
                                    } else {
                                        try {
                                            JSONArray array = new JSONArray(response);

                                            // Each pass overwrites result, so only the last
                                            // element counts; for example
                                            // [{"result":"fail"},{"result":"succes"}] leads to the
                                            // success dialog.
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject jsonObject = array.getJSONObject(i);
                                                result = jsonObject.getString("result");

                                            }
                                            // Compared exactly with "succes" and "fail"; any other
                                            // value shows no dialog and leaves the form filled.
                                            if (result.equals("succes")) {
                                                showDialog("Congratulation! Guarantee card is generated. Please check sms for more details");
                                            }
                                            if (result.equals("fail")) {
                                                showDialog("Guarantee card not generated. Please contact the purchaser");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // On network failure the fields are kept, so the user can tap
                                    // submit again.
                                    Toast.makeText(getActivity(), "Something went wrong please try again", Toast.LENGTH_LONG).show();
                                }
                            });
                            requestQueue.add(request);
                        }
                        }else{
                        name.setError("Please enter name");
                        name.requestFocus();
                    }

                }else{
                    Toast.makeText(getActivity(), "Please scan for first serial key", Toast.LENGTH_LONG).show();
                }
            }
        });
        return  v;
    }

    /**
     * Used for the success, failure and empty-result outcomes alike. Pressing OK clears all four
     * fields whatever the message was, so after a failure the user must re-enter everything.
     */
    private void showDialog(String msg) {
        final AlertDialog alertDialog=new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage(""+msg);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();

                serial1.setText("");
                serial2.setText("");
                name.setText("");
                number.setText("");

            }
        });
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the shared title whenever this screen returns to the foreground.
        Home.title.setText("Guarantee card");
    }
}
