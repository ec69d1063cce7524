/*
 * Runs a chat screen with a remote AI assistant. On start it loads the saved history for the
 * logged-in user, appends a placeholder reply row and asks the server whether the AI is free.
 * State 0 turns the placeholder into a greeting (or drops it when history exists) and enables
 * sending; any other state shows a busy notice and keeps sending disabled. Each question adds a
 * user row and a thinking row, which askAI fills with the answer or removes on failure; the newest
 * 100 messages are then saved. isBusying marks an outstanding state query or question, and
 * exitChat tells the server the chat has ended when the screen is destroyed.
 */
package com.sm.healthkit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.sm.adapter.AiChatAdpter;
import com.sm.api.ApiFactory;
import com.sm.api.retrofit2.MyRetrofit;
import com.sm.bean.AiChatMessage;
import com.sm.logger.LogPrinter;
import com.sm.sp.SPHelper;
import com.sm.utils.CommonUtils;
import com.sm.utils.DateUtils;
import com.sm.utils.GsonUtils;
import com.sm.utils.ToastUtil;
import com.sm.view.BaseActivity;
import com.sm.view.TickerTextView;
import com.sm.view.TitleBarView;
import com.sm.vo.AiMessageVO;
import com.sm.vo.AiStateVO;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AiChatActivity extends BaseActivity {
    @BindView(R.id.tb_view)
    TitleBarView titleBarView;
    @BindView(R.id.tv_tip)
    TickerTextView tvTip;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.ed_text)
    EditText edUserMessage;
    @BindView(R.id.btn_send)
    TextView btnSend;
    /**
     * Result of the state query. It stays null until getAiState's callback runs; while null,
     * sending is refused and the one-second check may show a status tip.
     */
    AiStateVO aiStateVO;
    /**
     * Set when the input gains focus or is tapped while the list is not at the bottom. The layout
     * listener uses it once, to scroll down after the keyboard resizes the list.
     */
    boolean needScrollToBottom = true;
    /**
     * True while a state query or question is outstanding. In onSendMessageButtonClick it turns a
     * send tap into a cancel of the current request.
     */
    boolean isBusying;

    /**
     * Chat rows in display order. The last row is the placeholder or thinking row that the
     * callbacks update by index size()-1, so new rows must only be appended at the end.
     */
    ArrayList<AiChatMessage> list;

    AiChatAdpter adapter;

    /**
     * The handler is bound to the looper of the constructing thread, and requireNonNull demands
     * that one exists. It is used here only for delayed UI posts.
     */
    public AiChatActivity() {
        this.handler = new Handler(Objects.requireNonNull(Looper.myLooper())) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    default:
                }
            }
        };
    }

    final private Handler handler;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_chat);
        ButterKnife.bind(this);
        // 启用屏幕常亮标志
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        init();
        MobclickAgent.onEvent(this, "activity_ai_chat");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        exitChat();
    }

    public void init() {
        tvTip.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        // History loads first so the placeholder added next always sits at the end. With 3 saved
        // messages the list holds 4 rows.
        setList(loadHistoryChat());
        LogPrinter.v(String.format("历史记录个数：%s", getList().size()));
        // Placeholder reply row that getAiState later fills with a greeting or a busy notice, or
        // removes.
        getList().add(new AiChatMessage("", false));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AiChatAdpter(getContext(), getList(), null);
        mRecyclerView.setAdapter(adapter);
        // If the state query has not answered after one second, the placeholder shows a checking
        // tip. A quicker answer makes this a no-op because aiStateVO is already set.
        handler.postDelayed(() -> {
            if (getAiStateVO() == null && isBusying) {
                getList().get(getList().size() - 1).setThinking(true);
                adapter.setAiThinkingTip("正在检查状态...");
                adapter.notifyItemChanged(getList().size() - 1);
            }
        }, 1000);

        // Scrolls only when history exists; a size of 1 means the list holds just the placeholder.
        if (getList().size() > 1) {
            mRecyclerView.post(() -> mRecyclerView.scrollToPosition(adapter.getItemCount() - 1));
        }
        // Sending stays disabled until getAiState reports state 0.
        btnSend.setEnabled(false);

        // 监听布局变化，检测键盘弹出
        mRecyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // 当布局刷新并且needScrollToBottom为true时触发滚动
            if (needScrollToBottom && bottom != oldBottom) {
                // Cleared before scrolling so later layout passes do not scroll again.
                needScrollToBottom = false;
                mRecyclerView.post(() -> {
                    // The offset is total content height minus visible height: for example, 2400 -
                    // 1600 = 800 px to scroll. Zero or a negative value means all content already
                    // fits.
                    int offset = mRecyclerView.computeVerticalScrollRange() - mRecyclerView.getHeight();
                    if (offset > 0) mRecyclerView.scrollBy(0, offset);
                });
            }
        });

        edUserMessage.setOnFocusChangeListener((v, hasFocus) -> {
            // canScrollVertically(1) is false when the list cannot move further down, meaning it
            // is already at the bottom.
            boolean isAlreadyBottom = !mRecyclerView.canScrollVertically(1);
            LogPrinter.v(String.format("focus 已经是底部=>%s", isAlreadyBottom));
            if (!isAlreadyBottom) {
                needScrollToBottom = true;
            }
        });

        edUserMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAlreadyBottom = !mRecyclerView.canScrollVertically(1);
                LogPrinter.v(String.format("click 已经是底部=>%s", isAlreadyBottom));
                if (!isAlreadyBottom) {
                    needScrollToBottom = true;
                }
            }
        });


        // Called last so the callback finds the placeholder row already in the list and the
        // adapter already set.
        getAiState();
    }

    /**
     * Checks run in order. No state yet shows a toast, a non-zero state ignores the tap, and the
     * busy flag cancels the current request instead of sending.
     */
    public void onSendMessageButtonClick(View view) {
        if (getAiStateVO() == null) {
            ToastUtil.infoShortToast("正在查询AI状态，请稍后");
            return;
        }
        if (getAiStateVO().getState() != 0) return;

        if (isBusying) {
            try {
                // Cancels the request held in MyRetrofit.currentCall; any exception from this is
                // only logged.
                MyRetrofit.currentCall.cancel();
                LogPrinter.v("主动取消请求，成功");
            } catch (Exception e) {
                LogPrinter.v("主动取消请求，粗错");
            }
            return;
        }

        String userMessage = edUserMessage.getText().toString().trim();
        LogPrinter.v("这里。。。。。,userMessage=" + userMessage);
        // Blank or whitespace-only input is dropped after the trim.
        if (TextUtils.isEmpty(userMessage)) return;

        // Appends the user row and an empty thinking row; askAI writes the answer into that last
        // row.
        getList().add(new AiChatMessage(userMessage));
        getList().add(new AiChatMessage("", true));
        adapter.notifyDataSetChanged();
        edUserMessage.getText().clear();
        edUserMessage.setEnabled(false);

        // The button shows a stop glyph while waiting, because another tap now cancels.
        handler.postDelayed(() -> btnSend.setText("■"), 0);
        // After one second the thinking row shows an analysing tip. It targets whatever row is
        // last at that moment.
        handler.postDelayed(() -> {
            LogPrinter.v("显示提示信息");
            adapter.setAiThinkingTip("正在分析问题...");
            adapter.notifyItemChanged(getList().size() - 1);
        }, 1000);


        //移动到最底部
        mRecyclerView.post(() -> mRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1));


        askAI(userMessage);

    }

    /**
     * Marks the activity busy, sends the question and, in the callback, handles the last row: it
     * fills the row on success and removes it on failure. In both cases the input and button are
     * restored and the busy flag is cleared.
     */
    public void askAI(String userMessage) {
        long startTime = System.currentTimeMillis();
        isBusying = true;
        ApiFactory.askAI(getContext(), userMessage, (success, message, responseString) -> {
            int pos = getList().size() - 1;
            if (success){
                LogPrinter.v("============");
                LogPrinter.v(GsonUtils.toJson(message));
                AiMessageVO aiMessageVO = (AiMessageVO) message;
                LogPrinter.v("============");

                // The answer is written only when the last row is not a user message, that is,
                // when it is still the thinking row. History is saved only in this case.
                if (!getList().get(pos).isUserMessage()) {
                    getList().get(pos).setMessage(aiMessageVO.getMessage());
                    getList().get(pos).setThinking(false);
                    adapter.notifyDataSetChanged();

                    mRecyclerView.post(() -> {
                        // Scrolls only when the content overflows in either direction.
                        if (mRecyclerView.canScrollVertically(1) || mRecyclerView.canScrollVertically(-1)) {
                            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
                                // SNAP_TO_START aligns the target row to the top, so a long answer
                                // is read from its start.
                                @Override protected int getVerticalSnapPreference() { return SNAP_TO_START; }
                            };
                            // Targets the user's question row, second from last. With 6 items it
                            // scrolls to index 4; max keeps the target at 0 when there is a single
                            // item.
                            smoothScroller.setTargetPosition(Math.max(adapter.getItemCount() - 2, 0));
                            mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                        }
                    });

                    saveChat(getList());
                }

            } else {
                // Removes only the thinking row, so the user's question remains as the last row
                // and is not saved here.
                getList().remove(pos);
                adapter.notifyDataSetChanged();
                // 平滑滚动到底部
                mRecyclerView.post(() -> {
                    mRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                });
            }

            LogPrinter.v("查询结束，耗时：" + (System.currentTimeMillis() - startTime) + "ms");
            edUserMessage.setEnabled(true);
            btnSend.setText("发送");
            isBusying = false;
        });
    }


    /**
     * Asks whether the AI is available. A successful reply with no body is treated as state -1.
     * State 0 enables sending and focuses the input; any other state shows the server's message,
     * or one built from the end time.
     */
    public void getAiState() {

        isBusying = true;
        ApiFactory.getAiState(getContext(), (success, message, responseString) -> {

            if (success) {
                if (message != null) {
                    setAiStateVO((AiStateVO) message);
                } else {
                    setAiStateVO(new AiStateVO());
                    getAiStateVO().setState(-1);
                }

                LogPrinter.v(String.format("getState=>%s", getAiStateVO().getState()));

                int pos = getList().size() - 1;
                if (getAiStateVO().getState() == 0) {
                    // With history, the placeholder is removed so the conversation ends on the
                    // last saved message; without history, the placeholder becomes the greeting.
                    if (getList().size() > 1) {
                        getList().remove(pos);
                    } else {
                        String hello = "我是您的健康助手，很高兴能为您解答关于您血压和健康知识方面的问题，现在有什么我可以帮您的吗？";
                        getList().get(pos).setMessage(hello);
                        getList().get(pos).setThinking(false);
                    }

                    adapter.notifyDataSetChanged();

                    btnSend.setEnabled(true);
                    focusEditText();
                } else {
                    // The default notice shows the end time formatted as HH:mm:ss. A non-empty
                    // stateMessage from the server replaces it.
                    String stateMessage = String.format("AI正在为他人提供一对一服务，请您【**%s**】后再试。", DateUtils.getDateString(DateUtils.getDateString(getAiStateVO().getEndDateTime()), "HH:mm:ss"));
                    if (!TextUtils.isEmpty(getAiStateVO().getStateMessage())) {
                        stateMessage = getAiStateVO().getStateMessage();
                    }

                    LogPrinter.v("stateMessage=>" + stateMessage);

                    getList().get(pos).setMessage(stateMessage);
                    getList().get(pos).setThinking(false);
                    adapter.notifyDataSetChanged();

                    btnSend.setEnabled(false);
                }


            } else {
                // On a failed query the placeholder shows a server-error text. aiStateVO stays
                // null, so every send is refused with the checking toast.
                getList().get(getList().size() - 1).setMessage("咦~服务器开小差，请您稍后再试");
                getList().get(getList().size() - 1).setThinking(false);
                adapter.notifyItemChanged(getList().size() - 1);
            }

            isBusying = false;
        });
    }

    /**
     * The notice to the server is not awaited; the callback only logs.
     */
    public void exitChat() {
        ApiFactory.exitChat(getContext(), (success, message, responseString) -> LogPrinter.v("已退出AI聊天"));
    }


    /**
     * Focus is requested on a later pass and the keyboard is shown on the pass after that, so the
     * view already has focus when showSoftInput runs.
     */
    public void focusEditText() {
        edUserMessage.postDelayed(() -> {
            edUserMessage.requestFocus();
            edUserMessage.post(() -> {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edUserMessage, InputMethodManager.SHOW_IMPLICIT);
            });
        }, 0);
    }


    @OnClick(R.id.tv_tip)
    public void onClick(View view) {
        int id = view.getId();
    }

    public void onRightButtonClick(View view) {
        CommonUtils.startActivityForResult(getContext(),AiProfActivity.class, null ,0);
    }

    public void onBackClick(View view){
        finish();
    }

    /**
     * Creates an empty list on first use so callers never receive null.
     */
    public ArrayList<AiChatMessage> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<AiChatMessage> list) {
        this.list = list;
    }

    public AiChatAdpter getAdapter() {
        return adapter;
    }

    public void setAdapter(AiChatAdpter adapter) {
        this.adapter = adapter;
    }

    public AiStateVO getAiStateVO() {
        return aiStateVO;
    }

    public void setAiStateVO(AiStateVO aiStateVO) {
        this.aiStateVO = aiStateVO;
    }


    /**
     * History is stored per user under a key containing the logged-in user's id. A missing or
     * empty string yields an empty list.
     */
    public ArrayList<AiChatMessage> loadHistoryChat(){
        String key =  String.format("historyChat-%s", getApp().getLoginUser().getId());
        ArrayList<AiChatMessage> data = new ArrayList<>();
        String historyJson = SPHelper.dbGetString(getContext(), key);
        if (!TextUtils.isEmpty(historyJson)){
            data = GsonUtils.fromJson(historyJson, new TypeToken<List<AiChatMessage>>(){}.getType());
        }

        return data;
    }

    /**
     * Keeps only the newest 100 messages. With 130 messages, startIndex is 30 and indices 30 to
     * 129 are saved, replacing the stored value.
     */
    public void saveChat(List<AiChatMessage> list){
        String key =  String.format("historyChat-%s", getApp().getLoginUser().getId());
        // 仅保存后100条数据
        int totalSize = list.size();
        int startIndex = 0;
        String json;

        if (totalSize <= 100) {
            json = GsonUtils.toJson(list);
        } else {
            startIndex = totalSize - 100;
            List<AiChatMessage> subList = list.subList(startIndex, totalSize);
            json = GsonUtils.toJson(subList);
        }

        LogPrinter.v(String.format("保存历史记录=>%s", json));
        SPHelper.dbSetValue(getContext(), key, json);

    }


}
