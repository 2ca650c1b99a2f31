// Stand-in for the StateProgressBar library's view (com.kofigyan.stateprogressbar): one segment
// per state, the segments up to the current state filled.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StateProgressBar extends View {

    /**
     * Only three states here, unlike the library's StateNumber, which goes up to FIVE, and
     * segments are plain rectangles rather than numbered circles.
     */
    public enum StateNumber {
        ONE, TWO, THREE
    }

    private static final int FILLED_COLOR = Color.rgb(67, 160, 71);
    private static final int EMPTY_COLOR = Color.rgb(224, 224, 224);
    private static final float GAP_PX = 4f;

    private final Paint paint = new Paint();
    private StateNumber current = StateNumber.ONE;

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentStateNumber(StateNumber stateNumber) {
        current = stateNumber;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = StateNumber.values().length;
        float segment = getWidth() / (float) count;
        for (int i = 0; i < count; i++) {
            paint.setColor(i <= current.ordinal() ? FILLED_COLOR : EMPTY_COLOR);
            canvas.drawRect(i * segment + GAP_PX / 2, 0, (i + 1) * segment - GAP_PX / 2, getHeight(), paint);
        }
    }
}
