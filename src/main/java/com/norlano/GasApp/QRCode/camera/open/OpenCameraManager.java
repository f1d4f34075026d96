/*
 * Supplies the default way of opening a camera for the scanner.
 */
package com.norlano.GasApp.QRCode.camera.open;

/**
 * 提供打开相机的实现。
 */
public final class OpenCameraManager {

	public OpenCameraInterface build() {
		return new DefaultOpenCameraInterface();
	}
}
