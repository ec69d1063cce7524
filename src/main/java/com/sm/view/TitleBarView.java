/*
 * A title bar that inflates its own layout and fills a left text, a left image, a middle title and
 * a right image-plus-text button from XML attributes. The right button is wrapped in the inner
 * ImageButton, created lazily by getRightImageButton, whose methods act on the views and the
 * pnl_btn_rigth panel of the enclosing bar. A click handler for the right panel can be named in
 * XML. That handler is looked up by reflection on the context's class at the first click.
 */
package com.sm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sm.healthkit.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TitleBarView extends LinearLayout {
    TextView tvMid, tvLeft;
    public ImageView leftImageButton;
    public ImageButton rightImageButton;

    public TitleBarView(Context context) {
        super(context);
        ini(getContext(), null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini(getContext(), attrs);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ini(getContext(), attrs);
    }

    public void ini(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_titlebar, this);

        leftImageButton = (ImageView) findViewById(R.id.iv_left_button);
        tvLeft = (TextView) findViewById(R.id.title_left);
        tvMid = (TextView) findViewById(R.id.title_mid);

        // The texts start empty and the right button is reset before any attribute is read, so
        // attribute values override these defaults.
        this.tvLeft.setText("");
        this.tvMid.setText("");

        // A zero icon id clears the image, and the null listener removes any click handler from
        // the right panel.
        getRightImageButton().setImageButton(0,"",null);

        //获取定义的属性值
        if (attrs != null) {
            // Each text or drawable attribute is applied only when it is present and non-empty.
            // The left image is the exception: when it is absent, the left image view is hidden.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.TitleBarView);
            Drawable drawable = a.getDrawable(R.styleable.TitleBarView_titlebar_right_image);
            if (drawable != null)
                getRightImageButton().imageView.setImageDrawable(drawable);

            String text = a.getString(R.styleable.TitleBarView_titlebar_left_text);
            if (!TextUtils.isEmpty(text))
                setLeftText(text);

            drawable = a.getDrawable(R.styleable.TitleBarView_titlebar_left_image);
            if (drawable != null) {
                leftImageButton.setImageDrawable(drawable);
                leftImageButton.setClickable(true);
                leftImageButton.setVisibility(VISIBLE);
            } else {
                leftImageButton.setImageDrawable(null);
                leftImageButton.setClickable(false);
                leftImageButton.setVisibility(GONE);
            }

            text = a.getString(R.styleable.TitleBarView_titlebar_mid_text);
            if (!TextUtils.isEmpty(text))
                setMidText(text);

            text = a.getString(R.styleable.TitleBarView_titlebar_right_text);
            if (!TextUtils.isEmpty(text))
                getRightImageButton().textView.setText(text);

            // getLeftButton returns the same title_left view as tvLeft, so this shows or hides the
            // left text; the default false keeps it visible.
            boolean hideLeft = a.getBoolean(R.styleable.TitleBarView_titlebar_hLeft, false);
            getLeftButton().setVisibility(hideLeft ? GONE : VISIBLE);

            text = a.getString(R.styleable.TitleBarView_titlebar_right_clickHandler);
            // The name is only stored in a listener here; its method is not looked up until the
            // first click.
            if (!TextUtils.isEmpty(text))
                setRightImageButtonOnClick(text);

        }

    }

    public void setLeftText(CharSequence text) {
        this.tvLeft.setText(text);
    }

    public void setMidText(CharSequence text) {
        this.tvMid.setText(text);
    }

    public ImageButton getRightImageButton() {
        // The wrapper is built on first use and kept, so the right image and text views are bound
        // only once; ini calls this before attributes are applied.
        if (this.rightImageButton == null) {
            this.rightImageButton = new ImageButton();
            this.rightImageButton.imageView = (ImageView) findViewById(R.id.iv_right_image);
            this.rightImageButton.textView = (TextView) findViewById(R.id.tv_right_text);
        }

        return this.rightImageButton;
    }

    public TextView getLeftButton() {
        return (TextView) findViewById(R.id.title_left);
    }

    /**
     * An inner (non-static) class, so its findViewById calls search the enclosing bar's views.
     */
    public class ImageButton {
        ImageView imageView;
        TextView textView;


        public void setVisible(int visible) {
            findViewById(R.id.pnl_btn_rigth).setVisibility(visible);
        }

        public void setImageButton(int iconResId, String text, View.OnClickListener l) {
            if (iconResId > 0)
                this.imageView.setImageResource(iconResId);
            else
                this.imageView.setImageDrawable(null);

            this.textView.setText(text);

            // Each call replaces the panel's listener, and passing null clears it.
            setOnClickListener(l);
        }

        public void setOnClickListener(View.OnClickListener l) {
            findViewById(R.id.pnl_btn_rigth).setOnClickListener(l);
        }

        public TextView getTextView() {
            return this.textView;
        }

        public ImageView getImageView() {
            return this.imageView;
        }


        public ViewParent getParent()
        {
            return this.imageView.getParent();
        }
    }

    private void setRightImageButtonOnClick(final String handlerName) {
        if (handlerName == null)
            return;

        getRightImageButton().setOnClickListener(new View.OnClickListener() {
            private Method mHandler;

            @Override
            public void onClick(View v) {
                // The handler is resolved on the first click only and then cached. getMethod finds
                // only public methods that take a single View.
                if (this.mHandler == null) {
                    try {
                        this.mHandler = TitleBarView.this.getContext().getClass().getMethod(handlerName, View.class);
                    } catch (NoSuchMethodException e) {
                        int id = TitleBarView.this.getId();
                        // A bar without an id leaves it out of the message.
                        String idText = id == View.NO_ID ? "" : " with id '" + TitleBarView.this.getContext().getResources().getResourceEntryName(id) + "'";
                        // A missing method is reported only when the panel is clicked. The message
                        // names the handler, the context class and, when the bar has an id, that
                        // id's entry name.
                        throw new IllegalStateException("Could not find a method " + handlerName + "(View) in the activity " + TitleBarView.this.getContext().getClass() + " for onClick handler on view " + getClass() + idText, e);
                    }
                }

                try {
                    // The handler receives the whole right panel as its View argument, not the
                    // image or the text view.
                    this.mHandler.invoke(getContext(), TitleBarView.this.findViewById(R.id.pnl_btn_rigth));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Could not execute non public method of the activity", e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException("Could not execute method of the activity", e);
                }
            }
        });
    }
}
