/*
 * Main screen after login. A navigation drawer swaps fragments into the container R.id.ll and
 * updates the toolbar title to match. The "toopensecond" intent extra picks the first fragment.
 * The customer_type saved at login decides whether "Orders For Me" is shown and which place-order
 * screen opens. Several views and flags are public static so other classes can reach them without
 * a reference to this activity. onBackPressed reads placeorderscreen to decide where back goes,
 * and logout clears the stored profile and returns to MainActivity.
 */
package com.dormelor.refresh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.refresh.Fragment.About_refresh;
import com.dormelor.refresh.Fragment.Delaer_order;
import com.dormelor.refresh.Fragment.Gurarentee_card;
import com.dormelor.refresh.Fragment.Home_main;
import com.dormelor.refresh.Fragment.Mrp_Calaculator;
import com.dormelor.refresh.Fragment.Order_for_me;
import com.dormelor.refresh.Fragment.OrderlistFrag;
import com.dormelor.refresh.Fragment.Place_order_firstscreen;
import com.dormelor.refresh.Fragment.Place_order_secondscreen_new;
import com.dormelor.refresh.Fragment.Support;

public class Home extends AppCompatActivity implements  NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawer;
    /**
     * These static fields are shared by every instance and hold the views of the most recently
     * created Home.
     */
    public static TextView title;
    SharedPreferences cust_code;
    /**
     * Starts at "1". While it equals "2", back shows place_order_firstscreen instead of leaving
     * the current screen. This class only reads it.
     */
    public static String placeorderscreen="1";
    String customer_type;
    FragmentManager fragmentManager;
    public static Toolbar toolbar;
    public static ImageView back;
    SharedPreferences.Editor editor;
    FragmentTransaction ft;
    /**
     * Set from the launching intent. Login and password creation pass "1", which falls through to
     * Home_main.
     */
    public static String toopensecond;
    /**
     * These four fragments are created once per activity and reused on every navigation to them.
     * The other screens are created fresh each time.
     */
    Place_order_firstscreen place_order_firstscreen = new Place_order_firstscreen();
    Place_order_secondscreen_new place_order_secondscreen =new Place_order_secondscreen_new();
    Delaer_order delaer_order = new Delaer_order();
    Home_main home_main =new Home_main();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        cust_code =getSharedPreferences("Customer_code", Context.MODE_PRIVATE);
        customer_type = cust_code.getString("customer_type","");
        editor = cust_code.edit();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        title=findViewById(R.id.title);
        back =findViewById(R.id.back);
        back.setVisibility(View.GONE);
        toopensecond=getIntent().getStringExtra("toopensecond");
        // "2" and "dl" open place-order screens directly; any other value opens Home_main.
        if(toopensecond.equals("2")){
            // fragmentManager is assigned on every branch here. The place_order menu item relies
            // on this because it does not assign it itself.
            fragmentManager = getSupportFragmentManager();
            back.setVisibility(View.GONE);
            title.setText("Place order");
            ft =fragmentManager.beginTransaction();
            // add is used because the container starts empty when the activity is created.
            ft.add(R.id.ll,place_order_secondscreen);
            ft.addToBackStack(null);
            ft.commit();
            drawer.closeDrawer(Gravity.LEFT);
        }else if(toopensecond.equals("dl")){
            fragmentManager = getSupportFragmentManager();
            back.setVisibility(View.GONE);
            title.setText("Place order");
            ft =fragmentManager.beginTransaction();
            ft.add(R.id.ll,delaer_order);
            ft.addToBackStack(null);
            ft.commit();
            drawer.closeDrawer(Gravity.LEFT);
        }
        else{
            fragmentManager = getSupportFragmentManager();
            title.setText("Home");
            ft =fragmentManager.beginTransaction();
            ft.add(R.id.ll,home_main);
            ft.addToBackStack(null);
            ft.commit();
            drawer.closeDrawer(Gravity.LEFT);
        }

        // The toggle links the toolbar's drawer icon to the drawer, and syncState makes the icon
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        // Only customer types "ZD" and "AD" make "Orders For Me" visible. For other types it keeps
        // the visibility the menu resource gives it.
        if(customer_type.equals("ZD")||customer_type.equals("AD")) {
            Log.e("qaz",customer_type);
            menu.findItem(R.id.order_order_for_me).setVisible(true);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and changes screens only when the drawer is closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else if(placeorderscreen.equals("2")){
            ft = fragmentManager.beginTransaction();
            ft.replace(R.id.ll,place_order_firstscreen);
            ft.commit();
        }
        else {
            // The replace is committed first. super.onBackPressed then runs the default handling,
            // which pops the fragment back stack or finishes the activity when the stack is empty.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.ll, new Home_main());
            fragmentTransaction.commit();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed here with no further action.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Most branches hide the back icon, set the title, swap the fragment in R.id.ll, push the
        // change onto the back stack and close the drawer.
        if (id == R.id.home) {
            back.setVisibility(View.GONE);
            fragmentManager = getSupportFragmentManager();
            title.setText("Home");
            ft =fragmentManager.beginTransaction();
            ft.replace(R.id.ll,home_main);
            ft.addToBackStack(null);
            ft.commit();
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.place_order) {
            back.setVisibility(View.GONE);
            title.setText("Place order");
            // "DL" customers get delaer_order, and everyone else starts at
            // place_order_firstscreen. Neither replace is added to the back stack.
            if(customer_type.equals("DL")) {
                // Uses the fragmentManager assigned in onCreate.
                ft =fragmentManager.beginTransaction();
                ft.replace(R.id.ll,delaer_order);
                ft.commit();
            }
            else{
                ft =fragmentManager.beginTransaction();
                ft.replace(R.id.ll,place_order_firstscreen);
                ft.commit();
            }
        }
        else if (id == R.id.manage_order) {
            back.setVisibility(View.GONE);
            fragmentManager = getSupportFragmentManager();
            title.setText("My Order");
            OrderlistFrag orderlistFrag =new OrderlistFrag();
            ft =fragmentManager.beginTransaction();
            ft.replace(R.id.ll,orderlistFrag);
            ft.addToBackStack(null);
            ft.commit();
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.order_order_for_me) {
            back.setVisibility(View.GONE);
            fragmentManager = getSupportFragmentManager();
            title.setText("Orders For Me");
            Order_for_me order_for_me =new Order_for_me();
            ft =fragmentManager.beginTransaction();
            ft.replace(R.id.ll,order_for_me);
            ft.addToBackStack(null);
            ft.commit();
            drawer.closeDrawer(Gravity.LEFT);
        }
        else if (id == R.id.mrp_cal) {
            back.setVisibility(View.GONE);
            fragmentManager = getSupportFragmentManager();
            title.setText("Mrp Calaculator");
            Mrp_Calaculator mrp_calaculator =new Mrp_Calaculator();
            ft =fragmentManager.beginTransaction();
            ft.replace(R.id.ll,mrp_calaculator);
            ft.addToBackStack(null);
            ft.commit();
            drawer.closeDrawer(Gravity.LEFT);
        }else if (id == R.id.reg_gurantee) {
            back.setVisibility(View.GONE);
            fragmentManager = getSupportFragmentManager();
            title.setText("Guarantee card");
            Gurarentee_card gurarentee_card =new Gurarentee_card();
            ft =fragmentManager.beginTransaction();
            ft.replace(R.id.ll,gurarentee_card);
            ft.addToBackStack(null);
            ft.commit();
            drawer.closeDrawer(Gravity.LEFT);
        }
        else if (id == R.id.support) {
            back.setVisibility(View.GONE);
            fragmentManager = getSupportFragmentManager();
            title.setText("Support");
            Support support =new Support();
            ft =fragmentManager.beginTransaction();
            ft.replace(R.id.ll,support);
            ft.addToBackStack(null);
            ft.commit();
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.about) {
            back.setVisibility(View.GONE);
            fragmentManager = getSupportFragmentManager();
            title.setText("About us");
            About_refresh about_refresh =new About_refresh();
            ft =fragmentManager.beginTransaction();
            ft.replace(R.id.ll,about_refresh);
            ft.addToBackStack(null);
            ft.commit();
            drawer.closeDrawer(Gravity.LEFT);
        } else if (id == R.id.logout) {
            // clear followed by commit removes every key written at login, including customer_code
            // and customer_type.
            editor.clear();
            editor.commit();
            startActivity(new Intent(Home.this,MainActivity.class));
            finish();
        }
        // Closing the drawer again here also covers the place_order branch, which does not close
        // it itself.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
