/*
 * Binds order lines from parallel string lists into the recycler_order_for_me layout, with the row
 * count taken from product. Each row shows product, the combined size, type, quantity and color.
 * Unlike RecyclerOrderlist, it holds no remark list and handles no clicks.
 */
package com.dormelor.refresh.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dormelor.refresh.R;

import java.util.ArrayList;

public class Recycler_order_for_me extends RecyclerView.Adapter<Recycler_order_for_me.ViewHolder> {

    Context context;
    ArrayList<String> prdtid;
    ArrayList<String> product;
    ArrayList<String> colora;
    ArrayList<String> lenght;
    ArrayList<String> width;
    ArrayList<String> thickness;
    ArrayList<String> typea;
    ArrayList<String> quantity;
    RequestQueue requestQueue;
    /**
     * Keeps the caller's lists by reference. Each must be at least as long as product, or binding
     * a later row throws IndexOutOfBoundsException.
     */
    public Recycler_order_for_me(Context context1, ArrayList<String> prdtid1, ArrayList<String> product1, ArrayList<String> color, ArrayList<String> lenght1, ArrayList<String> width1, ArrayList<String> thickness1, ArrayList<String> typea1, ArrayList<String> quantity1) {

        this.context=context1;
        this.prdtid=prdtid1;
        this.product=product1;
        this.colora=color;
        this.lenght=lenght1;
        this.width=width1;
        this.thickness=thickness1;
        this.typea=typea1;
        this.quantity=quantity1;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=layoutInflater.inflate(R.layout.recycler_order_for_me,viewGroup,false);
        // Built once, on the first view creation, and kept for the adapter's lifetime.
        if (requestQueue == null)
            requestQueue= Volley.newRequestQueue(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // INVISIBLE hides the delete view but keeps its space, so the other fields stay in place.
        // Setting it on every bind also hides it on recycled holders.
        holder.delete.setVisibility(View.INVISIBLE);
        for(int i=0;i<product.size();i++)
        {
            holder.prdt.setText(product.get(position));
            // Shows length, width and thickness joined with "*". For example, 100, 50 and 2 become
            // "100*50*2".
            holder.lwt.setText(lenght.get(position)+"*"+width.get(position)+"*"+thickness.get(position));
            holder.type.setText(typea.get(position));
            holder.quant.setText(quantity.get(position));
            holder.color.setText(colora.get(position));
            Log.e("q",""+quantity.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Only product sets the count, so a shorter list elsewhere fails when its missing index is
        // bound.
        return product.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView prdt,lwt,type,quant,delete,color;
        public ViewHolder(View itemView) {
            super(itemView);
            prdt=itemView.findViewById(R.id.prdt);
            lwt=itemView.findViewById(R.id.lwt);
            type=itemView.findViewById(R.id.type);
            quant=itemView.findViewById(R.id.quantity);
            delete=itemView.findViewById(R.id.delete);
            color=itemView.findViewById(R.id.color);
        }
    }

}
