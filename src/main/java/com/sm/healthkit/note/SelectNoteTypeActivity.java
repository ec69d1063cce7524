/*
 * A menu of note types. The health report panel starts HealthReportNoteActivity and leaves this
 * screen open. The other-note panel starts NoteActivity and closes this screen. The medicine panel
 * does nothing. Any click on a view that is not visible is ignored.
 */
package com.sm.healthkit.note;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sm.healthkit.NoteActivity;
import com.sm.healthkit.R;
import com.sm.utils.CommonUtils;
import com.sm.view.BaseActivity;

import static android.view.View.VISIBLE;

public class SelectNoteTypeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_note_type);
		ButterKnife.bind(this);
		init();
	}

	@OnClick({R.id.pnl_health_report_note, R.id.pnl_note_medicine, R.id.pnl_note_other})
	public void onClick(View v) {
		// A click on a hidden or gone panel has no effect.
		if(v.getVisibility()==VISIBLE){
			switch (v.getId()) {
				case R.id.pnl_health_report_note:
					CommonUtils.startActivity(getContext(), HealthReportNoteActivity.class, null);
					break;
				case R.id.pnl_note_medicine:
					break;
				case R.id.pnl_note_other:
					CommonUtils.startActivity(getContext(), NoteActivity.class, null);
					// Finishing here means pressing back in NoteActivity skips this menu. The
					// health report case does not finish, so back returns here.
					finish();
					break;
			}
		}
	}

	public void onBackClick(View view) {
		finish();
	}

	public void init() {
	}

}
