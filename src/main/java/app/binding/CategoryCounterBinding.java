/*
 * Holds the views of a counter card as final references: an icon, a title, a subtitle, the counter
 * text, a data container and a loading indicator. It also holds two strings and two Booleans that
 * the subclass reads when it binds.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CategoryCounterBinding extends ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatImageView icon;
    public final android.widget.TextView subTitleView;
    public final android.widget.TextView counterTitleView;
    public final android.widget.TextView counterTextView;
    public final android.widget.LinearLayout dataContainer;
    public final com.wang.avi.AVLoadingIndicatorView loadingIndicator;
    /**
     * These are plain public fields. Assigning one changes nothing on screen until a later binding
     * pass reads it.
     */
    public java.lang.String mCounterText;
    public java.lang.String mCounterTitle;
    public java.lang.Boolean mShowDetails;
    public java.lang.Boolean mShowIcon;

    /**
     * The parameter order differs from the field order, so subclasses must pass the views in this
     * order.
     */
    public CategoryCounterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView icon, android.widget.TextView counterTextView, com.wang.avi.AVLoadingIndicatorView loadingIndicator
        , android.widget.LinearLayout dataContainer, android.widget.TextView subTitleView, android.widget.TextView counterTitleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.counterTextView = counterTextView;
        this.loadingIndicator = loadingIndicator;
        this.dataContainer = dataContainer;
        this.subTitleView = subTitleView;
        this.counterTitleView = counterTitleView;
    }
}
