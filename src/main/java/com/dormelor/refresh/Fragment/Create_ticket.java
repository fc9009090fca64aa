/*
 * Support-ticket form with two spinners over fixed category and subcategory lists, plus subject
 * and content fields. On submit it checks that both text fields are non-empty. It then shows a
 * blocking progress dialog and sends a GET to the "generateticket" endpoint, with the stored
 * customer code and all form values as query parameters. A non-empty reply is shown as the ticket
 * id and the form is reset. An empty reply shows an error dialog, and a network failure shows a
 * toast.
 */
package com.dormelor.refresh.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dormelor.refresh.R;
import com.dormelor.refresh.Server;

public class Create_ticket extends Fragment {
    Spinner cat,subcat;
    /**
     * The visible entry strings are sent to the server verbatim as the category and subcategory
     * values.
     */
    String[] cat_string={"Software","Hardware"};
    String[] subcat_string={"UI issue","API issue","Server issue"};
    EditText subj,content;
    Button createbtn;
    RequestQueue requestQueue;
    SharedPreferences cust_code;
    String customer_code;
    String url_create_ticket;
    /**
     * Shown while a request is in flight and dismissed only from the response and error callbacks.
     */
    ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.create_ticket,container,false);
        // The null check keeps one queue per fragment instance, so rebuilding the view reuses it
        // instead of creating another.
        if (requestQueue == null)
            requestQueue= Volley.newRequestQueue(getContext());

        cat=(Spinner)v.findViewById(R.id.spnsupportcat);
        subcat=(Spinner)v.findViewById(R.id.spnsupportsubcat);
        subj=(EditText)v.findViewById(R.id.edtsubject);
        content=(EditText)v.findViewById(R.id.edtcontent);
        createbtn=(Button)v.findViewById(R.id.btncreateticket);

        ArrayAdapter<String> adapter=new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_dropdown_item,cat_string);
        cat.setAdapter(adapter);

        ArrayAdapter<String> adapter1=new ArrayAdapter<>(getContext(),android.R.layout.simple_spinner_dropdown_item,subcat_string);
        subcat.setAdapter(adapter1);

        // The customer code is read once per view creation from the "Customer_code" preferences,
        // with "" when no value is stored, so a later change is not seen until the view is
        // rebuilt.
        cust_code=getContext().getSharedPreferences("Customer_code", Context.MODE_PRIVATE);
        customer_code=cust_code.getString("customer_code","");

        createbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected; a subject of spaces passes. Each failed
                // check marks the field and focuses it, and returns without sending.
                if (subj.getText().toString().equals("")){
                    subj.setError("Please enter subject");
                    subj.requestFocus();
                }else if (content.getText().toString().equals("")){
                    content.setError("Please enter content");
                    content.requestFocus();
                }else{


                    // The last argument makes the dialog non-cancelable, so the user cannot
                    // dismiss it; only the callbacks below close it.
                    progressDialog=ProgressDialog.show(getActivity(),"","",false,false);

                    // Uri.encode percent-escapes each value, so characters such as spaces, '&' and
                    // '=' in the subject cannot split the query; for example "A&B" is sent as
                    // "A%26B".
                    url_create_ticket=Server.url("generateticket")+"?"+
                            "custcode="+Uri.encode(customer_code)+
                            "&category="+Uri.encode(cat.getSelectedItem().toString())+
                            "&subcategory="+Uri.encode(subcat.getSelectedItem().toString())+
                            "&subject="+Uri.encode(subj.getText().toString())+
                            "&content="+Uri.encode(content.getText().toString());

                    StringRequest request=new StringRequest(Request.Method.GET, url_create_ticket, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A null activity means the fragment is detached, so the callback
                            // stops before touching dialogs that need a live activity.
                            if (getActivity() == null) {
                                return;
                            }
                            progressDialog.dismiss();
                            // Any non-empty body is treated as the ticket id and shown verbatim;
                            // only an empty body counts as failure.
                            if (!"".equals(response)){

                                final AlertDialog alertDialog=new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setMessage("Your ticket id = "+response);
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                        // The form is cleared only after the user acknowledges the
                                        // id, resetting both spinners to their first entries.
                                        cat.setSelection(0);
                                        subcat.setSelection(0);
                                        subj.setText("");
                                        content.setText("");

                                    }
                                });
                                alertDialog.show();
                            }else{
                                // On an empty reply the form keeps its contents, so the user can
                                // resubmit without retyping.
                                final AlertDialog alertDialog=new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setMessage("Something went wrong");
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();

                                    }
                                });
                                alertDialog.show();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (getActivity() == null) {
                                return;
                            }
                            // Network or HTTP errors land here; the form is left filled so the
                            // user can retry.
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The request runs asynchronously; control returns at once and the listeners
                    // above handle the outcome.
                    requestQueue.add(request);
                }
            }
        });
        return  v;
    }
}
