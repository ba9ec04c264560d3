/*
 * Draws a progress gauge with four parts: a faint full-length arc as the track, the same colour at
 * full alpha over the share given by progress, the number with a percent sign in the middle, and
 * the bottom text near the lower edge. Each setter stores its value and calls invalidate, so
 * onDraw recomputes every size from the current view dimensions and values on each draw.
 */
package com.ms.rambooster.ProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * An arc whose swept part is the progress out of 100, with "N%" in its middle and a bottom text
 * under it.
 */
public class ArcProgress extends View {

    /**
     * Angles run clockwise from three o'clock, so the arc starts at the lower left and sweeps 270
     * degrees to the lower right, leaving a 90 degree gap at the bottom for the bottom text.
     */
    private static final float START_ANGLE = 135;
    private static final float ARC_ANGLE = 270;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private String bottomText = "";
    private float textSize = 45;
    private int textColor = Color.WHITE;
    private int progress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    // In sp, as TextView.setTextSize.
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a fifteenth of the shorter side, e.g. 20 px on a 300 x 300 view, and the
        // oval is inset by it so the stroke stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 15f;
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                getResources().getDisplayMetrics());
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.argb(80, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        canvas.drawArc(oval, START_ANGLE, ARC_ANGLE, false, arcPaint);
        arcPaint.setColor(textColor);
        // Progress above 100 is drawn as a full arc while the text still shows the number; e.g. 40
        // sweeps 270 * 40 / 100 = 108 degrees.
        canvas.drawArc(oval, START_ANGLE, ARC_ANGLE * Math.min(progress, 100) / 100f, false, arcPaint);

        textPaint.setColor(textColor);
        textPaint.setTextSize(size);
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + size / 3, textPaint);
        textPaint.setTextSize(size / 3);
        canvas.drawText(bottomText, getWidth() / 2f, getHeight() - stroke, textPaint);
    }
}
