/*
 * Shows three checkboxes that mirror the local setting flags. onCreate finds the views by hand,
 * and init then copies the stored values into them. save writes the values back, persists them and
 * finishes with RESULT_OK. Leaving by back only finishes, so changes are dropped and the caller
 * gets the default result.
 */
package com.sm.healthkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sm.bean.LocalSetting;
import com.sm.view.BaseActivity;
import com.sm.view.MyCheckBox;
import com.sm.view.TitleBarView;

/**
 * 高级设置：记录血压时是否同时录入血糖、甘油三酯、体重。
 * 保存后返回 RESULT_OK，由调用者通知首页刷新。
 */
public class AdvancedSettingActivity extends BaseActivity {
    TitleBarView titleBarView;
    MyCheckBox chkGlu;
    MyCheckBox chkTg;
    MyCheckBox chkWeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_setting);
        titleBarView = findViewById(R.id.tb_view);
        chkGlu = findViewById(R.id.chk_glu);
        chkTg = findViewById(R.id.chk_tg);
        chkWeight = findViewById(R.id.chk_weight);
        // init reads the views found above, so it must run after these lookups.
        init();
    }

    public void init() {
        LocalSetting localSetting = getApp().getLocalSetting();
        chkGlu.setChecked(localSetting.isGlu());
        chkTg.setChecked(localSetting.isTg());
        chkWeight.setChecked(localSetting.isWeight());
        titleBarView.getRightImageButton().setImageButton(-1, "保存", (view) -> save());
    }

    public void save() {
        LocalSetting localSetting = getApp().getLocalSetting();
        localSetting.setGlu(chkGlu.isChecked());
        localSetting.setTg(chkTg.isChecked());
        localSetting.setWeight(chkWeight.isChecked());
        // Persisting happens before finish, so the stored setting is already current when the
        // caller reacts to RESULT_OK.
        getApp().saveLocalSettingToLocalStroage();
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void onBackClick(View view) {
        finish();
    }
}
