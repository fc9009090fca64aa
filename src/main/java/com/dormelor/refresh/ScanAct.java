/*
 * Turns the whole screen into a ZBar barcode scanner and writes the first decoded contents into a
 * serial field on Gurarentee_card. The camera runs only between onResume and onPause, and the
 * result handler is registered again on each resume.
 */
package com.dormelor.refresh;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dormelor.refresh.Fragment.Gurarentee_card;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class ScanAct extends AppCompatActivity implements ZBarScannerView.ResultHandler {
    private ZBarScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZBarScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    /**
     * Gurarentee_card.count picks the target field: 1 fills serial1 and any other value fills
     * serial2. finish() then closes the scanner after a single result.
     */
    @Override
    public void handleResult(Result result) {
        (Gurarentee_card.count == 1 ? Gurarentee_card.serial1 : Gurarentee_card.serial2).setText(result.getContents());
        finish();
    }
}
