/*
 * Holds the views of a toolbar layout as final references. These are the toolbar itself, a
 * ConstraintLayout container, a drawer menu button, a settings icon, a customer logo, and a center
 * area with a background image and a logo image.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    public final android.widget.ImageView customerLogo;
    public final android.widget.FrameLayout centerContent;
    public final android.widget.ImageView centerBackground;
    public final android.widget.ImageView centerLogo;
    public final android.widget.ImageView drawerMenu;
    public final android.widget.ImageView settingsIcon;
    public final Toolbar toolbar;

    /**
     * The toolbar comes last among the parameters, although the subclass takes it from slot 0, the
     * mapped root; container is the first argument.
     */
    public ToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout container, android.widget.ImageView customerLogo, android.widget.FrameLayout centerContent
        , android.widget.ImageView centerBackground, android.widget.ImageView centerLogo, android.widget.ImageView drawerMenu
        , android.widget.ImageView settingsIcon, Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.customerLogo = customerLogo;
        this.centerContent = centerContent;
        this.centerBackground = centerBackground;
        this.centerLogo = centerLogo;
        this.drawerMenu = drawerMenu;
        this.settingsIcon = settingsIcon;
        this.toolbar = toolbar;
    }
}
