/*
 * Dashboard that reads the customer type and name from the "Customer_code" preferences and wires
 * one tile per feature. Each tile hides Home's back control, sets Home's title and replaces the
 * contents of container R.id.ll with a new fragment instance. The "orders for me" tile is made
 * visible only for types "ZD" and "AD". The place-order tile opens Delaer_order for "DL" and
 * Place_order_firstscreen for any other type. Logout clears the stored preferences, starts
 * MainActivity and finishes the host activity.
 */
package com.dormelor.refresh.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelor.refresh.Home;
import com.dormelor.refresh.MainActivity;
import com.dormelor.refresh.R;

public class Home_main extends Fragment {
    LinearLayout placeorder,orderlist,orderlistforme,logout,gurantee,calculator;
    FragmentManager fragmentManager;
    /**
     * Each field keeps only the latest transaction; a transaction can be committed once, so every
     * click begins a new one.
     */
    FragmentTransaction placeorderft,ordertrans,gurarenteeft,calculatorft,dlft,orderforme;
    SharedPreferences cust_code;
    String customer_type;
    TextView username;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.home_main,container,false);
        // The back control on Home is hidden whenever the dashboard view is built, and each tile
        // click hides it again.
        Home.back.setVisibility(View.GONE);

        cust_code=getContext().getSharedPreferences("Customer_code", Context.MODE_PRIVATE);
        // Defaults to "", which matches none of the checked codes, so a missing type gets the
        // default place-order screen and no extra tile.
        customer_type=cust_code.getString("customer_type","");


        placeorder=(LinearLayout)v.findViewById(R.id.place_order);
        orderlist=(LinearLayout)v.findViewById(R.id.orderlist);
        orderlistforme=(LinearLayout)v.findViewById(R.id.order_list_me);

        calculator=(LinearLayout)v.findViewById(R.id.calculator);
        gurantee=(LinearLayout)v.findViewById(R.id.gurantee);

        logout=(LinearLayout)v.findViewById(R.id.logout);
        fragmentManager=getActivity().getSupportFragmentManager();
        username=(TextView)v.findViewById(R.id.txtusername);
        username.setText(""+ cust_code.getString("customer_name",""));

        // Only ever sets VISIBLE; for other types the tile keeps whatever visibility the layout
        // gives it.
        if (customer_type.equals("ZD")  || customer_type.equals("AD")){
            orderlistforme.setVisibility(View.VISIBLE);
        }

        placeorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Home.title.setText("Place order");
                Home.back.setVisibility(View.GONE);
                // Only the exact code "DL" chooses Delaer_order; every other type, including "",
                // goes to Place_order_firstscreen.
                if (customer_type.equals("DL")){
                    Delaer_order placeorderFragment=new Delaer_order();
                    dlft=fragmentManager.beginTransaction();
                    // replace is used without addToBackStack, so the dashboard is not kept on the
                    // fragment back stack.
                    dlft.replace(R.id.ll,placeorderFragment);
                    dlft.commit();
                }else{
                    Place_order_firstscreen placeorderFragment=new Place_order_firstscreen();
                    placeorderft=fragmentManager.beginTransaction();
                    placeorderft.replace(R.id.ll,placeorderFragment);
                    placeorderft.commit();
                }


            }
        });

        orderlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Home.back.setVisibility(View.GONE);
                Home.title.setText("My Order");

                OrderlistFrag orderlist=new OrderlistFrag();
                ordertrans=fragmentManager.beginTransaction();
                ordertrans.replace(R.id.ll,orderlist);
                ordertrans.commit();
            }
        });

        orderlistforme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Home.back.setVisibility(View.GONE);
                Home.title.setText("Orders For Me");

                Order_for_me order_for_me=new Order_for_me();
                orderforme=fragmentManager.beginTransaction();
                orderforme.replace(R.id.ll,order_for_me);
                orderforme.commit();
            }
        });

        calculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Home.back.setVisibility(View.GONE);
                Home.title.setText("MRP Calculator");

                Mrp_Calaculator mrp_calaculator=new Mrp_Calaculator();
                calculatorft=fragmentManager.beginTransaction();
                calculatorft.replace(R.id.ll,mrp_calaculator);
                calculatorft.commit();
            }
        });
        gurantee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Home.back.setVisibility(View.GONE);
                Home.title.setText("Guarantee card");

                Gurarentee_card gurarentee_card=new Gurarentee_card();
                gurarenteeft=fragmentManager.beginTransaction();
                gurarenteeft.replace(R.id.ll,gurarentee_card);
                gurarenteeft.commit();
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear() removes every key in "Customer_code", including code, type and name.
                // commit() writes synchronously, so the cleared values are on disk before
                // MainActivity starts.
                SharedPreferences.Editor editor=getActivity().getSharedPreferences("Customer_code",Context.MODE_PRIVATE).edit();
                editor.clear();
                editor.commit();

                Intent i=new Intent(getContext(),MainActivity.class);
                startActivity(i);
                // Finishing the host stops the back button from returning to the logged-in
                // screens.
                getActivity().finish();
            }
        });

        return  v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the customer name as the title on every resume, replacing any title a tile click
        // set earlier; it is empty when no name is stored.
        Home.title.setText(""+ cust_code.getString("customer_name",""));
    }
}
