/*
 * A clickable text view that drives a repeating counter on a java.util.Timer and reports each tick
 * and each click to an ITickerEvent listener. start resets the counter and schedules the task at a
 * fixed rate. On each run the task skips the tick while paused, otherwise increments the counter
 * and notifies the listener, and stops itself once a positive countDownSeconds is reached. stop
 * cancels and discards both the task and the timer, so the next start builds fresh ones.
 */
package com.sm.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.sm.logger.LogPrinter;

import java.util.Timer;
import java.util.TimerTask;

public class TickerTextView extends AppCompatTextView{
    Timer timer;
    boolean running;
    int countDownSeconds;
    int counter;
    ITickerEvent tickerEvent;
    TimerTask timerTask;
    int frequency = 1000;

    public TickerTextView(Context context) {
        super(context);
        init();
    }

    public TickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TickerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        setClickable(true);
        setOnClickListener(v -> {
            if (getTickerEvent() != null)
                getTickerEvent().onSkipViewClicked();
        });
    }

    public void start()
    {
        if (isRunning())
            stop();

        setCounter(0);
        // A delay of 0 means the first tick fires at once, with counter 1. Example:
        // countDownSeconds 5 at 1000 ms gives counters 1 to 5 at 0 to 4 s, then the task stops.
        getTimer().scheduleAtFixedRate(getTimerTask(), 0, getFrequency());
        setRunning(true);
    }

    public void start(int frequency, ITickerEvent tickerEvent)
    {
        setFrequency(frequency);
        setTickerEvent(tickerEvent);
        start();
    }

    public void pause()
    {
        // The timer keeps firing while paused and the task only returns early, so counting resumes
        // from the same value.
        setRunning(false);
    }

    public void resume()
    {
        setRunning(true);
    }

    public void stop()
    {
        pause();

        getTimerTask().cancel();
        getTimer().cancel();

        // A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped here and
        // their getters create new ones lazily.
        setTimerTask(null);
        setTimer(null);
        setRunning(false);
    }

    private Timer getTimer() {
        if (timer == null)
            timer = new Timer();
        return timer;
    }

    private void setTimer(Timer timer) {
        this.timer = timer;
    }

    private int getCounter() {
        return counter;
    }

    private void setCounter(int counter) {
        this.counter = counter;
    }

    public boolean isRunning() {
        return running;
    }

    private void setRunning(boolean running) {
        this.running = running;
    }

    public ITickerEvent getTickerEvent() {
        return tickerEvent;
    }

    public void setTickerEvent(ITickerEvent tickerEvent) {
        this.tickerEvent = tickerEvent;
    }

    public int getCountDownSeconds() {
        return countDownSeconds;
    }

    public void setCountDownSeconds(int countDownSeconds) {
        this.countDownSeconds = countDownSeconds;
    }

    private TimerTask getTimerTask() {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's background thread, so onTicker and a self-triggered
                    // stop are called off the UI thread.
                    LogPrinter.v("仍在运行》。。");
                    if (!isRunning())
                        return;

                    setCounter(getCounter() + 1);
                    if (getTickerEvent() != null)
                        getTickerEvent().onTicker(getCounter());

                    // countDownSeconds is compared with the tick count, so it equals seconds only
                    // at the default 1000 ms frequency. A value of 0 or less runs until stopped.
                    if (getCountDownSeconds() > 0 && getCounter() >= getCountDownSeconds())
                        stop();
                }
            };
        }
        return timerTask;
    }

    private void setTimerTask(TimerTask timerTask) {
        this.timerTask = timerTask;
    }

    private int getFrequency() {
        return frequency;
    }

    private void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setVisibility(int visibility, boolean shouldStopIfRunning) {
        if (shouldStopIfRunning)
            stop();

        setVisibility(visibility);
    }

    public interface ITickerEvent {
        void onTicker(int counter);
        void onSkipViewClicked();
    }
}
