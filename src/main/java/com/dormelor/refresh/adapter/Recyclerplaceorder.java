/*
 * Shows an order's product rows in a RecyclerView and lets the user delete each one on the server.
 * The rows come from eight parallel lists, where index i in every list describes the same row, so
 * the lists must stay the same length and in step. Tapping a row's delete button sends a GET
 * request with that row's product id. On success, the row is removed from all lists, unless it is
 * the last one. In that case the lists are left alone and the card on the host screen chosen by
 * the screen code is hidden. The request queue and preferences are created in onCreateViewHolder,
 * which runs before any row can be tapped.
 */
package com.dormelor.refresh.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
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
import com.dormelor.refresh.Fragment.Delaer_order;
import com.dormelor.refresh.Fragment.Place_order_secondscreen_new;
import com.dormelor.refresh.PreviewActivity;
import com.dormelor.refresh.R;
import com.dormelor.refresh.Server;

import java.util.ArrayList;

public class Recyclerplaceorder extends RecyclerView.Adapter<Recyclerplaceorder.ViewHolder>
{
    /**
     * Used to inflate rows, create the Volley queue, open preferences and show toasts.
     */
    Context context;
    /**
     * One of eight index-aligned lists passed in by the caller. This adapter removes entries from
     * the same lists in removeAt, so the caller sees those removals.
     */
    ArrayList<String> product;
    ArrayList<String> typea;
    ArrayList<String> quantity;
    ArrayList<String> colora;

    ArrayList<String> prdtid;

    ArrayList<String> lenght;
    ArrayList<String> width;
    ArrayList<String> thickness;

    /**
     * Selects which screen's card to hide when the last row is deleted: "P", "D" or "OO". It must
     * not be null, because the success handler calls equals on it.
     */
    String screen;


    SharedPreferences sharedPreferences;
    String toopenview;

    RequestQueue requestQueue;

    public Recyclerplaceorder(Context context, ArrayList<String> prdtid, ArrayList<String> product, ArrayList<String> colora, ArrayList<String> lenght, ArrayList<String> width, ArrayList<String> thickness, ArrayList<String> typea, ArrayList<String> quantity, String screen) {

        this.context = context;
        this.prdtid=prdtid;
        this.product = product;
        this.colora = colora;
        this.lenght = lenght;
        this.width = width;
        this.thickness = thickness;
        this.typea = typea;
        this.quantity = quantity;
        this.screen = screen;

    }

    @NonNull
    @Override
    public Recyclerplaceorder.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.recyclerplaceorder,parent,false);

        // Created only once and reused by every row's delete request.
        if (requestQueue == null)
            requestQueue= Volley.newRequestQueue(context);
        sharedPreferences=context.getSharedPreferences("toopenview", Context.MODE_PRIVATE);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Recyclerplaceorder.ViewHolder holder, final int position)
    {
        for (int i = 0; i < product.size(); i++)
        {
            holder.prdt.setText(product.get(position));

            // Joins the three sizes with "*". For example, length "10", width "5" and thickness
            // "2" display as "10*5*2".
            holder.lwt.setText(lenght.get(position) + "*" + width.get(position) + "*" + thickness.get(position));
            holder.type.setText(typea.get(position));
            holder.quant.setText(quantity.get(position));
            holder.color.setText(colora.get(position));
            Log.e("q", "" + quantity.get(position));

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // current row index, which shifts after earlier rows were deleted
                    final int pos = holder.getAdapterPosition();
                    // NO_POSITION means the holder is no longer tied to a row, for example just
                    // after its removal. Returning here avoids reading prdtid at index -1.
                    if (pos == RecyclerView.NO_POSITION)
                    {
                        return;
                    }
                    // The id is captured now so that the reply can find the row by id rather than
                    // by an index that may have shifted.
                    final String id = prdtid.get(pos);
                    StringRequest stringRequest=new StringRequest(Request.Method.GET, Server.url("deleteproductitem")+"?proditemid="+id, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                          // the deleted row may have moved since the tap, or gone at the reply to an earlier tap on it
                          if (!prdtid.contains(id))
                          {
                              return;
                          }
                          // With a single row left, nothing is removed from the lists. Only the
                          // host card is hidden, so getItemCount stays at 1.
                          if (product.size()==1)
                          {
                              // A screen code other than these three hides nothing.
                              if (screen.equals("P"))
                              {
                                  Place_order_secondscreen_new.cardView.setVisibility(View.GONE);
                              }
                              if (screen.equals("D"))
                              {
                                  Delaer_order.cardView.setVisibility(View.GONE);
                              }
                              if (screen.equals("OO"))
                              {
                                  PreviewActivity.cvv.setVisibility(View.GONE);
                              }
                          }
                          else
                          {
                              // The index is looked up again from the id because earlier removals
                              // may have moved the row. If ids repeat, indexOf picks the first
                              // match.
                              removeAt(prdtid.indexOf(id));

                          }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the lists and the display stay unchanged, so the user can
                            // tap delete again.
                            Toast.makeText(context, "Check your network connection", Toast.LENGTH_SHORT).show();
                        }
                    });
                    requestQueue.add(stringRequest);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from product alone, so every other list must be at least this long.
        return product.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView prdt;
        TextView lwt;
        TextView type;
        TextView quant;
        TextView delete;
        TextView color;

        public ViewHolder(View itemView)
        {
            super(itemView);

            prdt=(TextView)itemView.findViewById(R.id.prdt);
            lwt=(TextView)itemView.findViewById(R.id.lwt);
            type=(TextView)itemView.findViewById(R.id.type);
            quant=(TextView)itemView.findViewById(R.id.quantity);
            delete=(TextView)itemView.findViewById(R.id.delete);
            color=(TextView)itemView.findViewById(R.id.color);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Reads the string saved under key "to" in the "toopenview" preferences into
                   // the adapter field.
                   toopenview=sharedPreferences.getString("to","");

                }
            });

        }
    }
    /**
     * Removes one entry from all eight lists so they stay aligned, then tells RecyclerView to
     * animate the removal. For example, with 3 rows, removeAt(1) moves the old row 2 to index 1.
     * An index outside the lists throws IndexOutOfBoundsException.
     */
    public void removeAt(int position)
    {
        product.remove(position);
        prdtid.remove(position);
        colora.remove(position);
        lenght.remove(position);
        width.remove(position);
        thickness.remove(position);
        typea.remove(position);
        quantity.remove(position);

        notifyItemRemoved(position);
    }
}
