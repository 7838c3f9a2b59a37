package krk.lockscreen.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Draws a band of light that sweeps across its children, left to right, again and again.
 */
public class ShimmerFrameLayout extends FrameLayout {
    final Paint lightPaint = new Paint();
    final Matrix bandPosition = new Matrix();
    ValueAnimator animator;
    int duration = 1000;
    float progress;

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Only the pixels the children drew are lit, so the band follows the shape of the text.
        lightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Length of one sweep in milliseconds; it applies from the next call to
     * startShimmerAnimation().
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Starts the repeating sweep, replacing one already running.
     */
    public void startShimmerAnimation() {
        // Only one animator may write progress; a second one running would make the band jump
        // between two positions.
        if (animator != null)
            animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        // The shader exists only once onSizeChanged has seen a non-zero size, so this must return
        // before getShader() is reached.
        if (animator == null || width == 0 || getHeight() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The offscreen layer holds just the children, so SRC_ATOP lights their pixels and not
        // whatever lies behind this view.
        int layer = canvas.saveLayer(0, 0, width, getHeight(), null);
        super.dispatchDraw(canvas);
        // The band is as wide as the view and travels from fully left to fully right of it.
        bandPosition.setTranslate((2 * progress - 1) * width, 0);
        // For width 400: progress 0 shifts the gradient by -400, 0.5 by 0 (brightest at x = 200)
        // and 1 by +400.
        lightPaint.getShader().setLocalMatrix(bandPosition);
        canvas.drawRect(0, 0, width, getHeight(), lightPaint);
        canvas.restoreToCount(layer);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // CLAMP extends the transparent end colours past the gradient, so a band shifted a full
        // width away lights nothing.
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Made once per size; each frame only moves it.
        lightPaint.setShader(new LinearGradient(0, 0, width, 0,
                new int[]{0x00ffffff, 0xccffffff, 0x00ffffff}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDetachedFromWindow() {
        // After this no frames are requested; startShimmerAnimation() must be called again once
        // the view is attached.
        if (animator != null)
            animator.cancel();
        super.onDetachedFromWindow();
    }
}
