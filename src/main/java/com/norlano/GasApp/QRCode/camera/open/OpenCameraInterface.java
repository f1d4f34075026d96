package com.norlano.GasApp.QRCode.camera.open;

import android.hardware.Camera;

/**
 * 开启相机对象
 */
public interface OpenCameraInterface {
	/**
	 * @return 
	 * 返回Camera对象
	 */
	public Camera open();
}
