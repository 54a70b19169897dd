/*
 * Full-screen ZXing scanner that returns the first decoded barcode's text to the caller as the
 * "BARCODE_DATA" extra with RESULT_OK, then closes. The camera runs only between onResume and
 * onPause.
 */
package com.obvoza.components.activities.barcode;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;
import com.obvoza.security.fox.R;
import com.gallarix.core.common.logging.Logger2;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BarcodeCaptureActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

	private ZXingScannerView scannerView;

	@Override
	public void handleResult(Result rawResult) {
		Logger2.debug("handleResult: ", rawResult.getText());
		Logger2.debug("handleResult: ", rawResult.getBarcodeFormat());

		Intent resultIntent = new Intent();

		resultIntent.putExtra("BARCODE_DATA", rawResult.getText());
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.barcode_capture_activity);
		scannerView = new ZXingScannerView(this);
		// The scanner view replaces the inflated layout and becomes the whole content.
		setContentView(scannerView);
	}

	@Override
	public void onPause() {
		super.onPause();
		scannerView.stopCamera();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The result handler is registered again on every resume, before the camera starts.
		scannerView.setResultHandler(this);
		scannerView.startCamera();
	}
}
