/*
 * Shows modal, centered dialogs built from three layouts: a confirm/cancel prompt with one or two
 * content lines, a single-button notice, and six one-character boxes for entering a code. The
 * dialog currently in use is kept in a static field. Each show method first inflates its layout
 * after AutoSizeDialogHelper.adapt and stores its callbacks in static fields. It then dismisses
 * whatever dialog is already held, builds, centers and shows the new one, and for all but the
 * code-entry style attaches a blurred, rounded background through setupBlurView. Button handlers
 * read the static callbacks at click time, call them, and dismiss only when the held dialog is
 * still the one that was tapped, so a callback can open a follow-up dialog. dialogDismiss is the
 * only place the static dialog field is reset to null.
 */
package com.example.hammerhead.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hammerhead.R;
import com.example.hammerhead.util.RealtimeBlurView;
import com.example.hammerhead.util.ToastUtil;
import com.pb.device.util.LogUtil;

/**
 * 公共弹窗助手（Android 标准尺寸方案）
 * 使用 AutoSizeDialogHelper 进行尺寸适配
 */
public class GeneralDialogUtils {
    /**
     * Holds the one dialog this class last built; every show method dismisses and replaces it and
     * dialogDismiss resets it to null, so at most one dialog from here is tracked at a time.
     */
    private static Dialog dialog;
    /**
     * Written by ShowDialogStyleThree and read only when its confirm button is tapped, so the
     * newest call's callback is the one that receives the code.
     */
    private static OnGetVerificationCodeCallback           getVerificationCodeCallback;//接收验证码逻辑处理回调
    /**
     * Written by every confirm/cancel style and read at click time rather than captured, so
     * whichever show call ran last decides which listener an OK tap reaches.
     */
    private static OnDialogButtonClickListener buttonClickListener;
    /**
     * Only the overload that takes a cancel listener writes or reads this; the other styles leave
     * it as it was.
     */
    private static OnDialogButtonCancelClickListener onCancelClickListener;

    /**
     * 初始化弹窗，适配屏幕
     */
    private static View inflateDialogLayout(Context context, int layoutRes) {
        // 初始化自动适配
        AutoSizeDialogHelper.adapt(context.getResources());

        // 加载布局
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }

    // ==============================================================================
    // 关闭弹窗
    // ==============================================================================
    public static void dialogDismiss(){
        // The dismiss call is guarded by isShowing and wrapped so that any exception it raises is
        // logged instead of reaching the caller or a click handler.
        if (dialog != null && dialog.isShowing()){
            try {
                dialog.dismiss();
            } catch (Exception e) {
                LogUtil.e("dialogDismiss",e.getMessage());
            }
        }
        // Cleared even when nothing was showing, so a dialog that was built but never shown is
        // dropped too; the identity checks in the click handlers rely on this field changing.
        dialog = null;
    }


    /**
     * 弹窗1
     */
    public static void ShowDialogStyleOne(Context context, String title_txt,String content_txt,String cancal_txt, String ok_txt, String stateTv, GeneralDialogUtils.OnDialogButtonClickListener listener) {
        // 检查 Context 是否有效
        if (context == null) {
            // With a null context the method returns before touching any static field, so the
            // earlier dialog and listeners stay as they are.
            Log.e("GeneralDialogUtils", "Context is null, cannot show dialog");
            return;
        }

        // 检查 Activity 是否正在销毁或已销毁
        if (context instanceof android.app.Activity) {
            android.app.Activity activity = (android.app.Activity) context;
            // Only Activity contexts get this check; any other Context goes straight on to
            // building the dialog.
            if (activity.isFinishing() || activity.isDestroyed()) {
                Log.e("GeneralDialogUtils", "Activity is finishing or destroyed, cannot show dialog");
                return;
            }
        }

        // Everything from inflation to blur setup runs inside this try; any exception, including a
        // null stateTv reaching equals, ends in dialogDismiss with nothing logged in this
        // overload.
        try {
            // 初始化并加载布局
            View layoutInflater = inflateDialogLayout(context, R.layout.dialog_permissions);

            // 初始化控件
            TextView title = layoutInflater.findViewById(R.id.tv_d_title);
            title.setText(title_txt);

            TextView tv_content = layoutInflater.findViewById(R.id.tv_d_content);
            tv_content.setText(content_txt);

            final TextView cancel = layoutInflater.findViewById(R.id.tv_d_cancel);
            cancel.setText(cancal_txt);

            TextView tv_ok = layoutInflater.findViewById(R.id.tv_d_ok);
            tv_ok.setText(ok_txt);

            // 获取模糊视图
            final RealtimeBlurView showDialogStyleOneRealtimeBlurView = layoutInflater.findViewById(R.id.showDialogStyleOneRealtimeBlurView);

            // Stored before the old dialog is dismissed; the OK handler below reads this field
            // when tapped, not the listener argument.
            buttonClickListener = listener;

            // 先关闭可能存在的旧弹窗
            dialogDismiss();

            // 创建 Dialog
            dialog = new Dialog(context, R.style.DialogCentre);
            // Only outside touches are blocked here; back-key cancellation keeps Dialog's default.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layoutInflater);
            // If the window is null the layout parameters are skipped and the dialog is never
            // shown, though it still stays in the static field.
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wlp = window.getAttributes();
                // 居中显示
                wlp.gravity = Gravity.CENTER;
                // 宽度自适应内容
                wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wlp);
            }

