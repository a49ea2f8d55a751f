/*
 * Click listeners are attached once, when inflation finishes, to the children present at that
 * moment, so a child added later reports nothing. The listener can be set or replaced at any time,
 * because each click reads mListener when it fires. With no listener set, taps do nothing.
 */
package com.calravel.pma.feature.pbs.tvss.ui.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The grid's bar of jumps ("Now", "Primetime"): tapping a child reports its index to the listener. */
public class PbsGridNavigationBar extends LinearLayout {

    public interface Listener {
        void onItemSelected(int index);
    }

    private Listener mListener;

    public PbsGridNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // A copy of i for the lambda, which can only capture effectively final locals. Each
            // child reports its own position, for example the third child reports 2.
            int index = i;
            getChildAt(i).setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemSelected(index);
                }
            });
        }
    }
}
