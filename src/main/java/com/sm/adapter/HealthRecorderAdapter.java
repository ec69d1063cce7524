/*
 * Fills ListView rows from measurement records that carry high, low and hearts values, using up to
 * six field panels whose order and visibility come from the ColSetting list in LocalSetting. For
 * each row, the record is serialized to JSON with Gson and parsed back, so that each column can
 * look up its value by the field name stored in its setting. Numeric values are trimmed to two
 * decimals, and dates are shortened, dropping the year when it is the current year. When the
 * benchmark reminder is enabled, high, low and hearts values outside the benchmark's inclusive
 * min–max range are highlighted, and each row's background follows the record's own colour.
 */
package com.sm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sm.bean.BPRInfo;
import com.sm.bean.BPRef;
import com.sm.bean.ColSetting;
import com.sm.bean.LocalSetting;
import com.sm.bean.user.UserProfile;
import com.sm.healthkit.R;
import com.sm.utils.DateUtils;
import com.sm.utils.GsonUtils;
import com.sm.utils.JSONFactory;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

public class HealthRecorderAdapter extends BaseAdapter {
    List<BPRInfo> list;
    List<ColSetting>  colSettings;
    LocalSetting localSetting;
    Context context;
    BPRef benchmarkInfo;
    boolean showAllFileds;
    int layoutId;

