/*
 * TextView with one helper that shows a single drawable on a chosen side.
 */
package com.neusoft.si.j2clib.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可设置单侧图标的TextView
 */
public class DrawableTextView extends TextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * position: 0 左，1 上，2 右，3 下
     */
    public void setCustomCompoundDrawable(Drawable drawable, int position) {
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The other three slots stay null, so a drawable shown earlier on another side is removed;
        // position 2, for example, leaves only a right-hand image. A position outside 0 to 3
        // throws ArrayIndexOutOfBoundsException.
        Drawable[] drawables = new Drawable[4];
        drawables[position] = drawable;
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
