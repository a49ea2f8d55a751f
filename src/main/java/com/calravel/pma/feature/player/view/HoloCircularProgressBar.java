/*
 * setProgress clamps the value and invalidates the view. onDraw then sweeps an arc of that
 * fraction of a full turn, so each change redraws the ring.
 */
package com.calravel.pma.feature.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with the progress (0 to 1), e.g. the player's buffering. */
public class HoloCircularProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A 4 dp stroke in pixels, for example 12 px at density 3.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamped into 0..1: 1.4 is stored as 1 and -0.2 as 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so insetting by half its width keeps the whole ring
        // inside the view.
        final float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at -90°, which is twelve o'clock, and sweeps clockwise, so progress 0.25 draws
        // 90° to three o'clock. useCenter is false, so the result is an open arc, not a wedge.
        canvas.drawArc(bounds, -90f, 360f * progress, false, paint);
    }
}
