/*
 * Runs a camera capture screen for text recognition: a SurfaceView preview whose holder callback
 * drives startCamera and stopCamera, a capture button, confirm, retry and cancel controls, and a
 * zone chooser. Capture either takes a picture at once or goes through autofocus, depending on
 * whether the device has autofocus. Status hints are drawn as text into a rotated bitmap shown on
 * resultImage. The package-visible flags and views are the state shared with the helper callback
 * and listener classes, which are constructed with this activity.
 */
package cn.soldedor.android.pro.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.translation.ViewZoneChooser;
import cn.soldedor.android.pro.util.LogUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TranslationOCRActivity extends BaseActivity {
    SurfaceView preview;
    ViewZoneChooser zoneChooser;
    private ImageView resultImage;
    private View captureButton;
    View loadingView;
    View confirmView, retryView, cancelView;
    private SurfaceHolder previewHolder;
    private SurfaceHolder.Callback surfaceCallback = new TranslationSurfaceCallback(this);
    Camera camera;
    Camera.PictureCallback pictureCallback = new PictureTakenCallback(this);
    private View.OnClickListener clickListener = new TranslationClickListener2(this);
    Camera.AutoFocusCallback autoFocusCallback = new TranslationAutoFocusCallback(this);
    private Comparator sizeComparator = new CameraSizeComparator(this);
    /**
     * autoFocusRequested marks an autofocus call in flight, and pictureRequested asks that a
     * picture follow it.
     */
    boolean autoFocusSupported = false;
    boolean autoFocusRequested = false;
    boolean pictureRequested = false;
    /**
     * Zero means back leaves the screen. Any other value makes back show the retry and confirm
     * controls instead, and resets it to zero.
     */
    long backPressTime = 0;

    /**
     * Returns a rotated copy and recycles the source, so the caller must not use the source
     * afterwards. A -90 rotation swaps the sides, so 200x40 becomes 40x200.
     */
    private static Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postRotate(angle);
        Bitmap dstbmp;
        dstbmp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        source.recycle();
        return dstbmp;
    }

    // 选择面积不小于预览区域的尺寸，找不到时取排序后的最后一个
    private void chooseBestSizes(Camera.Parameters parameters) {
        // Threshold for both sizes: after sorting with sizeComparator, the first size whose area
        // is at least the preview area is chosen. For a 1080x1920 preview, 2,073,600 pixels,
        // 1280x720 (921,600) is skipped and 1920x1080 is taken. If the preview is not laid out
        // yet, the threshold is 0 and the first size wins.
        int maxArea = preview.getWidth() * preview.getHeight();
        List supportedSizes = parameters.getSupportedPreviewSizes();
        Collections.sort(supportedSizes, sizeComparator);
        Camera.Size size = null;
        for (Iterator iterator = supportedSizes.iterator(); iterator.hasNext();) {
            Camera.Size item = (Camera.Size) iterator.next();
            if (maxArea <= item.width * item.height) {
                size = item;
                break;
            }
        }
        // Falls back to the last sorted size when none is large enough. An empty list would throw
        // here, and startCamera's catch turns that into the unavailable hint.
        if (size == null)
            size = (Camera.Size) supportedSizes.get(supportedSizes.size() - 1);
        parameters.setPreviewSize(size.width, size.height);
        // The picture size reuses the preview-area threshold rather than a threshold of its own.
        supportedSizes = parameters.getSupportedPictureSizes();
        Collections.sort(supportedSizes, sizeComparator);
        size = null;
        for (Iterator iterator = supportedSizes.iterator(); iterator.hasNext();) {
            Camera.Size item = (Camera.Size) iterator.next();
            if (maxArea <= item.width * item.height) {
                size = item;
                break;
            }
        }
        if (size == null)
            size = (Camera.Size) supportedSizes.get(supportedSizes.size() - 1);
        parameters.setPictureSize(size.width, size.height);
    }

    /**
     * Draws the text off screen. The TextView is measured with unspecified specs, laid out at its
     * measured size, cached as a bitmap and rotated by -90 to match the screen. Any failure is
     * only logged.
     */
    void renderTextToImage(String text) {
        try {
            TextView view = new TextView(this);
            view.setTextColor(Color.WHITE);
            view.setText(text);
            view.setDrawingCacheEnabled(true);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            Bitmap bitmap = rotateBitmap(view.getDrawingCache(), -90);
            resultImage.setImageBitmap(bitmap);
            resultImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtil.logException("TranslationOCRActivity", e);
        }
    }

    /**
     * Opens and configures the camera only when none is open. Camera.open returns null on devices
     * without a back-facing camera, and that case shows the unavailable hint. Any exception
     * releases the camera and shows the same hint.
     */
    final void startCamera() {
        try {
            loadingView.setVisibility(View.GONE);
            if (camera == null) {
                camera = Camera.open();
                if (camera == null) {
                    renderTextToImage(getString(R.string.ocr_camera_unavailable));
                    loadingView.setVisibility(View.GONE);
                    return;
                } else {
                    autoFocusSupported = getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_CAMERA_AUTOFOCUS);
                    Camera.Parameters params = camera.getParameters();
                    chooseBestSizes(params);
                    camera.setParameters(params);
                    // A failed setPreviewDisplay is only logged, and the preview still starts.
                    final SurfaceHolder holder = previewHolder;
                    try {
                        camera.setPreviewDisplay(holder);
                    } catch (IOException e) {
                        LogUtil.logException("TranslationOCRActivity", e);
                    }
                    camera.startPreview();
                    // Starts one autofocus pass on open unless a request is already outstanding.
                    if (autoFocusSupported && !autoFocusRequested) {
                        autoFocusRequested = true;
                        camera.autoFocus(autoFocusCallback);
                    }
                    if (autoFocusSupported)
                        renderTextToImage(getString(R.string.ocr_autofocus_hint));
                    else
                        resultImage.setVisibility(View.GONE);
                }
            }
            // Shown only after a successful open, or when the camera was already open; the
            // null-camera return skips it.
            loadingView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtil.logException("TranslationOCRActivity", e);
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            renderTextToImage(getString(R.string.ocr_camera_unavailable));
        }
    }

    /**
     * Safe to call repeatedly because it does nothing once camera is null.
     */
    final void stopCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (0 != backPressTime) {
            backPressTime = 0;
            renderTextToImage(getString(R.string.ocr_backpress_hint));
            retryView.setVisibility(View.VISIBLE);
            confirmView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
        } else {
            // RESULT_CANCELED makes TranslationActivity ignore the result, since it acts only on
            // RESULT_OK.
            zoneChooser.release();
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    /**
     * Does nothing without a camera. With autofocus it only sets pictureRequested while a focus
     * pass is running, and otherwise starts one. Without autofocus it takes the picture at once
     * through pictureCallback.
     */
    final void capture() {
        if (camera != null) {
            if (autoFocusSupported) {
                if (autoFocusRequested)
                    pictureRequested = true;
                else {
                    pictureRequested = true;
                    autoFocusRequested = true;
                    camera.autoFocus(autoFocusCallback);
                }
            } else {
                camera.takePicture(null, null, pictureCallback);
            }
        }
    }

    /**
     * Hides every control except the preview and registers the holder callback that drives the
     * camera lifecycle. One click listener serves all the controls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation_ocr);
        preview = (SurfaceView) findViewById(R.id.preview);
        preview.setVisibility(View.VISIBLE);
        zoneChooser = (ViewZoneChooser) findViewById(R.id.zone_chooser);
        zoneChooser.setVisibility(View.GONE);
        resultImage = (ImageView) findViewById(R.id.image_result);
        captureButton = findViewById(R.id.btn_capture);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        confirmView = findViewById(R.id.btn_confirm);
        confirmView.setVisibility(View.GONE);
        retryView = findViewById(R.id.btn_retry);
        retryView.setVisibility(View.GONE);
        cancelView = findViewById(R.id.btn_cancel);
        cancelView.setVisibility(View.GONE);
        previewHolder = preview.getHolder();
        previewHolder.addCallback(surfaceCallback);
        // Push-buffer surfaces were needed for camera preview on older Android versions; newer
        // versions ignore the setting.
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        preview.setOnClickListener(clickListener);
        captureButton.setOnClickListener(clickListener);
        loadingView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
        retryView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        // Releases the zone chooser when the activity is destroyed; onBackPressed also releases it
        // on the cancel path.
        zoneChooser.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DictApplication.getInstance().setCurrentActivity(this);
    }
}
