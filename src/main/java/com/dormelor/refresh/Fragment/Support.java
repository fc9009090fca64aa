/*
 * Builds a tabbed screen inside a fragment. It inflates the shared tabs layout, gives its
 * ViewPager a Support_adapter, and binds the TabLayout to that pager so the tab titles and
 * selection follow the adapter's pages.
 */
package com.dormelor.refresh.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelor.refresh.R;
import com.dormelor.refresh.adapter.Support_adapter;

public class Support extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tabs, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // The pages are fragments nested in this fragment, so they get the child fragment manager
        // and live and die with this fragment, not with the activity.
        viewPager.setAdapter(new Support_adapter(getChildFragmentManager()));
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        return view;
    }
}
