/*
 * Robolectric tests that drive AiChatActivity against the StubServer. Each test logs in a fresh
 * user, named by System.nanoTime, so history and permissions never carry over between tests. The
 * AI seat is shared across users on the server, so leaveSeat frees it after every test. The
 * helpers chain together: open waits until the state call has loaded, ask types into the box,
 * clicks send and waits for the answer, and lastShown reads the newest row as the adapter renders
 * it.
 */
package com.sm.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sm.api.ApiModule;
import com.sm.api.retrofit2.MyRetrofit;
import com.sm.bean.AiChatMessage;
import com.sm.bean.user.UserProfile;
import com.sm.sp.SPHelper;
import com.sm.sp.SPModule;
import com.sm.utils.GsonUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** AI assistant: the chat (state, ask, stop, history, one seat) and its data permissions. */
public class AiChatActivityTest extends AppTestBase {

    /** Frees the seat the logged-in user may hold, so the next test finds the AI free. */
    @After
    public void leaveSeat() {
        // The domain is reset first because one test points the app at an address that does not
        // answer, and exitChat would fail there.
        SPModule.setRestDomain(app, server.baseUrl());
        // The listener fails the test if the server call fails, so a failed exit shows up as a
        // failing test.
        ApiModule.exitChat(listener(new Object[1]));
    }

    private ActivityController<AiChatActivity> open() {
        // setup() runs create, start and resume, which starts the state request off the main
        // thread.
        ActivityController<AiChatActivity> c = Robolectric.buildActivity(AiChatActivity.class).setup();
        // The state arrives through a main-looper post, so waitFor has to run the looper until it
        // appears.
        waitFor(() -> c.get().getAiStateVO() != null, 5000);
        return c;
    }

