/*
 * Shows the signed-in customer's orders. onCreateView reads the customer code from the
 * "Customer_code" preferences and calls getlistData, which fetches a JSON array with Volley and
 * fills a list that the inner Order adapter renders. The fragment and every Order adapter hold the
 * same ArrayList object, so clearing it in getlistData also empties what the current adapter
 * shows. Rows whose status is neither "OrderPlaced" nor "Confirmed" expose a view that sends a
 * deleteorder request and then refreshes. Tapping a row opens PreviewActivity. Order is an inner
 * class, so it calls the fragment's requestQueue, getlistData and startActivity directly.
 */
package com.dormelor.refresh.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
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
import com.dormelor.refresh.PreviewActivity;
import com.dormelor.refresh.R;
import com.dormelor.refresh.Server;
import com.dormelor.refresh.model.Ordermodel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderlistFrag extends Fragment {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    RequestQueue requestQueue;
    /**
     * Created once with the fragment and reused by every refresh. The same object is handed to
     * each Order adapter, so both sides always see the same entries.
     */
    ArrayList<Ordermodel> arrayList=new ArrayList<>();
    SharedPreferences cust_code;
    String customer_code;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.order_list,container,false);
        // The queue survives view recreation, so a rebuilt view reuses it instead of creating
        // another.
        if (requestQueue == null)
            requestQueue= Volley.newRequestQueue(getContext());
        recyclerView=view.findViewById(R.id.recycler);
        cust_code=getContext().getSharedPreferences("Customer_code",Context.MODE_PRIVATE);
        // If the key is absent the code is empty, and the request still goes out with the URL
        // ending in "?custcode=".
        customer_code=cust_code.getString("customer_code","");
        // Must run after recyclerView and customer_code are set, since getlistData reads both.
        getlistData();
        return view;
    }

    public void getlistData() {
        // The adapter already attached shares this list, so clearing and notifying empties the
        // screen while the request runs. The old rows never sit beside the new ones.
        arrayList.clear();
        if (recyclerView.getAdapter() != null)
        {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        // For example, a customer code of C01 gives Server.url("vieworderlist") followed by
        // "?custcode=C01".
        final String url = Server.url("vieworderlist")+"?custcode=" + customer_code;
        StringRequest stringRequest = new StringRequest(Request.Method.GET,url , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response!=null)
                {
                    Log.e("???",response+url);
                    try {
                        Log.e("????",response+url);
                        JSONArray array=new JSONArray(response);

                        // Each array element becomes one Ordermodel, in server order. A missing
                        // salesorder, deliverydate or status key throws JSONException and jumps to
                        // the catch, skipping the adapter step. Entries added before the failing
                        // element stay in the shared list.
                        for(int i=0;i<array.length();i++)
                        {
                            JSONObject object=array.getJSONObject(i);
                            Ordermodel ordermodel=new Ordermodel();
                            ordermodel.setOrderno(object.getString("salesorder"));
                            ordermodel.setShipping(object.getString("deliverydate"));
                            ordermodel.setStatus(object.getString("status"));
                            arrayList.add(ordermodel);
                            Log.e("size",""+arrayList.size());
                        }
                        // A fresh layout manager and adapter are attached after each successful
                        // parse. The adapter receives the fragment's own list object, not a copy.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.setAdapter(new Order(getContext(),arrayList));

                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, whatever its cause, shows this same toast. The list stays
                // as it was cleared above.
                Toast.makeText(getContext(), "Check your network connection", Toast.LENGTH_SHORT).show();

            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * Renders the shared order list and handles per-row delete and open actions, reaching the
     * fragment's queue and methods as an inner class.
     */
    public class Order extends RecyclerView.Adapter<Order.ViewHolder>
    {
        Context context;
        /**
         * The initial empty list is replaced by the constructor argument, so this adapter ends up
         * on the fragment's list.
         */
        ArrayList<Ordermodel> arrayList=new ArrayList<>();

        public Order(Context context1, ArrayList<Ordermodel> arrayList1) {
            this.context=context1;
            this.arrayList=arrayList1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view=layoutInflater.inflate(R.layout.order_list_item,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

             // Each pass writes the values of the same position, so the row ends up bound to that
             // one order.
             for(int i1=0;i1<arrayList.size();i1++)
                {
                    final Ordermodel ordermodel=arrayList.get(position);
                    // "OrderPlaced" and "Confirmed" hide the order view and show order1, so those
                    // rows get no delete listener. Any other status takes the last branch.
                    if (ordermodel.status.equals("OrderPlaced"))
                    {
                        holder.slno.setText(ordermodel.getOrderno());
                        holder.status.setText(ordermodel.status);
                        holder.order.setVisibility(View.GONE);
                        holder.order1.setVisibility(View.VISIBLE);
                    }
                    else if (ordermodel.status.equals("Confirmed"))
                    {
                        holder.slno.setText(ordermodel.getOrderno());
                        holder.status.setText(ordermodel.status);
                        holder.order.setVisibility(View.GONE);
                        holder.order1.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.slno.setText(ordermodel.getOrderno());
                        holder.status.setText(ordermodel.status);
                        holder.order.setVisibility(View.VISIBLE);
                        holder.order1.setVisibility(View.GONE);
                        // The listener captures this bind's ordermodel, so the order number sent
                        // is the one the row showed when it was bound.
                        holder.order.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // For example, order number SO12 gives Server.url("deleteorder")
                                // followed by "?orderid=SO12". The response body is not read, so
                                // any successful reply counts.
                                StringRequest stringRequest = new StringRequest(Request.Method.GET, Server.url("deleteorder")+"?orderid="+ordermodel.getOrderno(), new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                        // With one order left, only the card is hidden and the
                                        // list keeps its entry. With more, getlistData clears the
                                        // list and fetches it again.
                                        if (arrayList.size() == 1)
                                        {
                                            holder.cardView.setVisibility(View.GONE);

                                        }
                                        else
                                        {
                                            getlistData();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Toast.makeText(context, "Check your network connection", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                requestQueue.add(stringRequest);
                            }});
                    }
                }

        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
            TextView status,slno,order,order1;
            CardView cardView;
            public ViewHolder(View itemView) {
                super(itemView);
                slno=itemView.findViewById(R.id.sl_no);
                order=itemView.findViewById(R.id.order_no_delete);
                order1=itemView.findViewById(R.id.order_no_delete1);
                status=itemView.findViewById(R.id.status);
                cardView=itemView.findViewById(R.id.cccc);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(getContext(),PreviewActivity.class);
                        intent.putExtra("OrderId",arrayList.get(getAdapterPosition()).getOrderno());
                        intent.putExtra("status",arrayList.get(getAdapterPosition()).getStatus());
                        intent.putExtra("todo","1");
                        startActivity(intent);
                    }
                });
            }
        }
        /**
         * Removing from this list also removes the entry from the fragment's list, since both are
         * one object. notifyItemRemoved lets RecyclerView animate only that row.
         */
        public void removeAt(int position) {
            arrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the shared Home title each time this fragment resumes, so returning to it restores
        // "My Order".
        Home.title.setText("My Order");
    }
}
