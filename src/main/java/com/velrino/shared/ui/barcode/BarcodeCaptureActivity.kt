/*
 * Full-screen ZXing camera scanner that returns the first decoded text to its caller under
 * BARCODE_DATA. Camera permission is checked on each onResume: if granted the camera starts, if
 * never asked it is requested, and otherwise the activity finishes empty. Permission callbacks
 * only decide whether to open app settings or finish. Every exit sets RESULT_OK, so callers tell a
 * scan from a cancel by whether the extra is present.
 */
package com.velrino.shared.ui.barcode

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.zxing.Result
import com.obvoza.common.utils.IntentFactory
import logging.Logger
import me.dm7.barcodescanner.zxing.ZXingScannerView

class BarcodeCaptureActivity : AppCompatActivity(), ZXingScannerView.ResultHandler {
    private var scannerView: ZXingScannerView? = null
    /**
     * Limits the system dialog to one request per activity instance; it is not saved in the
     * bundle, so a recreated activity asks again.
     */
    private var permissionRequested = false

    /**
     * Registered as a field initializer because launchers must be registered before the activity
     * starts.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            handleCameraPermissionResult(granted)
        }

    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleSettingsResult()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scannerView = ZXingScannerView(this)
        setContentView(scannerView)
    }

    override fun onResume() {
        super.onResume()
        when {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED -> startCamera()
            !permissionRequested -> {
                permissionRequested = true
                permissionLauncher.launch(Manifest.permission.CAMERA)
            }
            else -> finishWithEmptyResult()
        }
    }

    /**
     * Releases the camera; the next onResume checks permission again and restarts it.
     */
    override fun onPause() {
        super.onPause()
        scannerView?.stopCamera()
    }

    /**
     * Called by the scanner view once startCamera has set this handler; finishing here means only
     * the first barcode is returned.
     */
    override fun handleResult(rawResult: Result) {
        val text = rawResult.text
        Logger.debug("BARCODE", "handleResult: [$text]")
        setResult(RESULT_OK, Intent().putExtra(BARCODE_DATA, text))
        finish()
    }

    private fun handleCameraPermissionResult(granted: Boolean) {
        Logger.debug("BARCODE", "got camera permission result: [$granted]")
        when {
            // onResume follows this callback and starts the camera
            granted -> Unit
            // the permission can no longer be requested, so the user is sent to the app settings
            !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) -> {
                settingsLauncher.launch(IntentFactory.appDetailsSettingsIntent(packageManager))
            }
            else -> finishWithEmptyResult()
        }
    }

    private fun handleSettingsResult() {
        when {
            // onResume follows this callback and starts the camera
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED -> Unit
            else -> finishWithEmptyResult()
        }
    }

    /**
     * An Intent with no BARCODE_DATA extra marks the result as empty despite RESULT_OK.
     */
    private fun finishWithEmptyResult() {
        setResult(RESULT_OK, Intent())
        finish()
    }

    private fun startCamera() {
        // The view is null only before onCreate; the handler is set before starting so decoded
        // results reach handleResult.
        val view = scannerView ?: return
        Logger.debug("BARCODE", "starting camera")
        view.setResultHandler(this)
        view.startCamera()
    }

    companion object {
        const val BARCODE_DATA = "BARCODE_DATA"
    }
}
