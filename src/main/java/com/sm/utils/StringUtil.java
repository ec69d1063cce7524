/*
 * Small string helpers: padding a string to a length on the left or right, and building a
 * SpannableString with several styled ranges.
 */
package com.sm.utils;

import android.text.SpannableString;

import com.sm.bean.SpanInfo;

public class StringUtil {

    //字符串补位
    public static String padLeft(String oriStr, int targetLength, char element){
        // Prepends element until the length reaches targetLength, so padLeft("7", 3, '0') gives
        // "007"; a string already that long is returned unchanged.
        String resultStr = oriStr;
        while(resultStr.length() < targetLength){
            resultStr = element + resultStr;
        }
        return resultStr;
    }

    //字符串补位
    public static String padRight(String oriStr, int targetLength, char element){
        // Appends instead of prepending, so "ab" padded to 4 with '-' gives "ab--".
        String resultStr = oriStr;
        while(resultStr.length() < targetLength){
            resultStr = resultStr + element;
        }
        return resultStr;
    }

    //设置指定的文字样式
    public static SpannableString generateSpannableText(String text, SpanInfo... args){
        SpannableString spannableString = new SpannableString(text);
        // Null varargs and null entries are skipped; each span's start, end and flags come from
        // its SpanInfo and must lie within text.
        if(args != null){
            for (int i = 0; i < args.length; i++) {
                SpanInfo spanInfo = args[i];
                if(spanInfo != null){
                    spannableString.setSpan(spanInfo.getSpan(), args[i].getStart(), args[i].getEnd(), args[i].getFlags());
                }
            }
        }

        return spannableString;
    }


    public static void main(String[] args) {
    }
}
