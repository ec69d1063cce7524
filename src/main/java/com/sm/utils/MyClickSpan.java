package com.sm.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sm.healthkit.BrowserActivity;
import com.sm.logger.LogPrinter;

/**
 * A text span that, when tapped, logs its link and opens BrowserActivity. The link and title are
 * passed in a bundle as "url" and "title". updateDrawState replaces ClickableSpan's default link
 * styling with a fixed color, bold text and no underline. Only the three-argument constructor sets
 * the context that onClick hands to startActivity.
 */
public class MyClickSpan extends ClickableSpan {

    //点击链接的地址
    String link;
    String title;

    Context context;

    /**
     * Leaves context and title unset, so a click passes a null context and a null title.
     */
    public MyClickSpan(String link) {
        setLink(link);
    }

    public MyClickSpan(Context context, String url, String title) {
        setContext(context);
        setLink(url);
        setTitle(title);
    }

    @Override
    public void onClick(View widget) {
        LogPrinter.v2("link is :" + getLink());
        // The keys "url" and "title" pair by position with the link and title values.
        CommonUtils.startActivity(getContext(), BrowserActivity.class,
                CommonUtils.nBundle(new String[]{"url", "title"}, new String[]{getLink(), getTitle()}));
    }

    //可以更改span样式
    @Override
    public void updateDrawState(TextPaint ds) {
        // Does not call super, so the default link color and underline are never applied. Color
        // and underline are both set here.
        ds.setColor(-372399);
        ds.setFakeBoldText(true);
        ds.setUnderlineText(false);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
