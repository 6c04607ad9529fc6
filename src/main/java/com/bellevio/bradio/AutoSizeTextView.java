/*
 * A TextView that shrinks its own text after a size change: when the text size in pixels is larger
 * than the new view height, the size becomes three quarters of that height.
 */
package com.bellevio.bradio;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoSizeTextView extends TextView {
    public AutoSizeTextView(Context context) {
        super(context);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float height = getHeight();
        if (getTextSize() > getHeight()){
            // Pixel units avoid density scaling. For example, height 40 px with text size 48 px
            // gives 40 - 40/4 = 30 px, and 30 px text needs no further change at that height.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, height - height /4);
        }
    }
}
