/*
 * Holds the frame and the icon image of a QR button layout. The subclass passes slot 0, the
 * layout's root, as the frame.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class QrButtonBinding extends ViewDataBinding {
    public final FrameLayout qrButtonFrame;
    public final androidx.appcompat.widget.AppCompatImageView qrIcon;

    public QrButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView qrIcon, FrameLayout qrButtonFrame
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.qrIcon = qrIcon;
        this.qrButtonFrame = qrButtonFrame;
    }
}
