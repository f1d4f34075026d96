package com.norlano.GasApp.view.pickerview.lib;

/**
 * 滚轮控件，滚轮的监听接口以它为参数。
 */
public class WheelView {
}
