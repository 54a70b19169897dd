/*
 * Holds the views of a search layout as final references that the subclass fills once from the
 * inflated tree: a clear button, a text field, a logo image and an events list. No values are
 * bound, so reading or configuring these views is left to the caller.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SearchBinding extends ViewDataBinding {
    public final android.widget.Button clearButton;
    public final androidx.recyclerview.widget.RecyclerView eventsRecycler;
    public final androidx.appcompat.widget.AppCompatImageView logoImage;
    public final android.widget.EditText searchBar;

    public SearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button clearButton, androidx.recyclerview.widget.RecyclerView eventsRecycler, androidx.appcompat.widget.AppCompatImageView logoImage
        , android.widget.EditText searchBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clearButton = clearButton;
        this.eventsRecycler = eventsRecycler;
        this.logoImage = logoImage;
        this.searchBar = searchBar;
    }
}
