/*
 * Shows photos in a RecyclerView, with one extra "add" cell. A null entry in the list draws the
 * add panel. Any other entry draws its image, loaded by Glide, and a text block of the photo's
 * fields. The adapter keeps the caller's list object, so the caller changes that list and notifies
 * the adapter. Each holder attaches both click listeners once. The photo panel carries its bound
 * position as a tag, which lets the shared photo listener find which entry was tapped.
 */
package com.sm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.sm.healthkit.R;

import java.util.ArrayList;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.MainVH> {
	/**
	 * Entries are shown in order, and a null entry stands for the add cell. getItemCount counts
	 * that null too.
	 */
	private ArrayList<Photo> list;
	private LayoutInflater mInflater;
	private RequestManager mGlide;
	View.OnClickListener clickListener;
	View.OnClickListener addPhotoClickListener;


	public PhotoAdapter(Context context, ArrayList<Photo> list, View.OnClickListener clickListener, View.OnClickListener addPhotoClickListener) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.mGlide = Glide.with(context);
		this.clickListener = clickListener;
		this.addPhotoClickListener=addPhotoClickListener;
	}


	@NonNull
	@Override
	public MainVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the item view itself. The parent only
		// supplies layout params.
		return new MainVH(mInflater.inflate(R.layout.adapter_photo_item, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull PhotoAdapter.MainVH holder, int position) {
		Photo item = list.get(position);
		//最后一项，是添加按钮
		if (item == null) {
			// Both panels are set on every bind because holders are reused. A holder that last
			// showed a photo may come back as the add cell, and the reverse.
			holder.pnlAddPhoto.setVisibility(VISIBLE);
			holder.pnlPhoto.setVisibility(GONE);
		} else {//否则是照片
			mGlide.load(item.uri).into(holder.ivPhoto);
			String status = "[图片名称]： " + item.name + "\n" +
					"[宽]：" + item.width + "\n" +
					"[高]：" + item.height + "\n" +
					"[文件大小,单位bytes]：" + item.size + "\n" +
					"[日期，时间戳，毫秒]：" + item.time + "\n" +
					"[图片地址]：" + item.path + "\n" +
					"[图片类型]：" + item.type + "\n" +
					"[是否选择原图]：" + item.selectedOriginal + "\n" +
					"[视频时长]：" + item.duration;
			holder.tvMessage.setText(status);
			holder.pnlAddPhoto.setVisibility(GONE);
			holder.pnlPhoto.setVisibility(VISIBLE);
			// The tag is the position at bind time. The photo click listener reads it back to
			// index the same list.
			holder.pnlPhoto.setTag(position);
		}
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	class MainVH extends RecyclerView.ViewHolder {
		ImageView ivPhoto;
		TextView tvMessage;
		LinearLayout pnlAddPhoto;
		ViewGroup pnlPhoto;

		/**
		 * MainVH is an inner class, so it reads the adapter's listener fields. Setting them here
		 * does it once per holder rather than on every bind.
		 */
		MainVH(View v) {
			super(v);
			ivPhoto = v.findViewById(R.id.iv_photo);
			tvMessage = v.findViewById(R.id.tv_message);
			pnlAddPhoto = v.findViewById(R.id.pnl_add_photo);
			pnlPhoto = v.findViewById(R.id.pnl_photo);
			pnlAddPhoto.setOnClickListener(addPhotoClickListener);
			pnlPhoto.setOnClickListener(clickListener);
		}
	}

}
