/*
 * Holds app-wide constant limits and labels. Each Range is closed, so a systolic value of 300
 * passes RANGE_HIGH and 301 fails. Label arrays are indexed by code minus one: feel code 3 maps to
 * index 2, the last entry, and code 0 has no entry.
 */
package com.sm.config;

import com.sm.bean.Range;

/**
 * 全局配置：各项数据的有效范围，以及标签的文字（按代码-1取值，代码0表示未选）
 */
public class Config {
    public static final Range RANGE_HIGH = new Range(50, 300);//高压 mmHg
    public static final Range RANGE_LOW = new Range(30, 200);//低压 mmHg
    public static final Range RANGE_SPEED = new Range(30, 250);//心率 次/分
    public static final Range RANGE_GLU = new Range(1, 35);//血糖 mmol/L
    public static final Range RANGE_TG = new Range(0.1f, 30);//血脂（甘油三酯）mmol/L
    public static final Range RANGE_WEIGHT = new Range(2, 300);//体重 kg

    public static final String[] NOTE_ARM = {"左手", "右手"};//测量部位
    public static final String[] NOTE_FEEL = {"良好", "略微不舒服", "难受"};//感受
    public static final String[] NOTE_SCENE = {"睡前", "刚起床", "运动前", "运动后"};//场景
}
