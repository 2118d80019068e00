/*
 * Concrete binding for item_courselist that writes a CourseDo's course name, album name and
 * getCourseDuratioHHmmss result into three text views. setCourseList and invalidateAll set bits in
 * mDirtyFlags under the object's lock and request a rebind. executeBindings then takes and clears
 * those bits, reads the course and writes the text. Four more views, the video image, lock
 * background, lock image and free label, are only held as fields and get no data here.
 */
package com.welrerel.shici.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welrerel.shici.R;

public class ItemCourselistBindingImpl extends ItemCourselistBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_videoitem, 4);
        sViewsWithIds.put(R.id.lock_bg, 5);
        sViewsWithIds.put(R.id.lock_img, 6);
        // These four views carry no binding expression, so they are found by id at indexes 4 to 7
        // instead of by tag.
        sViewsWithIds.put(R.id.free_txt, 7);
    }

    public ItemCourselistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots cover the root at index 0, the three bound text views at 1 to 3 and the
        // id-mapped views at 4 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemCourselistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass constructor's parameter order, not the index order, so
        // index 3 comes first; reordering them would hand a view to the wrong field.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            );
        // Only the root and the three bound text views carried binding tags, so only they are
        // cleared.
        this.albumName.setTag(null);
        this.coursenameTxt.setTag(null);
        this.duratioTxt.setTag(null);
        this.itemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full-invalidation bit and drops any other pending bit; since
                // executeBindings tests 0x3, all three texts are rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false so the caller can tell the variable is not here.
        if (com.welrerel.shici.BR.courseList == variableId) {
            // Throws ClassCastException if the variable passed under BR.courseList is not a
            // CourseDo.
            setCourseList((com.welrerel.shici.bean.CourseDo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCourseList(@Nullable com.welrerel.shici.bean.CourseDo CourseList) {
        this.mCourseList = CourseList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear of the change at once, while the views wait for the
        // scheduled rebind.
        notifyPropertyChanged(com.welrerel.shici.BR.courseList);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Swapping the flags to zero under the lock lets a setter called mid-pass mark work
            // for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String courseListCourseName = null;
        java.lang.String courseListCourseCourseAlbumName = null;
        com.welrerel.shici.bean.CourseDo courseList = mCourseList;
        java.lang.String courseListCourseDuratioHHmmss = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null course leaves all three strings null, and writing them still clears
                // whatever text the row showed before.
                if (courseList != null) {
                    // read courseList.courseName
                    courseListCourseName = courseList.getCourseName();
                    // read courseList.courseCourseAlbumName
                    courseListCourseCourseAlbumName = courseList.getCourseCourseAlbumName();
                    // read courseList.courseDuratioHHmmss
                    courseListCourseDuratioHHmmss = courseList.getCourseDuratioHHmmss();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.albumName, courseListCourseCourseAlbumName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.coursenameTxt, courseListCourseName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.duratioTxt, courseListCourseDuratioHHmmss);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): courseList
        flag 1 (0x2L): null
    flag mapping end*/
}
