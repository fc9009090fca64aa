/*
 * Shows a two-mode estimate form for a retail price (MRP) and walks the user through it with
 * chained Volley GET requests. On creation it fetches the customer's state and zone and the
 * product list. Choosing standard mode loads length and width choices for the zone into spinners,
 * and non-standard mode takes typed sizes instead. Submit first fetches a minimum thickness, then,
 * once a large enough thickness has been typed, requests the price and shows it in a dialog. The
 * mode flag, the zone and the selected product code are fields shared by these callbacks, so their
 * values depend on which responses and clicks came first.
 */
package com.dormelor.refresh.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.dormelor.refresh.model.Product_item;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mrp_Calaculator extends Fragment {

    Spinner productcategory, productitem, productlength, productwidth;
    EditText edtlength, edtwidth, edtthickness;
    TextView nonstandard, standard,statetxt,nonstandard1,standard1;
    Button submit;
    RequestQueue requestQueue;
    /**
     * zone and state are filled only by the getzone response, and prdct_code only by the product
     * spinner listener, so later requests read whatever those callbacks last stored.
     */
    String customer_code, url_thickness, params_width, params_length, url_lenght_width,
            url_product_cat_item, thickness_string, prdct_code, url_state, url_product_cat,
            url_cal_mrp, state, zone;
    /**
     * pd_item_list holds a hint at index 0 followed by product names, while pd_item_list_code
     * holds only codes, so spinner position i maps to code index i - 1; length and width hold
     * distinct two-character prefixes for the standard spinners.
     */
    ArrayList<String> pd_item_list, length, width, pd_item_list_code, pd_cat;
    ArrayList<Product_item> product_items;
    Product_item product_item;
    /**
     * Mode flag read by submit: 1 means the sizes come from the standard spinners, 0 means they
     * come from the typed fields; it starts at 0, so typed values are used until standard mode is
     * chosen.
     */
    Integer count = 0;
    SharedPreferences cust_code;
    LinearLayout edtlayout, spinnerlayout;
    ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mrp_calculator, container, false);
        // One queue per fragment instance, reused by every request this screen sends.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getActivity());
        statetxt = view.findViewById(R.id.spinnerstate);
        productcategory = view.findViewById(R.id.spinnerproductcategory);
        productitem = view.findViewById(R.id.spinnerproductitem);
        productlength = view.findViewById(R.id.spinnerlength);
        productwidth = view.findViewById(R.id.spinnerwidth);
        edtlength = view.findViewById(R.id.edtlength);
        edtwidth = view.findViewById(R.id.edtwidth);
        edtthickness = view.findViewById(R.id.edtthickness);
        submit = view.findViewById(R.id.btnmrpcalculator);
        standard = view.findViewById(R.id.textView71);
        nonstandard = view.findViewById(R.id.btnlwtnonstandard);
        standard1 = view.findViewById(R.id.btnlwt);
        nonstandard1 = view.findViewById(R.id.textView70);
        edtlayout = view.findViewById(R.id.edtlaypout);
        spinnerlayout = view.findViewById(R.id.spinnererlaypout);
        pd_cat = new ArrayList<>();
        product_item = new Product_item();
        pd_item_list = new ArrayList<>();

        pd_item_list_code = new ArrayList<>();

        length = new ArrayList<>();
        width = new ArrayList<>();
        product_items = new ArrayList<>();
        // The hint goes in before any fetched names so that position 0 is always the placeholder,
        // which the adapter disables and which submit treats as nothing chosen.
        pd_item_list.add(0, "Select Product");
        productitem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the hint, so the code is blanked and submit refuses to proceed.
                if (productitem.getSelectedItemPosition() == 0) {
                    prdct_code = "";
                } else {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
                    // Offset by one because of the hint, e.g. choosing position 3 reads
                    // pd_item_list_code.get(2), the third fetched product.
                    prdct_code = pd_item_list_code.get(i - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The customer code saved in preferences identifies the user for the zone lookup; when it
        // is absent an empty string is sent.
        cust_code = getContext().getSharedPreferences("Customer_code", Context.MODE_PRIVATE);
        customer_code = cust_code.getString("customer_code", "");

        // The zone returned here gates standard mode and is later sent with the price request.
        url_state = Server.url("getzone")+"?custcode=" + customer_code;
        StringRequest state_Request = new StringRequest(Request.Method.GET, url_state, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    state = jsonObject.getString("statename");
                    zone = jsonObject.getString("zone");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                statetxt.setText(state + "");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Please check your network connection", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(state_Request);

        url_product_cat_item = Server.url("getproductitem")+"?prodcategory";
        StringRequest item_Request = new StringRequest(Request.Method.GET, url_product_cat_item, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The fragment may have been detached before the reply arrived; the adapter needs
                // a context, so the reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // Names and codes are appended in the same order, keeping the two lists
                    // aligned with the hint offset described above.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        product_item.setProductlist(jsonObject.getString("productlist"));
                        product_item.setProductcode(jsonObject.getString("productcode"));

                        pd_item_list.add(product_item.getProductlist());
                        pd_item_list_code.add(product_item.getProductcode());
                        product_items.add(product_item);
                    }

                    // A custom adapter lets the hint row look and behave differently from real
                    // products.
                    ArrayAdapter<String> proditem_adpter = new ArrayAdapter<String>(getContext(),
                            R.layout.spinner_item, pd_item_list) {
                        @Override
                        public boolean isEnabled(int position) {
                            // Returning false keeps the hint row from being picked in the
                            // dropdown.
                            if (position == 0) {
                                // Disable the first item from Spinner
                                // First item will be use for hint
                                return false;
                            } else {
                                return true;
                            }
                        }

                        @Override
                        public View getDropDownView(int position, View convertView,
                                                    ViewGroup parent) {
                            View view = super.getDropDownView(position, convertView, parent);
                            TextView tv = (TextView) view;
                            if (position == 0) {
                                // Set the hint text color gray
                                tv.setTextColor(Color.GRAY);
                            } else {
                                tv.setTextColor(Color.BLACK);
                            }
                            return view;
                        }
                    };

                    // The dropdown uses the same row layout as the closed spinner.
                    proditem_adpter.setDropDownViewResource(R.layout.spinner_item);
                    productitem.setAdapter(proditem_adpter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "Please check your network connection", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(item_Request);

        standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The zone is still null if the getzone reply has not arrived or failed to parse,
                // and standard sizes cannot be looked up without it.
                if (zone == null || zone.isEmpty()){
                    showDialog("You are not available for standard product");
                }else {
                    // Swaps the typed-size layout for the spinners and toggles which mode label is
                    // visible.
                    edtlayout.setVisibility(View.GONE);
                    spinnerlayout.setVisibility(View.VISIBLE);
                    standard.setVisibility(View.GONE);
                    nonstandard.setVisibility(View.VISIBLE);
                    standard1.setVisibility(View.VISIBLE);
                    nonstandard1.setVisibility(View.GONE);
                    count = 1;
                    url_lenght_width = Server.url("getmrpstandard")+"?zone=" + zone;
                    StringRequest lenthwidth_Request = new StringRequest(Request.Method.GET, url_lenght_width, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (getActivity() == null) {
                                return;
                            }
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Only the first two characters are kept, and repeats are
                                    // skipped, e.g. lengths "72.00" and "72.50" both give "72" and
                                    // add one entry; the lists are never cleared, so clicking
                                    // again only adds prefixes not seen before.
                                    if (length.contains(jsonObject.getString("length").substring(0, 2))) {

                                    } else {
                                        length.add(jsonObject.getString("length").substring(0, 2));
                                    }
                                    if (width.contains(jsonObject.getString("width").substring(0, 2))) {

                                    } else {
                                        width.add(jsonObject.getString("width").substring(0, 2));
                                    }
                                }
                                // The adapters are rebuilt on each reply so the spinners show the
                                // full accumulated lists.
                                ArrayAdapter<String> length_adpter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, length);
                                productlength.setAdapter(length_adpter);

                                ArrayAdapter<String> width_adpter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, width);
                                productwidth.setAdapter(width_adpter);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(getActivity(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                        }
                    });
                    requestQueue.add(lenthwidth_Request);
                }
            }
        });

        nonstandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverts to typed sizes; setting count to 0 makes submit read the text fields.
                spinnerlayout.setVisibility(View.GONE);
                edtlayout.setVisibility(View.VISIBLE);
                standard.setVisibility(View.VISIBLE);
                nonstandard.setVisibility(View.GONE);
                standard1.setVisibility(View.GONE);
                nonstandard1.setVisibility(View.VISIBLE);
                count = 0;
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checked first so that no request is sent with an empty product code.
                if (productitem.getSelectedItemPosition() == 0) {
                    showDialog("Please select product");
                } else if (count == 1 && (productlength.getSelectedItem() == null || productwidth.getSelectedItem() == null)) {
                    Toast.makeText(getActivity(), "Please select length and width", Toast.LENGTH_SHORT).show();
                } else {
                    if (count == 1) {
                        params_length = productlength.getSelectedItem().toString();
                        params_width = productwidth.getSelectedItem().toString();
                    }
                    if (count == 0) {
                        params_length = edtlength.getText().toString();
                        params_width = edtwidth.getText().toString();
                    }
                    // Step one of submit asks for the minimum thickness for this product and size;
                    // the price request is sent only from inside its reply.
                    url_thickness = Server.url("getthickness")+"?itemcode=" + prdct_code + "&length=" + params_length + "&width=" + params_width;
                    Log.e("url_thickness", "" + url_thickness);
                    StringRequest thickness_Request = new StringRequest(Request.Method.GET, url_thickness, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (getActivity() == null) {
                                return;
                            }

                            Log.e("response", "" + response);

                            // An empty body means no thickness is known for this product and size
                            // combination.
                            if (response.equals("") || response.equals(null)) {

                                showDialog("This product is not available");
                            } else {
                                // Keeps the text before the first dot, e.g. a reply of "6.00"
                                // gives "6".
                                thickness_string = response.substring(0, response.indexOf('.'));
                                // The thickness box is shown only once a minimum is known, so the
                                // first submit normally stops at the toast below.
                                edtthickness.setVisibility(View.VISIBLE);

                                // With the box empty, the user is told the minimum and must type a
                                // value and press submit again, which repeats the thickness
                                // request.
                                if (edtthickness.getText().toString().equals("") || edtthickness.getText().toString().equals(null)) {
                                    Toast.makeText(getActivity(), "Please give thickness more than " + thickness_string, Toast.LENGTH_SHORT).show();
                                } else {
                                    // Both sides are compared as integers; a value equal to the
                                    // minimum is accepted.
                                    Integer amount = Integer.parseInt(thickness_string);
                                    Integer editnumber = Integer.parseInt(edtthickness.getText().toString());
                                    if (editnumber < amount) {
                                        showDialog("Please give thickness more than " + thickness_string);
                                    } else {
                                        // Step two sends the product, zone, sizes and typed
                                        // thickness to get the price.
                                        url_cal_mrp = Server.url("mrpcalculator")+"?itemcode=" + prdct_code + "&zone=" + zone + "&length=" + params_length + "&width=" + params_width + "&thickness=" + edtthickness.getText().toString();

                                        Log.e("aaaa", "" + url_cal_mrp);
                                        StringRequest mrp_Request = new StringRequest(Request.Method.GET, url_cal_mrp, new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                // Only the whole-number part is shown, e.g.
                                                // "1534.75" displays as "1534"; a reply with no dot
                                                // is shown whole.
                                                String[] mrp_parts= response.split("\\.");

                                                showDialog("Estimated MRP = INR "+mrp_parts[0]);
                                            }
                                        }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                Log.e("error1", "" + error);

                                                Toast.makeText(getActivity(), "Please check your network connection", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                        requestQueue.add(mrp_Request);
                                    }
                                }
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("error2", "" + error);

                            Toast.makeText(getActivity(), "Please check your network connection", Toast.LENGTH_SHORT).show();
                        }
                    });
                    requestQueue.add(thickness_Request);
                }
            }
        });
        return view;
    }


    /**
     * Shows a titleless message at the top of the screen; its OK button also resets the form, so
     * every message, including the price result, clears the inputs.
     */
    private void showDialog(String msg) {

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().getAttributes().gravity = Gravity.TOP;
        // Not cancelable, so OK is the only way out and the reset always runs.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(msg + "");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                edtlength.setText("");
                edtwidth.setText("");
                edtthickness.setText("");
                // Returning the spinner to the hint fires its listener, which blanks prdct_code.
                productitem.setSelection(0);
            }
        });
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity's shared title view is updated each time this screen becomes visible.
        Home.title.setText("MRP Calculator");
    }
}
