/*
 * Shows a list of support tickets in a RecyclerView. Each row's three text views take the ticket's
 * id, subject and content from the Ticket at the same position in the list.
 */
package com.dormelor.refresh.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelor.refresh.R;
import com.dormelor.refresh.model.Ticket;

import java.util.ArrayList;

public class Tickect_adapter extends RecyclerView.Adapter<Tickect_adapter.ViewHolder>
{
    Context context;
    /**
     * This list is held as given, so changes the caller makes to it appear here only after the
     * caller notifies the adapter.
     */
    ArrayList<Ticket> tickets;

    public Tickect_adapter(Context context, ArrayList<Ticket> tickets) {
        this.context = context;
        this.tickets=tickets;
    }

    @NonNull
    @Override
    public Tickect_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = inflater.inflate(R.layout.ticket_recyclerview,parent,false);

    return new Tickect_adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Tickect_adapter.ViewHolder holder, int position)
    {
    // Each bind reads the ticket at the row's position and overwrites all three fields, so
    // recycled views show no stale text.
    Ticket ticket=tickets.get(position);
    holder.idd.setText(ticket.getTicketid());
    holder.sub.setText(ticket.getSubject());
    holder.content.setText(ticket.getContent());
    }

    @Override
    public int getItemCount() {
        // Each ticket gives exactly one row.
        return tickets.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView idd;
        TextView sub;
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);

            // These ids must exist in ticket_recyclerview, or the fields stay null and binding
            // fails.
            idd=(TextView)itemView.findViewById(R.id.txtticlketid);
            sub=(TextView)itemView.findViewById(R.id.txtticlketsub);
            content=(TextView)itemView.findViewById(R.id.txtticlketcontent);

        }
    }
}
