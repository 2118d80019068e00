/*
 * Concrete binding for item_albumlist that copies an album entry's caName, studyTime and
 * totalNumATime into three text views. Setters and invalidateAll record work in mDirtyFlags under
 * the object's lock and ask for a rebind. executeBindings later swaps the flags to zero, reads the
 * entry and writes the text. Bit 0x1 marks a new entry and 0x2 a full invalidation, and either one
 * triggers the same update.
 */
package com.welrerel.shici.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welrerel.shici.R;

public class ItemAlbumlistBindingImpl extends ItemAlbumlistBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // img_video has no binding expression, so it is found by id and placed at index 4; the
        // other views are found through their binding tags.
        sViewsWithIds.put(R.id.img_video, 4);
    }

    public ItemAlbumlistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into an array of 5 slots, indexes 0 to 4, which the
        // private constructor then casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemAlbumlistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 0 is the root ConstraintLayout, 1 the album name, 2 the total time and 3 the study
        // time; the cast order must match the superclass parameters.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The binding tags were only needed by mapBindings, so they are cleared once the views are
        // held in fields.
        this.albumName.setTag(null);
        this.itemLayout.setTag(null);
        this.studyTimeTxt.setTag(null);
        this.totalNumTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, replacing any pending bits with the
                // full-invalidation bit; executeBindings tests 0x3, so this still refreshes all
                // three texts.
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
        // Any other id returns false, so the caller knows the variable is not in this layout.
        if (com.welrerel.shici.BR.albumList == variableId) {
            // A variable of any other type makes this cast throw ClassCastException.
            setAlbumList((com.welrerel.shici.bean.CourseAlbumEntity.DataBeanX.DataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAlbumList(@Nullable com.welrerel.shici.bean.CourseAlbumEntity.DataBeanX.DataBean AlbumList) {
        this.mAlbumList = AlbumList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.welrerel.shici.BR.albumList);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since this binding registers no observable fields to watch.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing in one locked step means a setter that runs during this pass
            // sets fresh bits for the next pass instead of losing them.
            mDirtyFlags = 0;
        }
        java.lang.String albumListCaName = null;
        java.lang.String albumListStudyTime = null;
        java.lang.String albumListTotalNumATime = null;
        com.welrerel.shici.bean.CourseAlbumEntity.DataBeanX.DataBean albumList = mAlbumList;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null entry the three strings stay null and are still written, which
                // blanks the text views.
                if (albumList != null) {
                    // read albumList.caName
                    albumListCaName = albumList.getCaName();
                    // read albumList.totalNumATime
                    albumListTotalNumATime = albumList.getTotalNumATime();
                    // read albumList.studyTime
                    albumListStudyTime = albumList.getStudyTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.albumName, albumListCaName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.studyTimeTxt, albumListStudyTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalNumTime, albumListTotalNumATime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): albumList
        flag 1 (0x2L): null
    flag mapping end*/
}