    public HealthRecorderAdapter(Context context, List<BPRInfo> list,BPRef benchmarkInfo,int layoutId,LocalSetting localSetting) {
        this.setContext(context);
        this.setList(list);
        this.setBenchmarkInfo(benchmarkInfo);
        this.setShowAllFileds(showAllFileds);
        this.setLayoutId(layoutId);
        this.setLocalSetting(localSetting);
        // Column settings are read once here, so localSetting must be non-null, and later changes
        // to it only take effect through setColSettings.
        this.setColSettings(getLocalSetting().getColSettingsObjects());
        // The "###.##" pattern keeps at most two fraction digits and drops trailing zeros: 120.0
        // becomes "120" and 98.456 becomes "98.46".
        this.decimalFormat = new DecimalFormat("###.##");
        // The year is cached when the adapter is built, and getView compares each record's year
        // with it to decide whether to print the year.
        this.currentYear =DateUtils.getNowYear();

    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return -1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * views holds six panel slots, indexed by ColSetting.getColIndex(), so every configured
     * colIndex must be between 0 and 5.
     */
    public class ViewHolder {
        View []views=new View[6] ;
        View parentView=null;
    }

    int currentIndex;
    DecimalFormat decimalFormat ;
    int currentYear ;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
            holder = new ViewHolder();
            holder.views[0] = convertView.findViewById(R.id.pnl_field_0);
            holder.views[1] = convertView.findViewById(R.id.pnl_field_1);
            holder.views[2] = convertView.findViewById(R.id.pnl_field_2);
            holder.views[3] = convertView.findViewById(R.id.pnl_field_3);
            holder.views[4] = convertView.findViewById(R.id.pnl_field_4);
            holder.views[5] = convertView.findViewById(R.id.pnl_field_5);
            holder.parentView=convertView.findViewById(R.id.pnl_parent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BPRInfo bpr = getList().get(position);
        // The Gson round trip lets a column name its field as a JSON key; keys follow Gson's
        // serialized names, not the getter names.
        JSONObject objBpr = JSONFactory.safeParseJSONObject( GsonUtils.toJson(bpr, BPRInfo.class) ) ;

        // All panels start hidden, so panels that no column setting names stay hidden on recycled
        // rows.
        for (View v:holder.views){
            v.setVisibility(View.GONE);
        }

        for (ColSetting col:colSettings){

            holder.views[col.getColIndex()].setVisibility(col.isEnable()?View.VISIBLE:View.GONE);

            TextView tvTitle = holder.views[col.getColIndex()].findViewById(R.id.tv_title);
            // Colour, size, line mode and background are reset on every bind, because the date
            // branch and the range highlight below change them on recycled views.
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            tvTitle.setSingleLine(true);
            tvTitle.setBackgroundColor(Color.TRANSPARENT);

            // Only columns whose field key appears in the record's JSON get their text set and
            // range-checked.
            if(objBpr.has(col.getFiled())){
                String filed=col.getFiled();
                String val= objBpr.opt(filed).toString();

                if(col.getDataType()== ColSetting.DataType.numberic){
                    // A zero or non-numeric value turns into an empty string here (see
                    // formatDecimal).
                    val=formatDecimal(val,decimalFormat);
                } else if (col.getDataType()== ColSetting.DataType.date) {
                    // The date column ignores the JSON value and formats getDate() itself. In the
                    // current year it prints "MM月dd日\nHH:mm"; any other year gets a two-digit year
                    // prefix. Either way the text has two lines, which is why the size drops to
                    // 12sp with two lines allowed.
                    val=bpr.getDate();
                    val= Integer.parseInt( DateUtils.getDateString(val,"yyyy"))==currentYear?
                            DateUtils.getDateString(DateUtils.getDate(bpr.getDate()),"MM月dd日\nHH:mm"):
                            DateUtils.getDateString(DateUtils.getDate(bpr.getDate()),"yy年MM月dd日\nHH:mm");
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tvTitle.setSingleLine(false);
                    tvTitle.setMaxLines(2);

                }

                tvTitle.setText( val );

                // Only the columns whose field is "high", "low" or "hearts" can be highlighted.
                // For example, with a benchmark high range of 90–140, a value of 141 is drawn
                // white on clr_blue, while 140 stays black.
                if (getBenchmarkInfo().getRemind().isEnable()){
                    if(    (filed.equals("high")   && !inThisRange(bpr.getHigh(),getBenchmarkInfo().getMin().getHigh(),getBenchmarkInfo().getMax().getHigh())   )
                            || (filed.equals("low")    && !inThisRange(bpr.getLow(),getBenchmarkInfo().getMin().getLow(),getBenchmarkInfo().getMax().getLow())   )
                            || (filed.equals("hearts") && !inThisRange(bpr.getHearts(),getBenchmarkInfo().getMin().getHearts(),getBenchmarkInfo().getMax().getHearts()) ) ){
                        tvTitle.setTextColor(Color.WHITE);
                        tvTitle.setBackgroundResource(R.color.clr_blue);
                    }
                }



            }



        }

        //颜色标识
         if(bpr.getBackgroundColor() !=0){
             // A colour of 0 counts as no colour, and the else branch clears any background a
             // recycled row had.
             holder.parentView.setBackgroundColor(bpr.getBackgroundColor());
         }else{
             holder.parentView.setBackgroundColor(Color.TRANSPARENT) ;
         }

        return convertView;
    }

    /**
     * Parses the text as a float and formats it with the given pattern. Zero and unparseable input
     * both give "", for example "72" becomes "72" and "0" or "abc" become "".
     */
    public String formatDecimal(String value,DecimalFormat decimalFormat){
        String strVal="";
        try{
            float floVal = Float.parseFloat(value);
            if(floVal !=0) {
                strVal=decimalFormat.format(floVal);
            }
        }catch (Exception e){}

        return strVal;
    }

    /*臂位*/
    public String getArmDiscri(BPRInfo bpr) {
        String arm = "";
        switch (bpr.getArm()) {
            case 1:
                arm = "左手";
                break;
            case 2:
                arm = "右手";
                break;
        }
        return arm;
    }

    /*场景*/
    public String getSenceDiscri(BPRInfo bpr) {
        String sence = "";
        switch (bpr.getScene()) {
            case 1:
                sence = "睡前";
                break;
            case 2:
                sence = "刚起床";
                break;
            case 3:
                sence = "运动前";
                break;
            case 4:
                sence = "运动后";
                break;
        }
        return sence;
    }

    /*感觉*/
    public String getFeelDiscri(BPRInfo bpr) {
        String feel = "";
        switch (bpr.getFeel()) {
            case 1:
                feel = "良好";
                break;
            case 2:
                feel = "略微不舒服";
                break;
            case 3:
                feel = "难受";
                break;

        }
        return feel;
    }

    /**
     * A null benchmark is replaced by a default BPRef the first time it is read, and that instance
     * is kept.
     */
    public BPRef getBenchmarkInfo() {
        if(benchmarkInfo==null){
             benchmarkInfo = new BPRef();
        }
        return benchmarkInfo;
    }

    public void setBenchmarkInfo(BPRef benchmarkInfo) {
        this.benchmarkInfo = benchmarkInfo;
    }

    public boolean isShowAllFileds() {
        return showAllFileds;
    }

    public void setShowAllFileds(boolean showAllFileds) {
        this.showAllFileds = showAllFileds;
    }


    public int  getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }


    UserProfile user;
    /**
     * Creates a default UserProfile on first read when none has been set.
     */
    public UserProfile getUser() {
        if(user==null){
            user=new UserProfile();
        }
        return user;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }

    /**
     * Both ends are inclusive, so a value equal to min or max counts as in range.
     */
    public boolean inThisRange(int value, int min, int max) {
        return value >= min && value <= max;
    }
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<BPRInfo> getList() {
        return list;
    }

    public void setList(List<BPRInfo> list) {
        this.list = list;
    }

    public List<ColSetting> getColSettings() {
        return colSettings;
    }

    public void setColSettings(List<ColSetting> colSettings) {
        this.colSettings = colSettings;
    }

    /**
     * Converts dp to pixels with the display density and truncates the result; at a density of
     * 2.0, 8dp becomes 16px.
     */
    public int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getContext().getResources().getDisplayMetrics());
    }

    public LocalSetting getLocalSetting() {
        return localSetting;
    }

    public void setLocalSetting(LocalSetting localSetting) {
        this.localSetting = localSetting;
    }


}
