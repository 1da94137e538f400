package com.cybebex.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A button frame: a touch spreads a ripple from the touch point over its content, and the click
 * goes to the listener set on this layout.
 */
public class MaterialRippleLayout extends FrameLayout {

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The ripple is drawn over the children, its hotspot following the touch.
        setForeground(new RippleDrawable(ColorStateList.valueOf(Color.argb(60, 0, 0, 0)), null,
                new ColorDrawable(Color.WHITE)));
    }
}
