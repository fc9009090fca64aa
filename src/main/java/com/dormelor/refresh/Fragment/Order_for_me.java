package com.dormelor.refresh.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dormelor.refresh.Home;
import com.dormelor.refresh.Preview_orderforme;
import com.dormelor.refresh.R;
import com.dormelor.refresh.Server;
import com.dormelor.refresh.model.Ordermodel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Order_for_me extends Fragment {
    RequestQueue requestQueue;
    RecyclerView recyclerView;
    String customer_code;
    SharedPreferences cust_code;
    /**
     * The same list object is handed to the adapter, so clearing and refilling it here changes
     * what the adapter shows.
     */
    ArrayList<Ordermodel> arrayList = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.orderlist_forme,container,false);
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());
        recyclerView =view.findViewById(R.id.recyclerorderforme);
        cust_code = getContext().getSharedPreferences("Customer_code", Context.MODE_PRIVATE);
        // An empty string is used when no customer code has been saved.
        customer_code = cust_code.getString("customer_code", "");
        getlistData();
        return view;
    }


    public void getlistData() {
        // Asks for orders placed to this customer code.
        String url = Server.url("vieworderlistplacedtome")+"?custcode=" + customer_code;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response!= null) {
                    Log.e("???", "" + response + url);
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // Cleared before refilling so that a repeated call replaces rather than
                        // appends entries.
                        arrayList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Ordermodel ordermodel = new Ordermodel();

                            ordermodel.setOrderno(jsonObject.getString("salesorder"));
                            // The delivery date is stored in the model, but the row binder below
                            // does not display it.
                            ordermodel.setShipping(jsonObject.getString("deliverydate"));
                            ordermodel.setStatus(jsonObject.getString("status"));
                            ordermodel.setcustName(jsonObject.getString("custname"));

                            arrayList.add(ordermodel);
                            Log.e("size", "aa" + arrayList.size());
                        }
                        // An empty array leaves the list without an adapter, so nothing is shown.
                        if (jsonArray.length() > 0) {

                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                            // A new adapter is attached on every successful reply.
                            recyclerView.setAdapter(new Order(getContext(), arrayList));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getContext(), "Check your network connection", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }
    /**
     * An inner (non-static) class, so its row click handler can call the fragment's getContext and
     * startActivity.
     */
    public class Order extends RecyclerView.Adapter<Order.ViewHolder>{
        Context context;
        ArrayList<Ordermodel> arrayList = new ArrayList<>();
        public Order(Context context, ArrayList<Ordermodel> arrayList) {
            this.context = context;
            // Keeps the fragment's list reference, shadowing the empty list created at
            // declaration.
            this.arrayList = arrayList;

        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.order_list_itemforme, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            Ordermodel ordermodel = arrayList.get(position);
            holder.slno.setText(ordermodel.getOrderno());
            holder.status.setText(ordermodel.getStatus());
            holder.senby.setText(ordermodel.getcustName());
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView slno,senby,status;
            public ViewHolder(View itemView) {
                super(itemView);
                slno =itemView.findViewById(R.id.sl_no);
                senby =itemView.findViewById(R.id.order_by);
                status =itemView.findViewById(R.id.status);
                // getAdapterPosition gives the row's current position when tapped, used to look up
                // the order in the shared list.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            Intent intent =new Intent(getContext(),Preview_orderforme.class);
                            intent.putExtra("OrderId",arrayList.get(getAdapterPosition()).getOrderno());
                            intent.putExtra("status",arrayList.get(getAdapterPosition()).getStatus());
                            intent.putExtra("todo","2");
                            startActivity(intent);
                    }
                });
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Updates the host activity's shared title view whenever this screen is shown.
        Home.title.setText("Orders For Me");
    }
}
