/*
 * Holds the views of an expandable item layout as final references filled by the subclass: the
 * item container, its title, an arrow image and an inner container. It carries no bound values.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ExpandableItemBinding extends ViewDataBinding {
    public final androidx.appcompat.widget.AppCompatImageView arrow;
    public final android.widget.LinearLayout expandableItem;
    public final android.widget.TextView expandableTitle;
    public final android.widget.LinearLayout innerData;

    public ExpandableItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView arrow, android.widget.LinearLayout expandableItem, android.widget.TextView expandableTitle
        , android.widget.LinearLayout innerData
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrow = arrow;
        this.expandableItem = expandableItem;
        this.expandableTitle = expandableTitle;
        this.innerData = innerData;
    }
}
