/*
 * Binds HealthReportNoteActivity to its layout. It looks up the three fields by id and sends
 * clicks on the date and note panels to target.onClick. The two panel views are kept so that
 * unbind can detach their listeners. unbind clears the fields and listeners, and calling it a
 * second time throws.
 */
package com.sm.healthkit.note;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.healthkit.R;

public class HealthReportNoteActivity_ViewBinding implements Unbinder {
	private HealthReportNoteActivity target;

	private View view7f0b0223;
	private View view7f0b0242;

	@UiThread
	public HealthReportNoteActivity_ViewBinding(HealthReportNoteActivity target) {
		// Uses the window's decor view as the root that ids are searched under.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public HealthReportNoteActivity_ViewBinding(final HealthReportNoteActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
		// quoted text names the member in that error.
		target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
		target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
		target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
		view = Utils.findRequiredView(source, R.id.pnl_date, "method 'onClick'");
		view7f0b0223 = view;
		// DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
		// reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.pnl_note, "method 'onClick'");
		view7f0b0242 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// A local copy lets the field be nulled first while the old target's fields are still
		// cleared.
		HealthReportNoteActivity target = this.target;
		// A second unbind fails here instead of touching cleared views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerview = null;
		target.btnConfirm = null;
		target.tvDate = null;

		// Removing the listeners drops their captured reference to the activity.
		view7f0b0223.setOnClickListener(null);
		view7f0b0223 = null;
		view7f0b0242.setOnClickListener(null);
		view7f0b0242 = null;
	}
}
