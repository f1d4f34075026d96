/*
 * Callback bound to an aa pool; b unregisters a task without cancelling it.
 */
package com.autonavi.tbt;

class ab implements ac.a {

	ab(aa executor) {
		a = executor;
	}

	@Override
	public void a(ac task) {
	}

	@Override
	public void b(ac task) {
		a.a(task, false);
	}

	final aa a;
}
