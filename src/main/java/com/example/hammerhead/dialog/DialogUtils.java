/*
 * Builds and styles dialogs. createCustomDialog inflates a layout and wraps it in a CustomDialog
 * that has no title and cancels on outside touch. It then gives the dialog, together with an
 * ItemViewUtils around the view, to a callback before returning it. The layout becomes the content
 * only when CustomDialog.show runs, and that call also applies the full-width, bottom-anchored
 * window style from setDialogWindow. hideBottomNav keeps the navigation bar hidden while a dialog
 * is shown. dismissDialog only dismisses dialogs whose base context is an Activity.
 */
package com.example.hammerhead.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.example.hammerhead.R;

public class DialogUtils {
    private static final Float DEFAULT_WIDTH_RATIO = 0.85f;


    /**
     * 创建自定义布局对话框
     *
     * @param context           context
     * @param resId             布局 id
     * @param theme             样式
     * @param viewCreatedListener 对视图操作的回调
     * @return 对话框
     */
    public static Dialog createCustomDialog(Context context, int resId, int theme, OnViewCreatedListener viewCreatedListener) {
        // Resources are adapted before inflation so the layout is inflated against the adapted
        // values.
        AutoSizeDialogHelper.adapt(context.getResources());
        // With a null parent the root's layout_width and layout_height are not applied, so the
        // window attributes set in setDialogWindow decide the size.
        View view = LayoutInflater.from(context).inflate(resId, null);
        Dialog dialog = new CustomDialog(context, view, theme);
        // Must come before any content is set, which holds because content is only set in show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Runs before the dialog is shown, so views and listeners can be wired in the callback. A
        // null listener throws here.
        viewCreatedListener.onCreatedView(dialog, new ItemViewUtils<>(view));
        return dialog;
    }

    public interface OnViewCreatedListener {
        void onCreatedView(Dialog dialog, ItemViewUtils item);
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            // Unwraps one layer of the dialog's context. If the underlying context is not an
            // Activity, the call does nothing.
            Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (context instanceof Activity) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 对话框窗口动画及样式设置
     *
     * @param window 窗口
     */
    public static void setDialogWindow(Window window) {
        if (window == null) {
            return;
        }

        // Width matches the parent, height wraps the content, and the window sits at the bottom
        // edge of the screen.
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.BOTTOM;
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setAttributes(attr);
        //去除dialog父View默认的背景色，以消除圆角处的白色
        window.setBackgroundDrawable(new ColorDrawable(0));
    }


    public static void hideBottomNav(final Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null || window.getDecorView() == null) {
            return;
        }
        // The window stays unfocusable until shown, and the show listener clears the flag. That
        // listener replaces any OnShowListener set earlier.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setOnShowListener(dialog1 -> window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE));
        // Hides the bar at once and again whenever system UI visibility changes, so a bar that
        // reappears gets hidden again.
        hideBottomNavInner(dialog);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                visibility -> hideBottomNavInner(dialog));
    }

    private static void hideBottomNavInner(Dialog dialog) {
        // Assumes a non-null window. Its only caller, hideBottomNav, checks this first.
        View v = dialog.getWindow().getDecorView();
        int ui = v.getSystemUiVisibility();
        // OR keeps the existing flags. IMMERSIVE_STICKY lets a swipe show the bars only briefly.
        ui |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        ui |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        v.setSystemUiVisibility(ui);
    }


    /**
     * Keeps the inflated view and the context so that show can set content and adapt resources
     * later.
     */
    public static class CustomDialog extends Dialog {
        View mView;
        int mTheme;
        Context mContext;

        public CustomDialog(Context context, View view, int theme) {
            super(context, theme);
            mContext = context;
            this.mView = view;
            this.mTheme = theme;
        }

        @Override
        public void show() {
            // Resources are adapted again right before showing, just as they were at creation.
            AutoSizeDialogHelper.adapt(mContext.getResources());
            super.show();
            // Content is set after super.show, so it is set again on every show. The window
            // styling follows so that its attributes apply to the shown window.
            setContentView(mView);
            setDialogWindow(getWindow());
        }
    }
}
