/*
 * Binds notes to a RecyclerView card showing the note text, its reformatted date and a downsized
 * image when the note has an image address. The click listener passed in is attached once per view
 * holder when it is created. Each bind stores the current position as the item view's tag, so the
 * listener can tell which note was tapped.
 */
package com.sm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sm.bean.Note;
import com.sm.healthkit.R;
import com.sm.utils.DateUtils;

import java.util.ArrayList;

/**
 * 笔记列表（两列瀑布流）：内容、图片（有图时显示）、日期。
 * 每项的 tag 为其在列表中的下标，点击交给调用者的 clickListener。
 */
public class NoteAdpter extends RecyclerView.Adapter<NoteAdpter.NoteVH> {
	private ArrayList<Note> list;
	private LayoutInflater mInflater;
	private RequestManager mGlide;
	View.OnClickListener clickListener;

	public NoteAdpter(Context context, ArrayList<Note> list, View.OnClickListener clickListener) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		// One Glide request manager tied to the given context is reused for every row's image.
		this.mGlide = Glide.with(context);
		this.clickListener = clickListener;
	}

	@NonNull
	@Override
	public NoteVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new NoteVH(mInflater.inflate(R.layout.adapter_note, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull NoteVH holder, int position) {
		Note item = list.get(position);
		holder.tvContent.setText(item.getNote());
		// The stored date string is parsed and rewritten as year, month, day plus hours and
		// minutes for display.
		holder.tvDate.setText(DateUtils.getDateString(DateUtils.getDate(item.getDate()), "yyyy年M月d日 HH:mm"));
		// With no image, the pending or finished load is cleared before hiding, so a recycled view
		// cannot later show another note's picture.
		if (TextUtils.isEmpty(item.getImage1())) {
			mGlide.clear(holder.img1);
			holder.img1.setVisibility(View.GONE);
		} else {
			holder.img1.setVisibility(View.VISIBLE);
			// 列表中加载缩小的图片
			mGlide.load(String.format("%s?x-oss-process=image/resize,w_320/quality,q_90", item.getImage1())).into(holder.img1);
		}
		// The tag is refreshed on every bind because holders are reused at different positions.
		holder.itemView.setTag(position);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	class NoteVH extends RecyclerView.ViewHolder {
		TextView tvContent;
		ImageView img1;
		TextView tvDate;

		NoteVH(View v) {
			super(v);
			tvContent = v.findViewById(R.id.tv_content);
			img1 = v.findViewById(R.id.img_1);
			tvDate = v.findViewById(R.id.tv_date);
			// The listener is attached here only once; the tag written on each bind tells it which
			// row was clicked.
			v.setOnClickListener(clickListener);
		}
	}
}
