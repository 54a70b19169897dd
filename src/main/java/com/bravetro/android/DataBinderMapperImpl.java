/*
 * Data binding mapper for this package that binds no layouts of its own. Because layoutIdMap is
 * empty, both getDataBinder overloads end up returning null. collectDependencies hands back the
 * androidx base adapters mapper as the only further mapper.
 */
package com.bravetro.android;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Created with capacity 0 and never filled here, so get returns the default 0 for every id and
     * the tag checks below are skipped unless entries are added.
     */
    public static final SparseIntArray layoutIdMap = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutIdMap.get(layoutId) > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, so no index error can occur.
        if (views == null || views.length == 0) {
            return null;
        }
        if (layoutIdMap.get(layoutId) > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                return null;
            }
        } else {
            return null;
        }
    }


    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Single entry, which is why the list is sized 1.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public int getLayoutId(String tag) {
        // No layout of this library is bound.
        return 0;
    }

    @Override
    public String convertBrIdToString(int brId) {
        // BR id 0 maps to "_all"; every other id yields null.
        return brId == 0 ? "_all" : null;
    }
}
