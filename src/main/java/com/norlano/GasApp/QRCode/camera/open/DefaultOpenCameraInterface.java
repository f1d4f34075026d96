/*
 * Opens the first back-facing camera via Camera.open(), which returns null when the device has
 * none.
 */
package com.norlano.GasApp.QRCode.camera.open;

import android.hardware.Camera;

final class DefaultOpenCameraInterface implements OpenCameraInterface {
	/**
	 * @return 打开相机对象
	 */
	@Override
	public Camera open() {
		return Camera.open();
	}
}
