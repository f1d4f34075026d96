/*
 * Runs runTask between calls to m.a and m.b, both skipped when m is null; m.b sits in finally, so
 * it runs even if runTask throws.
 */
package com.autonavi.tbt;

/**
 * 线程池aa执行的任务：开始和结束时通知回调m（结束后aa不再跟踪它）。
 */
public abstract class ac implements Runnable {

	/** 任务开始和结束的回调，由aa在提交前设置 */
	a m;

	interface a {
		void a(ac task);

		void b(ac task);
	}

	@Override
	public final void run() {
		if (m != null) {
			m.a(this);
		}
		try {
			runTask();
		} finally {
			if (m != null) {
				m.b(this);
			}
		}
	}

	/** 任务要做的事 */
	public abstract void runTask();
}
