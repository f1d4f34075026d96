package com.norlano.GasApp.view.pickerview.lib;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {

	/**
	 * 回调方法的实现
	 * @param wheel 产生滚动事件WheelView的对象的引用
	 * @param oldValue 数据的上一个索引（退回到上一个索引的地方）
	 * @param newValue 新的索引
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
