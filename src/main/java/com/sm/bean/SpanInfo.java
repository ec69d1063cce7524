/*
 * Describes one span to apply to text: the style object, its start and end offsets, and the
 * Spanned flags. It cannot be changed once built. The exclusive default means text typed at either
 * edge is not absorbed into the span.
 */
package com.sm.bean;

import android.text.Spanned;

/**
 * 一段文字样式：样式对象、起止位置和 Spanned 标志，供 StringUtil.generateSpannableText 使用
 */
public class SpanInfo {
    Object span;
    int start;
    int end;
    int flags;

    /**
     * 不指定标志时使用 SPAN_EXCLUSIVE_EXCLUSIVE
     */
    public SpanInfo(Object span, int start, int end) {
        this(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public SpanInfo(Object span, int start, int end, int flags) {
        this.span = span;
        this.start = start;
        this.end = end;
        this.flags = flags;
    }

    public Object getSpan() {
        return span;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getFlags() {
        return flags;
    }
}
