/*
 * Menu row view that inflates view_custom_menu and shows a title, a subtitle and an icon. The
 * title and subtitle setters render their text as legacy-mode HTML and blank the view on empty
 * input. setIcon maps a few keywords to bundled mipmaps and loads any other string as a URI
 * through Glide. Every constructor runs ini, which clears the child views, so a new row starts out
 * empty.
 */
package com.sm.view;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.sm.healthkit.R;

public class CustomMenuView extends LinearLayout {

    private String title;
    private String subTitle;
    private String icon;

    TextView tvTitle;
    TextView tvSubTitle;
    ImageView ivIcon;


    public CustomMenuView(Context context) {
        super(context);
        ini(getContext(), null);
    }

    public CustomMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ini(getContext(), attrs);
    }

    public CustomMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ini(getContext(), attrs);
    }

    /**
     * The layout is inflated into this view itself, so the child ids are found on this view and
     * must exist in view_custom_menu.
     */
    public void ini(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_custom_menu, this);
        tvTitle = findViewById(R.id.tv_menu_title);
        tvSubTitle = findViewById(R.id.tv_menu_subtitle);
        ivIcon = findViewById(R.id.iv_menu_icon);

        tvTitle.setText("");
        tvSubTitle.setText("");
        ivIcon.setImageBitmap(null);
    }


    /**
     * null and "" both clear the text. Any other value may contain HTML tags, such as <b>, which
     * are rendered.
     */
    public void setMenuTitle(String title){
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
        }else{
            tvTitle.setText("");
        }

    }
    public void setMenuSubTitle(String subTitle){
        if(!TextUtils.isEmpty(subTitle)){
            tvSubTitle.setText(Html.fromHtml(subTitle, Html.FROM_HTML_MODE_LEGACY));
        }else{
            tvSubTitle.setText("");
        }
    }
    /**
     * An empty or null value clears the image; default, fuli and dafen pick bundled icons; any
     * other string is parsed as a URI, such as an https address, and Glide loads it
     * asynchronously.
     */
    public void setIcon(String iconUrl){
        if(TextUtils.isEmpty(iconUrl)){
            ivIcon.setImageBitmap(null);
        }else{
            if("default".equals(iconUrl)){
                ivIcon.setImageResource(R.mipmap.ic_menu_default);
            }else if("fuli".equals(iconUrl)){
                ivIcon.setImageResource(R.mipmap.ic_menu_fuli);
            }else if("dafen".equals(iconUrl)){
                ivIcon.setImageResource(R.mipmap.ic_menu_df);
            }else {
                Uri uri = Uri.parse(iconUrl);
                Glide.with(getContext()).load(uri).into(ivIcon);
            }
        }
    }
}
