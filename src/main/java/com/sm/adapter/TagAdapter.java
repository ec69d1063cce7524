/*
 * Shows a list of tag strings in a RecyclerView and edits that list in place. moveItem and
 * removeItem change the list and send the matching fine-grained notify calls, so the RecyclerView
 * can animate the change. Item and delete-icon clicks go to optional listeners along with the
 * position and tag. editMode only controls whether the delete icon is visible; because setEditMode
 * does not notify, rows that are already bound only update after the caller refreshes them.
 */
package com.sm.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sm.healthkit.R;

import java.util.ArrayList;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
    /**
     * This is the caller's list, not a copy; getTags returns the same instance, so outside edits
     * also need a notify call.
     */
    private ArrayList<String> tags;
    private boolean editMode;
    private ItemClickListener onClickListener;
    private DeleteClickListener onDeleteClickListener;

    public interface ItemClickListener {
        void onClick(int position,String tag);
    }

    public interface DeleteClickListener {
        void onClick(int position,String tag);
    }


    public TagAdapter(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String getTagAt(int position) {

        return  tags.get(position) ;
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Positions out of range are ignored without notice. With [a, b, c], moveItem(0, 2)
        // removes "a" to get [b, c] and then inserts it at index 2, giving [b, c, a].
        if (fromPosition >= 0 && fromPosition < tags.size() && toPosition >= 0 && toPosition < tags.size()) {
            String movedItem = tags.remove(fromPosition);
            tags.add(toPosition, movedItem);
            // A move notification, rather than a full refresh, keeps the visible rows in place and
            // animates only the moved item.
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    public void removeItem(int position) {
        if (position >= 0 && position < tags.size()) {
            tags.remove(position);
            notifyItemRemoved(position);
        }
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        String tag = tags.get(position);
        holder.bind(tag);
        holder.deleteButton.setOnClickListener(view -> {
            // The position is read when the click happens, because the bound position can be out
            // of date after moves or removals; NO_POSITION means the row is being removed, so the
            // click is dropped.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                if (getOnDeleteClickListener() != null) {
                    getOnDeleteClickListener().onClick(adapterPosition, tag);
                }
            }
        });

        holder.myItem.setOnClickListener(view -> {
            if (getOnClickListener() != null) {
                // The tag passed to the listener is the one captured at bind time, while the
                // position is read at click time.
                getOnClickListener().onClick(holder.getAdapterPosition(), tag);
            }

        });
        // Visibility is set on every bind because holders are reused across rows and across
        // edit-mode changes.
        holder.deleteButton.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView deleteButton;
        View myItem;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            myItem=itemView.findViewById(R.id.myItem);
            textView = itemView.findViewById(R.id.textViewTag);
            deleteButton = itemView.findViewById(R.id.imageViewDelete);
        }

        public void bind(String tag) {
            textView.setText(tag);
        }
    }

    public ItemClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(ItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public DeleteClickListener getOnDeleteClickListener() {
        return onDeleteClickListener;
    }

    public void setOnDeleteClickListener(DeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
