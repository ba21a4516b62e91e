/*
 * Shows the back camera's preview full-screen and tries every preview frame as a QR code until one
 * decodes. onResume either asks for the camera permission or calls openCamera, which opens the
 * camera, records the preview size and starts frames flowing to onPreviewFrame. onPause always
 * releases the camera, so each resume opens it again. The fields camera, hasSurface and done hold
 * the shared state: hasSurface decides whether openCamera or surfaceCreated attaches the display,
 * and done stops any further decoding or reopening once a result is set.
 */
package com.galnetia.android.zxing.decode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 【扫描二维码】Shows the back camera's preview and decodes each NV21 preview frame as a QR code.
 * The first decoded text goes back to the caller as the "result" extra with RESULT_OK; Back, a
 * denied camera permission or a camera that cannot be opened finish with RESULT_CANCELED.
 * Meant to run in portrait.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

  private static final String TAG = "CaptureActivity";
  /**
   * Matched in onRequestPermissionsResult to tell this activity's camera request apart from any
   * other.
   */
  private static final int CAMERA_PERMISSION_REQUEST_CODE = 1;

  private SurfaceView surfaceView;
  /**
   * Set by surfaceCreated and cleared by surfaceDestroyed; openCamera reads it to decide whether
   * it can attach the display now.
   */
  private boolean hasSurface;
  private Camera camera;
  /**
   * previewWidth and previewHeight are cached by openCamera; onPreviewFrame uses them to size the
   * luminance source and to reject short buffers.
   */
  private int previewWidth;
  private int previewHeight;
  /**
   * One reader is reused for all frames and reset after every attempt.
   */
  private final QRCodeReader reader = new QRCodeReader();
  private boolean done;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    surfaceView = new SurfaceView(this);
    setContentView(surfaceView);
    surfaceView.getHolder().addCallback(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A denied permission calls finish(), and a resume can still follow; this stops the permission
    // from being asked again.
    if (isFinishing()) {
      return;
    }
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      // The permission dialog pauses this activity; returning here keeps the camera closed until
      // permission is granted.
      ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, CAMERA_PERMISSION_REQUEST_CODE);
      return;
    }
    openCamera();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // On a grant, onResume follows and opens the camera.
    if (requestCode == CAMERA_PERMISSION_REQUEST_CODE
        && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
      // An empty grantResults array means the request was interrupted, which is treated like a
      // denial.
      finish();
    }
  }

  @Override
  protected void onPause() {
    // Releasing the camera before super.onPause frees it for other apps.
    closeCamera();
    super.onPause();
  }

  private void openCamera() {
    if (camera != null || done) {
      return;
    }
    try {
      // Used only when no camera reports facing back and the fallback Camera.open() is tried.
      int orientation = 90;
      // Camera.open() opens the first back camera when no CameraInfo lists one.
      Camera.CameraInfo info = new Camera.CameraInfo();
      // Takes the first back-facing camera and keeps its sensor orientation so the preview is
      // rotated to match it.
      for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
        Camera.getCameraInfo(i, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
          camera = Camera.open(i);
          orientation = info.orientation;
          break;
        }
      }
      if (camera == null) {
        camera = Camera.open();
      }
      if (camera == null) {
        Log.w(TAG, "No back camera");
        finish();
        return;
      }
      Camera.Parameters parameters = camera.getParameters();
      // Continuous focus is set only when it is listed, because setParameters throws on a mode the
      // camera does not support.
      if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        camera.setParameters(parameters);
      }
      // This is the camera's current preview size, since only the focus mode was changed; at
      // 640x480, previewWidth is 640 and previewHeight is 480.
      Camera.Size size = parameters.getPreviewSize();
      previewWidth = size.width;
      previewHeight = size.height;
      // Rotates only what is drawn on screen; frame bytes keep the sensor layout, so decoding uses
      // the unrotated width and height.
      camera.setDisplayOrientation(orientation);
      // Frames arrive on the thread that opened the camera, which is the main thread because
      // onResume calls openCamera.
      camera.setPreviewCallback(this);
      // Without a surface yet, preview starts once surfaceCreated supplies one.
      if (hasSurface) {
        camera.setPreviewDisplay(surfaceView.getHolder());
      }
      camera.startPreview();
    } catch (IOException | RuntimeException e) {
      // Catches IOException from setPreviewDisplay and RuntimeException from open (for example, a
      // camera that is already in use); closeCamera then releases a half-opened camera.
      Log.w(TAG, "Cannot open the camera", e);
      closeCamera();
      finish();
    }
  }

  private void closeCamera() {
    if (camera != null) {
      // The callback is cleared first so that no frame reaches onPreviewFrame after the camera is
      // released.
      camera.setPreviewCallback(null);
      camera.stopPreview();
      camera.release();
      // Clearing the field lets openCamera open the camera again on the next resume.
      camera = null;
    }
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    // An NV21 frame holds a width*height Y plane followed by half as many VU bytes, and only the Y
    // plane is read; at 640x480, 307200 bytes are needed out of 460800.
    if (done || data == null || data.length < previewWidth * previewHeight) {
      return;
    }
    // The crop covers the whole frame; false means no horizontal flip.
    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
        0, 0, previewWidth, previewHeight, false);
    Result result;
    try {
      // Frames without a readable code throw a ReaderException subtype, such as NotFoundException.
      result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
    } catch (ReaderException e) {
      // No QR code in this frame: wait for the next one.
      return;
    } finally {
      // The finally block runs after both a success and a failure, so the reader always starts
      // clean on the next frame.
      reader.reset();
    }
    // Set before finish() so that frames already queued return early.
    done = true;
    Intent intent = new Intent();
    intent.putExtra("result", result.getText());
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // Set even when no camera is open yet, so that a later openCamera can attach the display
    // directly.
    hasSurface = true;
    if (camera != null) {
      try {
        camera.setPreviewDisplay(holder);
      } catch (IOException e) {
        Log.w(TAG, "Cannot show the preview", e);
      }
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // After this, openCamera waits for surfaceCreated to attach the display.
    hasSurface = false;
  }
}
