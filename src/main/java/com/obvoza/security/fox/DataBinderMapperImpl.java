/*
 * Maps layout resource ids and root-view tags to generated data-binding classes for eleven
 * layouts. A static table turns each resource id into a small index from 1 to 11, and
 * getDataBinder switches on that index, checks that the root view's tag is exactly
 * "layout/<name>_0", and constructs the matching binding. A missing tag raises a RuntimeException
 * and any other tag raises an IllegalArgumentException, while an unknown layout id yields null.
 * getLayoutId runs the reverse lookup from tag to resource id through a second static table, and
 * collectDependencies returns two further mappers.
 */
package com.obvoza.security.fox;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.resources2.LayoutRes;

import app.binding.CategoryCounterBindingImpl;
import app.binding.ExpandableItemBindingImpl;
import app.binding.StatusDialogBindingImpl;
import app.binding.CombinedSettingsBindingImpl;
import app.binding.RecyclerBindingImpl;
import app.binding.SearchBindingImpl;
import app.binding.MainActivityBindingImpl;
import app.binding.QrButtonBindingImpl;
import app.binding.DetailRowBindingImpl;
import app.binding.SingleTextBindingImpl;
import app.binding.ToolbarBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Indices start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 has to mean
   * "not one of these layouts"; any new index must be positive and unique.
   */
  private static final int LAYOUT_COUNTERLAYOUT = 1;

  private static final int LAYOUT_EXPANDABLEITEMVIEWHOLDER = 2;

  private static final int LAYOUT_EXTENSIVELOGDIALOGLAYOUT = 3;

  private static final int LAYOUT_FRAGMENTCOMBINEDSETTINGS = 4;

  private static final int LAYOUT_FRAGMENTDEBUGMODE = 5;

  private static final int LAYOUT_FRAGMENTPERSISTENTEVENTS = 6;

  private static final int LAYOUT_MAINACTIVITY = 7;

  private static final int LAYOUT_QRLAYOUT = 8;

  private static final int LAYOUT_ROWTABLEWITHPINKCIRCLE = 9;

  private static final int LAYOUT_SEPARATORTEXTLAYOUT = 10;

  private static final int LAYOUT_TOOLBARMAIN = 11;

  // Maps layout resource ids to the internal indices used below
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    // Each layout needs three matching entries: one here, a case in getDataBinder and a tag in
    // LAYOUT_IDS_BY_TAG; the initial capacity of 11 matches this count.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.counter_layout, LAYOUT_COUNTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.expandable_item_view_holder, LAYOUT_EXPANDABLEITEMVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.extensive_log_dialog_layout, LAYOUT_EXTENSIVELOGDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.fragment_combined_settings, LAYOUT_FRAGMENTCOMBINEDSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.fragment_debug_mode, LAYOUT_FRAGMENTDEBUGMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.fragment_persistent_events, LAYOUT_FRAGMENTPERSISTENTEVENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.main_activity, LAYOUT_MAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.qr_layout, LAYOUT_QRLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.row_table_with_pink_circle, LAYOUT_ROWTABLEWITHPINKCIRCLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.separator_text_layout, LAYOUT_SEPARATORTEXTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes.toolbar_main, LAYOUT_TOOLBARMAIN);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list of two freshly constructed mappers on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.bravetro.android.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example LayoutRes.qr_layout gives 8 and leads to the qr_layout case, while an id absent
    // from the table gives 0, skips the block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails here instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the "_0" tag of its own layout; a view carrying another layout's
      // tag is rejected, and the exception message includes the tag that was found.
      switch(localizedLayoutId) {
        case  LAYOUT_COUNTERLAYOUT: {
          if("layout/counter_layout_0".equals(tag)) {
            return new CategoryCounterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for counter_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_EXPANDABLEITEMVIEWHOLDER: {
          if("layout/expandable_item_view_holder_0".equals(tag)) {
            return new ExpandableItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for expandable_item_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_EXTENSIVELOGDIALOGLAYOUT: {
          if("layout/extensive_log_dialog_layout_0".equals(tag)) {
            return new StatusDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for extensive_log_dialog_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMBINEDSETTINGS: {
          if("layout/fragment_combined_settings_0".equals(tag)) {
            return new CombinedSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_combined_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEBUGMODE: {
          if("layout/fragment_debug_mode_0".equals(tag)) {
            return new RecyclerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_debug_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERSISTENTEVENTS: {
          if("layout/fragment_persistent_events_0".equals(tag)) {
            return new SearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_persistent_events is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITY: {
          if("layout/main_activity_0".equals(tag)) {
            return new MainActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_QRLAYOUT: {
          if("layout/qr_layout_0".equals(tag)) {
            return new QrButtonBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for qr_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWTABLEWITHPINKCIRCLE: {
          if("layout/row_table_with_pink_circle_0".equals(tag)) {
            return new DetailRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_table_with_pink_circle is invalid. Received: " + tag);
        }
        case  LAYOUT_SEPARATORTEXTLAYOUT: {
          if("layout/separator_text_layout_0".equals(tag)) {
            return new SingleTextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for separator_text_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARMAIN: {
          if("layout/toolbar_main_0".equals(tag)) {
            // This binding's constructor takes an array of root views, so the single view is
            // wrapped in a one-element array.
            return new ToolbarBindingImpl(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for toolbar_main is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Returns early for a null or empty array, before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked, and it decides the result for the whole array.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only toolbar_main is handled for several roots; any other known layout leaves the switch
      // and returns null.
      switch(localizedLayoutId) {
        case  LAYOUT_TOOLBARMAIN: {
          if("layout/toolbar_main_0".equals(tag)) {
            return new ToolbarBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for toolbar_main is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A bound root's tag reads "layout/<name>_0"; an unknown tag gives 0.
    Integer layoutId = tag == null ? null : LAYOUT_IDS_BY_TAG.get(tag);
    // The lookup result is unboxed only after the null check, so an unknown tag yields 0 instead
    // of a NullPointerException.
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int brId) {
    // None of these layouts declares a variable: 0 is the only BR id, "_all".
    return brId == 0 ? "_all" : null;
  }

  /**
   * Static initializers run in textual order when the class is loaded, so this map is filled
   * before any method can call getLayoutId even though it is declared below it.
   */
  private static final java.util.Map<String, Integer> LAYOUT_IDS_BY_TAG = new java.util.HashMap<>();

  static {
    // Keys must match, character for character, the tags checked in getDataBinder, and each value
    // is the same resource id used as a key in INTERNAL_LAYOUT_ID_LOOKUP.
    LAYOUT_IDS_BY_TAG.put("layout/counter_layout_0", LayoutRes.counter_layout);
    LAYOUT_IDS_BY_TAG.put("layout/expandable_item_view_holder_0", LayoutRes.expandable_item_view_holder);
    LAYOUT_IDS_BY_TAG.put("layout/extensive_log_dialog_layout_0", LayoutRes.extensive_log_dialog_layout);
    LAYOUT_IDS_BY_TAG.put("layout/fragment_combined_settings_0", LayoutRes.fragment_combined_settings);
    LAYOUT_IDS_BY_TAG.put("layout/fragment_debug_mode_0", LayoutRes.fragment_debug_mode);
    LAYOUT_IDS_BY_TAG.put("layout/fragment_persistent_events_0", LayoutRes.fragment_persistent_events);
    LAYOUT_IDS_BY_TAG.put("layout/main_activity_0", LayoutRes.main_activity);
    LAYOUT_IDS_BY_TAG.put("layout/qr_layout_0", LayoutRes.qr_layout);
    LAYOUT_IDS_BY_TAG.put("layout/row_table_with_pink_circle_0", LayoutRes.row_table_with_pink_circle);
    LAYOUT_IDS_BY_TAG.put("layout/separator_text_layout_0", LayoutRes.separator_text_layout);
    LAYOUT_IDS_BY_TAG.put("layout/toolbar_main_0", LayoutRes.toolbar_main);
  }
}
