/*
 * Data-binding mapper for this module that maps no layouts of its own and hands lookups on to four
 * dependency mappers. Its lookup table is created empty, so getLayoutId, convertBrIdToString and
 * both getDataBinder variants yield 0 or null. Real bindings come from the mappers returned by
 * collectDependencies.
 */
package fr.fentefen.vnexpress;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty map from layout id to local id. SparseIntArray.get returns 0 for absent keys, so
   * localizedLayoutId is always 0 and both getDataBinder methods return null.
   */
  private static final SparseIntArray layoutIdLookup;

  static {
    layoutIdLookup = new SparseIntArray(0);
  }

  @Override
  public int getLayoutId(String tag) {
    // This module maps no layouts, so no tag resolves to a layout id.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // This module declares no binding ids of its own.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new fo.vnexpress.detail.DataBinderMapperImpl());
    result.add(new fo.vnexpress.home.DataBinderMapperImpl());
    result.add(new fpt.vnexpress.core.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
