package com.welrerel.shici.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrerel.shici.R;
import com.welrerel.shici.bean.CourseDo;

/**
 * Abstract binding for R.layout.item_courselist. It holds eight views and one bindable variable,
 * courseList, that feeds the texts. All overloads use this layout id, so the casts match.
 */
public abstract class ItemCourselistBinding extends ViewDataBinding {
    @NonNull
    public final TextView albumName;

    @NonNull
    public final TextView coursenameTxt;

    @NonNull
    public final TextView duratioTxt;

    @NonNull
    public final TextView freeTxt;

    @NonNull
    public final ImageView imgVideoitem;

    @NonNull
    public final ConstraintLayout itemLayout;

    @NonNull
    public final ImageView lockBg;

    @NonNull
    public final ImageView lockImg;

    @Bindable
    protected CourseDo mCourseList;

    protected ItemCourselistBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView albumName, TextView coursenameTxt, TextView duratioTxt, TextView freeTxt,
            ImageView imgVideoitem, ConstraintLayout itemLayout, ImageView lockBg, ImageView lockImg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.albumName = albumName;
        this.coursenameTxt = coursenameTxt;
        this.duratioTxt = duratioTxt;
        this.freeTxt = freeTxt;
        this.imgVideoitem = imgVideoitem;
        this.itemLayout = itemLayout;
        this.lockBg = lockBg;
        this.lockImg = lockImg;
    }

    public abstract void setCourseList(@Nullable CourseDo courseList);

    @Nullable
    public CourseDo getCourseList() {
        return mCourseList;
    }

    @NonNull
    public static ItemCourselistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of 
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_courselist, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static ItemCourselistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ItemCourselistBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_courselist, root, attachToRoot, component);
    }

    @NonNull
    public static ItemCourselistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of 
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_courselist, null, false, component)
     */
    @NonNull
    @Deprecated
    public static ItemCourselistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (ItemCourselistBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_courselist, null, false, component);
    }

    public static ItemCourselistBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of 
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static ItemCourselistBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemCourselistBinding)bind(component, view, R.layout.item_courselist);
    }
}
