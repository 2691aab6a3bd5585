/*
 * Draws rings that grow outward from the view's centre and fade as they grow, clipped to a flat
 * ellipse. A repeating ValueAnimator drives each step: it may add a Ripple, advances every ripple,
 * drops finished ones and calls invalidate. onDraw then strokes each ripple with an alpha taken
 * from its progress. onSizeChanged must run before the rings get any size, because it sets
 * maxRadius and the clip path. Detaching stops the animation and remembers whether it was running,
 * and attaching again restarts it.
 */
package com.example.hammerhead.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RippleEffectView extends View {
    private Paint paint;
    private List<Ripple> ripples;
    private ValueAnimator animator;
    private boolean isAnimating = false;
    /**
     * Set in onDetachedFromWindow from isAnimating so that onAttachedToWindow can start the
     * animation again; it is reset before restarting so the restart happens once.
     */
    private boolean resumeOnAttach = false;
    private int rippleColor = 0x4DFFFFFF; // 半透明白色
    /**
     * Half the shorter side, set in onSizeChanged; until the first size change it is 0, so every
     * ripple has radius 0.
     */
    private float maxRadius;
    private int rippleCount = 3;
    private int animationDuration = 2000;
    /**
     * Fraction of one animator cycle, divided by rippleCount to get the spawn interval;
     * setRippleSpacing keeps it between 0.1 and 1.
     */
    private float rippleSpacing = 0.3f; // 波纹间距
    
    // 椭圆裁剪
    private Path clipPath;

    /**
     * One ring; progress moves by speed on each animator update, not by elapsed time, so at 0.02 a
     * ring lives about 50 updates, whatever the duration.
     */
    private class Ripple {
        float radius = 0;
        float alpha = 0.7f;
        float progress = 0f;
        float speed = 0.02f; // 每帧扩散进度

        void update() {
            progress += speed;
            // With maxRadius 150 and progress 0.4 the ring has radius 60 and alpha 0.6; the
            // initial alpha of 0.7 is replaced on the first update.
            radius = progress * maxRadius;
            alpha = 1f - progress;
        }
    }

    public RippleEffectView(Context context) {
        super(context);
        init();
    }

    public RippleEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors; STROKE style makes drawCircle paint rings, not discs.
     */
    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(rippleColor);
        paint.setStrokeWidth(5f);
        ripples = new ArrayList<>();
        clipPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 300x200 view gives maxRadius 100, so a ring reaches the shorter edge when its progress
        // hits 1.
        maxRadius = Math.min(w, h) / 2f;
        
        // 创建椭圆裁剪路径
        createClipPath(w, h);
    }
    
    /**
     * The ellipse spans 90% of the width and 60% of the height; for 300x200 its bounds are (15,40)
     * to (285,160), so rings are cut off above and below first.
     */
    private void createClipPath(int width, int height) {
        clipPath.reset();
        
        // 计算椭圆参数
        float centerX = width / 2f;
        float centerY = height / 2f;
        float radiusX = width * 0.45f; // 椭圆宽度半径
        float radiusY = height * 0.3f;  // 椭圆高度半径（更扁）
        
        // 添加椭圆到路径
        clipPath.addOval(
                centerX - radiusX,
                centerY - radiusY,
                centerX + radiusX,
                centerY + radiusY,
                Path.Direction.CW
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // 设置椭圆裁剪区域
        canvas.save();
        // save and restore bracket the clip so it does not affect anything drawn after this view's
        // rings.
        canvas.clipPath(clipPath);
        
        for (Ripple ripple : ripples) {
            // setAlpha replaces the alpha part of the paint colour, so the alpha in rippleColor is
            // overridden for every ring; progress 0.4 gives 0.6*255 = 153.
            paint.setAlpha((int) (ripple.alpha * 255));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, ripple.radius, paint);
        }
        
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            startRippleAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // isAnimating must be read before stopRippleAnimation clears it, or the view would never
        // resume.
        resumeOnAttach = isAnimating;
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }

    public void startRippleAnimation() {
        // A second call while running returns here, so only one animator drives the list.
        if (isAnimating) return;
        isAnimating = true;
        ripples.clear();

        ValueAnimator repeatAnimator = ValueAnimator.ofFloat(0f, 1f);
        animator = repeatAnimator;
        repeatAnimator.setDuration(animationDuration);
        repeatAnimator.setRepeatCount(ValueAnimator.INFINITE);
        repeatAnimator.setInterpolator(new DecelerateInterpolator());

        repeatAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                
                // 根据动画进度控制波纹生成
                if (ripples.size() < rippleCount) {
                    // 每隔一定进度生成新波纹
                    float intervalProgress = rippleSpacing / rippleCount;
                    // With spacing 0.3 and 3 ripples the interval is 0.1, so a ring is added on a
                    // frame whose value lies within 0.01 above a multiple of 0.1, and only while
                    // fewer than rippleCount rings exist.
                    if (value % intervalProgress < 0.01f) {
                        ripples.add(new Ripple());
                    }
                }
                
                // 更新所有波纹
                Iterator<Ripple> iterator = ripples.iterator();
                while (iterator.hasNext()) {
                    Ripple ripple = iterator.next();
                    ripple.update();
                    
                    // 移除完全透明的波纹
                    if (ripple.progress >= 1f) {
                        // Removing through the iterator lets rings be dropped while the list is
                        // being walked.
                        iterator.remove();
                    }
                }
                invalidate();
            }
        });

        repeatAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel() also ends the animator, so this runs when stopRippleAnimation cancels
                // it; with INFINITE repeats it does not end otherwise.
                isAnimating = false;
            }
        });

        repeatAnimator.start();
    }

    /**
     * Clears the rings, cancels the animator and detaches its update listeners so it no longer
     * touches the list, then redraws the empty view.
     */
    public void stopRippleAnimation() {
        isAnimating = false;
        ripples.clear(); // 清除所有波纹
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
        invalidate();
    }

    public void setRippleColor(int color) {
        this.rippleColor = color;
        paint.setColor(color);
    }

    public void setRippleCount(int count) {
        // Used both as the ring cap and as the divisor of the spawn interval; it is read on the
        // next update.
        this.rippleCount = count;
    }

    public void setRippleSpacing(float spacing) {
        // Clamped to 0.1..1, so 1.5 becomes 1 and 0.05 becomes 0.1.
        this.rippleSpacing = Math.max(0.1f, Math.min(1f, spacing));
    }
    
    /**
     * 设置波纹颜色（支持透明度）
     * @param color 基础颜色
     * @param alpha 透明度 (0-255)
     */
    public void setRippleColorWithAlpha(int color, int alpha) {
        // Keeps the RGB of color and sets the alpha to the given value, though onDraw still
        // overrides the alpha for each ring.
        this.rippleColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        paint.setColor(rippleColor);
    }
    
    /**
     * 设置波纹颜色（通过颜色码字符串）
     * @param colorHex 颜色码字符串，如 "#4DFFFFFF"
     */
    public void setRippleColorHex(String colorHex) {
        try {
            this.rippleColor = Color.parseColor(colorHex);
            // A string Color.parseColor rejects falls back to the default colour below rather than
            // keeping the previous one.
            paint.setColor(rippleColor);
        } catch (IllegalArgumentException e) {
            // 如果颜色码格式错误，使用默认颜色
            this.rippleColor = 0x4DFFFFFF;
            paint.setColor(rippleColor);
        }
    }

    public void setRippleStrokeWidth(float width) {
        // Stroke width is in pixels and applies from the next draw.
        paint.setStrokeWidth(width);
    }
}
