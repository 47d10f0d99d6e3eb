package com.norsatia.yjzx;

/**
 * Worker that calls run() up to mMaxNum times, one call per sleep interval, then pauses and calls
 * stop() until ResumeThread.
 */
public class MyThread extends Thread {
    private final Object lock = new Object();
    //此标志设置线程是暂停还是运行
    private volatile boolean pause = false;
    private int mMaxNum = 1;
    private int mIndex = 0;
    /**
     * Sleep between ticks, in milliseconds.
     */
    private int mSleepMisTime = 1;
    private MyThreadListerner mListerner;

    //新线程创建
    public MyThread(int maxNum, int sleepTime, MyThreadListerner l) {
        this.mMaxNum = maxNum;
        this.mSleepMisTime = sleepTime;
        mListerner = l;
    }

    //暂停线程
    public void PauseThread() {
        this.pause = true;
    }

    //开始线程
    public void ResumeThread() {
        // Resetting the count lets a resumed cycle run mMaxNum times again.
        this.mIndex = 0;
        this.pause = false;
        synchronized (lock) {
            // Unblock the waiting thread.
            lock.notifyAll();
        }
    }

    void onPause() {
        //暂停符合规定时，将此线程挂起，直到收到另一个线程的唤醒通知调。
        synchronized (lock) {
            try {
                // pause is checked again under the lock, so a ResumeThread that came after the
                // loop's check is not missed. Any spurious wakeup just goes back to the loop,
                // which re-checks pause and waits again.
                if (this.pause)
                    lock.wait();
            } catch (InterruptedException ex) {
                ToolActivity.LoggerErr("thread onPause:" + ex.toString());
                // Keep the interrupt so the loop ends, as it does for one during sleep.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void run() {
        try {
            super.run();
            this.mIndex = 0;
            while (!isInterrupted()) {
                if (this.pause) {
                    this.onPause(); //暂停时挂起此线程，这是一个阻塞调用
                    continue;
                }
                try {
                    Thread.sleep(this.mSleepMisTime);
                    if (mListerner != null)
                    {
                        // The first tick after the count resets is skipped, so with maxNum 3 run()
                        // fires for indices 1 to 3 and then stop() follows.
                        if (mIndex != 0)
                            mListerner.run();
                    }
                    mIndex++;
                    if (mIndex > mMaxNum) {
                        this.PauseThread();
                        mIndex = 0;

                        if (mListerner != null)
                            mListerner.stop();

                    }
                } catch (InterruptedException ex) {
                    ToolActivity.LoggerErr("thread InterruptedException:" + ex.toString());
                    // Interrupting the thread during sleep ends the loop for good.
                    break;
                }
            }
        } catch (NullPointerException npe) {
            ToolActivity.LoggerErr("thread NullPointerException:" + npe.toString());
        }
    }

    public interface MyThreadListerner {
        void run();

        void stop();
    }
}
