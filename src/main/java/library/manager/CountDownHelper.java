/*
 * Counts down to an absolute wall-clock instant and reports progress on the thread that created
 * the helper. A start launches a worker thread that sleeps 70 ms per loop and posts message 1,
 * which the Handler turns into onTick with the time left at delivery; once the deadline passes it
 * posts message 2 for onFinish. The running flag and the generation counter, shared by callers and
 * the worker, let stop, pause or a restart end an older thread without it sending a finish. Static
 * helpers format millisecond counts as clock strings.
 */
package library.manager;

import android.os.Handler;
import android.os.Message;

import com.peltebex.weddinglightning.baserooter.manager.StateManager;

public class CountDownHelper  {
    private static final  int TICK_INTERVAL_MS = 70; // interval between ticks, in ms
    private long targetTime;
    private boolean running;
    /**
     * Incremented by each start; a worker stops looping once the value it captured no longer
     * matches, and then sends no finish.
     */
    private volatile int generation;

    // 1: tick, 2: finished
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (listener != null)
                        listener.onTick(targetTime - System.currentTimeMillis());
                    break;
                case 2:
                    if (listener != null)
                        listener.onFinish(0);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private CountDownListener listener;
    private boolean paused = false;

    /**
     * Returns a string (HH:MM:SS) from the given milliseconds.
     *
     * @param ms The milliseconds.
     * @return The formatted time.
     */
    public static String formatHms(long ms) {
        // Hours wrap at a day: 90,000,000 ms (25 h) gives "01:00:00", and 3,723,000 ms gives
        // "01:02:03".
        long hours = (ms % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        String hour = hours + "";
        if (hours < 10) {
            hour = "0" + hour;
        }
        long minutes = (ms % (1000 * 60 * 60)) / (1000 * 60);
        String minute = minutes + "";
        if (minutes < 10) {
            minute = "0" + minute;
        }
        long seconds = (ms % (1000 * 60)) / 1000;
        String second = seconds + "";
        if (seconds < 10) {
            second = "0" + second;
        }
        return hour + ":" + minute + ":" + second;
    }

    /**
     * Same hour, minute and second values as formatHms, laid out as " 01  :  02  :  03 " with
     * extra spaces.
     */
    public static String formatHmsSpaced(long ms) {
        long hours = (ms % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        String hour = hours + "";
        if (hours < 10) {
            hour = "0" + hour;
        }
        long minutes = (ms % (1000 * 60 * 60)) / (1000 * 60);
        String minute = minutes + "";
        if (minutes < 10) {
            minute = "0" + minute;
        }
        long seconds = (ms % (1000 * 60)) / 1000;
        String second = seconds + "";
        if (seconds < 10) {
            second = "0" + second;
        }
        return " " + hour + "  :  " + minute + "  :  " + second + " ";
    }

    /**
     * Returns a string (MM:SS) from the given milliseconds.
     *
     * @param ms The milliseconds.
     * @return The formatted time.
     */
    public static String formatMinSec(long ms) {
        // Minutes are not capped at an hour: 3,723,000 ms gives "62:03".
        return (ms / (60 * 1000) == 0 ? "00" : ms / (60 * 1000) < 10 ? "0" + ms
                / (60 * 1000) : ms / (60 * 1000))
                + ":"
                + (ms / 1000 % 60 == 0 ? "00"
                : ms / 1000 % 60 < 10 ? "0" + ms / 1000 % 60 : ms / 1000 % 60);
    }

    /**
     * Returns a string (MM:SS:centiseconds) from the given milliseconds.
     *
     * @param ms The milliseconds.
     * @return The formatted time.
     */
    public static String formatWithCentiseconds(long ms) {
        // The last field is hundredths of a second from ms % 1000 / 10: 3,723,450 ms gives
        // "62:03:45".
        return (ms / (60 * 1000) == 0 ? "00" : ms / (60 * 1000) < 10 ? "0" + ms
                / (60 * 1000) : ms / (60 * 1000))
                + ":"
                + (ms / 1000 % 60 == 0 ? "00"
                : ms / 1000 % 60 < 10 ? "0" + ms / 1000 % 60 : ms / 1000 % 60)
                + ":"
                + (ms % 1000 / 10 < 10 ? "0" + ms % 1000 / 10 : ms % 1000 / 10);
    }

    /**
     * Returns a string (MM分SS秒) from the given milliseconds.
     *
     * @param ms The milliseconds.
     * @return The formatted time.
     */
    public static String formatChinese(long ms) {
        return (ms / (60 * 1000) == 0 ? "00" : ms / (60 * 1000) < 10 ? "0" + ms
                / (60 * 1000) : ms / (60 * 1000))
                + "分"
                + (ms / 1000 % 60 == 0 ? "00"
                : ms / 1000 % 60 < 10 ? "0" + ms / 1000 % 60 : ms / 1000 % 60)
                + "秒";
    }

    /**
     * 格式化为几天多少小时
     */
    public static String formatDuration(long ms) {
        // The day count and its spaces appear only from one full day: 90,061,000 ms gives " 1 天
        // 01:01:01", and 3,661,000 ms gives " 01:01:01".
        String day = "";
        if (ms / (1000 * 60 * 60 * 24) >= 1) {
            day = ms / (1000 * 60 * 60 * 24) + " 天 ";
        }
        long hour = ms % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
        String hourstr = String.valueOf(hour < 10 ? "0" + hour : hour);
        long m = ms % (1000 * 60 * 60) / (1000 * 60);
        String min = String.valueOf(m < 10 ? "0" + m : m);
        long s = ms % (1000 * 60) / 1000;
        String sec = String.valueOf(s < 10 ? "0" + s : s);
        return " " + day + hourstr + ":" + min + ":" + sec;
    }

    /**
     * Listener for call backs during the CountDownHelper.
     */
    public interface CountDownListener {

        void onTick(long ms);

        void onFinish(long ms);
    }

    public CountDownHelper(CountDownListener listener) {
        this.listener = listener;
    }

    public void stop() {
        this.running = false;
    }

    /**
     * Takes an absolute time in epoch milliseconds, compared with System.currentTimeMillis(). If a
     * worker is already running only the target changes, and the loop reads it on its next check.
     */
    public void start4(long time) {
        targetTime = time;
        if (!this.running) {
            startTicking();
        }
    }

    public void halt() {
        this.running = false;
    }

    /**
     * Immediately pause the timer. Timer can be resumed with {@link #resume()}.
     */
    public void pause() {
        // Only a running timer is marked paused, so resume() after stop() or after the finish does
        // nothing. The target is absolute, so time keeps running out while paused.
        if (this.running) {
            paused = true;
        }
        this.running = false;
    }

    /**
     * Resume the timer if it was paused.
     */
    public void resume() {
        if (paused) {
            paused = false;
            start4(targetTime);
        }
    }

    /**
     * 倒计时线程
     */
    private void startTicking() {
        this.running = true;
        final int gen = ++generation;
        // When StateManager.isEnabled() is false no worker starts, yet running stays true, so no
        // tick or finish arrives and start4 will not start one until running is cleared.
        if (StateManager.isEnabled()) {
            new Thread(new Runnable() {
                public void run() {
                    while ((targetTime - System.currentTimeMillis()) > 0
                            && running && gen == generation) {
                        try {
                            Thread.sleep(TICK_INTERVAL_MS);

                            handler.sendEmptyMessage(1);
                        } catch (Exception e) {
                        }
                    }
                    // A worker ended by stop, pause, halt, release or a newer start skips
                    // onFinish; only one that reached the deadline sends message 2, and onFinish
                    // always receives 0.
                    if (running && gen == generation) {
                        handler.sendEmptyMessage(2);
                        running = false;
                    }
                }
            }).start();
        }


    }

    public void release() {
        running = false;
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }
}
