/*
 * Concrete binding for activity_about_ota. The public constructor asks mapBindings to walk the
 * inflated tree into a 14-slot array: sViewsWithIds puts each view that has an id at a fixed
 * index, and sIncludes puts the included title binding at index 1. The private constructor then
 * casts each slot into the parent's fields. The layout has no expressions of its own, so a binding
 * pass only forwards to the title binding. mDirtyFlags, guarded by synchronized(this), records
 * pending work: invalidateAll and title changes set bits, hasPendingBindings reads them, and
 * executeBindings clears them before binding the title.
 */
package com.example.hammerhead.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.hammerhead.BR;
import com.example.hammerhead.R;

public class ActivityAboutOtaBindingImpl extends ActivityAboutOtaBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 14 matches the slot count given to mapBindings: slot 0 holds the root, slot 1 the
        // include, and slots 2 to 13 the ids below.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // The include sits inside the view at slot 0, the root RelativeLayout. Slot 1 stores its
        // binding object, not its view.
        sIncludes.setIncludes(0, 
            new String[] {"include_title_bar_two"},
            new int[] {1},
            new int[] {com.example.hammerhead.R.layout.include_title_bar_two});
        sViewsWithIds = new android.util.SparseIntArray();
        // Each value is the array slot the view lands in. For example,
        // R.id.aboutOtaGlassesCheckUpdatesTv maps to 12, so bindings[12] becomes the Button passed
        // first to the parent constructor.
        sViewsWithIds.put(R.id.aboutOtaGlassesIv, 2);
        sViewsWithIds.put(R.id.aboutOtaGlassesNameTv, 3);
        sViewsWithIds.put(R.id.aboutOtaGlassesVersionTv, 4);
        sViewsWithIds.put(R.id.aboutOtaGlassesSnTv, 5);
        sViewsWithIds.put(R.id.aboutOtaGlassesVersionTitleTv, 6);
        sViewsWithIds.put(R.id.aboutOtaGlassesVersionContentSv, 7);
        sViewsWithIds.put(R.id.aboutOtaGlassesVersionContentTv, 8);
        sViewsWithIds.put(R.id.aboutOtaGlassesFl, 9);
        sViewsWithIds.put(R.id.aboutOtaGlassesProgressPb, 10);
        sViewsWithIds.put(R.id.aboutOtaGlassesProgressTv, 11);
        sViewsWithIds.put(R.id.aboutOtaGlassesCheckUpdatesTv, 12);
        sViewsWithIds.put(R.id.aboutOtaGlassesRestoreFactorySettingsTv, 13);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityAboutOtaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityAboutOtaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observed field, id 0, which is the title binding
        // handled in onFieldChange. The arguments follow the parent constructor's order, not slot
        // order.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[12]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (com.example.hammerhead.databinding.IncludeTitleBarTwoBinding) bindings[1]
            );
        // Marks this binding as the container of the title binding, so the title's rebind requests
        // are routed through this one.
        setContainedBinding(this.aboutOtaTitle);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The library finds views through tags written into the processed layout; once mapping is
        // done, the root's tag is cleared.
        this.mboundView0.setTag(null);
        // Stores this binding as the root's tag, so DataBindingUtil.getBinding can return it
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. The initial all-ones value is replaced by flag 1 alone,
                // which is enough to make hasPendingBindings return true.
                mDirtyFlags = 0x2L;
        }
        // The title binding keeps its own flags outside mDirtyFlags, so it has to be invalidated
        // separately.
        aboutOtaTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Runs outside the synchronized block, so this binding's lock is not held while it calls
        // into the title binding.
        if (aboutOtaTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding uses the same lifecycle owner as this one.
        aboutOtaTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only one registered, which matches the count of 1 given to
                // the parent constructor.
                return onChangeAboutOtaTitle((com.example.hammerhead.databinding.IncludeTitleBarTwoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAboutOtaTitle(com.example.hammerhead.databinding.IncludeTitleBarTwoBinding AboutOtaTitle, int fieldId) {
        // Only a whole-binding change (BR._all) counts. Any other field id returns false and
        // leaves the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under the lock means any change flagged after this point stays
            // set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the title binding's pending bindings as part of this pass.
        executeBindingsOn(aboutOtaTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): aboutOtaTitle
        flag 1 (0x2L): null
    flag mapping end*/
}
