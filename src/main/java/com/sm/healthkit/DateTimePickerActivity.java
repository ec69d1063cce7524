/*
 * Shows a date-time picker whose title, visible fields and starting value come from the launching
 * Intent's extras. It records each value the picker reports, and on confirm returns the last
 * recorded value as the "datetime" result extra. onCreate reads the extras before calling init, so
 * init applies the final displayType. Until the picker reports a change, selectedDateTime holds 0.
 */
package com.sm.healthkit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.loper7.date_time_picker.DateTimePicker;
import com.loper7.date_time_picker.number_picker.NumberPicker;
import com.sm.utils.CommonUtils;
import com.sm.view.BaseActivity;
import com.sm.view.TitleBarView;

public class DateTimePickerActivity extends BaseActivity {

	/**
	 * Default with five entries, used when no "displayType" extra is given; its length also
	 * decides whether init resizes the number pickers.
	 */
	int[] displayType = new int[]{0, 1, 2, 3, 4};

	TitleBarView titleBarView;

	TextView btnConfirm;

	DateTimePicker dateTimePicker;

	long selectedDateTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datetimepicker);
		ButterKnife.bind(this);

		dateTimePicker = findViewById(R.id.dtp_datetime);
		btnConfirm = findViewById(R.id.btn_confirm);
		titleBarView = findViewById(R.id.tb_view);

		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			titleBarView.setMidText(title);
		}

		// An extra, if present, replaces the default array entirely, so its length controls the
		// resize branch in init.
		if (getIntent().hasExtra("displayType")) {
			displayType = getIntent().getIntArrayExtra("displayType");
		}
		if (getIntent().hasExtra("defaultDateTime")) {
			dateTimePicker.setDefaultMillisecond(getIntent().getLongExtra("defaultDateTime", System.currentTimeMillis()));
		}

		// Must run after the extras are read, because setDisplayType and the length check both use
		// the possibly replaced array.
		init();
	}

	public void init() {

		dateTimePicker.setDisplayType(displayType);
		dateTimePicker.showLabel(true);
		// Every reported change overwrites selectedDateTime, so confirm returns only the most
		// recent value.
		dateTimePicker.setOnDateTimeChangedListener(dateTime -> {
			onDateTimeChanged(dateTime);
			// The listener type requires a returned value, so the lambda returns null.
			return null;
		});

		btnConfirm.setOnClickListener(v -> {

			// If building the result throws, the activity still finishes but without calling
			// setResult, so the caller gets no "datetime" extra.
			try {
				Intent intent = CommonUtils.nIntent("datetime", getSelectedDateTime());
				setResult(Activity.RESULT_OK, intent);
				finish();
			} catch (Exception e) {
				finish();
			}
		});

		// Only with five or more display entries are the five library pickers looked up and
		// narrowed to share one row.
		if (displayType.length >= 5) {

			NumberPicker[] numPickeres = new NumberPicker[]{
					findViewById(R.id.np_datetime_year)
					, findViewById(R.id.np_datetime_month)
					, findViewById(R.id.np_datetime_day)
					, findViewById(R.id.np_datetime_hour)
					, findViewById(R.id.np_datetime_minute)
			};


			for (var i = 0; i < numPickeres.length; i++) {
				var np = numPickeres[i];
				LinearLayout.LayoutParams npLayoutParams = (LinearLayout.LayoutParams) np.getLayoutParams();
				// The first picker gets weight 0.28 and the other four get 0.18 each, so the
				// weights total 0.28 + 4 × 0.18 = 1.0.
				if (i == 0) {
					npLayoutParams.weight = 0.28f;
				} else {
					npLayoutParams.weight = 0.18f;
				}
				// Both sizes are derived from the selected size before it changes: with a selected
				// size of 20, the normal text becomes 12 and the selected text becomes 14.
				// Swapping these two lines would base the text size on the already reduced value.
				np.setTextSize(np.getSelectedTextSize() * 0.6f);
				np.setSelectedTextSize(np.getSelectedTextSize() * 0.7f);
				np.setLayoutParams(npLayoutParams);

			}

		}

	}

	public void onDateTimeChanged(Long dateTime) {

		setSelectedDateTime(dateTime);

	}


	public void onBackClick(View view) {
		finish();
	}

	public long getSelectedDateTime() {
		return selectedDateTime;
	}

	public void setSelectedDateTime(long selectedDateTime) {
		this.selectedDateTime = selectedDateTime;
	}


}
