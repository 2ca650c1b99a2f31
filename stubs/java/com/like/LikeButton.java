// Stand-in for the LikeButton library's heart (com.like.LikeButton): a round view, red with the
// word "Saved" when liked and grey with "Save" when not. A tap toggles it unless the app sets its
// own click listener, which takes the tap instead (the app then sets the state itself with setLiked).
package com.like;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View {

    private static final int LIKED_COLOR = Color.rgb(229, 57, 53);
    private static final int UNLIKED_COLOR = Color.rgb(189, 189, 189);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean liked;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setOnClickListener(view -> setLiked(!liked));
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        invalidate();
    }

    public boolean isLiked() {
        return liked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(liked ? LIKED_COLOR : UNLIKED_COLOR);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        textPaint.setColor(liked ? Color.WHITE : Color.rgb(33, 33, 33));
        textPaint.setTextSize(Math.min(getWidth(), getHeight()) / 4f);
        canvas.drawText(liked ? "Saved" : "Save", getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
    }
}
