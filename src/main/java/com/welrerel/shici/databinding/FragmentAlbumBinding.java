package com.welrerel.shici.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welrerel.shici.R;

/**
 * Abstract binding for R.layout.fragment_album, exposing the album RecyclerView. All overloads use
 * this one layout id, so each cast to this type matches.
 */
public abstract class FragmentAlbumBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView albumList;

    /**
     * albumList is final and set only here, from a view the subclass has already found.
     */
    protected FragmentAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView albumList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.albumList = albumList;
    }

    @NonNull
    public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component, which is null unless one has been
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of 
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_album, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentAlbumBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_album, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the caller attaches the returned root view.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of 
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_album, null, false, component)
     */
    @NonNull
    @Deprecated
    public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (FragmentAlbumBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_album, null, false, component);
    }

    /**
     * Works only on a view inflated from fragment_album, since that layout id is always the one
     * passed.
     */
    public static FragmentAlbumBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of 
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static FragmentAlbumBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentAlbumBinding)bind(component, view, R.layout.fragment_album);
    }
}
