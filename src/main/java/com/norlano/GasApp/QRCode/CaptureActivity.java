/*
 * Scans a station QR code from the live camera preview. onResume opens the camera and starts the
 * preview with this activity as the frame callback, and surfaceCreated binds the preview surface.
 * Each frame is decoded until one yields text. That text is stored in StaticUser.scanMapId and
 * control passes to SetOilGunActivity. onPause releases the camera, so it is opened again each
 * time the screen returns.
 */
package com.norlano.GasApp.QRCode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norlano.GasApp.QRCode.camera.open.OpenCameraManager;
import com.norlano.GasApp.activity.QRaddgas.SetOilGunActivity;
import com.norlano.GasApp.bean.StaticUser;
import com.example.boshenggasstationapp.R;

import java.io.IOException;

/**
 * 扫描油站的二维码：预览帧中解出的文字存入StaticUser.scanMapId，然后选择油枪。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null camera means none could be opened, so the activity closes instead of previewing.
		camera = new OpenCameraManager().build().open();
		if (camera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before release so that no more frames arrive for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			// Only the first width-by-height bytes are read, which is the luminance plane of the
			// default NV21 preview format; the crop covers the whole frame and is not mirrored.
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
			StaticUser.scanMapId = text;
			startActivity(new Intent(this, SetOilGunActivity.class));
			finish();
		} catch (ReaderException e) {
			// 这一帧中没有二维码，等下一帧
		}
	}
}
