/*
 * Lets the logged-in user edit the brand and model of their device, prefilled from the in-memory
 * settings. On confirm, the trimmed input is compared with the stored values; an unchanged pair
 * just closes the screen. A changed pair is written into the settings and sent through ApiFactory.
 * On success the user is saved locally and RESULT_OK is returned; on failure the previous device
 * is put back. The busy flag stays set from the request until its callback, and confirm is refused
 * while it is set.
 */
package com.sm.healthkit;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sm.api.ApiFactory;
import com.sm.bean.Device;
import com.sm.bean.user.UserProfile;
import com.sm.utils.CommonUtils;
import com.sm.utils.GsonUtils;
import com.sm.view.BaseActivity;

public class DeviceActivity extends BaseActivity {

	@BindView(R.id.ed_brand)
	EditText edBrand;
	@BindView(R.id.ed_model)
	EditText edModel;

	boolean busy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device);
		ButterKnife.bind(this);

		init();
	}

	public void init() {


		var device = getApp().getLoginUser().getSettings().getDevice();
		edBrand.setText(device.getBrand());
		edModel.setText(device.getModel());

		// Only the brand field gets a hint, built as small HTML text listing example brands.
		edBrand.setHint(Html.fromHtml("<font " + "><small>" + "欧姆龙、鱼跃、松下..." + "</small></font>"));

		// With a brand stored but no model, focus starts in the model field.
		if (!TextUtils.isEmpty(device.getBrand()) && TextUtils.isEmpty(device.getModel())) {
			edModel.requestFocus();
		}

		// With both values stored, the fields' container becomes focusable, including in touch
		// mode, so it can hold focus instead of a field.
		if (!TextUtils.isEmpty(device.getBrand()) && !TextUtils.isEmpty(device.getModel())) {
			((View) edBrand.getParent()).setFocusable(true);
			((View) edBrand.getParent()).setFocusableInTouchMode(true);
		}

	}

	public void onBackClick(View view) {
		finish();
	}


	@OnClick(R.id.btn_confirm)
	public void onConfirmClick(View view) {
		// The keyboard is hidden, then the UI thread is blocked for 100 ms; an interruption during
		// the sleep is ignored.
		CommonUtils.hidKeyboard(this);
		try {
			Thread.sleep(100);
		} catch (Exception e) {
		}

		if (!isBusy()) {
			var device = getApp().getLoginUser().getSettings().getDevice();
			var brand = edBrand.getText().toString().trim();
			var model = edModel.getText().toString().trim();

			// A null stored brand or model never equals the trimmed text, so it counts as a change
			// and triggers a request.
			if (brand.equals(device.getBrand()) && model.equals(device.getModel())) {
				finish();
			} else {
				var user = getApp().getLoginUser();
				// The new device is written into the in-memory settings first, because the request
				// body is serialised from there. A failed request puts the old one back.
				user.getSettings().setDevice(new Device(brand, model));
				updateUserDevice(user, device);
			}
		} else {
			// Shown when a save request is still pending.
			Toast.makeText(getContext(), "正在保存，请稍后...", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The previous device is passed in so it can be restored if the request fails. busy is cleared
	 * first in the callback, so either outcome releases it.
	 */
	private void updateUserDevice(UserProfile user, Device previous) {
		setBusy(true);
		ApiFactory.updateUserDevice(this, user.getId(), GsonUtils.toJson(user.getSettings().getDevice()), (success, data, extra) -> {
			setBusy(false);
			if (success) {
				// The local copy is written only after the server accepts the change.
				getApp().saveUserToLocalStroage();
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				user.getSettings().setDevice(previous);
				CommonUtils.showDialog(getContext(), "设置失败");
			}
		});
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}
}
