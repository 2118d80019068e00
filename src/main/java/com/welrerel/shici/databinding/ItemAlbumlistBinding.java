/*
 * Abstract binding for the item_albumlist row layout, holding its album name, video image, item
 * container, study time and total time views. It also holds one bindable variable, the album entry
 * mAlbumList. The setter is abstract; ItemAlbumlistBindingImpl implements it and turns the entry's
 * fields into text. The static inflate and bind overloads all resolve through
 * R.layout.item_albumlist, using the default binding component when none is given.
 */
package com.welrerel.shici.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrerel.shici.R;
import com.welrerel.shici.bean.CourseAlbumEntity;

public abstract class ItemAlbumlistBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView albumName;

    @NonNull
    public final ImageView imgVideo;

    @NonNull
    public final ConstraintLayout itemLayout;

    @NonNull
    public final TextView studyTimeTxt;

    @NonNull
    public final TextView totalNumTime;

    @Bindable
    protected CourseAlbumEntity.DataBeanX.DataBean mAlbumList;

    /**
     * Receives the views already resolved by the concrete binding, in parameter order; each field
     * is assigned once here and never changes.
     */
    protected ItemAlbumlistBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView albumName, ImageView imgVideo, ConstraintLayout itemLayout,
            TextView studyTimeTxt, TextView totalNumTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.albumName = albumName;
        this.imgVideo = imgVideo;
        this.itemLayout = itemLayout;
        this.studyTimeTxt = studyTimeTxt;
        this.totalNumTime = totalNumTime;
    }

    /**
     * ItemAlbumlistBindingImpl stores the value, marks it dirty and requests a rebind, so the text
     * views update on the next binding pass rather than at once.
     */
    public abstract void setAlbumList(@Nullable CourseAlbumEntity.DataBeanX.DataBean albumList);

    @Nullable
    public CourseAlbumEntity.DataBeanX.DataBean getAlbumList() {
        return mAlbumList;
    }

    @NonNull
    public static ItemAlbumlistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of 
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_albumlist, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static ItemAlbumlistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on inflateInternal creating the binding registered for
        // R.layout.item_albumlist.
        return (ItemAlbumlistBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_albumlist, root, attachToRoot, component);
    }

    @NonNull
    public static ItemAlbumlistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of 
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_albumlist, null, false, component)
     */
    @NonNull
    @Deprecated
    public static ItemAlbumlistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Uses a null parent and false for attachToRoot, so the root view comes back detached and
        // without parent-supplied layout params.
        return (ItemAlbumlistBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_albumlist, null, false, component);
    }

    public static ItemAlbumlistBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of 
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static ItemAlbumlistBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects a view whose root belongs to item_albumlist; the binding registered for that
        // layout is returned.
        return (ItemAlbumlistBinding)bind(component, view, R.layout.item_albumlist);
    }
}
