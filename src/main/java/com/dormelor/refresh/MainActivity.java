/*
 * Shows the start screen as two swipeable tabs in the shared tabs layout. An anonymous
 * FragmentPagerAdapter supplies the pages and their titles, and binding the TabLayout to the pager
 * lets the tabs read those titles and follow page changes.
 */
package com.dormelor.refresh;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gets the first page and any other position gets the second; with
                // getCount at 2, only positions 0 and 1 are requested.
                return position == 0 ? new FirstFragment() : new SecondFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Login" : "Register";
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
