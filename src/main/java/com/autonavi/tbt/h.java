/*
 * A checked exception that carries only a message, with no cause.
 */
package com.autonavi.tbt;

/**
 * 线程池出现异常时抛出。
 */
public class h extends Exception {

	private static final long serialVersionUID = 1L;

	public h(String message) {
		super(message);
	}
}
