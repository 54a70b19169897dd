/*
 * Holds a status dialog's views as final references set once by the subclass: a title, a status
 * label, a status value, a message and an OK button. No values are bound, so callers fill the
 * texts and handle the button themselves.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class StatusDialogBinding extends ViewDataBinding {
    public final android.widget.TextView messageView;
    public final android.widget.Button okButton;
    public final android.widget.TextView statusView;
    public final android.widget.TextView statusLabelView;
    public final android.widget.TextView titleView;

    public StatusDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView messageView, android.widget.Button okButton, android.widget.TextView statusView
        , android.widget.TextView statusLabelView, android.widget.TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageView = messageView;
        this.okButton = okButton;
        this.statusView = statusView;
        this.statusLabelView = statusLabelView;
        this.titleView = titleView;
    }
}
