/*
 * Abstract view binding for the activity_course layout, exposing its back button, course
 * RecyclerView and top bar as final fields. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_course. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent(). The object returned is the concrete
 * binding registered for that layout, which the casts rely on.
 */
package com.welrerel.shici.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welrerel.shici.R;

public abstract class ActivityCourseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final RecyclerView courseList;

    @NonNull
    public final RelativeLayout topLayout;

    /**
     * The views arrive already located by the concrete binding; _localFieldCount tells
     * ViewDataBinding how many observable fields it must track.
     */
    protected ActivityCourseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView backBtn, RecyclerView courseList, RelativeLayout topLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backBtn = backBtn;
        this.courseList = courseList;
        this.topLayout = topLayout;
    }

    @NonNull
    public static ActivityCourseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the app-wide default binding component, which is null unless one was set through
        // DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of 
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_course, root, attachToRoot, component)
     */
    @NonNull
    @Deprecated
    public static ActivityCourseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds because inflateInternal builds whichever binding class is mapped to
        // R.layout.activity_course.
        return (ActivityCourseBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_course, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityCourseBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is not
        // attached, so the caller must add it.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of 
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_course, null, false, component)
     */
    @NonNull
    @Deprecated
    public static ActivityCourseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (ActivityCourseBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_course, null, false, component);
    }

    public static ActivityCourseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of 
     * type DataBindingComponent.
     * @Deprecated Use DataBindingUtil.bind(view, component)
     */
    @Deprecated
    public static ActivityCourseBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding on an already inflated view, which must be the root of an
        // activity_course layout.
        return (ActivityCourseBinding)bind(component, view, R.layout.activity_course);
    }
}
