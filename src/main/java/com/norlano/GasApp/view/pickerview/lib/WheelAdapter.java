package com.norlano.GasApp.view.pickerview.lib;

/**
 * 滚轮数据适配器
 */
public interface WheelAdapter {
	/**
	 * 获取数据项总数
	 * @return 数据项总数
	 */
	int getItemsCount();
	
	/**
	 * 在滚轮上展示数据（根据数据索引在滚轮上显示此位置的数据）
	 * @param index 需要展示的数据的索引
	 * @return 将此数据转换为文本string显示
	 */
	String getItem(int index);
	
	/**
	 * 获取数据项的最大长度
	 * @return 最大长度
	 */
	int getMaximumLength();
}
