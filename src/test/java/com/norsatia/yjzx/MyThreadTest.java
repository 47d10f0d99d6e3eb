/*
 * Tests MyThread's run-then-pause cycle: the worker calls the listener's run maxNum times, calls
 * stop, then waits until ResumeThread starts another round. The second test holds the worker's
 * private lock so the resume arrives between the pause check and the wait, and checks that this
 * resume is not lost.
 */
package com.norsatia.yjzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MyThreadTest {

    @Test
    public void runsMaxNumTimesThenStopsUntilResumed() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        Semaphore stops = new Semaphore(0);
        // Arguments 3 and 1 give three run calls per round, as the counts below show.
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
        // Daemon, so a worker left paused cannot keep the test JVM alive.
        thread.setDaemon(true);
        thread.start();

        assertTrue(stops.tryAcquire(5, TimeUnit.SECONDS));
        assertEquals(3, runs.get());

        thread.ResumeThread();
        assertTrue(stops.tryAcquire(5, TimeUnit.SECONDS));
        // A resume runs one more full round, so the count goes from 3 to 6.
        assertEquals(6, runs.get());
        // Ends the worker, which would otherwise wait for another resume.
        thread.interrupt();
    }

    @Test
    public void resumeJustBeforeThePauseWaitIsNotLost() throws Exception {
        Semaphore stops = new Semaphore(0);
        MyThread thread = new MyThread(1, 1, new MyThread.MyThreadListerner() {
            @Override
            public void run() {
            }

            @Override
            public void stop() {
                stops.release();
            }
        });
        thread.setDaemon(true);
        Field field = MyThread.class.getDeclaredField("lock");
        field.setAccessible(true);
        Object lock = field.get(thread);
        // Holding the lock stops the worker between its pause check and its wait; the resume
        // comes exactly then.
        synchronized (lock) {
            thread.start();
            assertTrue(stops.tryAcquire(5, TimeUnit.SECONDS));
            // BLOCKED means the worker is waiting to enter the lock this thread holds, having
            // already passed its pause check.
            while (thread.getState() != Thread.State.BLOCKED) {
                Thread.sleep(1);
            }
            thread.ResumeThread();
        }
        // A second stop shows the early resume was kept and the worker ran another round instead
        // of waiting forever.
        assertTrue(stops.tryAcquire(5, TimeUnit.SECONDS));
    }
}
