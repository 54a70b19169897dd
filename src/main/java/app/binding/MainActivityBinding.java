/*
 * Holds the main screen's views and inflates the main activity layout into a binding. The views
 * are an app bar with two toolbars, a title, logos, a drawer menu button, a settings icon and a
 * center area. Inflation always happens without a parent. The short overload uses the default
 * binding component, and the deprecated one passes null as the parent and false for attaching, so
 * the caller must add the returned root to a window or parent itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.resources2.LayoutRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class MainActivityBinding extends ViewDataBinding {
    public final com.google.android.material.appbar.AppBarLayout appBar;
    public final ImageView customerLogo;
    public final ImageView customerLogoOld;
    public final android.widget.FrameLayout centerContent;
    public final ImageView centerLogo;
    public final ImageView centerPath;
    public final ImageView drawerMenu;
    public final ImageView settingsIcon;
    public final androidx.constraintlayout.widget.ConstraintLayout toolbarContainer;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final androidx.appcompat.widget.Toolbar oldToolbar;
    public final android.widget.TextView toolbarTitle;

    /**
     * The parameter order, with toolbarContainer second, differs from the field order, so
     * subclasses must follow these parameters, not the declarations.
     */
    public MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar, androidx.constraintlayout.widget.ConstraintLayout toolbarContainer
        , android.widget.ImageView customerLogo, android.widget.ImageView customerLogoOld, android.widget.FrameLayout centerContent
        , android.widget.ImageView centerLogo, android.widget.ImageView centerPath, android.widget.ImageView drawerMenu
        , android.widget.ImageView settingsIcon, androidx.appcompat.widget.Toolbar toolbar, androidx.appcompat.widget.Toolbar oldToolbar
        , android.widget.TextView toolbarTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.toolbarContainer = toolbarContainer;
        this.customerLogo = customerLogo;
        this.customerLogoOld = customerLogoOld;
        this.centerContent = centerContent;
        this.centerLogo = centerLogo;
        this.centerPath = centerPath;
        this.drawerMenu = drawerMenu;
        this.settingsIcon = settingsIcon;
        this.toolbar = toolbar;
        this.oldToolbar = oldToolbar;
        this.toolbarTitle = toolbarTitle;
    }

    /**
     * Needs only an inflater because no parent is given, which also means the root element's
     * layout parameters are not applied by a parent during inflation.
     */
    public static MainActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MainActivityBinding inflate(LayoutInflater inflater, Object component) {
        return (MainActivityBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.main_activity, null, false, component);
    }
}
