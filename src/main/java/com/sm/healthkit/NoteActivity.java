/*
 * Shows the logged-in user's notes in a two-column staggered grid and sends create, edit and
 * delete through NoteEditActivity. All work goes through a Handler: MSG_QUERY_NOTE fetches the
 * list, MSG_SAVE_NOTE saves the note field, and MSG_SAVE_NOTE_BY_IMAGE first uploads a picked
 * image, stores its URL on the note and then sends MSG_SAVE_NOTE. A successful save or delete
 * schedules a new query two seconds later, so the grid is rebuilt from the server rather than
 * patched locally. updateViewState maps each network phase to either the inline ticker tip or a
 * waiting dialog, depending on firstQuery.
 */
package com.sm.healthkit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sm.adapter.NoteAdpter;
import com.sm.api.ApiFactory;
import com.sm.bean.Note;
import com.sm.bean.SpanInfo;
import com.sm.enu.WorkingState;
import com.sm.healthkit.user.LoginActivity;
import com.sm.logger.LogPrinter;
import com.sm.utils.AliyunOSS;
import com.sm.utils.CommonUtils;
import com.sm.utils.GsonUtils;
import com.sm.utils.MathUtils;
import com.sm.utils.StringUtil;
import com.sm.view.BaseActivity;
import com.sm.view.TickerTextView;
import com.sm.view.TitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class NoteActivity extends BaseActivity {

    /**
     * Request code for NoteEditActivity; its result extra "action" is 1 for save and 2 for delete.
     */
    final int RCODE_EDIT = 0x1001;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_tip)
    TickerTextView tvTip;
    @BindView(R.id.tb_view)
    TitleBarView titleBarView;
    ArrayList<Note> list;
    /**
     * Position of the note last tapped in the grid, taken from the item view's tag; a delete
     * result uses it to pick the note from the list.
     */
    int selectedIndex;
    NoteAdpter adapter;

    final int MSG_SAVE_NOTE = 5;
    final int MSG_QUERY_NOTE = 6;
    final int MSG_SAVE_NOTE_BY_IMAGE = 7;
    /**
     * Start time of the current query, used to keep the loading state visible for a minimum time.
     */
    long runAtTime;
    /**
     * While true, loading and results are shown through the inline tip and recycler view instead
     * of a waiting dialog.
     */
    boolean firstQuery = true;
    /**
     * The note to be saved; filled from the editor's JSON result before a save message is sent.
     */
    Note note;
    /**
     * Local image picked in the editor, held until it is uploaded and the note can be saved with
     * its URL.
     */
    Uri selectedImage;

    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_note);
        ButterKnife.bind(this);
        init();
        MobclickAgent.onEvent(this, "activity_note");
    }

    protected void onActivityResult(int req, int rsp, Intent intent) {
        super.onActivityResult(req, rsp, intent);
        if (rsp == RESULT_OK) {
            if (req == RCODE_EDIT) {
                // Action 1 carries the edited note as JSON and, optionally, a new image; any value
                // other than 1 or 2 is ignored.
                int action = intent.getIntExtra("action", 0);
                if (action == 1) {
                    setNote(GsonUtils.getGson().fromJson(intent.getStringExtra("data"), Note.class));
                    // With a new image the upload has to finish first, so the note is saved with
                    // its remote URL rather than a local URI.
                    if (intent.hasExtra("newImage")) {
                        setSelectedImage(intent.getParcelableExtra("newImage"));
                        handler.sendEmptyMessage(MSG_SAVE_NOTE_BY_IMAGE);
                    } else {
                        handler.sendEmptyMessage(MSG_SAVE_NOTE);
                    }
                } else if (action == 2) {
                    // Deletion targets the note at selectedIndex, so it depends on the grid tap
                    // that opened the editor having set it.
                    deleteNote(this, getList().get(getSelectedIndex()));
                }
            } else if (req == 4) {
                // Request code 4 reruns init, which queries only if a user is logged in.
                init();
            }
        }
    }

    public void init() {
        if (getApp().getLoginUser().isLoggedIn()) {
            handler.sendEmptyMessage(MSG_QUERY_NOTE);
        }
    }

    /**
     * Built with the looper of the thread that constructs the activity, so each message below runs
     * on that thread and can touch views.
     */
    final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SAVE_NOTE: {
                    // A note without an owner gets the logged-in user's id before it is saved.
                    if (TextUtils.isEmpty(getNote().getUserid())) {
                        getNote().setUserid(getApp().getLoginUser().getId());
                    }
                    save(getNote());
                    break;
                }
                case MSG_QUERY_NOTE: {
                    query();
                    break;
                }
                case MSG_SAVE_NOTE_BY_IMAGE: {
                    saveNoteByImage(getSelectedImage());
                    break;
                }
            }
        }
    };

    /**
     * Shows a waiting dialog during the upload; on success the returned URL becomes image1 and a
     * normal save follows, on failure a dialog is posted through the handler and nothing is saved.
     */
    public void saveNoteByImage(Uri uri) {
        showWaittingDialog("正在保存");
        LogPrinter.v(String.format("uri=>%s", uri.toString()));
        AliyunOSS.getInstance(getContext()).uploadImageFromUri(getApp().getLoginUser(), uri, (ret, imgUrl) -> {
            dismissWaittingDialog();
            if (ret) {
                getNote().setImage1(imgUrl);
                handler.sendEmptyMessage(MSG_SAVE_NOTE);
            } else {
                handler.post(() -> {
                    CommonUtils.showDialog(getContext(), "保存失败");
                });
            }
        });
    }

    /**
     * When no user is logged in, LoginActivity is opened instead of querying.
     */
    public void query() {
        if (getApp().getLoginUser().isLoggedIn()) {
            runAtTime = System.currentTimeMillis();
            updateViewState(WorkingState.NETWORK_REQUESTING);
            ApiFactory.queryNotes(this, getApp().getLoginUser(), (ret, rspObj, rspMsg) -> {
                // Keeps the loading state up for a random 1–2 second span: with a 2000 ms target
                // and a 700 ms response the result waits 1300 ms more, while a 2500 ms response
                // gives max(-500, 0) = 0, so it shows at once.
                final long delay = Math.max(MathUtils.getRandomNumberInRange(1, 2) * 1000 - (System.currentTimeMillis() - runAtTime), 0L);
                handler.postDelayed(() -> {
                    if (ret) {
                        setList((ArrayList<Note>) rspObj);
                        // The layout manager and adapter are recreated on each successful query,
                        // so the grid reflects the latest list.
                        StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        mRecyclerView.setLayoutManager(layout);
                        setAdapter(new NoteAdpter(getContext(), getList(), onItemClickListener));
                        mRecyclerView.setAdapter(getAdapter());
                        // An empty list counts as success with no data, which leads to the
                        // empty-state text.
                        updateViewState(getList().size() > 0 ? WorkingState.NETWORK_SUCCESS : WorkingState.NETWORK_SUCCESS_NO_DATA);
                    } else {
                        updateViewState(WorkingState.NETWORK_FAIL);
                    }
                }, delay);
            });
        } else {
            CommonUtils.startActivityForResult(getContext(), LoginActivity.class, null, LoginActivity.RCODE_USER_LOGIN);
        }
    }

    /**
     * Each item view's tag must hold its list position as an Integer; the note goes to the editor
     * as JSON with edit=true, so it opens locked.
     */
    View.OnClickListener onItemClickListener = view -> {
        setSelectedIndex((Integer) view.getTag());
        CommonUtils.startActivityForResult(getContext(), NoteEditActivity.class, CommonUtils.nBundle(new String[]{"edit", "data"}, new Object[]{true, GsonUtils.getGson().toJson(getList().get(getSelectedIndex()), Note.class)}), RCODE_EDIT);
    };

    /**
     * On success the view returns to loading and a query follows two seconds later; on failure
     * only a dialog is shown.
     */
    public void save(Note note) {
        ApiFactory.saveNote(this, note, (ret, rspObj, rspMsg) -> {
            if (ret) {
                updateViewState(WorkingState.NETWORK_REQUESTING);
                handler.sendEmptyMessageDelayed(MSG_QUERY_NOTE, 2000);
            } else {
                CommonUtils.showDialog(getContext(), "添加失败");
            }
        });
    }

    @OnClick(R.id.tv_tip)
    public void onClick(View btn) {
        if (btn.getId() == R.id.tv_tip) {
            CommonUtils.startActivityForResult(getContext(), NoteEditActivity.class, null, RCODE_EDIT);
        }
    }

    /**
     * Opens the editor with no extras, so it starts on a new note.
     */
    public void onRightButtonClick(View btn) {
        CommonUtils.startActivityForResult(getContext(), NoteEditActivity.class, null, RCODE_EDIT);
    }

    public void onBackClick(View btn) {
        finish();
    }

    /**
     * Makes the delete call from a new thread; success triggers the same delayed query as save.
     */
    public void deleteNote(Activity activity, Note note) {
        new Thread(() -> {
            ApiFactory.deleteNote(activity, note, (ret, rspObj, rsp) -> {
                if (ret) {
                    updateViewState(WorkingState.NETWORK_REQUESTING);
                    handler.sendEmptyMessageDelayed(MSG_QUERY_NOTE, 2000);
                } else {
                    CommonUtils.showDialog(getContext(), "删除失败");
                }
            });
        }).start();
    }

    /**
     * Each state has a first-query form, which switches between the tip and the recycler view, and
     * a later form, which only shows or dismisses the waiting dialog.
     */
    public void updateViewState(WorkingState state) {
        if (state == WorkingState.NETWORK_REQUESTING) {
            if (firstQuery) {
                mRecyclerView.setVisibility(View.GONE);
                String str = String.format("正在加载数据...");
                tvTip.setText(str);
                tvTip.setVisibility(View.VISIBLE);
                tvTip.start(500, new TickerTextView.ITickerEvent() {
                    @Override
                    public void onSkipViewClicked() {
                    }

                    @Override
                    public void onTicker(int sec) {
                        runOnUiThread(() -> {
                            // The text is six characters plus three dots; the dots (indices 6 to
                            // 9) are drawn light grey and the first sec % 4 of them dark grey, so
                            // sec = 5 darkens one dot, sec = 7 darkens three, and sec = 8 darkens
                            // none again.
                            SpannableString str = StringUtil.generateSpannableText("正在加载数据...", new SpanInfo(new ForegroundColorSpan(Color.parseColor("#e6e6e6")), 6, "正在加载数据...".length(), 0), new SpanInfo(new ForegroundColorSpan(Color.parseColor("#666666")), 6, 6 + sec % 4, 0));
                            tvTip.setText(str);
                        });
                    }
                });
            } else {
                showWaittingDialog();
            }
        } else if (state == WorkingState.NETWORK_SUCCESS) {
            if (firstQuery) {
                mRecyclerView.setVisibility(View.VISIBLE);
                tvTip.setText("");
                tvTip.setVisibility(View.GONE, true);
            } else {
                dismissWaittingDialog();
            }
        } else if (state == WorkingState.NETWORK_FAIL || state == WorkingState.NETWORK_SUCCESS_NO_DATA) {
            if (firstQuery) {
                tvTip.setVisibility(View.VISIBLE, true);
                // The empty-state text replaces the tip after 500 ms.
                handler.postDelayed(() -> tvTip.setText(String.format("（ 暂无数据 ）")), 500);
            } else {
                dismissWaittingDialog();
            }
        }
    }

    /**
     * Creates an empty list on first use, so callers never get null before the first query.
     */
    public ArrayList<Note> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<Note> list) {
        this.list = list;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public NoteAdpter getAdapter() {
        return adapter;
    }

    public void setAdapter(NoteAdpter adapter) {
        this.adapter = adapter;
    }

    public Note getNote() {
        return note;
    }

    public void setNote(Note note) {
        this.note = note;
    }

    public Uri getSelectedImage() {
        return selectedImage;
    }

    public void setSelectedImage(Uri selectedImage) {
        this.selectedImage = selectedImage;
    }

}
