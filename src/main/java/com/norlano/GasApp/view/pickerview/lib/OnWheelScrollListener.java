package com.norlano.GasApp.view.pickerview.lib;

/**
 * WheelView滚动的监听
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始时触发的事件
	 * @param wheel WheelView的引用，产生滚动效果
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动结束时触发的事件
	 * @param wheel WheelView的引用，产生滚动效果
	 */
	void onScrollingFinished(WheelView wheel);
}
