/*
 * Static statistics over lists of blood-pressure records: per-field averages and a filter for
 * readings inside a reference range.
 */
package com.sm.utils;

import com.sm.bean.BPRInfo;
import com.sm.bean.BPRSimple;
import com.sm.bean.BPRef;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压数据分析：平均值、理想血压次数
 */
public class BPRAnalysisUtils {

    /**
     * 计算一组记录的平均高压、低压、心率（四舍五入）。空列表返回全0
     */
    public static BPRSimple getAvgByList(List<BPRInfo> list) {
        BPRSimple result = new BPRSimple();
        if (list == null || list.size() == 0) {
            return result;
        }
        // The sums use long so that many records cannot overflow int.
        long high = 0, low = 0, hearts = 0;
        for (BPRInfo info : list) {
            high += info.getHigh();
            low += info.getLow();
            hearts += info.getHearts();
        }
        // Each average is divided as a float and rounded half up. For example, highs 120 and 121
        // give 241 / 2 = 120.5, which rounds to 121.
        result.setHigh(Math.round(high * 1f / list.size()));
        result.setLow(Math.round(low * 1f / list.size()));
        result.setHearts(Math.round(hearts * 1f / list.size()));
        return result;
    }

    /**
     * 高压、低压都在基准血压范围内的记录（理想血压）。
     * 未设置基准血压时使用默认范围：高压 110-140，低压 70-90
     */
    public static List<BPRInfo> getExpectedBPRlist(BPRef bpRef, List<BPRInfo> list) {
        // Each of the four bounds is chosen separately, so a partly set reference mixes its own
        // values with the defaults.
        int minHigh = MathUtils.useNonZeroValue(bpRef.getMin().getHigh(), 110);
        int maxHigh = MathUtils.useNonZeroValue(bpRef.getMax().getHigh(), 140);
        int minLow = MathUtils.useNonZeroValue(bpRef.getMin().getLow(), 70);
        int maxLow = MathUtils.useNonZeroValue(bpRef.getMax().getLow(), 90);
        List<BPRInfo> result = new ArrayList<>();
        for (BPRInfo info : list) {
            // A record is kept only when both its high and its low pass. Input order is preserved
            // in the result.
            if (MathUtils.between(info.getHigh(), minHigh, maxHigh) && MathUtils.between(info.getLow(), minLow, maxLow)) {
                result.add(info);
            }
        }
        return result;
    }
}
