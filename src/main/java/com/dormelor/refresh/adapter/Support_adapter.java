/*
 * Feeds a two-page pager in the support section. Position 0 gets a new ticket-creation fragment
 * and its title, and any other position gets the ticket-list fragment and its title.
 */
package com.dormelor.refresh.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dormelor.refresh.Fragment.Create_ticket;
import com.dormelor.refresh.Fragment.Ticket_list;

public class Support_adapter extends FragmentPagerAdapter {
    public Support_adapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 all fall through to the ticket list, which matches the count of
        // 2.
        if (position==0)
        {
            return new Create_ticket();
        }
        else {
            return new Ticket_list();
        }

    }

    @Override
    public int getCount() {
        return 2;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position==0)
        {
            return "Create Ticket";
        }
        else {
            return "Ticket List";
        }

    }
}
