/*
 * Collects several blood pressure readings (high, low and heart rate) typed on an on-screen
 * keypad, lists them under an average row, and returns either the average or one chosen reading to
 * the caller. onInputPadClick acts on each key by its label: digits and delete edit the focused
 * field, "添加" validates and appends a BaseHealth, and "确定" returns the result. The readings live
 * in list, which the adapter shows; the adapter's current index is -1 when the average is chosen
 * and a list index otherwise. refreshAdapter creates the adapter and the header row on its first
 * call, so it must run before either is used.
 */
package com.sm.healthkit;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sm.adapter.MutiMeterAdapter;
import com.sm.bean.BaseHealth;
import com.sm.bean.ProcessInfo;
import com.sm.bean.SelectorInfo;
import com.sm.config.Config;
import com.sm.utils.CommonUtils;
import com.sm.utils.DialogXUtil;
import com.sm.utils.GsonUtils;
import com.sm.view.BaseActivity;
import com.sm.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 抓取多次测量的数据列表
 *
 */
public class MulitMeterActivity extends BaseActivity {
    @BindView(R.id.ed_high)
    EditText edHigh;
    @BindView(R.id.ed_low)
    EditText edLow;
    @BindView(R.id.ed_hearts)
    EditText edHeart;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.tv_mulit_tip)
    TextView tvMulitMeterTip;

    /**
     * Header row views, all created in the first refreshAdapter call and null before it.
     */
    View headerView;
    TextView tvHeaderNumber;
    TextView tvHeaderHigh;
    TextView tvHeaderLow;
    TextView tvHeaderHearts;
    ImageView ivHeaderFlag;

    /**
     * Created lazily by refreshAdapter; its current index selects the returned reading, with -1
     * meaning the average.
     */
    MutiMeterAdapter adapter;

    TitleBarView titleBarView;
    /**
     * Created on first use by getList; setList replaces it with restored readings.
     */
    List<BaseHealth> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mulitmeter);
        // Keeps the system input method away from these EditTexts, so input comes through the
        // keypad handled in onInputPadClick.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ButterKnife.bind(this);
        titleBarView = findViewById(R.id.tb_view);
        // init runs before the view-mode check below, so in view mode the row click listener that
        // refreshAdapter installed is removed afterwards.
        init();
        // 是否设置了标题
        if (getIntent().hasExtra("title")) {
            titleBarView.setMidText(getIntent().getStringExtra("title"));
        }
        // 查看模式
        if (getIntent().hasExtra("viewMode") && getIntent().getBooleanExtra("viewMode", false)) {
            // View mode hides the keypad footer and disables row taps, leaving the list read-only.
            findViewById(R.id.pnl_footer).setVisibility(View.GONE);
            listView.setSelector(R.drawable.transparent);
            listView.setOnItemClickListener(null);
        }
    }

    public void init() {
        // The label of tvNext decides what that key does in onInputPadClick: on the heart field it
        // becomes "添加" and shows bpm, on the pressure fields it becomes "下一项" and shows mmHg.
        edHeart.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                tvNext.setText("添加");
                tvUnit.setText("bpm");
            } else {
                tvNext.setText("下一项");
                tvUnit.setText("mmHg");
            }
        });

        if (getIntent().hasExtra("process")) {
            ProcessInfo info = GsonUtils.fromJson(getIntent().getStringExtra("process"), ProcessInfo.class);
            // Only a saved process with entries replaces the list. refreshAdapter must run before
            // setCurrentIndex because it creates the adapter, and the header flag shows only when
            // the restored index is -1.
            if (info.getProcess().size() > 0) {
                setList(info.getProcessList());
                refreshAdapter();
                adapter.setCurrentIndex(info.getSelectedIndex());
                ivHeaderFlag.setVisibility(adapter.getCurrentIndex() == -1 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetInvalidated();
            }
        }
        // Entry starts with the high pressure field.
        edHigh.requestFocus();
    }

    public void onBackClick(View view) {
        finish();
    }

    public void onInputPadClick(View view) {
        // Keys are told apart by their trimmed label text, not by view id.
        String text = ((TextView) view).getText().toString().trim();
        if ("取消".equals(text)) {
            finish();
            return;
        }
        if ("确定".equals(text)) {
            // With nothing added yet, the adapter is still null, or the list is empty and
            // calAvgValue divides by zero; either exception is caught and a prompt to enter
            // readings shows instead.
            try {
                int[] result;
                if (adapter.getCurrentIndex() < 0) {
                    result = calAvgValue(getList());
                } else {
                    result = new int[3];
                    result[0] = getList().get(adapter.getCurrentIndex()).getHigh();
                    result[1] = getList().get(adapter.getCurrentIndex()).getLow();
                    result[2] = getList().get(adapter.getCurrentIndex()).getHearts();
                }
                // The whole list and the selection are returned as JSON in the same ProcessInfo
                // form that init reads from the "process" extra, next to the three chosen values
                // as strings.
                ProcessInfo info = convertMeterProcessInfo(getList(), adapter.getCurrentIndex());
                setResult(Activity.RESULT_OK, CommonUtils.nIntent(CommonUtils.nBundle(new String[]{"high", "low", "hearts", "process"},
                        new String[]{String.valueOf(result[0]), String.valueOf(result[1]), String.valueOf(result[2]), GsonUtils.toJson(info)})));
                finish();
            } catch (Exception e) {
                DialogXUtil.showDialog("请先输入血压信息");
            }
            return;
        }
        // The remaining keys act on the focused field; if none of the three fields has focus, the
        // key is ignored.
        EditText edt = getFocusEdit();
        if (edt == null) return;
        if ("删除".equals(text)) {
            // Delete on an empty field moves focus to the field set as its left neighbour in the
            // layout.
            if (edt.getText().length() <= 0) {
                // 只需要查找上一个焦点的ID就可以的
                findViewById(edt.getNextFocusLeftId()).requestFocus();
                return;
            }
            editDelete(edt);
            return;
        }
        if ("添加".equals(text)) {
            try {
                // parseInt throws on an empty or non-numeric field, which is caught and reported
                // with "请检查输入".
                int high = Integer.parseInt(edHigh.getText().toString());
                int low = Integer.parseInt(edLow.getText().toString());
                int hearts = Integer.parseInt(edHeart.getText().toString());
                // Ranges are checked in the order high, low, heart rate; the first failure shows
                // its message and nothing is added.
                if (!Config.RANGE_HIGH.inThisRange(high)) {
                    DialogXUtil.showDialog("高压数据超出范围", true);
                    return;
                }
                if (!Config.RANGE_LOW.inThisRange(low)) {
                    DialogXUtil.showDialog("低压数据超出范围", true);
                    return;
                }
                if (!Config.RANGE_SPEED.inThisRange(hearts)) {
                    DialogXUtil.showDialog("心率数据超出范围", true);
                    return;
                }
                BaseHealth baseHealth = new BaseHealth(high, low, hearts);
                getList().add(baseHealth);
                // Refreshing recomputes the header average; the fields are then cleared and focus
                // returns to high for the next reading.
                refreshAdapter();
                edHigh.setText("");
                edLow.setText("");
                edHeart.setText("");
                edHigh.requestFocus();
            } catch (Exception ex) {
                CommonUtils.showDialog(getContext(), "请检查输入");
            }
            return;
        }

        // "下一项" only appears while a pressure field has focus; it moves focus to the field's right
        // neighbour and does nothing if none is set.
        if ("下一项".equals(text)) {
            if (getCurrentFocus() != null) {
                int nextFocusId = getCurrentFocus().getNextFocusRightId();
                // View.NO_ID means no next field is configured.
                if (nextFocusId > View.NO_ID) {
                    findViewById(nextFocusId).requestFocus();
                    return;
                }
            }
        } else {
            // Any other label is treated as a digit typed at the cursor.
            editInput(edt, text);
        }
    }

    public EditText getFocusEdit() {
        // Fields are checked in the order high, low, heart rate; only one of them can hold focus.
        if (edHigh.isFocused()) return edHigh;
        if (edLow.isFocused()) return edLow;
        if (edHeart.isFocused()) return edHeart;
        return null;
    }

    /**
     * 输入编辑框数据
     *
     * @param edt
     * @param number
     */
    public void editInput(EditText edt, String number) {
        StringBuilder sb = new StringBuilder(edt.getText());
        // Each field holds at most three characters, so a fourth key press is ignored. The digit
        // is inserted before any selection without replacing it; e.g. "12" with the cursor at 1
        // and key 5 gives "152" with the cursor at 2.
        if (sb.length() < 3) {
            int startPos = edt.getSelectionStart();
            int endPos = edt.getSelectionEnd();
            sb.insert(startPos, number);
            edt.setText(sb.toString());
            edt.setSelection(startPos + 1);
        }
    }

    /**
     * 删除编辑栏
     *
     * @param edt
     */
    public void editDelete(EditText edt) {
        StringBuilder sb = new StringBuilder(edt.getText());
        // Nothing is deleted while the selection starts at 0, even when a range is selected.
        if (sb.length() > 0 && edt.getSelectionStart() > 0) {
            int startPos = edt.getSelectionStart();
            int endPos = edt.getSelectionEnd();
            // With no selection this removes the character before the cursor, e.g. "123" with the
            // cursor at 2 becomes "13" with the cursor at 1; a selection is removed alone.
            int from = endPos > startPos ? startPos : startPos - 1;
            sb.delete(from, endPos > startPos ? endPos : startPos);
            edt.setText(sb.toString());
            // The cursor is only placed when text remains; an emptied field is left with its
            // default cursor.
            if (sb.toString().length() > 0) edt.setSelection(from);
        }
    }

    /**
     * 更新数据以及平均数
     *
     * @param list
     */
    public void updateHeaderView(List<BaseHealth> list) {
        // Needs a non-empty list and the header views from refreshAdapter; refreshAdapter only
        // calls it when the list has data.
        int[] result = calAvgValue(list);
        int high = result[0];
        int low = result[1];
        int hearts = result[2];
        tvHeaderHigh.setText(String.format("%d", high));
        tvHeaderLow.setText(String.format("%d", low));
        tvHeaderHearts.setText(String.format("%d", hearts));
    }

    /**
     * 计算平均值
     *
     * @param list
     */
    public int[] calAvgValue(List<BaseHealth> list) {
        int high = 0;
        int low = 0;
        int hearts = 0;
        // Sums are kept in int before the rounded-up division below.
        for (BaseHealth meterInfo : list) {
            high += meterInfo.getHigh();
            low += meterInfo.getLow();
            hearts += meterInfo.getHearts();
        }
        // Rounded up, e.g. highs 120 and 131 give 126. An empty list throws ArithmeticException.
        high = (high + list.size() - 1) / list.size();
        low = (low + list.size() - 1) / list.size();
        hearts = (hearts + list.size() - 1) / list.size();
        return new int[]{high, low, hearts};
    }

    /**
     * 刷新数据
     */
    public void refreshAdapter() {
        // The first call builds the adapter and a header row from the same row layout, labelled
        // "平均值", that shows the averages.
        if (adapter == null) {
            adapter = new MutiMeterAdapter(getContext(), getList());
            listView.setAdapter(adapter);

            headerView = View.inflate(getContext(), R.layout.adapter_mulitmeter, null);
            tvHeaderNumber = headerView.findViewById(R.id.tv_number);
            tvHeaderHigh = headerView.findViewById(R.id.tv_high);
            tvHeaderLow = headerView.findViewById(R.id.tv_low);
            tvHeaderHearts = headerView.findViewById(R.id.tv_hearts);
            ivHeaderFlag = headerView.findViewById(R.id.iv_flag);
            tvHeaderNumber.setText("平均值");

            listView.addHeaderView(headerView);
        } else adapter.notifyDataSetChanged();
        if (getList().size() > 0) {
            tvMulitMeterTip.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The listener is reinstalled on each refresh that has data. The tapped row is
            // identified by its row id, which the code uses as the list index; the header row
            // reports -1.
            listView.setOnItemClickListener((adapterView, view, position, id) -> {
                // 更新选中的项目(有的情况不用弹窗)
                int index = (int) id;
                // A reading row opens a selector with three options: use this reading, delete it,
                // or cancel; the header row (id -1) takes the else branch and selects the average
                // at once.
                if (index >= 0) {
                    // 更新到当前或者删除
                    DialogXUtil.showSelector(String.format("第%d次", index + 1),
                            new SelectorInfo[]{new SelectorInfo("用此测量结果", -16777217, R.drawable.selector_button_default),
                                    new SelectorInfo("删除", -372399, R.drawable.selector_button_secondray),
                                    new SelectorInfo("取消", -8614996)
                            }, (dialog, which) -> {
                                if (which == 0) {
                                    // In this branch id is at least 0, so the average flag is
                                    // hidden and the tapped row becomes the selection.
                                    ivHeaderFlag.setVisibility(id >= 0 ? View.GONE : View.VISIBLE);
                                    adapter.setCurrentIndex((int) id);
                                    adapter.notifyDataSetChanged();
                                } else if (which == 1) {
                                    // Removal runs 100 ms later on this thread's looper, after
                                    // dialog.dismiss below has already run; index is the row
                                    // tapped when the dialog opened.
                                    new Handler().postDelayed(() -> {
                                        getList().remove(index);
                                        if (getList().size() > 0) {
                                            // A selected row after the removed one keeps its
                                            // measurement. If the removed row was the selected one, or the
                                            // selection now points past the end, the selection
                                            // falls back to the average.
                                            if (index < adapter.getCurrentIndex()) {
                                                // For example, with reading 3 selected, removing
                                                // reading 1 moves the selection to 2, so the same
                                                // reading stays selected.
                                                adapter.setCurrentIndex(adapter.getCurrentIndex() - 1);
                                            } else if (index == adapter.getCurrentIndex() || adapter.getCurrentIndex() >= getList().size()) {
                                                // 改回使用平均值
                                                ivHeaderFlag.setVisibility(View.VISIBLE);
                                                adapter.setCurrentIndex(-1);
                                            }
                                            // Recomputes the average and reinstalls this click
                                            // listener for the shorter list.
                                            refreshAdapter();
                                        } else {
                                            // After the last reading is removed, the empty tip
                                            // returns, the list is hidden with taps off, and entry
                                            // restarts at high.
                                            tvMulitMeterTip.setVisibility(View.VISIBLE);
                                            listView.setVisibility(View.GONE);
                                            listView.setOnItemClickListener(null);
                                            edHigh.requestFocus();
                                        }
                                    }, 100L);
                                }
                                dialog.dismiss();
                            });
                } else {
                    // The header reports id -1, so the flag shows and the adapter's index becomes
                    // -1, choosing the average.
                    ivHeaderFlag.setVisibility(id >= 0 ? View.GONE : View.VISIBLE);
                    adapter.setCurrentIndex((int) id);
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            tvMulitMeterTip.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            listView.setOnItemClickListener(null);
        }
        // The average is only shown when there is data, since calAvgValue divides by the list
        // size.
        if (getList().size() > 0) updateHeaderView(getList());
    }

    /**
     * 血压的过程数据转换
     *
     * @param list
     * @return
     */
    public ProcessInfo convertMeterProcessInfo(List<BaseHealth> list, int selectedIndex) {
        // Stores each reading in list order, as BaseHealth.toList gives it, together with the
        // selected index, which is -1 for the average.
        ProcessInfo info = new ProcessInfo();
        for (int i = 0; i < list.size(); i++) {
            info.getProcess().add(list.get(i).toList());
        }
        info.setSelectedIndex(selectedIndex);
        return info;
    }

    public List<BaseHealth> getList() {
        // Lazy creation means getList never returns null, even before anything is added or
        // restored.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<BaseHealth> list) {
        // init calls this before refreshAdapter, so a newly created adapter is built on the
        // restored readings.
        this.list = list;
    }
}
