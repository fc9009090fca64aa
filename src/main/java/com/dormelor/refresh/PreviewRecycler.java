/*
 * Shows the activity_preview_recycler layout and keeps references to its packing, stamp and remark
 * text views without setting any content.
 */
package com.dormelor.refresh;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class PreviewRecycler extends AppCompatActivity {

    TextView packing,stamp,remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_recycler);

        packing=(TextView)findViewById(R.id.edtpacking);
        stamp=(TextView)findViewById(R.id.edtstamp);
        remark=(TextView)findViewById(R.id.edtremak);

    }

}
