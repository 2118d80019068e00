/*
 * Resolves a binding from a layout id and the root view's tag, and resolves a tag back to its
 * layout id. The androidx DataBinderMapperImpl registers it through addMapper.
 */
package com.welrerel.shici;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrerel.shici.databinding.ItemAlbumlistBindingImpl;
import com.welrerel.shici.databinding.ItemCourselistBindingImpl;

/**
 * The app's binding mapper: the binding Impl for each layout that the layout processor tagged
 * (root tag "layout/<name>_0").
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // Both the id and the tag must match; on any mismatch the code falls through to null,
        // meaning this mapper has no binding for the view.
        if (layoutId == R.layout.item_albumlist && "layout/item_albumlist_0".equals(tag)) {
            return new ItemAlbumlistBindingImpl(component, view);
        }
        if (layoutId == R.layout.item_courselist && "layout/item_courselist_0".equals(tag)) {
            return new ItemCourselistBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The array form returns null for every layout id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/item_albumlist_0".equals(tag)) {
            return R.layout.item_albumlist;
        }
        if ("layout/item_courselist_0".equals(tag)) {
            return R.layout.item_courselist;
        }
        // Returns 0 for a tag that neither layout uses.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Reverses the BR constants to their names, and returns null for an id that BR does not
        // define.
        return localId == BR.albumList ? "albumList" : localId == BR.courseList ? "courseList" : localId == BR._all ? "_all" : null;
    }
}
