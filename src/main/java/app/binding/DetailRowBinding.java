/*
 * Holds the title and value text views of a two-text row, together with the two strings the
 * subclass writes into them on a binding pass.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class DetailRowBinding extends ViewDataBinding {
    public final android.widget.TextView titleView;
    public final android.widget.TextView valueView;
    public java.lang.String mTitleText;
    public java.lang.String mValueText;

    public DetailRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleView, android.widget.TextView valueView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.valueView = valueView;
    }
}
