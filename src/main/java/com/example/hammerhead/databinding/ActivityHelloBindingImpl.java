/*
 * Wires the main screen's layout into the typed view fields of its base class. The static table
 * gives each of 25 view ids a slot. mapBindings fills a 26-slot array from the root, and the
 * private constructor casts each slot into the base constructor. A single dirty bit drives
 * rebinding, and executeBindings only clears it because the layout has no binding expressions.
 */
package com.example.hammerhead.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.example.hammerhead.R;

/**
 * Resolves the views of the main screen and its drawer. The layout declares no variables,
 * so this binding only resolves views.
 */
public class ActivityHelloBindingImpl extends ActivityHelloBinding {

    /**
     * Null because the layout pulls in no included layouts that need their own bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, which is
        // found by its tag. These slot numbers must match the indices read in the private
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers follow the order the views appear in the table, from the drawer layout at 1
        // to the operating-modes row at 25.
        sViewsWithIds.put(R.id.mainDrawerLayout, 1);
        sViewsWithIds.put(R.id.mainContentFl, 2);
        sViewsWithIds.put(R.id.ridingLayout, 3);
        sViewsWithIds.put(R.id.top_half, 4);
        sViewsWithIds.put(R.id.ridingLl, 5);
        sViewsWithIds.put(R.id.mainIvGlassesPurple, 6);
        sViewsWithIds.put(R.id.ridingNameTv, 7);
        sViewsWithIds.put(R.id.ridingSettingsTv, 8);
        sViewsWithIds.put(R.id.ridingBluetoothLl, 9);
        sViewsWithIds.put(R.id.ridingDeviceNameTv, 10);
        sViewsWithIds.put(R.id.ridingPowerTv, 11);
        sViewsWithIds.put(R.id.ridingBrightnessProgressBar, 12);
        sViewsWithIds.put(R.id.ll_display_mode_toggle, 13);
        sViewsWithIds.put(R.id.dialogCustomizeGlassesUiLayoutDefaultTv, 14);
        sViewsWithIds.put(R.id.dialogCustomizeGlassesUiLayoutDashboardTv, 15);
        sViewsWithIds.put(R.id.dialogCustomizeGlassesUiLayoutConciseTv, 16);
        sViewsWithIds.put(R.id.ridingAddDeviceIv, 17);
        sViewsWithIds.put(R.id.ridingAddDeviceTV, 18);
        sViewsWithIds.put(R.id.ridingDeviceManagementRv, 19);
        sViewsWithIds.put(R.id.mainDrawerFl, 20);
        sViewsWithIds.put(R.id.mainRealtimeBlurViewDl, 21);
        sViewsWithIds.put(R.id.mainGlassesDeviceTv, 22);
        sViewsWithIds.put(R.id.mainDisplayTv, 23);
        sViewsWithIds.put(R.id.mainAudioTv, 24);
        sViewsWithIds.put(R.id.mainOperatingModesTv, 25);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * 26 is the 25 views with ids plus the root in slot 0.
     */
    public ActivityHelloBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the base constructor's parameter order, not slot order. For example, the
     * first argument is slot 16 (the concise-layout text) and the next is slot 15.
     */
    private ActivityHelloBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.FrameLayout) bindings[20]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[25]
            , (com.example.hammerhead.util.RealtimeBlurView) bindings[21]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.SeekBar) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.FrameLayout) bindings[4]
            );
        // The root's layout tag is cleared after mapBindings has used it. setRootTag then stores
        // this binding on the root so it can be looked up from the view later.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the single flag dirty so hasPendingBindings reports true until the first
        // executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 exists, so a full invalidation sets just 0x1. This also replaces the
                // all-ones starting value of mDirtyFlags.
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule executeBindings, which clears the flag set just above.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is set, for example right after construction and before the
            // first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and ignores the value, since the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the same lock means an invalidateAll that lands during or
        // after this block sets the bit again for the next pass instead of being lost.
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
