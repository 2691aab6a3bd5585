/*
 * Builds the dialog_sensor binding by finding the root and the 21 views that carry ids in one pass
 * over the inflated tree. It then hands those views to the parent constructor in that
 * constructor's parameter order. sViewsWithIds maps each view id to a slot in the bindings array,
 * and slot 0 is the root. No variables or observable fields are bound, so the rebind cycle only
 * sets and clears one dirty flag. The constructor calls invalidateAll, which sets bit 0 and
 * requests a rebind, and executeBindings later clears it without touching any view.
 */
package com.example.hammerhead.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.hammerhead.R;

public class DialogSensorBindingImpl extends DialogSensorBinding {

    /**
     * Null because there are no included layouts, so mapBindings fills only the root slot and the
     * slots listed in sViewsWithIds.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 21, because slot 0 holds the root and the array passed to
        // mapBindings has 22 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sensorBlurView, 1);
        sViewsWithIds.put(R.id.privacyPolicyOverlay, 2);
        sViewsWithIds.put(R.id.sensorDeviceListLl, 3);
        sViewsWithIds.put(R.id.sensorTitleBackImg, 4);
        sViewsWithIds.put(R.id.sensorSkipTv, 5);
        sViewsWithIds.put(R.id.sensorNoDataLl, 6);
        sViewsWithIds.put(R.id.sensorNameTv, 7);
        sViewsWithIds.put(R.id.sensorStateTv, 8);
        sViewsWithIds.put(R.id.ridingElectricityLevelTv, 9);
        sViewsWithIds.put(R.id.sensorSourceDeviceSrv, 10);
        sViewsWithIds.put(R.id.sensorLoadingIv, 11);
        sViewsWithIds.put(R.id.sensorDeviceLl, 12);
        sViewsWithIds.put(R.id.sensorScanTv, 13);
        sViewsWithIds.put(R.id.sensorDiscoverDeviceRv, 14);
        sViewsWithIds.put(R.id.sensorDeviceDetailsLl, 15);
        sViewsWithIds.put(R.id.sensorDeviceNameTv, 16);
        sViewsWithIds.put(R.id.sensorStatusIv, 17);
        sViewsWithIds.put(R.id.sensorStatusDescriptionTv, 18);
        sViewsWithIds.put(R.id.sensorConnectBtn, 19);
        sViewsWithIds.put(R.id.sensorRemoveBtn, 20);
        sViewsWithIds.put(R.id.sensorCancelBtn, 21);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public DialogSensorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the root plus the 21 ids above; an id given a higher slot would also require
        // raising this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private DialogSensorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument comes from the slot sViewsWithIds assigns to that view, for example
        // privacyPolicyOverlay from slot 2 and sensorCancelBtn from slot 21. The 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (com.example.hammerhead.util.RealtimeBlurView) bindings[1]
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[19]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[4]
            );
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root view's plain tag before setRootTag attaches this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with bit 0 and requests a rebind, so one binding
        // pass is scheduled after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which this method, hasPendingBindings and executeBindings
        // all read or write.
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // No variables are kept: the value is dropped and true is returned for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the flags in one locked step, so an invalidateAll that arrives
        // afterwards sets them again and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
