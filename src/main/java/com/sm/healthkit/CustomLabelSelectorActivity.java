/*
 * Shows the logged-in user's tags as a wrapping list that the user can pick from, add to, delete
 * from and reorder by dragging. Tapping a tag returns it under "text" as the activity result and
 * finishes. Adding opens RemarkCustomActivity for a result; an add, a delete or a finished drag
 * each send the whole tag list to the server through saveTags, and only on success is the list
 * stored in the user's settings and the user saved locally. ButterKnife binds the views in
 * onCreate before init reads them; starting a drag switches the adapter into edit mode and shows
 * the edit panel, and the exit text switches it off again.
 */
package com.sm.healthkit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.sm.adapter.TagAdapter;
import com.sm.api.ApiFactory;
import com.sm.bean.user.UserProfile;
import com.sm.inter.OnGenralCallBack;
import com.sm.logger.LogPrinter;
import com.sm.utils.CommonUtils;
import com.sm.utils.DialogXUtil;
import com.sm.utils.JSONFactory;
import com.sm.utils.StringUtil;
import com.sm.view.BaseActivity;
import com.sm.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class CustomLabelSelectorActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_tip)
    TextView tvTip;

    @BindView(R.id.tb_view)
    TitleBarView titleBarView;

    @BindView(R.id.tv_exitEditMode)
    TextView tvExitEditMode;

    @BindView(R.id.pnl_edit_mode)
    View pnlEditMode;

    /**
     * Created empty by getList if unset; setList replaces it with the settings tags in init and
     * with the adapter's tags after a save succeeds.
     */
    ArrayList<String> list;
    private TagAdapter adapter;
    /**
     * Request code for RemarkCustomActivity, matched in onActivityResult.
     */
    final int RCODE_ADD_CUSTOM_LABEL=1001;
    /**
     * Set by each onMove and cleared in clearView, so one drag that moves an item several times
     * causes a single save, and a drag that moves nothing causes none.
     */
    boolean hasMoved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_lables_selector);
        // Binding must come before init, since init and showCustomSceneTags use the bound views at
        // once.
        ButterKnife.bind(this);

        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply carries a new tag; cancelled replies are ignored.
        if(resultCode==RESULT_OK){
            if(requestCode==RCODE_ADD_CUSTOM_LABEL){
                LogPrinter.v( "\u8d70\u8fd9\u91cc\u5566\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
                String text = data.getStringExtra("text");

                if(!TextUtils.isEmpty(text)){
                    // The new tag is appended to the list before the server call, and taken out
                    // again if the call fails.
                    ArrayList<String> list = getList();
                    list.add(text);
                    saveTags(getApp().getLoginUser(), list, (success, error) -> {
                        if (success) {
                            getApp().getLoginUser().getSettings().setTags(getList());
                            getApp().saveUserToLocalStroage();
                            // The adapter is told of the insert only after the server accepts, at
                            // the last index, where list.add put the tag.
                            adapter.notifyItemInserted(getList().size() - 1);
                            showEmptyView();
                        } else {
                            // The failed tag is the last element, so removing the last index
                            // restores the list as it was before the add.
                            list.remove(list.size() - 1);
                            CommonUtils.showDialog(getContext(),"\u6dfb\u52a0\u5931\u8d25");
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows a loading text first; showEmptyView at the end of showCustomSceneTags replaces it with
     * the list or with the empty text.
     */
    public void init(){
        tvTip.setText("\u6b63\u5728\u52a0\u8f7d\u6570\u636e...");
        tvTip.setVisibility(View.VISIBLE);
        setList(getApp().getLoginUser().getSettings().getTags());

        showCustomSceneTags();
        titleBarView.getRightImageButton().getTextView().setText("\u6dfb\u52a0");
        pnlEditMode.setVisibility(View.GONE);
        // Leaving edit mode redraws every item, since each visible tag changes its look, and hides
        // the panel.
        tvExitEditMode.setOnClickListener(v -> {
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
            pnlEditMode.setVisibility(View.GONE);
        });
    }
    public void showCustomSceneTags(){
        // The adapter is built over the list returned by getList at this moment.
        adapter = new TagAdapter(getList());

        // Lays tags out in rows that wrap to the next line and start at the left edge.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        recyclerView.setAdapter(adapter);

        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            // 长按拖拽的标志
            private static final int DRAG_FLAGS = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Dragging is allowed in all four directions because wrapped rows move items both
                // across and down; the swipe flags are 0, so no swipe direction is allowed.
                return makeMovementFlags(DRAG_FLAGS,0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Adapter positions are read on every step of the drag, and moveItem reorders the
                // adapter's data step by step.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // 数据集交换
                adapter.moveItem(fromPosition,toPosition);
               hasMoved=true;
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }


            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                if(hasMoved){
                    LogPrinter.v("\u4fdd\u5b58\u7ed3\u679c\uff01");
                    // Sends the adapter's current order; on success that order becomes the
                    // activity's list and the stored settings.
                    saveTags(getApp().getLoginUser(), adapter.getTags(), (success, error) -> {
                        if (success) {
                            LogPrinter.v("\u4fdd\u5b58\u6210\u529f\uff01");
                            setList(adapter.getTags());
                            getApp().getLoginUser().getSettings().setTags(getList());
                            getApp().saveUserToLocalStroage();
                        } else {
                            Toast.makeText(getContext(),"\u66f4\u65b0\u5931\u8d25",Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Cleared as soon as the save is sent rather than in its callback, so the next
                    // drag is tracked on its own.
                    hasMoved=false;
                }

            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);

                // The first drag while not in edit mode switches it on, redraws all items and
                // shows the exit panel.
                if(actionState==ItemTouchHelper.ACTION_STATE_DRAG){
                    if(!adapter.isEditMode()){
                        adapter.setEditMode(true);
                        adapter.notifyDataSetChanged();
                        pnlEditMode.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return true;
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Tapping a tag returns its text under "text" and closes the selector.
        adapter.setOnClickListener((pos,item)->{
            setResult(RESULT_OK,CommonUtils.nIntent("text",item));
             finish();
        });
        adapter.setOnDeleteClickListener((pos,item)->{
            // Deletion only starts after the user confirms in the dialog.
            MessageDialog.show("\u6e29\u99a8\u63d0\u793a", String.format("\u786e\u5b9a\u8981\u5220\u9664\u300e%s\u300f\u6807\u7b7e\u5417\uff1f",item))
                    .setOkButton("\u786e\u5b9a", (dialog, v) -> {
                        // The tag is removed from the adapter's list before saving. The adapter is
                        // told of the removal if the save succeeds; otherwise the tag is put back.
                        ArrayList<String> tags = adapter.getTags();
                        // Removes by position, so the right tag is removed even if two tags share
                        // the same text.
                        tags.remove(pos);
                        saveTags(getApp().getLoginUser(), tags, (success, error) -> {
                            if (success) {
                                LogPrinter.v("\u5220\u9664\u6210\u529f\uff01");
                                setList(adapter.getTags());
                                getApp().getLoginUser().getSettings().setTags(getList());
                                getApp().saveUserToLocalStroage();
                                // The adapter is told of the removal only after the save succeeds;
                                // the empty view is shown if no tags remain.
                                adapter.notifyItemRemoved(pos);
                                if(getList().isEmpty()){
                                    showEmptyView();
                                }
                            } else {
                                // On failure the tag is put back at its old position, so the
                                // adapter's data again matches what it displays.
                                tags.add(pos, item);
                                Toast.makeText(getContext(), "\u66f4\u65b0\u5931\u8d25", Toast.LENGTH_SHORT).show();
                            }
                        });

                        return false;
                    })
                    .setCancelButton("\u53d6\u6d88");
        });

        // Emptiness is read before showEmptyView; if empty, a hint dialog pointing to the add
        // button opens after 300 ms.
        boolean emptyList = getList().isEmpty();
        showEmptyView();
        if(emptyList){

            new Handler().postDelayed(()-> DialogXUtil.showDialog(StringUtil.generateSpannableText("\u6dfb\u52a0\u6807\u7b7e\u8bf7\u70b9\u51fb\u53f3\u4e0a\u89d2\u300e\u6dfb\u52a0\u300f\u6309\u94ae"),null,"\u77e5\u9053\u4e86",null,null,Gravity.LEFT,-1),300);
        }
        // The title bar's right button goes to the same add handler as a click on the tip text.
        titleBarView.getRightImageButton().setOnClickListener(v->{
            onAddLableClick(findViewById(R.id.tv_tip));
        });
    }
    public void showEmptyView(){
        // An empty list hides the recycler view and shows the tip with the empty text; otherwise
        // the list is shown and the tip is hidden.
        boolean visible=getList().isEmpty();
        if(visible){
            tvTip.setText("\uff08\u6682\u65e0\u6570\u636e\uff09");
        }
        recyclerView.setVisibility(!visible?View.VISIBLE:View.GONE);
        tvTip.setVisibility(!visible?View.GONE:View.VISIBLE);

        if(visible){
            pnlEditMode.setVisibility(View.GONE);
        }else{
            // With tags present, the edit panel follows the adapter's edit mode.
            pnlEditMode.setVisibility(!adapter.isEditMode()?View.GONE:View.VISIBLE);
        }
    }

    public void onBackClick(View view){
        finish();
    }

    @OnClick(R.id.tv_tip)
    public void onAddLableClick(View view){
        // Opens the tag editor with an empty "text"; the entered tag comes back through
        // onActivityResult under RCODE_ADD_CUSTOM_LABEL.
        CommonUtils.startActivityForResult(getContext(), RemarkCustomActivity.class, CommonUtils.nBundle("text",""),RCODE_ADD_CUSTOM_LABEL);
    }

    /**
     * Never returns null: creates and keeps an empty list on first use.
     */
    public ArrayList<String> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }





    /**
     * Sends the whole list as a JSON array string together with the user's id; the callback, if
     * not null, receives only the success flag, with null as the error, and the server's result
     * and message are not passed on.
     */
    public void saveTags(UserProfile userProfile,List<String> list,OnGenralCallBack<String> onGenralCallBack){

        String tagsJson = JSONFactory.ListToJsonArray(list).toString();

        ApiFactory.updateUserTags(this, userProfile.getId(), tagsJson, (success, result, message) -> {
            if(onGenralCallBack!=null){
                onGenralCallBack.onResult(success,null);
            }
        });
    }

}
