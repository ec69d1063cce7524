/*
 * Fills ListView rows with a fixed set of record columns: date, high, low and hearts, plus arm,
 * scene, feel and note when showAllFileds is true. Each bind first resets the high, low and hearts
 * cells to black on transparent. Then, if the benchmark reminder is enabled, it marks each value
 * that falls outside its inclusive min–max range with a warning border drawable. Coded fields are
 * turned into labels by the describe methods, and the note is the record's tags joined by commas.
 */
package com.sm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sm.bean.BPRInfo;
import com.sm.bean.BPRef;
import com.sm.healthkit.R;
import com.sm.utils.DateUtils;

import java.util.List;

public class PDFAdapter extends BaseAdapter {
    List<BPRInfo> mArrays;
    Context mContext;
    BPRef benchmarkInfo;
    boolean showAllFileds;
    int layoutId;

    public PDFAdapter(Context context, List<BPRInfo> arrays,BPRef benchmarkInfo,boolean showAllFileds,int layoutId) {
        mContext = context;
        // The list is kept by reference; getCount and getView read it directly.
        mArrays = arrays;
        this.setBenchmarkInfo(benchmarkInfo);
        this.setShowAllFileds(showAllFileds);
        this.setLayoutId(layoutId);

    }

    @Override
    public int getCount() {
        if (mArrays != null) {
            return mArrays.size();
        }
        // A null list shows as an empty list.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        TextView tvDate;
        TextView tvHigh;
        TextView tvLow;
        TextView tvHearts;
        TextView tvArm;
        TextView tvSence;
        TextView tvFeel;
        TextView tvNote;
    }

    int currentIndex;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
            holder = new ViewHolder();
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvHigh = (TextView) convertView.findViewById(R.id.tv_high);
            holder.tvLow = (TextView) convertView.findViewById(R.id.tv_low);
            holder.tvHearts = (TextView) convertView.findViewById(R.id.tv_hearts);
            holder.tvArm = (TextView) convertView.findViewById(R.id.tv_arm);
            holder.tvSence = (TextView) convertView.findViewById(R.id.tv_sence);
            holder.tvFeel = (TextView) convertView.findViewById(R.id.tv_feel);
            holder.tvNote = (TextView) convertView.findViewById(R.id.tv_note);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BPRInfo bpr = mArrays.get(position);

        // The date is always printed as month, day and time on two lines, with no year.
        holder.tvDate.setText( DateUtils.getDateString( DateUtils.getDate(bpr.getDate()),"MM月dd日\nHH:mm") );
        holder.tvHigh.setText(String.valueOf(bpr.getHigh()));
        holder.tvLow.setText(String.valueOf(bpr.getLow()));
        holder.tvHearts.setText(String.valueOf(bpr.getHearts()));
        // The tags are joined with commas, so getTags() must not be null or String.join throws.
        holder.tvNote.setText(String.join(",",bpr.getTags()));
        // These cells are reset on every bind because recycled rows may still carry the warning
        // style from an earlier record.
        holder.tvHigh.setTextColor(Color.BLACK);
        holder.tvHigh.setBackgroundColor(Color.TRANSPARENT);
        holder.tvLow.setTextColor(Color.BLACK);
        holder.tvLow.setBackgroundColor(Color.TRANSPARENT);
        holder.tvHearts.setTextColor(Color.BLACK);
        holder.tvHearts.setBackgroundColor(Color.TRANSPARENT);

        // Each of the three checks is made separately. For example, with a high range of 90–140
        // and a low range of 60–90, a record with high 150 and low 80 marks only the high cell.
        if ( getBenchmarkInfo().getRemind().isEnable()){
            if(!inThisRange(bpr.getHigh(),getBenchmarkInfo().getMin().getHigh(),getBenchmarkInfo().getMax().getHigh())){
                holder.tvHigh.setTextColor(Color.WHITE);
                holder.tvHigh.setBackgroundResource(R.drawable.shape_border_top_bottom_left_right_warning);
            }
            if(!inThisRange(bpr.getLow(),getBenchmarkInfo().getMin().getLow(),getBenchmarkInfo().getMax().getLow())){
                holder.tvLow.setTextColor(Color.WHITE);
                holder.tvLow.setBackgroundResource(R.drawable.shape_border_top_bottom_left_right_warning);}
            if(!inThisRange(bpr.getHearts(),getBenchmarkInfo().getMin().getHearts(),getBenchmarkInfo().getMax().getHearts())){
                holder.tvHearts.setTextColor(Color.WHITE);
                holder.tvHearts.setBackgroundResource(R.drawable.shape_border_top_bottom_left_right_warning);}
        }


        // The four extra columns are filled only when shown; with GONE they also take no space in
        // the row.
        if(isShowAllFileds()==true) {
            holder.tvArm.setText(getArmDiscri(bpr));
            holder.tvSence.setText(getSenceDiscri(bpr));
            holder.tvFeel.setText(getFeelDiscri(bpr));
            holder.tvNote.setText(getNoteDiscri(bpr));
            // The note is kept to a single line so that long tag lists do not make the row taller.
            holder.tvNote.setSingleLine(true);

            holder.tvArm.setVisibility(View.VISIBLE);
            holder.tvSence.setVisibility(View.VISIBLE);
            holder.tvFeel.setVisibility(View.VISIBLE);
            holder.tvNote.setVisibility(View.VISIBLE);
        }else{
            holder.tvArm.setVisibility(View.GONE);
            holder.tvSence.setVisibility(View.GONE);
            holder.tvFeel.setVisibility(View.GONE);
            holder.tvNote.setVisibility(View.GONE);
        }

        return convertView;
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

    /*备注*/
    public String getNoteDiscri(BPRInfo bpr) {
        return String.join(",",bpr.getTags());
    }

    /**
     * A null benchmark is swapped for a default BPRef on first read, so the range checks always
     * have an object to call.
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




   /**
    * Inclusive on both ends, so values exactly at min or max are not highlighted.
    */
   public boolean inThisRange(int value,int min,int max){
       return  value>=min && value<=max;
   }

}
