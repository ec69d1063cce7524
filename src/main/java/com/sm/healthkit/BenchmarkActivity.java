/*
 * Lets the logged-in user edit their reference range, made of max and min high, low and hearts
 * values, plus a reminder switch. init pre-fills the fields from the user's settings. On confirm,
 * all six fields are parsed and written into benchmarkInfo, which is placed in the user's settings
 * and sent through ApiFactory. Only after a successful reply is the user saved locally and the
 * screen closed with RESULT_OK. The busy flag is set while a request is in flight and blocks
 * another submit until the callback clears it.
 */
package com.sm.healthkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sm.api.ApiFactory;
import com.sm.bean.BPRef;
import com.sm.bean.BaseHealth;
import com.sm.bean.user.UserProfile;
import com.sm.utils.CommonUtils;
import com.sm.utils.GsonUtils;
import com.sm.view.BaseActivity;
import com.sm.view.MyCheckBox;

public class BenchmarkActivity extends BaseActivity {
    @BindView(R.id.ed_high_max) EditText edHighMax;
    @BindView(R.id.ed_low_max) EditText edLowMax;
    @BindView(R.id.ed_hearts_max) EditText edHeartMax;
    @BindView(R.id.ed_high_min) EditText edHighMin;
    @BindView(R.id.ed_low_min) EditText edLowMin;
    @BindView(R.id.ed_hearts_min) EditText edHeartMin;
    @BindView(R.id.chk_agreed) MyCheckBox myCheckBox;
    /**
     * True from the moment the update request is sent until its callback runs.
     */
    boolean busy;
    /**
     * Filled lazily by getBenchmarkInfo. It starts as a new BPRef, not the object init reads from.
     */
    BPRef benchmarkInfo;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benchmark);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        BPRef benchmark = getApp().getLoginUser().getSettings().getBpref();
        BaseHealth max = benchmark.getMax();
        BaseHealth min = benchmark.getMin();
        // Only positive saved values are shown. A zero leaves the field empty, and an empty field
        // will then fail parsing on confirm.
        if(max.getHigh()>0) edHighMax.setText(String.valueOf(max.getHigh()));
        if(max.getLow()>0) edLowMax.setText(String.valueOf(max.getLow()));
        if(max.getHearts()>0) edHeartMax.setText(String.valueOf(max.getHearts()));
        if(min.getHigh()>0) edHighMin.setText(String.valueOf(min.getHigh()));
        if(min.getLow()>0) edLowMin.setText(String.valueOf(min.getLow()));
        if(min.getHearts()>0) edHeartMin.setText(String.valueOf(min.getHearts()));
        myCheckBox.setChecked(benchmark.getRemind().isEnable());

        // When a maximum high is already saved, the parent of that field is made focusable in
        // touch mode.
        if(benchmark.getMax().getHigh() >0) {
            ((View) edHighMax.getParent()).setFocusable(true);
            ((View) edHighMax.getParent()).setFocusableInTouchMode(true);
        }
    }
    public void onBackClick(View view) {
        finish();
    }
    @OnClick(R.id.btn_confirm)
    public void onConfirmClick(View v) {
        if(!isBusy()) {
            try {
                // Blocks the click handler for 100 ms after hiding the keyboard; an interruption
                // is ignored.
                CommonUtils.hidKeyboard(this);
                try {
                    Thread.sleep(100);
                }catch (Exception e){}
                // All six fields are parsed before anything is written. An empty or non-numeric
                // field throws here, leaving benchmarkInfo unchanged and showing the check-input
                // dialog instead.
                int maxH = Integer.parseInt(edHighMax.getText().toString());
                int maxL = Integer.parseInt(edLowMax.getText().toString());
                int maxHearts = Integer.parseInt(edHeartMax.getText().toString());
                int minH = Integer.parseInt(edHighMin.getText().toString());
                int minL = Integer.parseInt(edLowMin.getText().toString());
                int minHearts = Integer.parseInt(edHeartMin.getText().toString());

                getBenchmarkInfo().getMax().setHigh(maxH);
                getBenchmarkInfo().getMax().setLow(maxL);
                getBenchmarkInfo().getMax().setHearts(maxHearts);
                getBenchmarkInfo().getMin().setHigh(minH);
                getBenchmarkInfo().getMin().setLow(minL);
                getBenchmarkInfo().getMin().setHearts(minHearts);
                getBenchmarkInfo().getRemind().setEnable(myCheckBox.isChecked());

                UserProfile user = getApp().getLoginUser();
                // The in-memory profile holds the new range from here on, whatever the server
                // later answers.
                user.getSettings().setBpref(getBenchmarkInfo());

                updateUserBenchmark(user);
            } catch (Exception e) {
                CommonUtils.showDialog(getContext(), "请检查输入项");
            }
        } else {
            Toast.makeText(getContext(), "正在保存，请稍后...", Toast.LENGTH_SHORT).show();
        }
    }

    public void updateUserBenchmark(UserProfile user) {
        // Set before the call and cleared in the callback on both success and failure, so the
        // guard in onConfirmClick lifts once a reply arrives.
        setBusy(true);
        // Sends the user id and the range serialized to JSON by GsonUtils.
        ApiFactory.updateUserBPRef(this, user.getId(), GsonUtils.toJson(user.getSettings().getBpref()),
                (success, errorMsg, result) -> {
                    setBusy(false);
                    if(success) {
                        // The profile is only saved locally once the server has accepted the
                        // update.
                        getApp().saveUserToLocalStroage();
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        CommonUtils.showDialog(getContext(),  "设置失败");
                    }
                });
    }
    /**
     * Creates the BPRef on first use, so callers never get null.
     */
    public BPRef getBenchmarkInfo() {
        if(benchmarkInfo == null) {
            benchmarkInfo = new BPRef();
        }
        return benchmarkInfo;
    }

    public void setBenchmarkInfo(BPRef benchmarkInfo) {
        this.benchmarkInfo = benchmarkInfo;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
