/*
 * Clickable text span that, when tapped, opens BrowserActivity with its link and title passed in a
 * Bundle under the keys url and title. It draws its text bold in a fixed colour without an
 * underline.
 */
package com.sm.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sm.healthkit.BrowserActivity;
import com.sm.logger.LogPrinter;

public class SuperLinkClickSpan extends ClickableSpan {
    String link;
    String title;
    Context context;

    /**
     * Leaves context and title null; setContext must be called before a click, because onClick
     * starts the activity from getContext().
     */
    public SuperLinkClickSpan(String link) {
        setLink(link);
    }

    public SuperLinkClickSpan(Context context, String link, String title) {
        setContext(context);
        setLink(link);
        setTitle(title);
    }

    @Override
    public void onClick(View view) {
        LogPrinter.v2("link is :"+getLink());
        // The two arrays pair up by index: url receives the link and title receives the title.
        Bundle bundle = CommonUtils.nBundle(new String[]{"url", "title"}, new String[]{getLink(), getTitle()});
        CommonUtils.startActivity(getContext(), BrowserActivity.class, bundle);
    }

    /**
     * Does not call the superclass, so the platform's default link colour and underline are
     * replaced entirely by the settings below.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        //设置文字颜色
        ds.setColor(0xFFFA5151);
        // 设置粗体
        ds.setFakeBoldText(true);
        //设置下划线
        ds.setUnderlineText(false);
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

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