    private static String ask(AiChatActivity chat, String question) {
        ((EditText) chat.findViewById(R.id.ed_text)).setText(question);
        // isBusying stays true until the answer arrives or the request is stopped, so waiting on
        // it covers both outcomes.
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> !chat.isBusying, 5000);
        return lastShown(chat);
    }

    /** The text of the last row as the list shows it (AI rows rendered by Markwon). */
    private static String lastShown(AiChatActivity chat) {
        RecyclerView rv = chat.findViewById(R.id.rv);
        // The last row is the newest message, because messages are appended to the end of
        // getList().
        int last = rv.getAdapter().getItemCount() - 1;
        // The last item is bound into a freshly created holder rather than read from on-screen
        // rows, so the result does not depend on the RecyclerView having laid out or scrolled to
        // that row.
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, last);
        // The item's own flag decides which TextView holds its text: user messages use
        // tv_user_message and AI replies use tv_ai_message.
        boolean user = chat.getList().get(last).isUserMessage();
        return ((TextView) row.itemView.findViewById(user ? R.id.tv_user_message : R.id.tv_ai_message)).getText().toString();
    }

    /** Asks the stand-in directly as the given user (the app's own token stays as it is). */
    private static boolean seatFreeFor(String token) {
        try {
            // This is a raw HTTP request rather than a MyRetrofit call, so the token is given per
            // request and the token shared by the app is never touched.
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "ai/state").openConnection();
            c.setRequestProperty("token", token);
            // A state of 0 marks the seat as free, so matching the raw JSON text for "state":0 is
            // enough here.
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"state\":0");
        } catch (Exception e) {
            // The exception is wrapped so that the method can be used inside a BooleanSupplier
            // lambda, which cannot throw checked exceptions.
            throw new RuntimeException(e);
        }
    }

    private static String date(LocalDate d, String time) {
        // LocalDate prints as yyyy-MM-dd, so passing "08:00:00" gives a stamp such as "yyyy-MM-dd
        // 08:00:00".
        return d + " " + time;
    }

    @Test
    public void mainOpensTheChatWhichGreetsANewUser() {
        login("wx-ai-open-" + System.nanoTime(), "小李");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View ask = main.findViewById(R.id.pnl_ask_ai);
        assertEquals(View.VISIBLE, ask.getVisibility());
        ask.performClick();
        AiChatActivity chat = follow(main, AiChatActivity.class, 3000);
        waitFor(() -> chat.getAiStateVO() != null, 5000);

        assertTrue(chat.findViewById(R.id.btn_send).isEnabled());
        // A new user has no history, so the greeting is the only message in the list.
        assertEquals(1, chat.getList().size());
        assertTrue(lastShown(chat).startsWith("我是您的健康助手"));

        // Switching the local setting off and refreshing the main screen must hide the entry panel
        // again.
        app.getLocalSetting().setAiAssistantEnable(false);
        main.updateAiViews();
        assertEquals(View.GONE, ask.getVisibility());
    }

    @Test
    public void askingAboutLastWeekAnswersWithTheUsersCountAndAverages() {
        login("wx-ai-ask-" + System.nanoTime(), "小王");
        // with(MONDAY) moves to the Monday of the current ISO week, and minusWeeks(1) then gives
        // last week's Monday.
        LocalDate lastMonday = LocalDate.now().with(DayOfWeek.MONDAY).minusWeeks(1);
        saveRecord(120, 80, 70, date(lastMonday, "08:00:00"));
        saveRecord(130, 84, 72, date(lastMonday.plusDays(3), "20:00:00"));
        saveRecord(141, 92, 80, date(lastMonday.plusDays(6), "23:30:00"));
        // This record on the Sunday before, and the next one on the following Monday, both fall
        // outside last week and must not be counted.
        saveRecord(170, 110, 90, date(lastMonday.minusDays(1), "08:00:00"));
        saveRecord(100, 60, 60, date(lastMonday.plusDays(7), "08:00:00"));
        // The AI may only read blood pressure once this permission is granted; the permission test
        // shows the refusal that appears without it.
        ApiModule.allowAiReadBp(true, listener(new Object[1]));

        AiChatActivity chat = open().get();
        String answer = ask(chat, "我上周的血压怎么样？");
        // Only the three records from Monday 08:00 to Sunday 23:30 count, so the answer reports 3.
        assertTrue(answer, answer.contains("的 3 条记录"));
        // The average of 120, 130 and 141 is 391/3 = 130.3, and the average of 80, 84 and 92 is
        // 256/3 = 85.3, which show as 130/85.
        assertTrue(answer, answer.contains("平均血压 130/85 mmHg"));
        // Of the three records, only 141/92 reaches 140/90, so one reading is counted as high.
        assertTrue(answer, answer.contains("偏高（≥140/90）1 次"));
        assertFalse("Markdown rendered", answer.contains("**"));
        assertEquals("发送", ((TextView) chat.findViewById(R.id.btn_send)).getText().toString());
    }

    @Test
    public void emptyMessageIsNotSentAndWithoutPermissionTheAiMayNotRead() {
        login("wx-ai-deny-" + System.nanoTime(), "小赵");
        saveRecord(150, 95, 80, date(LocalDate.now(), "08:00:00"));
        AiChatActivity chat = open().get();

        ((EditText) chat.findViewById(R.id.ed_text)).setText("   ");
        chat.findViewById(R.id.btn_send).performClick();
        // A blank message is neither added nor sent: the list keeps only the greeting and no
        // request starts.
        assertEquals(1, chat.getList().size());
        assertFalse(chat.isBusying);

        String answer = ask(chat, "我今天的血压高吗？");
        assertTrue(answer, answer.contains("您未允许AI读取血压记录"));
        // The reading of 150 must not leak into the answer when the AI is not allowed to read it.
        assertFalse(answer, answer.contains("150"));
        answer = ask(chat, "看看我的笔记");
        assertTrue(answer, answer.contains("您未允许AI读取笔记"));
    }

    @Test
    public void stopCancelsAPendingAnswer() {
        login("wx-ai-stop-" + System.nanoTime(), "小孙");
        AiChatActivity chat = open().get();
        TextView send = chat.findViewById(R.id.btn_send);
        // With a 4000 ms think time the answer cannot arrive inside the 3000 ms checked below, so
        // finishing in time proves that stop cancelled the request.
        server.setAiThinkMillis(4000);
        try {
            ((EditText) chat.findViewById(R.id.ed_text)).setText("我的血压正常吗？");
            send.performClick();
            // The wait holds until the button shows the stop mark and the request in flight is the
            // ask call itself, so the second click hits a pending answer and not the state call.
            waitFor(() -> "■".contentEquals(send.getText()) && MyRetrofit.currentCall != null
                    && MyRetrofit.currentCall.request().url().toString().endsWith(MyRetrofit.PATH_ASK_AI), 3000);
            long start = System.currentTimeMillis();
            send.performClick();
            waitFor(() -> !chat.isBusying, 3000);
            // Finishing in under 3000 ms rules out having simply waited for the server's 4000 ms
            // answer.
            assertTrue(System.currentTimeMillis() - start < 3000);
        } finally {
            // The think time is reset in finally so that later tests get immediate answers even if
            // this one fails.
            server.setAiThinkMillis(0);
        }
        assertTrue(MyRetrofit.currentCall.isCanceled());
        assertEquals("发送", send.getText().toString());
        // After cancelling, the last row is still the question, so no answer or placeholder was
        // added.
        assertEquals("我的血压正常吗？", lastShown(chat));
        assertTrue(chat.findViewById(R.id.ed_text).isEnabled());
    }

    @Test
    public void historyIsShownAfterReopeningAndKeepsTheLast100Messages() {
        UserProfile u = login("wx-ai-history-" + System.nanoTime(), "小周");
        List<AiChatMessage> old = new ArrayList<>();
        // Even indices are user messages and odd ones are AI replies, so 119 is an AI row.
        for (int i = 0; i < 120; i++) old.add(new AiChatMessage(i % 2 == 0, "旧消息" + i, false));
        // History is stored under "historyChat-" plus the user id as a JSON list, which is how the
        // chat reads it on open.
        SPHelper.dbSetValue(app, "historyChat-" + u.getId(), GsonUtils.toJson(old));

        ActivityController<AiChatActivity> c = open();
        // All 120 stored messages are shown on open; the 100-message cap is applied only when
        // history is saved.
        assertEquals(120, c.get().getList().size());
        assertEquals("旧消息119", lastShown(c.get()));
        String answer = ask(c.get(), "我的心率怎么样？");
        // Destroying the activity saves the history: 120 old messages plus the question and answer
        // make 122, and the last 100 are kept.
        c.pause().stop().destroy();

        AiChatActivity again = open().get();
        List<AiChatMessage> list = again.getList();
        assertEquals(100, list.size());
        // Dropping the first 22 of the 122 messages leaves 旧消息22 first, the question at index 98
        // and the answer at index 99.
        assertEquals("旧消息22", list.get(0).getMessage());
        assertEquals("我的心率怎么样？", list.get(98).getMessage());
        assertEquals(answer, lastShown(again));
    }

    @Test
    public void secondUserSeesTheSeatBusyUntilTheFirstLeaves() {
        UserProfile first = login("wx-ai-first-" + System.nanoTime(), "甲");
        // The first user's chat stays open, so that user keeps holding the seat.
        ActivityController<AiChatActivity> firstChat = open();
        // Logging in switches the app's token to the second user.
        UserProfile second = login("wx-ai-second-" + System.nanoTime(), "乙");

        ActivityController<AiChatActivity> c = open();
        AiChatActivity busy = c.get();
        assertEquals(1, busy.getAiStateVO().getState());
        // substring(11) drops the "yyyy-MM-dd " prefix, and the message shows only the time of
        // day.
        String end = busy.getAiStateVO().getEndDateTime().substring(11);
        assertEquals("AI正在为他人提供一对一服务，请您【" + end + "】后再试。", lastShown(busy));
        assertFalse(busy.findViewById(R.id.btn_send).isEnabled());
        c.pause().stop().destroy();

        // The token is switched back before the first chat is destroyed, so that its leaving is
        // made as the first user.
        MyRetrofit.getInstance().setToken(first.getToken());
        firstChat.pause().stop().destroy();
        // The seat is checked as the second user through a direct request, without changing the
        // app's token again.
        waitFor(() -> seatFreeFor(second.getToken()), 5000);
        MyRetrofit.getInstance().setToken(second.getToken());
        AiChatActivity free = open().get();
        assertTrue(free.findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    public void stateFailureShowsTheServerMessageAndKeepsSendingOff() {
        login("wx-ai-fail-" + System.nanoTime(), "小吴");
        // This is an address where no server answers, so the state request fails.
        SPModule.setRestDomain(app, "http://127.0.0.1:1/1/");
        // The test waits on isBusying and not through open(), because open() waits for a loaded
        // state.
        AiChatActivity chat = Robolectric.buildActivity(AiChatActivity.class).setup().get();
        waitFor(() -> !chat.isBusying, 5000);
        assertEquals("咦~服务器开小差，请您稍后再试", lastShown(chat));
        // After a failed state request, sending stays disabled.
        assertFalse(chat.findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    public void permissionsScreenTogglesReadingAndSavesItLocally() {
        login("wx-ai-prof-" + System.nanoTime(), "小郑");
        AiChatActivity chat = open().get();
        // pnl_btn_rigth is the header control that opens the permissions screen.
        chat.findViewById(R.id.pnl_btn_rigth).performClick();
        AiProfActivity prof = follow(chat, AiProfActivity.class, 3000);
        TextView bp = prof.findViewById(R.id.tv_ai_permission_bp_state);
        TextView note = prof.findViewById(R.id.tv_ai_permission_note_state);
        // A new user starts with the AI forbidden to read blood pressure.
        assertEquals("已禁止", bp.getText().toString());

        prof.findViewById(R.id.pnl_ai_permission_bp).performClick();
        // Each toggle waits for the label to change, which happens only after the server call
        // completes.
        waitFor(() -> "已允许".contentEquals(bp.getText()), 5000);
        prof.findViewById(R.id.pnl_ai_permission_note).performClick();
        waitFor(() -> "已允许".contentEquals(note.getText()), 5000);
        assertTrue(app.getLoginUser().getSettings().isAllowAiReadBp());
        // The change is also written to the stored user_profile JSON, not only to the in-memory
        // user.
        assertTrue(SPHelper.dbGetString(app, "user_profile").contains("\"allowAiReadNote\":true"));

        prof.findViewById(R.id.pnl_ai_permission_bp).performClick();
        waitFor(() -> "已禁止".contentEquals(bp.getText()), 5000);
        assertFalse(app.getLoginUser().getSettings().isAllowAiReadBp());
        String answer = ask(chat, "我今天的血压怎么样？");
        assertTrue(answer, answer.contains("您未允许AI读取血压记录"));
        // Note reading is still allowed, so for a user with no notes the AI reports a count of
        // zero.
        assertTrue(ask(chat, "看看我的笔记").contains("您共有 0 条笔记"));
    }
}
