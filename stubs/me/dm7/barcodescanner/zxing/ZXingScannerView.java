/*
 * Stand-in for barcodescanner's ZXingScannerView (me.dm7.barcodescanner:zxing, not on the package
 * registry): the camera preview that decodes barcodes with ZXing. The camera is a device, so this
 * view shows no preview and decodes nothing; it keeps the handler and whether the camera runs.
 */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.zxing.Result;

public class ZXingScannerView extends FrameLayout {

    /** Receives each barcode the view decodes. */
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private boolean running;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        running = true;
    }

    public void stopCamera() {
        running = false;
    }
}
