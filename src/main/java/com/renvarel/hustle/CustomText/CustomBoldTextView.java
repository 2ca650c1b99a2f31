/*
 * A text view variant of AppCompatTextView that sets the bold font asset as its typeface from each
 * of its constructors, whether built in code or inflated from a layout.
 */
package com.renvarel.hustle.CustomText;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomBoldTextView extends AppCompatTextView {

    public CustomBoldTextView(Context context) {
        super(context);
        changeTypeFace(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomBoldTextView(Context context, AttributeSet attrs,
                          int defStyleAttr, int defStyleRes) {
        super(context);
        changeTypeFace(context);

    }

    public CustomBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeTypeFace(context);
    }

    public CustomBoldTextView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        changeTypeFace(context);
    }

    /**
     * Called last in each constructor so the base view is fully set up first; it loads the font
     * from assets on every call and replaces any typeface or text style the XML asked for, and a
     * missing asset throws while the view is being built.
     */
    public void changeTypeFace(Context context){
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),"Lato-Bold.ttf");
        setTypeface(typeface);
    }
}
