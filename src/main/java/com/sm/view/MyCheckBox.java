/*
 * Checkbox row that inflates view_mycheckbox and mirrors the inner CheckBox's state in an
 * ImageView, switching between a selected and an unselected image when the checked state changes.
 * XML attributes set the label, the initial state, the text colour and a read-only flag. The
 * public methods read and write the inner CheckBox directly.
 */
package com.sm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sm.healthkit.R;

public class MyCheckBox extends LinearLayout {
     CheckBox checkBox;
     ImageView imageView;

    public MyCheckBox(Context context) {
        super(context);
        init(context,null);
    }

    public MyCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public MyCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public MyCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    public void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_mycheckbox, this);
        // The id comes from the com.liys.lswitch R class, so view_mycheckbox must declare that id
        // or checkBox is null.
        checkBox = findViewById(com.liys.lswitch.R.id.checkbox);
        imageView = findViewById(R.id.iv_checked);


        // Registered before the attributes are read, so the setChecked call below also updates the
        // image. The listener fires only on an actual change; when the box starts unchecked, the
        // image stays whatever the layout sets.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            imageView.setImageResource(isChecked?R.mipmap.ic_checkbox_selected: R.mipmap.ic_checkbox2);
        });

        // 获取自定义属性值
        if(attrs!=null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyCheckBox);
            String text = typedArray.getString(R.styleable.MyCheckBox_checkbox_text);
            if (!TextUtils.isEmpty(text)) {
                checkBox.setText(text);
            }
            boolean mChecked = typedArray.getBoolean(R.styleable.MyCheckBox_checkbox_checked,  false); // 默认值为false
            setChecked(mChecked);
            String textColor = typedArray.getString(R.styleable.MyCheckBox_checkbox_textColor);
            if(!TextUtils.isEmpty(textColor)){
                // Values starting with # are read as a single colour. Anything else, such as a
                // selector resource, is read as a ColorStateList.
                if(textColor.startsWith("#")){
                    checkBox.setTextColor(typedArray.getColor(R.styleable.MyCheckBox_checkbox_textColor, Color.BLACK));
                }else{
                    checkBox.setTextColor(typedArray.getColorStateList(R.styleable.MyCheckBox_checkbox_textColor));
                }
            }
            // When checkbox_readonly is true, the inner CheckBox cannot be toggled by touch, but
            // setChecked still changes it.
            boolean mEnabled = typedArray.getBoolean(R.styleable.MyCheckBox_checkbox_readonly,  false); // 默认值为false
            checkBox.setClickable(!mEnabled);
            // recycle returns the TypedArray to the system, so it must not be read after this.
            typedArray.recycle();
        }
    }

    public boolean isChecked() {
        return  checkBox.isChecked();
    }
    /**
     * The change listener registered in init runs here too, so the image follows programmatic
     * changes.
     */
    public void setChecked(boolean checked){
        checkBox.setChecked(checked);
    }
    public String getCheckBoxText(){
        return checkBox.getText().toString();
    }
    public void setCheckboxText(String text){
        checkBox.setText(text);
    }
}
