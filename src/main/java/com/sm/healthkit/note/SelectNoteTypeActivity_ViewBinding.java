/*
 * Binds SelectNoteTypeActivity by sending clicks on its three note-type panels to target.onClick.
 * Each panel view is kept in its own field so that unbind can remove its listener. No fields on
 * the activity are set. unbind nulls the target and detaches the listeners, and calling it twice
 * throws.
 */
package com.sm.healthkit.note;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sm.healthkit.R;

public class SelectNoteTypeActivity_ViewBinding implements Unbinder {
	private SelectNoteTypeActivity target;

	private View view7f0b0239;
	private View view7f0b0243;
	private View view7f0b0244;

	@UiThread
	public SelectNoteTypeActivity_ViewBinding(SelectNoteTypeActivity target) {
		// Searches the ids under the window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SelectNoteTypeActivity_ViewBinding(final SelectNoteTypeActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is absent from the layout. The quoted text names the
		// bound method in that error.
		view = Utils.findRequiredView(source, R.id.pnl_health_report_note, "method 'onClick'");
		view7f0b0239 = view;
		// The debouncing listener ignores clicks that come in quick succession.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.pnl_note_medicine, "method 'onClick'");
		view7f0b0243 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.pnl_note_other, "method 'onClick'");
		view7f0b0244 = view;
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
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The listeners below still hold the target captured by the constructor until they are
		// removed.
		target = null;

		view7f0b0239.setOnClickListener(null);
		view7f0b0239 = null;
		view7f0b0243.setOnClickListener(null);
		view7f0b0243 = null;
		view7f0b0244.setOnClickListener(null);
		view7f0b0244 = null;
	}
}
