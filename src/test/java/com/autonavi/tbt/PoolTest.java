/*
 * Hands Task objects to the result of aa.a(2) and reads that object's private field c by
 * reflection. The first test expects a task handed over twice to run once, with c holding one
 * entry while it runs and none after it ends. The second expects aa.a() to interrupt a running
 * task, empty c and make a later hand-over throw h with a set message. The @After call aa.a() runs
 * after each test.
 */
package com.autonavi.tbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

public class PoolTest {

	/** A task that waits for the test's go, counts its runs and tells whether it was interrupted. */
	static class Task extends ac {
		final CountDownLatch go = new CountDownLatch(1);
		final CountDownLatch started = new CountDownLatch(1);
		final AtomicInteger runs = new AtomicInteger();
		volatile boolean interrupted;

		@Override
		public void runTask() {
			runs.incrementAndGet();
			started.countDown();
			try {
				// The five-second limit keeps a task from hanging if go is never released; an
				// interrupt during the wait is what sets interrupted.
				go.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
	}

	private static Map<?, ?> tracked(aa pool) throws Exception {
		Field field = aa.class.getDeclaredField("c");
		field.setAccessible(true);
		return (Map<?, ?>) field.get(pool);
	}

	@After
	public void shutDown() {
		aa.a();
	}

	@Test
	public void aTaskRunsOnceAndIsUntrackedWhenItEnds() throws Exception {
		aa pool = aa.a(2);
		Task task = new Task();
		pool.a(task);
		pool.a(task);
		assertTrue(task.started.await(5, TimeUnit.SECONDS));
		assertEquals(1, tracked(pool).size());
		task.go.countDown();
		// Polls up to 500 times at 10 ms, about five seconds, for the entry to leave c.
		for (int i = 0; i < 500 && !tracked(pool).isEmpty(); i++) {
			Thread.sleep(10);
		}
		assertTrue(tracked(pool).isEmpty());
		assertEquals(1, task.runs.get());
	}

	@Test
	public void shutdownCancelsEveryTrackedTask() throws Exception {
		aa pool = aa.a(2);
		Task task = new Task();
		pool.a(task);
		assertTrue(task.started.await(5, TimeUnit.SECONDS));
		aa.a();
		for (int i = 0; i < 500 && !task.interrupted; i++) {
			Thread.sleep(10);
		}
		assertTrue(task.interrupted);
		assertTrue(tracked(pool).isEmpty());
		try {
			pool.a(new Task());
			fail("a shut pool took a task");
		} catch (h e) {
			assertEquals("thread pool has exception", e.getMessage());
		}
	}
}
