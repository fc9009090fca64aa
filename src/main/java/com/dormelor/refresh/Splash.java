/*
 * Shows a splash screen once the needed runtime permissions are in place, then routes to
 * MainActivity when no customer code is stored or to Home when one is. On Android M and later
 * onCreate asks for camera, phone-state and call permissions if any is missing, and
 * onRequestPermissionsResult resumes through tostart; older versions go straight to tostart.
 */
package com.dormelor.refresh;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

public class Splash extends AppCompatActivity {

    SharedPreferences cust_code;
    String customer_code;
    final int REQUEST = 112;

    /**
     * Returns true below Android M, or when context or the list is null; otherwise returns false
     * as soon as one permission is not granted.
     */
    private static boolean hasPermissions(Context context, String ...permission){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context!=null && permission!=null){
            for(String per:permission){
                if(ActivityCompat.checkSelfPermission(context,per)!=PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String [] PERMISSIONS = {Manifest.permission.CAMERA,Manifest.permission.READ_PHONE_STATE,Manifest.permission.CALL_PHONE};
            if(!hasPermissions(this,PERMISSIONS)){
                ActivityCompat.requestPermissions(this, PERMISSIONS,REQUEST );
            } else {
                tostart();
            }
        }
        else {
            tostart();
        }

    }

    /**
     * Waits one second on a background thread, then reads customer_code from the Customer_code
     * preferences that SecondFragment writes on sign-up; an empty or absent value opens
     * MainActivity, anything else opens Home with toopensecond "1". finish keeps Splash off the
     * back stack.
     */
    public void tostart(){
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        Thread splash = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    cust_code = getSharedPreferences("Customer_code", Context.MODE_PRIVATE);
                    customer_code = cust_code.getString("customer_code", "");
                    //------------------checking whether user is new or already registered-------------//
                    {
                        if (customer_code.equals("")) {
                            Intent i = new Intent(Splash.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        } else {
                            Intent i = new Intent(Splash.this, Home.class);
                            i.putExtra("toopensecond", "1");
                            startActivity(i);
                            finish();
                        }
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        splash.start();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only READ_PHONE_STATE is rechecked: the app continues when it is granted even if camera
        // or call permission was refused, and closes otherwise.
        if(requestCode == REQUEST && hasPermissions(this,Manifest.permission.READ_PHONE_STATE)){
            tostart();
        }else{
            finish();
        }
    }
}
