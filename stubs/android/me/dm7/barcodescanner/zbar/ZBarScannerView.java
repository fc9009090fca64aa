// Stand-in for the ZBar camera scanner view (me.dm7.barcodescanner:zbar, not served; this machine has no camera).
// While its camera is started it hands each code the device reads, given to read(), to its ResultHandler.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.widget.FrameLayout;

public class ZBarScannerView extends FrameLayout {
    public interface ResultHandler {
        void handleResult(Result result);
    }

    private ResultHandler resultHandler;
    private boolean cameraStarted;

    public ZBarScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraStarted = true;
    }

    public void stopCamera() {
        cameraStarted = false;
    }

    /** The device read a code: it reaches the handler only while the camera runs. */
    public void read(String contents) {
        if (cameraStarted && resultHandler != null) {
            resultHandler.handleResult(new Result(contents));
        }
    }
}
