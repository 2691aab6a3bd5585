/*
 * Shows a blurred copy of whatever part of a bound view lies under this view's bounds, optionally
 * tinted by an overlay color. bind() registers a pre-draw listener on the bound view's tree, and
 * that listener calls refresh() to post a redraw, throttled by a minimum interval. onDraw() runs
 * drawBlurredBitmap(), where prepare() sizes the bitmaps and RenderScript Allocations to the view
 * size divided by the downsample factor, the bound view is drawn shifted and scaled into
 * mBitmapToBlur, and blur() fills mBlurredBitmap, which is stretched back over the view.
 * mIsRendering is set during the offscreen pass so this view skips its own drawing meanwhile, and
 * detaching destroys every RenderScript resource that attaching recreates.
 */
package com.example.hammerhead.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.SystemClock
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver

class RealtimeBlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var mBlurRadius = 15f  // 模糊半径
    /**
     * Bitmap size is the view size divided by this, truncated, so a 300x120 view with factor 6
     * blurs a 50x20 bitmap.
     */
    private var mDownsampleFactor = 6f  // 降采样因子
    private var mOverlayColor = 0  // 颜色
    private val mPaint = Paint()  // 画笔
    private val mRectSrc = Rect()
    private val mRectDst = Rect()
    private var mBitmapToBlur: Bitmap? = null
    private var mBlurredBitmap: Bitmap? = null
    private var mBlurringCanvas: Canvas? = null
    /**
     * True only while the bound view is drawn into the offscreen canvas; draw() then paints
     * nothing and onPreDraw returns early.
     */
    private var mIsRendering = false
    private var mBlurredView: View? = null
    private var mRenderScript: RenderScript? = null
    private val TAG = "RealtimeBlurView"
    /**
     * Screen positions of the bound view and of this view, refilled on every blur pass to get
     * their offset.
     */
    private val mLocationBlurred = IntArray(2)
    private val mLocationBlurView = IntArray(2)
    private var mBlurScript: ScriptIntrinsicBlur? = null
    private var mBlurInput: Allocation? = null
    private var mBlurOutput: Allocation? = null
    init {
        initRenderScript()
        mPaint.isAntiAlias = true
    }

    private fun initRenderScript(){
        if (mRenderScript != null) return
        try {
            mRenderScript = RenderScript.create(context)
            mBlurScript = ScriptIntrinsicBlur.create(mRenderScript, Element.U8_4(mRenderScript))
            mBlurScript?.setRadius(mBlurRadius)
        }catch ( e: Exception){
            Log.e(TAG, "initRenderScript failed", e)
        }
    }

    fun bind(view: View){
        // The listener is moved from the old view to the new one, but only added while attached;
        // otherwise onAttachedToWindow adds it.
        if (mBlurredView == view) return
        mBlurredView?.getViewTreeObserver()?.removeOnPreDrawListener(preDrawListener)
        mBlurredView = view
        if (isAttachedToWindow) {
            mBlurredView?.getViewTreeObserver()?.addOnPreDrawListener(preDrawListener)
            refresh()
        }
    }

    fun setBlurRadius(radius: Float){
        // Clamped to 0..25; a radius of 0 makes prepare() free the bitmaps and skip blurring.
        mBlurRadius = radius.coerceIn(0f,25f)
        mBlurScript?.setRadius(mBlurRadius)
        refresh()
    }

    fun setOverlayColor(color: Int){
        this.mOverlayColor = color
        refresh()
    }

    fun setDownsampleFactor(factor: Float){
        // Non-positive factors are ignored, so prepare() never divides by zero or a negative
        // number.
        if (factor <= 0){
            return
        }
        mDownsampleFactor = factor;
        // Freeing the bitmaps forces prepare() to allocate them at the new size on the next draw.
        releaseBitmap();
        refresh();
    }

    private fun refresh(){
        if (!mIsRendering && isAttachedToWindow && isShown && width != 0 && height != 0){
            postInvalidateOnAnimation()
        }
    }

    override fun draw(canvas: Canvas) {
        // Skipping super.draw keeps this view's background and onDraw out of the bitmap it is
        // about to blur.
        if (mIsRendering) {
            // Quit here, don't draw views above me
        } else {
            super.draw(canvas);
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val blurredView = mBlurredView ?: return
        if (mRenderScript == null && mBlurredBitmap == null) {
           return
        }
        drawBlurredBitmap(canvas, blurredView, this)
    }

    private fun drawBlurredBitmap(canvas: Canvas, blurredView: View, blurView: View){
        val now = SystemClock.elapsedRealtime()
        // 距上次模糊未超过最小间隔时复用已有结果
        val shouldReblur = !(mHasBlurContent && (now - mLastBlurTimestamp) < mMinBlurIntervalMs)
        if (shouldReblur && prepare() && blurredView.width > 0 && blurredView.height > 0){
            mIsRendering = true;
            try {
                blurredView.getLocationOnScreen(mLocationBlurred)
                blurView.getLocationOnScreen(mLocationBlurView)

                // 计算相对位移（像素）
                val dx = mLocationBlurView[0] - mLocationBlurred[0]
                val dy = mLocationBlurView[1] - mLocationBlurred[1]
                // save/restore resets the canvas matrix, so each pass starts without the previous
                // translate and scale.
                mBlurringCanvas?.save()
                //translate到降采样后区域，scale缩放到对应大小
                mBlurringCanvas?.translate(-dx / mDownsampleFactor, -dy / mDownsampleFactor);
                mBlurringCanvas?.scale(1f / mDownsampleFactor, 1f / mDownsampleFactor);

                // Exceptions while drawing the bound view are swallowed, and blur() still runs on
                // whatever the bitmap holds.
                try {
                    mBlurringCanvas?.let {
                        blurredView.draw(it)
                    }
                }catch (_: Exception ){
                     //必须防止没有初始化成功的情况
                }finally {
                    mBlurringCanvas?.restore()
                }
                // The timestamp only moves on success, so a failed blur is retried on the next
                // frame.
                if (blur()){
                    mLastBlurTimestamp = now
                    mHasBlurContent = true
                }
            }finally {
                mIsRendering = false
            }
        }
        // Drawn on every onDraw, including when reblurring was throttled, and scaled back up from
        // the small bitmap to the full view size.
        if (mHasBlurContent && mBlurredBitmap != null) {
            //回绘到blurView
            mRectSrc.set(0, 0, mBlurredBitmap!!.width, mBlurredBitmap!!.height)
            mRectDst.set(0, 0, width, height)
            canvas.drawBitmap(mBlurredBitmap!!, mRectSrc, mRectDst, mPaint)
        }
        // The overlay is drawn after the bitmap, tinting it; a color value of 0 means no overlay.
        if (mOverlayColor != 0) {
            canvas.drawColor(mOverlayColor)
        }
    }

    private fun prepare(): Boolean{
        if (mBlurRadius == 0f){
            releaseBitmap()
            return false
        }
        if (mRenderScript == null){
            initRenderScript()
            if (mRenderScript == null) return false
        }
        var downsample = mDownsampleFactor
        if (mDownsampleFactor == 0f) {
            downsample = 1f
        }
        val width = getWidth()
        val height = getHeight()
        if (width <= 0 || height <= 0){
            return false
        }
        // Truncation can give 0 for very small views, for example a width of 5 with factor 6, and
        // then nothing is prepared.
        val scaleWidth = (width / downsample).toInt()
        val scaleHeight = (height / downsample).toInt()
        if (scaleWidth == 0 || scaleHeight == 0) {
            return false
        }
        // Bitmaps and Allocations are reused while the size matches; otherwise they are rebuilt,
        // and the Allocations are bound to these bitmaps.
        if (mBitmapToBlur == null || mBlurredBitmap == null
            || mBlurredBitmap!!.width != scaleWidth || mBlurredBitmap!!.height != scaleHeight){
            releaseBitmap()
            try{
                mBitmapToBlur = Bitmap.createBitmap(scaleWidth, scaleHeight, Bitmap.Config.ARGB_8888)
                mBitmapToBlur?: return false
                mBlurredBitmap = Bitmap.createBitmap(scaleWidth, scaleHeight, Bitmap.Config.ARGB_8888)
                mBlurredBitmap?: return  false

                //canvas绘制到待模糊的bitmap
                mBlurringCanvas = Canvas(mBitmapToBlur!!)
                mBlurInput = Allocation.createFromBitmap(
                    mRenderScript,
                    mBitmapToBlur,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT
                )
                mBlurOutput = Allocation.createFromBitmap(
                    mRenderScript,
                    mBlurredBitmap,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT
                )
            }catch (_: OutOfMemoryError){
                return false
            }catch (_: Exception){
                return false
            }

        }
        return true
    }

    private fun blur(): Boolean{
        if (mBlurScript == null || mRenderScript == null || mBlurInput == null || mBlurOutput == null){
            return false
        }
        try {
            // The source pixels are copied into the input Allocation, blurred into the output one,
            // then copied back into mBlurredBitmap.
            mBlurInput?.copyFrom(mBitmapToBlur)
            mBlurScript?.setInput(mBlurInput)
            mBlurScript?.forEach(mBlurOutput)
            mBlurOutput?.copyTo(mBlurredBitmap)
            return true
        }catch (e: Exception){
            e.printStackTrace()
            return false
        }
    }

    private fun releaseBitmap(){
        mBlurInput?.destroy()
        mBlurInput = null
        mBlurOutput?.destroy()
        mBlurOutput = null
        mBitmapToBlur?.recycle()
        mBitmapToBlur = null
        mBlurredBitmap?.recycle()
        mBlurredBitmap = null
        // Resetting the timestamp and content flag makes the next draw blur again instead of
        // reusing freed bitmaps.
        mLastBlurTimestamp = 0L
        mHasBlurContent = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mRenderScript == null){
            initRenderScript()
        }
        mBlurredView?.getViewTreeObserver()?.addOnPreDrawListener(preDrawListener)
        refresh()
    }

    override fun onDetachedFromWindow() {
        mBlurredView?.getViewTreeObserver()?.removeOnPreDrawListener(preDrawListener)
        // release() destroys RenderScript as well, and onAttachedToWindow recreates it.
        release()
        super.onDetachedFromWindow()
    }

    private fun release(){
        releaseBitmap()
        mBlurScript?.destroy()
        mBlurScript = null
        mRenderScript?.destroy()
        mRenderScript = null
    }

    private var mLastBlurTimestamp = 0L
    private var mMinBlurIntervalMs = 160L
    private var mHasBlurContent = false

    fun setBlurUpdateInterval(intervalMs: Long) {
        // 16ms ～ no limit
        mMinBlurIntervalMs = intervalMs.coerceAtLeast(16L)
    }

    private val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Always returns true, so the bound view's draw is never cancelled; it only schedules
            // a redraw of this view when visible, sized and outside the throttle window.
            if (!isShown || width == 0 || height == 0 || alpha == 0f) return true
            val now = SystemClock.elapsedRealtime()
            if (mIsRendering) return true
            if (mHasBlurContent && (now - mLastBlurTimestamp) < mMinBlurIntervalMs) return true
            refresh()
            return true
        }
    }

}
