/*
 * Shows a short message as a custom toast over the current activity. Whenever that is not
 * possible, it falls back to a plain toast on the application context. The fallback is used when
 * the activity is missing, finishing or destroyed, when the inflater or text view is missing, or
 * when building or showing the toast throws. The custom toast is sized to its text within set
 * bounds and shown near the top of the screen.
 */
package com.example.hammerhead.util;

import android.app.Activity;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hammerhead.HammerheadApp;
import com.example.hammerhead.R;

public class ToastUtil {
    private static final String TAG = "ToastUtil";

    /**
     * background is a drawable resource id set as the text view's background.
     */
    public static void ShouToast(String msg, int background) {
        Activity activity = HammerheadApp.Companion.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            // 如果Activity不可用，尝试使用应用上下文显示系统Toast
            Log.w(TAG, "Activity不可用，使用应用上下文显示Toast: " + msg);
            showSystemToast(msg);
            return;
        }

        // 检查Activity是否已销毁
        if (activity.isDestroyed()) {
            Log.w(TAG, "Activity已销毁，使用应用上下文显示Toast: " + msg);
            showSystemToast(msg);
            return;
        }

        try {
            // 创建自定义Toast布局
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                Log.w(TAG, "LayoutInflater为空，使用应用上下文显示Toast");
                showSystemToast(msg);
                return;
            }

            View layout = inflater.inflate(R.layout.toast_layout, null);
            TextView textView = layout.findViewById(R.id.toast_text);

            if (textView == null) {
                Log.w(TAG, "TextView为空，使用应用上下文显示Toast");
                showSystemToast(msg);
                return;
            }

            textView.setText(msg);
            textView.setBackgroundResource(background);

            // 计算文字的测量宽度
            textView.measure(0, 0);
            int textWidth = textView.getMeasuredWidth();

            // 获取最小宽度
            int minWidth = activity.getResources().getDimensionPixelSize(R.dimen.dp_100);

            // 取最小宽度和文字宽度中的较大值
            int maxWidth = Math.max(textWidth, minWidth);

            // 获取屏幕宽度的 80%
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            int screenWidth = (int) (displayMetrics.widthPixels * 0.8);

            // 限制宽度，确保文字适应屏幕
            maxWidth = Math.min(maxWidth, screenWidth);

            // 设置最终宽度
            textView.setWidth(maxWidth);

            Toast toast = new Toast(activity);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            // The toast sits 200 pixels below the top edge, centred horizontally.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);

            // 临时允许在主线程磁盘读取操作，避免StrictMode警告
            StrictMode.ThreadPolicy originalPolicy = StrictMode.allowThreadDiskReads();
            try {
                toast.show();
            } finally {
                // 恢复原始的StrictMode策略
                StrictMode.setThreadPolicy(originalPolicy);
            }

        } catch (Exception e) {
            Log.e(TAG, "自定义Toast显示失败，使用系统Toast: " + e.getMessage(), e);
            // 降级方案：使用系统Toast
            showSystemToast(msg);
        }
    }

    /**
     * 使用应用上下文显示系统Toast（降级方案）
     */
    private static void showSystemToast(String msg) {
        try {
            StrictMode.ThreadPolicy originalPolicy = StrictMode.allowThreadDiskReads();
            try {
                // Uses the application context so it works without an activity; any failure is
                // only logged.
                Toast.makeText(HammerheadApp.Companion.getAppContext(), msg, Toast.LENGTH_SHORT).show();
            } finally {
                StrictMode.setThreadPolicy(originalPolicy);
            }
        } catch (Exception e) {
            Log.e(TAG, "系统Toast也显示失败: " + e.getMessage(), e);
        }
    }
}
