/*
 * Records a health-check report with photos and a date. A 3-column grid shows the chosen photos
 * and a trailing add cell. Tapping the add cell opens the EasyPhotos album, and tapping a photo
 * opens a preview. selectedPhotoList is the same list object the PhotoAdapter draws. The album
 * callback rebuilds that list and then notifies the adapter. The album is preloaded once storage
 * read permission is in place, either from onCreate or from the permission result. A date dialog
 * writes the date it is given into tvDate.
 */
package com.sm.healthkit.note;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.utils.permission.PermissionUtil;
import com.sm.adapter.PhotoAdapter;
import com.sm.healthkit.PhotoPreviewActivity;
import com.sm.healthkit.R;
import com.sm.logger.LogPrinter;
import com.sm.utils.CommonUtils;
import com.sm.utils.DateUtils;
import com.sm.utils.GlideEngine;
import com.sm.view.BaseActivity;
import com.sm.view.ItemOffsetDecoration;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 记录一个体检报告记录
 * 需要照相，需要日期
 */
public class HealthReportNoteActivity extends BaseActivity {

	@BindView(R.id.recyclerview)
	RecyclerView recyclerview;
	@BindView(R.id.btn_confirm)
	TextView btnConfirm;
	@BindView(R.id.tv_date)
	TextView tvDate;

	private static final int REQUEST_CAMERA_CODE = 10;
	private static final int REQUEST_PREVIEW_CODE = 20;
	private static final int INT_MAXSIZE_IMG = 9;
	/**
	 * Holds the dialog last built by showDatePickerDialog.
	 */
	DatePickerDialog dpd;
	private PhotoAdapter adapter;
	/**
	 * Holds up to 12 photos, followed by a null add entry while fewer than 12 are chosen.
	 */
	private ArrayList<Photo> selectedPhotoList = new ArrayList<>();//所有的照片列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_report_note);
		// Binding must come before init, because init uses recyclerview.
		ButterKnife.bind(this);
		init();
		// When this returns true, the album is preloaded now. Otherwise the result arrives in
		// onRequestPermissionsResult, which preloads it on success.
		if (PermissionUtil.checkAndRequestPermissionsInActivity(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			preLoadAlbums();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// On failure, or when a rationale should be shown, nothing is done and the album is not
		// preloaded.
		PermissionUtil.onPermissionResult(HealthReportNoteActivity.this, permissions, grantResults, new PermissionUtil.PermissionCallBack() {
			@Override
			public void onSuccess() {
				preLoadAlbums();
			}

			@Override
			public void onFailed() {
			}

			@Override
			public void onShouldShow() {
			}
		});
	}

	View.OnClickListener addPhotoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			takePhoto();
		}
	};
	View.OnClickListener photoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			// The tag was set by PhotoAdapter at bind time, so it indexes this same list. The
			// preview gets type 1 and the photo's uri.
			bundle.putParcelable("photo", getSelectedPhotoList().get((int) v.getTag()).uri);
			CommonUtils.startActivity(getContext(), PhotoPreviewActivity.class, bundle);
		}
	};

	public void init() {
		LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
		// The list starts with only the null entry, so the grid first shows just the add cell.
		getSelectedPhotoList().add(null);
		adapter = new PhotoAdapter(this, getSelectedPhotoList(), photoClickListener, addPhotoClickListener);
		GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
		recyclerview.setLayoutManager(layoutManager);
		ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.dp_5);
		recyclerview.addItemDecoration(itemDecoration);
		recyclerview.setAdapter(adapter);
	}

	/**
	 * 预加载相册
	 */
	private void preLoadAlbums() {
		EasyPhotos.preLoad(this);
	}

	@OnClick({R.id.pnl_date, R.id.pnl_note})
	public void onClick(View v) {
		v.getId();
	}

	public void takePhoto() {
		// The photos chosen so far (without the add entry) start out selected.
		ArrayList<Photo> chosen = new ArrayList<>(getSelectedPhotoList());
		chosen.remove(null);
		// The 12 passed to setCount must match the 12 checked in onResult. Otherwise the add cell
		// would show when the album is full, or vanish too early.
		EasyPhotos.createAlbum(this, true, false, GlideEngine.getInstance())
				.setFileProviderAuthority("com.sm.healthkit.fileprovider")
				.setCameraLocation(0)
				.setCount(12)//参数说明：最大可选择图片数量
				.setPuzzleMenu(false)
				.setCleanMenu(false)
				.setSelectedPhotos(chosen)
				.start(new SelectCallback() {
					@Override
					public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
						LogPrinter.v2("照片数量：" + photos.size());
						// The picker returns the whole selection, including the photos passed to
						// setSelectedPhotos, so the list is rebuilt, not appended to. clear also drops
						// the old add entry. For example, 5 photos give 6 entries, and 12 photos give
						// 12 entries with no add cell.
						getSelectedPhotoList().clear();
						getSelectedPhotoList().addAll(photos);
						// 未选满时在末尾保留“添加”项
						if (getSelectedPhotoList().size() < 12) {
							getSelectedPhotoList().add(null);
						}
						// The whole list was replaced, so a full refresh is needed.
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onCancel() {
					}
				});
	}

	private void showDatePickerDialog(Date date) {
		Calendar calendar = Calendar.getInstance();
		// The dialog opens on the day of the given date.
		calendar.setTimeInMillis(date.getTime());
		// Calendar.MONTH is zero-based, with January as 0. onDateSet feeds monthOfYear straight
		// back into Calendar.MONTH, so both sides use the same numbering.
		dpd = DatePickerDialog.newInstance(onDateSetListener,
				calendar.get(Calendar.YEAR), // Initial year selection
				calendar.get(Calendar.MONTH), // Initial month selection
				calendar.get(Calendar.DAY_OF_MONTH) // Initial day selection
		);
		dpd.setVersion(DatePickerDialog.Version.VERSION_2);
		dpd.setAccentColor(0xff44c4a1);
		dpd.show(getSupportFragmentManager(), "Datepickerdialog");
	}

	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
			// The Calendar starts at the current time, and only year, month and day are replaced.
			// The leftover time of day does not show, because the format has no time fields.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, year);
			c.set(Calendar.MONTH, monthOfYear);
			c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			tvDate.setText(DateUtils.getDateString(c.getTimeInMillis(), "yyyy年MM月dd日"));
		}
	};

	public void onBackClick(View view) {
		finish();
	}

	/**
	 * Recreates an empty list if the field was set to null. Otherwise it returns the instance the
	 * adapter was built with, unless setSelectedPhotoList replaced it.
	 */
	public ArrayList<Photo> getSelectedPhotoList() {
		if (selectedPhotoList == null) {
			selectedPhotoList = new ArrayList<>();
		}
		return selectedPhotoList;
	}

	public void setSelectedPhotoList(ArrayList<Photo> selectedPhotoList) {
		this.selectedPhotoList = selectedPhotoList;
	}
}
