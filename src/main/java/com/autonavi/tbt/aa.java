/*
 * Keeps one shared fixed-size thread pool and records each submitted ac task against its Future in
 * a concurrent map. a(int) creates the single instance on its first call only. a(ac) hooks the ab
 * callback into the task's m field, then submits the task unless it is already mapped. ab.b calls
 * a(ac, false), which drops a task's entry without cancelling it. a() cancels every recorded
 * Future, shuts the pool down and clears the instance.
 */
package com.autonavi.tbt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 此类是一个单例线程池管理器类
 * 在初次调用构造方法的时候传入线程池维护的线程数量
 */
public class aa {
	/**
	 * Single instance, set by a(int) and reset to null by a(), both synchronized on the class.
	 */
	private static aa a = null;

	private ExecutorService b;
	/**
	 * A task stays a key here until it is removed, and while it is a key a(ac) will not submit it
	 * again.
	 */
	private ConcurrentHashMap<ac, Future<?>> c = new ConcurrentHashMap<ac, Future<?>>();
	private ac.a d = new ab(this);

	/**
	 * 构造方法私有化
	 * 
	 * @param nThreads 传入线程池维护的线程数量
	 */
	private aa(int nThreads) {
		try {
			// If pool creation throws, b stays null, and a later a(ac) fails on submit and
			// surfaces as h.
			b = Executors.newFixedThreadPool(nThreads);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取此单例类的实例 如果此实例为null，则传入线程池维护的线程数量，然后初始化实例
	 * 
	 * @param nThreads 线程池维护的线程数量
	 * @return 单例实例
	 */
	public static synchronized aa a(int nThreads) {
		if (a == null) {
			// nThreads only matters on this call; after a(4), a later a(8) still returns the
			// 4-thread pool.
			a = new aa(nThreads);
		}
		return a;
	}

	/**
	 * 传入一个可用线程池执行的线程
	 * 
	 * @param task 要执行的线程
	 * @throws h 线程池出现异常时抛出
	 */
	@SuppressWarnings("unchecked")
	public void a(ac task) throws h {
		try {
			if (!b(task)) {
				// Gives the task the ab callback, so a call to its b can remove this task's entry
				// from c.
				task.m = d;
				Future future = b.submit(task);
				if (future != null) {
					a(task, future);
				}
			}
		} catch (Throwable e) {
			// Every failure, including a null pool, becomes h with a fixed message, and the
			// original cause is not attached.
			throw new h("thread pool has exception");
		}
	}

	/**
	 * 对class加锁，保证多线程一致性 取消所有线程并停止线程池，并将该单例的指针指向null
	 */
	public synchronized static void a() {
		try {
			a.b();
			// Cleared after shutdown, so the next a(int) builds a fresh pool with its own thread
			// count.
			a = null;
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消所有线程并停止线程池
	 */
	private void b() {
		try {
			java.util.Iterator i = c.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry entry = (Map.Entry) i.next();
				ac key = (ac) entry.getKey();
				Future<?> future = c.get(key);
				if (future != null) {
					try {
						future.cancel(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Entries are cleared only after each Future was asked to cancel with interruption,
			// and shutdown() then refuses new submissions.
			c.clear();
			b.shutdown();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 看map中是否已有key为此线程的项
	 * 
	 * @param task 要检查的线程
	 * @return 已有时返回true
	 */
	private synchronized boolean b(ac task) {
		boolean flag = false;
		try {
			flag = c.containsKey(task);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 将future塞入map中
	 * 
	 * @param task
	 * @param future
	 */
	private synchronized void a(ac task, Future<?> future) {
		try {
			c.put(task, future);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从map中移走该线程，并根据mayInterruptIfRunning参数决定是否取消该线程
	 * 
	 * @param task
	 * @param mayInterruptIfRunning
	 */
	synchronized void a(ac task, boolean mayInterruptIfRunning) {
		try {
			Future<?> future = c.remove(task);
			// With false, as ab passes, the entry is only removed and the Future is left running.
			if (mayInterruptIfRunning && future != null) {
				future.cancel(mayInterruptIfRunning);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
