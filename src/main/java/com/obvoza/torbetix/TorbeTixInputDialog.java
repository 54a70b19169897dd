/*
 * Dialog that takes a URL, either typed or captured by the barcode scanner, and hands a valid one
 * to the navigation directions for a scan. inflateContent inflates the layout, stores the data
 * binding and wires three click handlers: one validates and submits the text, one calls the nav
 * controller, and the QR layout root starts a barcode capture. Capture first asks for camera
 * permission through EasyPermissions when needed, and the captured text comes back through
 * onActivityResult into the edit text, where the user still has to submit it. The binding is the
 * shared state; every method that reads it throws if inflateContent has not run yet.
 */
package com.obvoza.torbetix;

import android.content.Context;
import android.content.Intent;
import android.util.Patterns;
import android.view.View;
import android.view.ViewStub;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.navigation.fragment.FragmentKt;

import com.obvoza.components.activities.barcode.BarcodeCaptureActivity;
import com.obvoza.components.dialogs.BaseDialog;
import com.obvoza.security.fox.R;
import com.gallarix.core.common.logging.Logger2;

import app.ui.common.qr.layout.QrLayoutController;
import app.ui.security.views.databinding.TorbeTixInputDialogBinding;
import app.ui.security.views.databinding.QrLayoutBinding;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public final class TorbeTixInputDialog extends BaseDialog implements EasyPermissions.PermissionCallbacks {
    /**
     * Set once in inflateContent and read by every handler; before that it is null, and each
     * reader then throws an uninitialized-property exception instead of returning.
     */
    public TorbeTixInputDialogBinding binding;

    /**
     * Launches BarcodeCaptureActivity at once when the camera is already granted; otherwise it
     * asks for the permission, and a grant reaches onPermissionsGranted, which launches the same
     * activity. With no attached context it only logs.
     */
    private final void startBarcodeScan() {
        Context context = getContext();
        if (context == null) {
            Logger2.warn("Context is null");
        } else if (EasyPermissions.hasPermissions(context, "android.permission.CAMERA")) {
            startActivityForResult(new Intent(context, BarcodeCaptureActivity.class), 0);
        } else {
            // Request code 0 is reused for the permission request; EasyPermissions shows the
            // rationale string with an OK button in the dialog theme before the system prompt when
            // a rationale is due.
            PermissionRequest.Builder rationale = new PermissionRequest.Builder(this, 0, "android.permission.CAMERA");
            rationale.setRationale(R.string.link_scanning_camera_permission_rationale);
            rationale.setPositiveButtonText(R.string.ok);
            rationale.setTheme(R.style.dialog_theme);
            EasyPermissions.requestPermissions(rationale.build());
        }
    }

    /**
     * Reads the edit text as a string; null text becomes the string "null", which fails
     * validation.
     */
    private final void openEnteredUrl() {
        TorbeTixInputDialogBinding dialogBinding = this.binding;
        if (dialogBinding != null) {
            AppCompatEditText input = dialogBinding.w;
            Intrinsics.checkExpressionValueIsNotNull(input, "binding.input");
            String url = String.valueOf(input.getText());
            if (!URLUtil.isNetworkUrl(url) || !Patterns.WEB_URL.matcher(url).matches()) {
                Logger2.info("Invalid URL inserted, showing error message");
                showErrorMessage();
                return;
            }
            // The raw entered string, unchanged, is put into the directions built by
            // actionScanUrl.
            FragmentKt.findNavController(this).r(TorbeTixDirections.Companion.actionScanUrl(url));
            return;
        }
        // Reached only when binding is null; the intrinsic always throws, so the following throw
        // null just ends the path for Java's flow rules.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Makes the error text visible and schedules an ErrorMessageHider on the same view, which sets
     * it back to GONE 3000 ms later; returns the error view.
     */
    private final TextView showErrorMessage() {
        TorbeTixInputDialogBinding dialogBinding = this.binding;
        if (dialogBinding != null) {
            TextView errorMessage = dialogBinding.v;
            // 0 is View.VISIBLE.
            errorMessage.setVisibility(0);
            // Hide the error again after three seconds
            errorMessage.postDelayed(new ErrorMessageHider(errorMessage), 3000L);
            Intrinsics.checkExpressionValueIsNotNull(errorMessage, "binding.errorMessage.app…E\n        }, 3000L)\n    }");
            return errorMessage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Inflates the stub's layout and binds it; the three click listeners are set here, so no
     * button responds until this runs.
     */
    @Override // com.obvoza.components.dialogs.BaseDialog
    protected void inflateContent(ViewStub contentRootView) {
        Intrinsics.checkParameterIsNotNull(contentRootView, "contentRootView");
        contentRootView.setLayoutResource(R.layout.link_scanning_input_dialog);
        ViewDataBinding boundView = DataBindingUtil.bind(contentRootView.inflate());
        if (boundView != null) {
            TorbeTixInputDialogBinding binding2 = (TorbeTixInputDialogBinding) boundView;
            this.binding = binding2;
            TorbeTixInputDialogBinding dialogBinding = this.binding;
            if (dialogBinding != null) {
                // Clicks here validate and submit the entered URL through the static bridge.
                dialogBinding.y.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        TorbeTixInputDialog.submitEnteredUrl(TorbeTixInputDialog.this);
                    }
                });
                dialogBinding.r.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        FragmentKt.findNavController(TorbeTixInputDialog.this).t();
                    }
                });
                ViewDataBinding viewDataBinding = dialogBinding.x;
                Intrinsics.checkExpressionValueIsNotNull(viewDataBinding, "binding.qrLayout");
                // Tapping anywhere on the QR layout root starts a barcode capture.
                viewDataBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        TorbeTixInputDialog.scanQrCode(TorbeTixInputDialog.this);
                    }
                });
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Reached when DataBindingUtil.bind returns null, meaning the inflated view has no data
        // binding.
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Fills the edit text from the "BARCODE_DATA" extra without checking the request or result
     * code; the text is not submitted automatically.
     */
    @Override // androidx.fragment.app.Fragment
    public void onActivityResult(int i2, int i3, Intent data) {
        String stringExtra;
        super.onActivityResult(i2, i3, data);
        if (data != null) {
            stringExtra = data.getStringExtra("BARCODE_DATA");
        } else {
            stringExtra = null;
        }
        Logger2.info("Got activity result [requestCode=" + i2 + ", resultCode=" + i3 + ", url=" + stringExtra + "]");
        if ((stringExtra == null || stringExtra.length() == 0 ? 1 : 0) == 0) {
            TorbeTixInputDialogBinding dialogBinding = this.binding;
            if (dialogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            dialogBinding.w.setText(stringExtra, TextView.BufferType.EDITABLE);
        }
    }

    /**
     * Both stub hooks are left empty because all setup happens in inflateContent.
     */
    @Override // com.obvoza.components.dialogs.BaseDialog
    protected void onContentStubPrepared(ViewStub stub) {}

    @Override // com.obvoza.components.dialogs.BaseDialog
    protected void onContentStubReleased(ViewStub stub) {}

    /**
     * Pauses the QR layout's controller together with the fragment; this throws if inflateContent
     * never ran, and onResume does the same.
     */
    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        TorbeTixInputDialogBinding dialogBinding = this.binding;
        if (dialogBinding != null) {
            QrLayoutBinding qrLayoutBinding = dialogBinding.x;
            Intrinsics.checkExpressionValueIsNotNull(qrLayoutBinding, "binding.qrLayout");
            QrLayoutController.pause(qrLayoutBinding);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override // pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Intrinsics.checkParameterIsNotNull(perms, "perms");
        Logger2.info("Permissions denied [requestCode=" + requestCode + ", perms=" + perms + "]");
    }

    /**
     * Starts the capture only when the granted list contains CAMERA, whatever the request code;
     * with no context it only logs.
     */
    @Override // pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Intrinsics.checkParameterIsNotNull(perms, "perms");
        Logger2.info("Permissions granted [requestCode=" + requestCode + ", perms=" + perms + "]");
        Context context = getContext();
        if (context == null) {
            Logger2.warn("Context is null");
        } else if (perms.contains("android.permission.CAMERA")) {
            startActivityForResult(new Intent(context, BarcodeCaptureActivity.class), 0);
        }
    }

    /**
     * Forwarding to EasyPermissions is what makes onPermissionsGranted and onPermissionsDenied
     * fire; without it a camera grant would never start the capture.
     */
    @Override // androidx.fragment.app.Fragment
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        TorbeTixInputDialogBinding dialogBinding = this.binding;
        if (dialogBinding != null) {
            QrLayoutBinding qrLayoutBinding = dialogBinding.x;
            Intrinsics.checkExpressionValueIsNotNull(qrLayoutBinding, "binding.qrLayout");
            QrLayoutController.resume(qrLayoutBinding);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
    /**
     * The static bridges let the anonymous click listeners reach the private startBarcodeScan and
     * openEnteredUrl; each one only delegates to that method.
     */
    public static final void scanQrCode(TorbeTixInputDialog torbeTixInputDialog) {
        torbeTixInputDialog.startBarcodeScan();
    }
    public static final void submitEnteredUrl(TorbeTixInputDialog torbeTixInputDialog) {
        torbeTixInputDialog.openEnteredUrl();
    }
}
