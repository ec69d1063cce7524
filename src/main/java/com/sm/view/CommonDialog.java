/*
 * A dialog whose content comes from a caller-supplied layout, configured through chained setters
 * before show. The setters only store values. Views are looked up and click listeners attached in
 * onCreate, which runs on the first show, and refreshView copies the stored texts into the views
 * after every show. Changing a value while the dialog is visible has no effect until the next
 * show.
 */
package com.sm.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sm.healthkit.R;

/**
 * 自定义布局的通用对话框。布局（setLayoutId）中需包含以下 id：
 * title（标题）、message（内容）、positive（确定按钮）、negtive（取消按钮），均为 TextView 或其子类。
 * 标题为空时隐藏标题；setSingle(true) 时只显示 positive 按钮。
 * 按钮点击只回调 OnClickBottomListener，是否关闭由调用方决定。
 */
public class CommonDialog extends Dialog {
    /**
     * Must be set before the first show, because onCreate inflates it.
     */
    private int layoutId;
    private String title;
    private String message;
    private String positive;
    private String negtive;
    private boolean single;
    private OnClickBottomListener onClickBottomListener;

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView btnPositive;
    private TextView btnNegtive;

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this call has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        // A transparent window background lets the layout's own shape and corners show.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // If the layout lacks positive or negtive, the lookup returns null and attaching the click
        // listener throws.
        tvTitle = findViewById(R.id.title);
        tvMessage = findViewById(R.id.message);
        btnPositive = findViewById(R.id.positive);
        btnNegtive = findViewById(R.id.negtive);
        btnPositive.setOnClickListener(v -> {
            if (onClickBottomListener != null) onClickBottomListener.onPositiveClick();
        });
        btnNegtive.setOnClickListener(v -> {
            if (onClickBottomListener != null) onClickBottomListener.onNegtiveClick();
        });
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() because onCreate, which finds the views, runs during the first
        // show; before then, the view fields are null.
        refreshView();
    }

    private void refreshView() {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        // An empty message or button text leaves the layout's own text in place, while an empty
        // title hides the title view.
        if (!TextUtils.isEmpty(message)) tvMessage.setText(message);
        if (!TextUtils.isEmpty(positive)) btnPositive.setText(positive);
        if (!TextUtils.isEmpty(negtive)) btnNegtive.setText(negtive);
        btnNegtive.setVisibility(single ? View.GONE : View.VISIBLE);
    }

    public TextView getMessageTextView() {
        return tvMessage;
    }

    public CommonDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /**
     * Overloads Dialog's setTitle(CharSequence); the text goes to the layout's title view, not the
     * window title.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CommonDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        this.single = single;
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }
}
