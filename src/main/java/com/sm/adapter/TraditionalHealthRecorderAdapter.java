/*
 * Binds a list of TraditionalRecord entries to list rows, each row showing a date label and up to
 * three high/low reading pairs in the sw, zw and xw text views. calDateStrList precomputes the
 * date labels into dateInfos, a list that runs parallel to the records. It runs in the constructor
 * and again on every notifyDataSetChanged, so getView can index both lists by the same position.
 * generateText renders each reading and highlights out-of-range values against the BPRef limits
 * when its remind flag is enabled. Taps on a reading reach the OnSimpleItemClickListener as a row
 * position and a column index.
 */
package com.sm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sm.bean.BPRInfo;
import com.sm.bean.BPRef;
import com.sm.bean.ColSetting;
import com.sm.bean.LocalSetting;
import com.sm.bean.SpanInfo;
import com.sm.bean.TraditionalRecord;
import com.sm.bean.user.UserProfile;
import com.sm.healthkit.R;
import com.sm.inter.OnSimpleItemClickListener;
import com.sm.utils.DateUtils;
import com.sm.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TraditionalHealthRecorderAdapter extends BaseAdapter {
    Context context;
    List<TraditionalRecord> list;
    List<ColSetting> colSettings;
    BPRef benchmarkInfo;
    LocalSetting localSetting;
    OnSimpleItemClickListener onSimpleItemClickListener;
    DecimalFormat decimalFormat;
    int currentIndex;
    /**
     * Captured once at construction; calDateStrList compares each record's year against it to
     * choose the short or long date format.
     */
    int currentYear;
    String todayStr;
    String yesterdayStr;
    /**
     * One date label per record, in the same order and of the same size as list; only
     * calDateStrList rebuilds it.
     */
    List<CharSequence> dateInfos = new ArrayList<>();
    UserProfile user;


    /**
     * The list and localSetting must be non-null here, since calDateStrList iterates the list and
     * the column settings are read from localSetting straight away.
     */
    public TraditionalHealthRecorderAdapter(Context context, List<TraditionalRecord> list, BPRef benchmarkInfo, LocalSetting localSetting, OnSimpleItemClickListener listener) {
        setContext(context);
        setList(list);
        setBenchmarkInfo(benchmarkInfo);
        setLocalSetting(localSetting);
        setColSettings(getLocalSetting().getColSettingsObjects());
        decimalFormat = new DecimalFormat("###.##");
        currentYear = DateUtils.getNowYear();
        todayStr = DateUtils.getDateString("MM月dd日");
        setOnSimpleItemClickListener(listener);
        calDateStrList();

    }


    @Override
    public int getCount() {
        // Returns -1 rather than 0 when no list is set.
        return list!=null?list.size():-1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the record; callers needing the record must look it up
        // in getList().
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's views in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        TextView tvDate;
        TextView tvSw;
        TextView tvZw;
        TextView tvXw;
        View parentView = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_traditional_healthrecorder, null);
            viewHolder = new ViewHolder();
            viewHolder.tvDate = convertView.findViewById(R.id.tv_date);
            viewHolder.tvSw = convertView.findViewById(R.id.tv_sw);
            viewHolder.tvZw = convertView.findViewById(R.id.tv_zw);
            viewHolder.tvXw = convertView.findViewById(R.id.tv_xw);
            viewHolder.parentView = convertView.findViewById(R.id.pnl_parent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // dateInfos must match the current list; only calDateStrList rebuilds it, so changes to
        // the list need notifyDataSetChanged before rows rebind.
        TraditionalRecord info = getList().get(position);
        viewHolder.tvDate.setText(dateInfos.get(position));
        viewHolder.tvSw.setText(info.getSwBPRInfo() != null ? generateText(info.getSwBPRInfo(), getBenchmarkInfo()) : "");
        // The tag holds {row position, column}, with column 0, 1 and 2 for sw, zw and xw; it is
        // set on every bind because a recycled view still carries the tag of its previous row.
        viewHolder.tvSw.setTag(new int[]{position, 0});
        viewHolder.tvSw.setOnClickListener(onClickListener);
        viewHolder.tvZw.setText(info.getZwBPRInfo() != null ? generateText(info.getZwBPRInfo(), getBenchmarkInfo()) : "");
        viewHolder.tvZw.setTag(new int[]{position, 1});
        viewHolder.tvZw.setOnClickListener(onClickListener);
        viewHolder.tvXw.setText(info.getXwBPRInfo() != null ? generateText(info.getXwBPRInfo(), getBenchmarkInfo()) : "");
        viewHolder.tvXw.setTag(new int[]{position, 2});
        viewHolder.tvXw.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * One listener is shared by all three columns of every row; it reads the {position, column}
     * tag set in getView and does nothing when no item listener is set.
     */
    View.OnClickListener onClickListener = view -> {
        if (getOnSimpleItemClickListener() != null) {
            int[] data = (int[]) view.getTag();
            getOnSimpleItemClickListener().onResult(data[0], data[1]);
        }
    };

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds the labels before the base class tells the view to redraw, so rebound rows see
        // labels matching the current list.
        calDateStrList();
        super.notifyDataSetChanged();
    }

    /**
     * Labels each record "MM月dd日" for the current year and "yy年MM月dd日" otherwise. A record whose
     * label equals the previous record's gets "―", so only the first of a run of same-day entries
     * shows its date; for example 03月05日, 03月05日, 03月04日 become 03月05日, ―, 03月04日. Only adjacent
     * records are compared, so the list is expected to be grouped by day.
     */
    public void calDateStrList() {
        dateInfos.clear();
        String tempDateStr = null;
        for (int index = 0; index < getList().size(); index++) {
            TraditionalRecord info = getList().get(index);
            String tempYear = DateUtils.getDateString(info.getDateTime(), "yyyy");
            String dateStr = "";
            if (Integer.parseInt(tempYear) == currentYear) {
                dateStr = DateUtils.getDateString(info.getDateTime(), "MM月dd日");
            } else {
                dateStr = DateUtils.getDateString(DateUtils.getDate(info.getDateTime()), "yy年MM月dd日");
            }
            //检验时间是不是同一天
            if (dateStr.equals(tempDateStr)) {
                dateInfos.add("―");
            } else {
                dateInfos.add(dateStr);
            }
            tempDateStr = dateStr;
        }
    }

    /**
     * Returns a plain "high/low" string when the reference's remind flag is off; otherwise
     * delegates to generateColorText, which checks against the adapter's own benchmark.
     */
    public CharSequence generateText(BPRInfo info, BPRef ref) {
        CharSequence display = null;
        if (ref.getRemind().isEnable()) {
            display = generateColorText(info, getBenchmarkInfo());
        } else {
            display = String.format("%s/%s", info.getHigh(), info.getLow());
        }
        return display;
    }

    /**
     * Marks the high part, the low part or both in white on blue when a value is at or above the
     * max or at or below the min, both bounds inclusive. The high part is taken as two characters,
     * or three when it is at least 100, and the low part runs from after the slash to the end. For
     * example 135/85 gives highEnd 3; with max 130/90 and min 90/60 the high span covers 0 to 3,
     * and the low span from 4 to 6 is not added.
     */
    public SpannableString generateColorText(BPRInfo info, BPRef benchmarkInfo) {
        String display = String.format("%s/%s", info.getHigh(), info.getLow());
        int highEnd = 2;
        highEnd = info.getHigh() >= 100 ? 3 : 2;
        int lowEnd = info.getLow();
        List<SpanInfo> list = new ArrayList<>();
        if (info.getHigh() >= benchmarkInfo.getMax().getHigh() || info.getHigh() <= benchmarkInfo.getMin().getHigh()) {
            list.add(new SpanInfo(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, highEnd, 0));
            list.add(new SpanInfo(new BackgroundColorSpan(Color.parseColor("#2391c5")), 0, highEnd, 0));
        }
        if (info.getLow() >= benchmarkInfo.getMax().getLow() || info.getLow() <= benchmarkInfo.getMin().getLow()) {
            list.add(new SpanInfo(new ForegroundColorSpan(Color.parseColor("#ffffff")), highEnd + 1, display.length(), 0));
            list.add(new SpanInfo(new BackgroundColorSpan(Color.parseColor("#2391c5")), highEnd + 1, display.length(), 0));
        }
        return StringUtil.generateSpannableText(display, list.stream().toArray(SpanInfo[]::new));
    }


    /**
     * Lazily substitutes a default BPRef so rendering never sees a null reference.
     */
    public BPRef getBenchmarkInfo() {
        if (benchmarkInfo == null) {
            benchmarkInfo = new BPRef();
        }
        return benchmarkInfo;
    }

    public void setBenchmarkInfo(BPRef benchmarkInfo) {
        this.benchmarkInfo = benchmarkInfo;
    }

    /**
     * Same lazy default as getBenchmarkInfo.
     */
    public UserProfile getUser() {
        if (user == null) {
            user = new UserProfile();
        }
        return user;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<TraditionalRecord> getList() {
        return list;
    }

    public void setList(List<TraditionalRecord> list) {
        this.list = list;
    }

    public List<ColSetting> getColSettings() {
        return colSettings;
    }

    public void setColSettings(List<ColSetting> colSettings) {
        this.colSettings = colSettings;
    }

    public LocalSetting getLocalSetting() {
        return localSetting;
    }

    public void setLocalSetting(LocalSetting localSetting) {
        this.localSetting = localSetting;
    }

    public OnSimpleItemClickListener getOnSimpleItemClickListener() {
        return onSimpleItemClickListener;
    }

    public void setOnSimpleItemClickListener(OnSimpleItemClickListener onSimpleItemClickListener) {
        this.onSimpleItemClickListener = onSimpleItemClickListener;
    }
}
