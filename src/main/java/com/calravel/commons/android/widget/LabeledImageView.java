package com.calravel.commons.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image button that shows its word, its content description, under its image: the player's and the video's
 * controls, whose images alone don't say what they do. The word takes the image's tint, else the theme's secondary
 * text colour for the button's state.
 */
public class LabeledImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ColorStateList wordColors;

    public LabeledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The theme's secondary text colours are read once here, and the typed array is recycled
        // right after.
        TypedArray colors = context.obtainStyledAttributes(new int[] {android.R.attr.textColorSecondary});
        wordColors = colors.getColorStateList(0);
        colors.recycle();
        // The size is 12 sp, so it follows the user's font scale; at a scaledDensity of 3 it is 36
        // px.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        // The bottom padding grows by one line of text, rounded up, so the image is laid out above
        // the word.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom() + (int) Math.ceil(paint.getFontSpacing()));
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        super.setContentDescription(contentDescription);
        // A new word can change the measured width, so the view must be measured and drawn again.
        requestLayout();
        invalidate();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        super.setColorFilter(colorFilter);
        // The word goes through the same filter as the image.
        paint.setColorFilter(colorFilter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence word = getContentDescription();
        // the word, with half its height of room at each side
        int width = word == null ? 0 : (int) Math.ceil(paint.measureText(word.toString()) + paint.getTextSize());
        // The view only ever widens: a word narrower than the image leaves the measured width as
        // it is.
        if (width > getMeasuredWidth()) {
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word != null) {
            // Black passed through the image's colour filter gives the word the image's tint.
            paint.setColor(paint.getColorFilter() != null ? Color.BLACK
                    : wordColors.getColorForState(getDrawableState(), wordColors.getDefaultColor()));
            // Putting the baseline one descent above the bottom keeps the letters' descenders
            // inside the view.
            canvas.drawText(word.toString(), getWidth() / 2f, getHeight() - paint.descent(), paint);
        }
    }
}
