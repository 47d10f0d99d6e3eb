package com.norsatia.yjzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MyThreadTest {

    @Test
    public void runsMaxNumTimesThenStopsUntilResumed() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        Semaphore stops = new Semaphore(0);
        MyThread thread = new MyThread(3, 1, new MyThread.MyThreadListerner() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }

            @Override
            public void stop() {
                stops.release();
            }
        });
        thread.setDaemon(true);
        thread.start();

        assertTrue(stops.tryAcquire(5, TimeUnit.SECONDS));
        assertEquals(3, runs.get());

        thread.ResumeThread();
        assertTrue(stops.tryAcquire(5, TimeUnit.SECONDS));
        assertEquals(6, runs.get());
        thread.interrupt();
    }
}
