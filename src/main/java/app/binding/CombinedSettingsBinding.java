/*
 * Exposes the tab strip and the pager of the combined settings layout, and inflates that layout
 * into a binding. The short inflate overload forwards to the deprecated one with the default
 * binding component. That overload asks the base class to inflate the layout resource and casts
 * the result to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources2.LayoutRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class CombinedSettingsBinding extends ViewDataBinding {
    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final androidx.viewpager2.widget.ViewPager2 viewPager;

    public CombinedSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.tabs.TabLayout tabLayout, androidx.viewpager2.widget.ViewPager2 viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /**
     * When attachToRoot is false, root only supplies layout parameters and the caller adds the
     * returned view itself.
     */
    public static CombinedSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CombinedSettingsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (CombinedSettingsBinding) ViewDataBinding.inflateInternal(inflater, LayoutRes.fragment_combined_settings, root, attachToRoot, component);
    }
}