            // A stateTv of exactly "1" hides the cancel button, leaving only OK; any other value
            // shows it.
            if (stateTv.equals("1")) {
                cancel.setVisibility(View.GONE);
            }else {
                // 确保取消按钮可见并设置点击事件
                cancel.setVisibility(View.VISIBLE);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 设置取消按钮点击事件
                        if (dialog != null && dialog.isShowing()) {
                            dialogDismiss();
                        }
                    }
                });
            }
            // 设置取消按钮点击事件
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 设置取消按钮点击事件
                    dialogDismiss();
                }
            });

            // 确认按钮点击事件（使用 lambda 表达式）
            tv_ok.setOnClickListener(v -> {
                // The held dialog is captured before the callback runs: if onOkClick shows another
                // dialog, the static field then points at the new one, the check below fails, and
                // the new dialog stays open instead of being closed by this tap.
                Dialog tapped = dialog;
                if (buttonClickListener != null) {
                    // Only a NullPointerException from the callback is caught; by click time the
                    // outer try has long finished, so any other exception escapes the click
                    // handler.
                    try {
                        buttonClickListener.onOkClick();
                    } catch (NullPointerException e) {
                        Log.e("GeneralDialogUtils", "NullPointerException in onOkClick callback", e);
                    }
                }
                if (dialog == tapped) {
                    dialogDismiss();
                }
            });

            // 显示弹窗
            if (dialog != null && window != null) {
                // Blur setup runs after show and defers its outline and redraws to the blur view's
                // first layout pass.
                dialog.show();
            }

            // 设置模糊背景
            setupBlurView(showDialogStyleOneRealtimeBlurView, window, context);


        } catch (Exception e) {
            dialogDismiss();
        }
    }

    /**
     * 弹窗2
     */
    public static void ShowDialogStyleOne(Context context, String title_txt,String content_txt,String cancal_txt, String ok_txt, String stateTv, GeneralDialogUtils.OnDialogButtonClickListener listener, GeneralDialogUtils.OnDialogButtonCancelClickListener listenerCancel) {
        // 检查 Context 是否有效
        if (context == null) {
            Log.e("GeneralDialogUtils", "Context is null, cannot show dialog");
            return;
        }

        // 检查 Activity 是否正在销毁或已销毁
        if (context instanceof android.app.Activity) {
            android.app.Activity activity = (android.app.Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                Log.e("GeneralDialogUtils", "Activity is finishing or destroyed, cannot show dialog");
                return;
            }
        }

        // As in the other overload, any failure in here dismisses and clears the held dialog
        // without logging.
        try {
            // 初始化并加载布局
            View layoutInflater = inflateDialogLayout(context, R.layout.dialog_permissions);

            // 初始化控件
            TextView title = layoutInflater.findViewById(R.id.tv_d_title);
            title.setText(title_txt);

            TextView tv_content = layoutInflater.findViewById(R.id.tv_d_content);
            tv_content.setText(content_txt);

            final TextView cancel = layoutInflater.findViewById(R.id.tv_d_cancel);
            cancel.setText(cancal_txt);

            TextView tv_ok = layoutInflater.findViewById(R.id.tv_d_ok);
            tv_ok.setText(ok_txt);

            // 获取模糊视图
            final RealtimeBlurView showDialogStyleOneRealtimeBlurView = layoutInflater.findViewById(R.id.showDialogStyleOneRealtimeBlurView);

            buttonClickListener = listener;
            // Both callbacks are replaced on every call; passing null for either makes that button
            // only dismiss.
            onCancelClickListener = listenerCancel;

            // 先关闭可能存在的旧弹窗
            dialogDismiss();

            // 创建 Dialog
            dialog = new Dialog(context, R.style.DialogCentre);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(layoutInflater);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wlp = window.getAttributes();
                // 居中显示
                wlp.gravity = Gravity.CENTER;
                // 宽度自适应内容
                wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wlp);
            }
            if (stateTv.equals("1")) {
                cancel.setVisibility(View.GONE);
            }else {
                // 确保取消按钮可见并设置点击事件
                cancel.setVisibility(View.VISIBLE);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 设置取消按钮点击事件
                        if (dialog != null && dialog.isShowing()) {
                            dialogDismiss();
                        }
                    }
                });
            }
            // 设置取消按钮点击事件
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same identity check as OK: a cancel callback that opens a new dialog keeps
                    // that dialog from being dismissed by this tap.
                    Dialog tapped = dialog;
                    if (onCancelClickListener != null){
                        onCancelClickListener.onCancelClick();
                    }
                    // 关闭弹窗
                    if (dialog == tapped) {
                        dialogDismiss();
                    }
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog tapped = dialog;
                    if(buttonClickListener != null){
                        // Unlike the lambda in the other overload, no exception from onOkClick is
                        // caught here, and if it throws the dismissal below does not run.
                        buttonClickListener.onOkClick();
                    }
                    // 关闭弹窗
                    if (dialog == tapped) {
                        dialogDismiss();
                    }
                }
            });

            // 显示弹窗
            if (dialog != null && window != null) {
                dialog.show();
            }

            // 设置模糊背景
            setupBlurView(showDialogStyleOneRealtimeBlurView, window, context);



        } catch (Exception e) {
            dialogDismiss();
        }
    }

    /**
     * 弹窗3
     */
    public static void ShowDialogStyleTwo(Context context, String title_txt, String content_txt, String ok_txt, final int dailog_flag) {
        // This style has no context checks and no try block, so failures throw to the caller; the
        // layout is inflated before the old dialog is dismissed.
        View layoutInflater = inflateDialogLayout(context, R.layout.dialog_target);

        TextView tv_title = layoutInflater.findViewById(R.id.tv_title);
        tv_title.setText(title_txt);

        TextView  tv_title_txt = layoutInflater.findViewById(R.id.tv_title_txt);
        tv_title_txt.setText(content_txt);

        TextView tv_ok = layoutInflater.findViewById(R.id.tv_target_dialog_ok);
        tv_ok.setText(ok_txt);

        dialogDismiss();
        // 创建 Dialog
        dialog = new Dialog(context, R.style.DialogCentre);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layoutInflater);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // 居中显示
        wlp.gravity = Gravity.CENTER;
        // 宽度自适应内容
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        final RealtimeBlurView showDialogStyleTwoRealtimeBlurView = layoutInflater.findViewById(R.id.showDialogStyleTwoRealtimeBlurView);

        // Here the blur is set up before show, unlike the confirm styles; its deferred work still
        // waits for the first layout.
        setupBlurView(showDialogStyleTwoRealtimeBlurView, window, context);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This style has no callback: with dailog_flag 1 the button does nothing and the
                // dialog stays until dialogDismiss runs elsewhere or another dialog replaces it;
                // any other value, such as 0, closes it on tap.
                if (dailog_flag != 1){
                    dialogDismiss();
                }
            }
        });

        // The background drawable is applied last, right before show.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_background_gray);
        dialog.show();
    }



    /**
     * 弹窗4：带第二段内容
     */
    public static void ShowDialogStyleOneThree(Context context, String title_txt,
                                               String content_txt, String content_txt_two, String cancal_txt,
                                               String ok_txt, String stateTv, boolean cancelable,
                                               GeneralDialogUtils.OnDialogButtonClickListener listener) {
        // 检查 Context 是否有效
        if (context == null) {
            Log.e("GeneralDialogUtils", "Context is null, cannot show dialog");
            return;
        }

        // 检查 Activity 是否正在销毁或已销毁
        if (context instanceof android.app.Activity) {
            android.app.Activity activity = (android.app.Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                Log.e("GeneralDialogUtils", "Activity is finishing or destroyed, cannot show dialog");
                return;
            }
        }

        try {
            // 初始化并加载布局
            View layoutInflater = inflateDialogLayout(context, R.layout.dialog_permissions);

            // 初始化控件
            TextView title = layoutInflater.findViewById(R.id.tv_d_title);
            title.setText(title_txt);

            TextView tv_content = layoutInflater.findViewById(R.id.tv_d_content);
            tv_content.setText(content_txt);

            final TextView tv_content_two = layoutInflater.findViewById(R.id.tv_d_content_two);
            // The second content line is made visible whenever this style is used.
            tv_content_two.setVisibility(View.VISIBLE);
            tv_content_two.setText(content_txt_two);

            final TextView cancel = layoutInflater.findViewById(R.id.tv_d_cancel);
            cancel.setText(cancal_txt);

            TextView tv_ok = layoutInflater.findViewById(R.id.tv_d_ok);
            tv_ok.setText(ok_txt);

            // 获取模糊视图
            final RealtimeBlurView showDialogStyleOneRealtimeBlurView = layoutInflater.findViewById(R.id.showDialogStyleOneRealtimeBlurView);

            // Only the OK listener is replaced; onCancelClickListener keeps whatever an earlier
            // call stored.
            buttonClickListener = listener;
            // 先关闭可能存在的旧弹窗
            dialogDismiss();

            // 创建 Dialog
            dialog = new Dialog(context, R.style.DialogCentre);
            // Unlike the other styles, the caller's cancelable flag decides whether a touch
            // outside closes the dialog.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setContentView(layoutInflater);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wlp = window.getAttributes();
                // 居中显示
                wlp.gravity = Gravity.CENTER;
                // 宽度自适应内容
                wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wlp);
            }

            if (stateTv.equals("1")) {
                cancel.setVisibility(View.GONE);
            }else {
                cancel.setVisibility(View.VISIBLE);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 设置取消按钮点击事件
                        if (dialog != null && dialog.isShowing()) {
                            tv_content_two.setVisibility(View.GONE);
                            dialogDismiss();
                        }
                    }
                });
            }
            // 设置取消按钮点击事件
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 设置取消按钮点击事件
                    dialogDismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog tapped = dialog;
                    if(buttonClickListener != null){
                        buttonClickListener.onOkClick();
                    }
                    // The second line is hidden after the callback whether or not this tap goes on
                    // to dismiss the dialog.
                    tv_content_two.setVisibility(View.GONE);
                    if (dialog == tapped) {
                        dialogDismiss();
                    }
                }
            });

            // 显示弹窗
            if (dialog != null && window != null) {
                dialog.show();
            }

            // 设置模糊背景
            setupBlurView(showDialogStyleOneRealtimeBlurView, window, context);


        } catch (Exception e) {
            // This is the only confirm style that logs the exception before clearing the dialog.
            Log.e("GeneralDialogUtils", "ShowDialogStyleOne error: " + e.getMessage());
            dialogDismiss();
        }
    }

    /**
     * 弹窗5(带输入框)
     */
    public static void ShowDialogStyleThree(Context context, String title_txt, final String content_txt, String ok_txt, OnGetVerificationCodeCallback getVerificationCode) {
        // Like style two, this method has no context checks or try block; its callback is stored
        // before the old dialog is dismissed.
        View layoutInflater = inflateDialogLayout(context, R.layout.dialog_verification_code);

        TextView  tv_title = layoutInflater.findViewById(R.id.tv_title);
        tv_title.setText(title_txt);

        getVerificationCodeCallback = getVerificationCode;

        final EditText et_code_1 = layoutInflater.findViewById(R.id.et_code_1);
        final EditText et_code_2 = layoutInflater.findViewById(R.id.et_code_2);
        final EditText et_code_3 = layoutInflater.findViewById(R.id.et_code_3);
        final EditText et_code_4 = layoutInflater.findViewById(R.id.et_code_4);
        final EditText et_code_5 = layoutInflater.findViewById(R.id.et_code_5);
        final EditText et_code_6 = layoutInflater.findViewById(R.id.et_code_6);

        // Each box gets a backspace handler pointing at the box before it; the first box has none
        // to step back to.
        setupDeleteListener(et_code_1, null, null);
        setupDeleteListener(et_code_2, et_code_1, null);
        setupDeleteListener(et_code_3, et_code_2, null);
        setupDeleteListener(et_code_4, et_code_3, null);
        setupDeleteListener(et_code_5, et_code_4, null);
        setupDeleteListener(et_code_6, et_code_5, null);

        // Each box except the last tries to move focus to the next one once it holds one
        // character.
        setupTextWatcher(et_code_1, et_code_2);
        setupTextWatcher(et_code_2, et_code_3);
        setupTextWatcher(et_code_3, et_code_4);
        setupTextWatcher(et_code_4, et_code_5);
        setupTextWatcher(et_code_5, et_code_6);
        setupTextWatcher(et_code_6, null); // 最后一个框,结束光标

        // This adds a second text watcher and a focus listener to every box and makes boxes 2 to 6
        // unfocusable; the watcher added above runs first and cannot focus a box that is still
        // unfocusable, so this later one enables it and moves the focus.
        setupInputListeners(et_code_1, et_code_2, et_code_3, et_code_4, et_code_5, et_code_6);

        TextView tv_ok = layoutInflater.findViewById(R.id.tv_target_dialog_ok);
        tv_ok.setText(ok_txt);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is accepted only when every box holds exactly one character; otherwise
                // a toast is shown and the dialog stays open.
                if (et_code_1.getText().length() == 1 &&
                        et_code_2.getText().length() == 1 &&
                        et_code_3.getText().length() == 1 &&
                        et_code_4.getText().length() == 1 &&
                        et_code_5.getText().length() == 1 &&
                        et_code_6.getText().length() == 1) {

                    // Boxes are joined in order, so entries 1, 2, 3, 4, 5, 6 give "123456".
                    String code = et_code_1.getText().toString() +
                            et_code_2.getText().toString() +
                            et_code_3.getText().toString() +
                            et_code_4.getText().toString() +
                            et_code_5.getText().toString() +
                            et_code_6.getText().toString();
                    // As with OK in the other styles, the dialog is dismissed only if the callback
                    // did not replace it.
                    Dialog tapped = dialog;
                    // 通过回调方法传递/获取验证码逻辑
                    if (getVerificationCodeCallback != null){
                        getVerificationCodeCallback.onOkClickTwo(code);
                    }
                    if (dialog == tapped) {
                        dialogDismiss();
                    }

                } else {
                    ToastUtil.ShouToast(context.getString(R.string.toast_22), R.drawable.rounded_background_red);
                }
            }
        });

        // 先关闭可能存在的旧弹窗
        dialogDismiss();
        // 创建 Dialog
        dialog = new Dialog(context, R.style.DialogCentre);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layoutInflater);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // 居中显示
        wlp.gravity = Gravity.CENTER;
        // 宽度自适应内容
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        // 对话框显示时自动弹出键盘
        dialog.setOnShowListener(dialogInterface -> {
            // When shown, focus goes to the first box and the soft keyboard is requested;
            // SHOW_IMPLICIT makes this a request the input method may decline.
            et_code_1.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_code_1, InputMethodManager.SHOW_IMPLICIT);
        });

        if (dialog != null){
            // No blur view is set up for this style; its background comes from this drawable
            // instead.
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_shape);
            dialog.show();
        }
    }

    // 监听删除按键
    private static void setupDeleteListener(final EditText current, final EditText previous, final EditText next) {
        // Backspace on an empty box moves focus to the previous box and clears it, consuming the
        // key; when the box has text the key is left to normal deletion. For example, with "123"
        // entered and focus on empty box 4, backspace empties box 3 and focuses it.
        current.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 检测是否是删除键（退格键）
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (current.getText().length() == 0 && previous != null) {
                        // 如果当前EditText为空且有前一个EditText，跳回上一个
                        previous.requestFocus();
                        previous.setText(""); // 删除上一个EditText的内容
                        return true;  // 消费事件，阻止其他处理
                    }
                }
                return false;
            }
        });
    }

    // 处理文本变化监听（正常的数字输入）
    private static void setupTextWatcher(final EditText current, final EditText next) {
        // Focus moves forward once the box holds exactly one character; a null next, as for the
        // last box, leaves focus where it is.
        current.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // 输入完成后自动跳到下一个 EditText
                if (s.length() == 1 && next != null) {
                    next.requestFocus();
                }
            }
        });
    }

    // 通用的输入监听：处理文本变化和焦点变化
    private static void setupInputListeners(final EditText... editTexts) {
        // Boxes are wired by their position in the argument list, so the order of the six fields
        // passed in defines the reading order of the code.
        for (int i = 0; i < editTexts.length; i++) {
            final int currentIndex = i;
            final EditText current = editTexts[currentIndex];
            final EditText next = (currentIndex < editTexts.length - 1) ? editTexts[currentIndex + 1] : null;
            final EditText previous = (currentIndex > 0) ? editTexts[currentIndex - 1] : null;

            // 仅允许第一个 EditText 响应点击
            if (currentIndex > 0) {
                // Boxes after the first start unfocusable so a touch cannot jump ahead; each is
                // enabled when the box before it receives a character and stays enabled afterward.
                current.setFocusable(false);
                current.setFocusableInTouchMode(false);
            }

            // 文本变化监听器：输入一个数字后，将焦点转移到下一个 EditText。
            current.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 1 && next != null) {
                        // 当前框已输入1位，焦点转移到下一个框
                        next.setFocusable(true);
                        next.setFocusableInTouchMode(true);
                        next.requestFocus();
                    }
                }
            });
            // 焦点变化监听器：前一个框为空时，将焦点退回前一个 EditText
            current.setOnFocusChangeListener((v, hasFocus) -> {
                // If an enabled box gains focus while the box before it is empty, focus is sent
                // back there, and that box's own listener can send it back further.
                if (hasFocus && currentIndex > 0) {
                    // 当前框获取焦点，检查前一个框是否填充了
                    if (editTexts[currentIndex - 1].getText().length() == 0) {
                        // 如果前一个框为空，返回到前一个框
                        editTexts[currentIndex - 1].requestFocus();
                    }
                }
            });
        }
    }

    // ==============================================================================
    // 设置模糊背景
    // ==============================================================================
    private static void setupBlurView(RealtimeBlurView blurView, Window window, Context context) {
        // A layout without a blur view skips the effect entirely.
        if (blurView == null) {
            return;
        }

        try {
            // 尝试找到有效的 DecorView
            View decorView = null;
            android.app.Activity activity = findActivity(context);

            // The host Activity's decor view is preferred; the dialog's own window is used only
            // when no Activity can be found through the context.
            if (activity != null && activity.getWindow() != null) {
                decorView = activity.getWindow().getDecorView();
            } else if (window != null) {
                decorView = window.getDecorView();
            }

            if (decorView == null) {
                return;
            }

            // 绑定模糊视图
            blurView.bind(decorView);
            blurView.setBlurRadius(25f);
            // 设置降采样因子
            blurView.setDownsampleFactor(4f);

            // 等待视图布局完成后再设置圆角和 invalidate
            blurView.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing itself first makes this run once, on the first layout pass only.
                    blurView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // 设置圆角
                    final float radius = context.getResources().getDimension(R.dimen.dp_72);
                    // The outline reads the view's current size each time it is requested, while
                    // the corner radius is the dimension read once above; clipping to it rounds
                    // the blurred area.
                    blurView.setOutlineProvider(new android.view.ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, android.graphics.Outline outline) {
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                        }
                    });
                    blurView.setClipToOutline(true);

                    // 触发模糊效果
                    blurView.invalidate();
                    // Besides the immediate redraw, two more are posted at 50 and 150 ms after the
                    // first layout.
                    blurView.postDelayed(blurView::invalidate, 50);
                    blurView.postDelayed(blurView::invalidate, 150);
                }
            });

        } catch (Exception e) {
            // A failure here only logs; the dialog is left as it is, without the blur.
            Log.e("GeneralDialogUtils", "setupBlurView error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    // 查找Activity
    private static android.app.Activity findActivity(Context context) {
        Context currentContext = context;
        // Walks down through wrapped base contexts until an Activity is found; a
        // ContextThemeWrapper around an Activity yields that Activity, while an application
        // context ends the loop with null.
        while (currentContext instanceof android.content.ContextWrapper) {
            if (currentContext instanceof android.app.Activity) {
                return (android.app.Activity) currentContext;
            }
            currentContext = ((android.content.ContextWrapper) currentContext).getBaseContext();
        }
        return null;
    }


    // 定义一个接受验证码的回调接口
    public interface OnGetVerificationCodeCallback {
        /**
         * Receives the six boxes joined in order, each exactly one character.
         */
        void onOkClickTwo(String code);
    }
    public interface OnDialogButtonClickListener {
        /**
         * Called from the OK button of the confirm styles before the dialog is dismissed.
         */
        void onOkClick();
    }

    public interface OnDialogButtonCancelClickListener {
        /**
         * Only the ShowDialogStyleOne overload that takes a cancel listener calls this.
         */
        void onCancelClick();
    }

}
