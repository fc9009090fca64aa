/*
 * Binds one product line per row into the EditText fields of the preview_order layout. The data
 * comes from eleven parallel string lists, where index n of every list describes line n. The row
 * count comes from prdt_itemaa alone, so that list decides how many rows exist.
 */
package com.dormelor.refresh.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dormelor.refresh.R;

import java.util.ArrayList;

public class Preview_order extends RecyclerView.Adapter<Preview_order.ViewHolder> {
    Context context;
    ArrayList<String> prdt_itemaa;
    /**
     * Each of these must hold at least as many entries as prdt_itemaa, or binding a later row
     * throws IndexOutOfBoundsException.
     */
    ArrayList<String>  coloraa,packingaa,stampaa,lenghtaa,widthaa,thicknessaa,sheetperbundleaa,noofbundleaa,totalsheetaa,remarksaa;

    public Preview_order(Context context1, ArrayList<String> prdt_itemaa1, ArrayList<String> coloraa1, ArrayList<String> packingaa1, ArrayList<String> stampaa1, ArrayList<String> lenghtaa1, ArrayList<String> widthaa1, ArrayList<String> thicknessaa1, ArrayList<String> sheetperbundleaa1, ArrayList<String> noofbundleaa1, ArrayList<String> totalsheetaa1, ArrayList<String> remarksaa1) {
        this.context=context1;
        this.prdt_itemaa=prdt_itemaa1;
        this.coloraa=coloraa1;
        this.packingaa=packingaa1;
        this.stampaa=stampaa1;
        this.lenghtaa=lenghtaa1;
        this.widthaa=widthaa1;
        this.thicknessaa=thicknessaa1;
        this.sheetperbundleaa=sheetperbundleaa1;
        this.noofbundleaa=noofbundleaa1;
        this.totalsheetaa=totalsheetaa1;
        this.remarksaa=remarksaa1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=layoutInflater.inflate(R.layout.preview_order,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Every pass writes the same position's values, so the row ends up showing line position
        // once.
        for(int i=0;i<prdt_itemaa.size();i++)
        {
            // Prefixing "" turns each entry into text. A null entry shows as the word "null", for
            // example a null color.
            holder.prdtitem.setText(""+prdt_itemaa.get(position));
            holder.color.setText(""+coloraa.get(position));
            holder.packing.setText(""+packingaa.get(position));
            holder.stamp.setText(""+stampaa.get(position));
            holder.lenght.setText(""+lenghtaa.get(position));
            holder.width.setText(""+widthaa.get(position));
            holder.thickness.setText(""+thicknessaa.get(position));
            holder.sheet.setText(""+sheetperbundleaa.get(position));
            holder.noofbundle.setText(""+noofbundleaa.get(position));
            holder.total.setText(""+totalsheetaa.get(position));
            holder.remark.setText(""+remarksaa.get(position));
         }

    }


    @Override
    public int getItemCount() {
        // Only prdt_itemaa sets the count. For example, five products and four colors give five
        // rows, and the fifth bind fails on coloraa.
        return prdt_itemaa.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        EditText prdtitem,color,packing,stamp,lenght,width,thickness,sheet,noofbundle,total,remark;
        /**
         * Looks up the eleven fields once per inflated view, so recycled rows skip findViewById on
         * rebind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            prdtitem=itemView.findViewById(R.id.edtprdtitem);
            color=itemView.findViewById(R.id.edtcolor);
            packing=itemView.findViewById(R.id.edtpacking);
            stamp=itemView.findViewById(R.id.edtstamp);
            lenght=itemView.findViewById(R.id.edtlength);
            width=itemView.findViewById(R.id.edtwidth);
            thickness=itemView.findViewById(R.id.edtthicknes);
            sheet=itemView.findViewById(R.id.edtsheet);
            noofbundle=itemView.findViewById(R.id.edtnobundle);
            total=itemView.findViewById(R.id.edttotal);
            remark=itemView.findViewById(R.id.edtremak);
        }
    }
}
