/*
 * Binds one order line per row from parallel string lists: product, color, length, width and
 * thickness, type, quantity and remark. The row count is taken from product. Each row's delete
 * view opens an AlertDialog showing that row's rcremark entry and sends no request.
 */
package com.dormelor.refresh.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class RecyclerOrderlist extends RecyclerView.Adapter<RecyclerOrderlist.ViewHolder> {

    Context context;
    ArrayList<String> prdtid;
    ArrayList<String> product;
    ArrayList<String> colora;
    ArrayList<String> lenght;
    ArrayList<String> width;
    ArrayList<String> thickness;
    ArrayList<String> typea;
    ArrayList<String> quantity;
    ArrayList<String> rcremark;
    RequestQueue requestQueue;
    /**
     * Stores the caller's lists by reference, so the caller's later changes appear after a notify.
     * Every list must be at least as long as product.
     */
    public RecyclerOrderlist(Context context1, ArrayList<String> prdtid1, ArrayList<String> product1, ArrayList<String> color, ArrayList<String> lenght1, ArrayList<String> width1, ArrayList<String> thickness1, ArrayList<String> typea1, ArrayList<String> quantity1, ArrayList<String> rcremark1) {

        this.context=context1;
        this.prdtid=prdtid1;
        this.product=product1;
        this.colora=color;
        this.lenght=lenght1;
        this.width=width1;
        this.thickness=thickness1;
        this.typea=typea1;
        this.quantity=quantity1;
        this.rcremark=rcremark1;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=layoutInflater.inflate(R.layout.recyclerorderinfo,viewGroup,false);
        // The queue is built lazily on the first view creation and then kept for this adapter's
        // lifetime.
        if (requestQueue == null)
            requestQueue= Volley.newRequestQueue(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Every pass binds the same position, so the row shows that one line's values.
        for(int i=0;i<product.size();i++)
        {
            holder.prdt.setText(product.get(position));
            // Joins the three sizes with "*". For example, 100, 50 and 2 display as "100*50*2".
            holder.lwt.setText(lenght.get(position)+"*"+width.get(position)+"*"+thickness.get(position));
            holder.type.setText(typea.get(position));
            holder.quant.setText(quantity.get(position));
            holder.color.setText(colora.get(position));
            Log.e("q",""+quantity.get(position));
        }
        // The listener is replaced on every bind and captures that bind's position. The dialog
        // therefore shows the remark for the row as last bound.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDialog(rcremark.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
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
    /**
     * Builds a one-button dialog whose OK button only dismisses it.
     */
    private void showDialog(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // Prefixing "" means a null remark shows as the text "null" instead of an empty message.
        alertDialog.setMessage(""+message);
        alertDialog.setButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
