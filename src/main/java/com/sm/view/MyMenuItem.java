/*
 * Compound view that inflates a layout holding an image and a text view into itself and, when
 * built from XML, applies the menu_item_* attributes to them. Text and drawable are set only when
 * present, and the image size is applied from attributes with a default of 48 px per side.
 */
package com.sm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sm.healthkit.R;

/**
 * 文字上图标的Item
 */
public class MyMenuItem extends LinearLayout {
    ImageView imageView;
    TextView textView;

    public MyMenuItem(Context context) {
        super(context);
        init(context, null);
    }

    public MyMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MyMenuItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Every constructor ends here; with null attrs (the code-only constructor) the children keep
     * whatever the inflated layout gives them.
     */
    public void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_menu_item, this);
        textView = findViewById(R.id.tv_menu_text);
        imageView = findViewById(R.id.iv_menu_image);
        if (attrs != null) {

            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyMenuItem);
            String text = typedArray.getString(R.styleable.MyMenuItem_menu_item_text);
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
            }
            Drawable src = typedArray.getDrawable(R.styleable.MyMenuItem_menu_item_src);
            if (src != null) {
                imageView.setImageDrawable(src);
            }
            // The default 48 is in pixels, not density-independent units, and the attribute value
            // is read as whole pixels.
            float width = typedArray.getDimensionPixelSize(R.styleable.MyMenuItem_menu_item_image_width, 48);
            float height = typedArray.getDimensionPixelSize(R.styleable.MyMenuItem_menu_item_image_height, 48);
            typedArray.recycle();
            // Clamping needs both sides above 64: 80×80 becomes 64×64, but 80×40 is left as it is.
            if (width > 64 && height > 64) {
                width = 64;
                height = 64;
            }

            // Reuses the layout params the inflated layout gave the image, changing only width and
            // height.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = (int) width;
            layoutParams.height = (int) height;
            imageView.setLayoutParams(layoutParams);
        }

    }

}
