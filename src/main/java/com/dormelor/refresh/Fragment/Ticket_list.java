/*
 * Lists the customer's support tickets. loadData requests the ticket list for the customer code
 * stored in the "Customer_code" preferences, turns each JSON object into a Ticket and shows them
 * through a new Tickect_adapter. onCreateView sets up the queue and list before the first load.
 * setUserVisibleHint loads again whenever the fragment becomes visible after its view exists.
 */
package com.dormelor.refresh.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dormelor.refresh.R;
import com.dormelor.refresh.Server;
import com.dormelor.refresh.adapter.Tickect_adapter;
import com.dormelor.refresh.model.Ticket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ticket_list extends Fragment {
    RecyclerView ticket;
    String url_ticket;
    Ticket t;
    ArrayList<Ticket> tic;
    LinearLayoutManager linearLayoutManager;
    RequestQueue requestQueue;
    SharedPreferences cust_code;
    String customer_code;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ticket_list, container, false);
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getContext());
        // ticket and tic must be set here before loadData runs, because its response handler uses
        // both.
        ticket = view.findViewById(R.id.recyclerviewticket);
        tic = new ArrayList<>();
        cust_code=getContext().getSharedPreferences("Customer_code",Context.MODE_PRIVATE);
        customer_code=cust_code.getString("customer_code","");
        loadData();
        return view;
    }
    private void loadData()
    {
        url_ticket = Server.url("getticketList")+"?custcode=" +customer_code;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_ticket, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Clearing happens in the response rather than before the request, so the old
                // tickets stay on screen until new data arrives.
                tic.clear();
                try {
                    JSONArray array = new JSONArray(response);
                    // A missing ticketid, subject or content key throws JSONException and stops
                    // the loop. Tickets read before that element are kept.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jo = array.getJSONObject(i);
                        t = new Ticket();
                        t.setTicketid(jo.getString("ticketid"));
                        t.setSubject(jo.getString("subject"));
                        t.setContent(jo.getString("content"));
                        tic.add(t);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is still built after a parse failure, using whatever was read. A
                // body that is not a JSON array gives an empty list.
                Tickect_adapter myAdapter=new Tickect_adapter(getActivity(),tic);
                linearLayoutManager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
                ticket.setLayoutManager(linearLayoutManager);
                ticket.setAdapter(myAdapter);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null until onCreateView has run. Before then ticket and tic are unset, so
        // this check keeps loadData from running too early.
        if (isVisibleToUser && getView() != null)
            loadData();
    }
}
