/*
 * Concurrency checks for the Uns thread helpers. UnsResample must report ticks and stop.
 * UnsBaseThread must keep looping through an exception and clear itself once stopped.
 * UnsQueueThread must keep FIFO order across threads, and a stop must wake a blocked pop with
 * null. UnsDataThread must hold only the latest value. The UnsThread registry is read while
 * threads are created, and UnsLoggerHelper must cache one logger per name.
 */
package com.jalvetra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalvetra.log.UnsLoggerHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadsTest {

    @Test
    public void resampleTicksAtItsRateAndStops() throws InterruptedException {
        UnsResample resample = new UnsResample();
        resample.start(100);
        Thread.sleep(60);
        assertTrue(resample.isValid());
        // isValid reports a pending tick once and clears it, so an immediate second read is false.
        assertFalse(resample.isValid());
        resample.stop();
        Thread.sleep(40);
        // After stop, no new tick appears in the next 40 ms.
        assertFalse(resample.isValid());
    }

    @Test
    public void baseThreadRunsUntilStoppedThenClears() throws InterruptedException {
        AtomicInteger runs = new AtomicInteger();
        CountDownLatch cleared = new CountDownLatch(1);
        UnsBaseThread thread = new UnsBaseThread("worker") {
            @Override
            protected boolean execute() {
                // The exception on the second run must be absorbed, since the wait below needs the
                // loop to reach a third run.
                if (runs.incrementAndGet() == 2) {
                    throw new IllegalStateException("logged, and the loop goes on");
                }
                return true;
            }

            @Override
            protected void clear() {
                cleared.countDown();
            }
        };
        assertTrue(thread.getThreadName().endsWith("-worker"));
        thread.start();
        while (runs.get() < 3) {
            Thread.sleep(1);
        }
        // After stop, clear must be called, and the short sleep gives the loop time to end before
        // isStoped is read.
        thread.stop(100);
        assertTrue(cleared.await(1, TimeUnit.SECONDS));
        Thread.sleep(20);
        assertTrue(thread.isStoped());
    }

    @Test
    public void queueAndDataThreadsHandDataOver() throws InterruptedException {
        // The empty body creates an anonymous subclass.
        UnsQueueThread<String> queue = new UnsQueueThread<String>("queue") {};
        queue.start();
        queue.put("first");
        queue.put("second");
        assertEquals("first", queue.pop());
        assertEquals("second", queue.pop());
        queue.stop(100);

        UnsDataThread<String> data = new UnsDataThread<String>("data") {
            @Override
            protected boolean execute() {
                return false;
            }
        };
        data.set("old");
        // Only the newest value is kept. get returns it and empties the slot, so the next get
        // times out with null.
        data.set("new");
        assertEquals("new", data.get(1));
        assertNull(data.get(1));
    }

    @Test
    public void queueKeepsOrderAcrossThreadsAndAStopGivesAnEmptyPopNull() throws InterruptedException {
        UnsQueueThread<Integer> queue = new UnsQueueThread<Integer>("handover") {};
        // A thousand rounds of 99 items, each consumed by a separate thread while the items are
        // put, catch lost or reordered handovers. The join bound keeps a stuck pop from hanging
        // the test, and a daemon consumer cannot keep the JVM alive.
        for (int round = 0; round < 1000; round++) {
            List<Integer> popped = new ArrayList<Integer>();
            Thread consumer = new Thread(() -> {
                for (int i = 0; i < 99; i++) {
                    popped.add(queue.pop());
                }
            });
            consumer.setDaemon(true);
            consumer.start();
            for (int i = 0; i < 99; i++) {
                queue.put(i);
            }
            consumer.join(2000);
            assertEquals(99, popped.size());
            for (int i = 0; i < 99; i++) {
                assertEquals(Integer.valueOf(i), popped.get(i));
            }
        }

        UnsQueueThread<String> full = new UnsQueueThread<String>("full") {};
        // 100 items go in with no consumer running. The first pop from another thread must still
        // see item0.
        for (int i = 0; i < 100; i++) {
            full.put("item" + i);
        }
        String[] first = {null};
        Thread reader = new Thread(() -> first[0] = full.pop());
        reader.setDaemon(true);
        reader.start();
        reader.join(1000);
        assertEquals("item0", first[0]);

        UnsQueueThread<String> stopped = new UnsQueueThread<String>("stopped") {};
        stopped.put("a");
        assertEquals("a", stopped.pop());
        String[] woken = {"not woken"};
        Thread popper = new Thread(() -> woken[0] = stopped.pop());
        popper.setDaemon(true);
        popper.start();
        // The stop is issued only once the popper is blocked in WAITING, so it tests waking a
        // waiting pop, which must return null.
        while (popper.getState() != Thread.State.WAITING) {
            Thread.sleep(1);
        }
        stopped.stop(10);
        popper.join(1000);
        assertNull(woken[0]);
        // The queue still accepts and returns items after stop, in FIFO order.
        stopped.put("b");
        stopped.put("c");
        assertEquals("b", stopped.pop());
    }

    @Test
    public void unsThreadRegistryTakesThreadsWhileItIsListed() throws InterruptedException {
        // One thread creates UnsThreads while this thread keeps printing the registry. The test
        // fails if printAllThreads throws while the registry changes.
        Thread builder = new Thread(() -> {
            for (int i = 0; i < 2000; i++) {
                new UnsThread("listed" + i);
            }
        });
        builder.start();
        while (builder.isAlive()) {
            UnsThread.printAllThreads();
        }
    }

    @Test
    public void unsThreadKeepsItsRegistryAndRunsItsBody() throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(1);
        UnsThread thread = new UnsThread("registered") {
            @Override
            public void run() {
                ran.countDown();
            }
        };
        // A thread is registered when it is constructed, before start.
        assertTrue(UnsThread.getAllThreads().contains(thread));
        thread.start();
        assertTrue(ran.await(1, TimeUnit.SECONDS));
        // currentThread() is the static Thread method, so this is the test's own thread, which the
        // registry is expected to contain as well.
        assertTrue(UnsThread.getAllThreads().contains(UnsThread.currentThread()));
    }

    @Test
    public void loggerHelperHandsOutOneLoggerAName() {
        assertSame(UnsLoggerHelper.getlogger("a"), UnsLoggerHelper.getlogger("a"));
        assertNotSame(UnsLoggerHelper.getlogger("a"), UnsLoggerHelper.getlogger("b"));
        // The default tag and getDefaultLogger must return the same cached logger.
        assertSame(UnsLoggerHelper.getlogger(UnsLoggerHelper.DEFAULT_TAG), UnsLoggerHelper.getDefaultLogger());
    }
}
