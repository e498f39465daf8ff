/*
 * Robolectric tests, with native graphics and shadowed camera and YUV classes, feed the app's OCR
 * screens pictures of printed words drawn here and check that the recognised word comes out.
 * printed draws the word; its JPEG becomes ShadowLensCamera.picture for the photo screens, or nv21
 * turns it into a live preview frame. photograph opens the crop screen from the intent the
 * translation box started, takes the picture and draws the chooser. The tests then confirm and
 * hand the crop screen's result back through receiveResult. idleFor alternates real sleeps with
 * draining the main looper, so work on other threads gets real time and what it posts to the main
 * thread runs.
 */
package cn.soldedor.android.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dao.DbUtils;
import cn.soldedor.android.pro.dao.TranslationHistoryDao;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.translation.ViewZoneChooser;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.host.ShadowLensCamera;
import cn.soldedor.host.ShadowYuvImage;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

/** Photo OCR into the translation box and the live camera word lookup, on pictures of printed words. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { ShadowLensCamera.class, ShadowYuvImage.class })
public class OcrTest {

	@Before
	public void setUp() {
		LogUtil.enabled = true;
		// As the start does.
		DataManager.createDictDirectories();
		DbUtils.createAllTables();
		TranslationHistoryDao.createTable();
	}

	/** A picture of a word printed black on white, turned as a phone held upright sees it. */
	static Bitmap printed(String word, int width, int height, float angle) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(40);
		paint.setTextAlign(Paint.Align.CENTER);
		// Rotating the canvas by -90 degrees about the centre turns the text counter-clockwise, so
		// it reads from bottom to top.
		canvas.rotate(angle, width / 2f, height / 2f);
		// For 300x600 the word is centred at x=150 with its baseline at y=314; the 14 px drop
		// roughly centres 40 px text on the middle.
		canvas.drawText(word, width / 2f, height / 2f + 14, paint);
		return bitmap;
	}

	static void idleFor(int millis) throws InterruptedException {
		// The number of rounds is millis / 50 by integer division: idleFor(2000) runs 40 rounds,
		// idleFor(50) one, and anything under 50 none.
		for (int i = 0; i < millis / 50; i++) {
			// Each round sleeps 50 ms of real time so other threads progress, then runs whatever
			// they posted to the main looper.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The crop screen the translation box starts, after it photographs the camera's picture and draws the still with its crop frame. */
	static TranslationOCRActivity photograph(Intent start) {
		TranslationOCRActivity ocr = Robolectric.buildActivity(TranslationOCRActivity.class, start).setup().get();
		// The device creates the preview surface.
		SurfaceView preview = (SurfaceView) ocr.findViewById(R.id.preview);
		// Robolectric creates no real surface, so each registered callback is told the surface
		// changed to the preview's size, as a device would report.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceChanged(preview.getHolder(), 0, preview.getWidth(), preview.getHeight());
		}
		// Clicking the loading view takes the picture, and ShadowLensCamera answers with the JPEG
		// the test set.
		ocr.findViewById(R.id.loading).performClick();
		// Idling delivers the picture callback and the screen's handling of it on the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		ViewZoneChooser chooser = (ViewZoneChooser) ocr.findViewById(R.id.zone_chooser);
		// Drawing the chooser into an off-screen bitmap runs its drawing code once, because
		// nothing else draws views under Robolectric.
		chooser.draw(new Canvas(Bitmap.createBitmap(chooser.getWidth(), chooser.getHeight(), Bitmap.Config.ARGB_8888)));
		return ocr;
	}

	@Test
	public void aPhotographedWordComesBackIntoTheTranslationBox() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A portrait 300x600 picture at JPEG quality 95 is set as the camera's picture before any
		// screen opens.
		printed("book", 300, 600, -90).compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
		ShadowLensCamera.picture = jpeg.toByteArray();

		TranslationActivity translation = Robolectric.buildActivity(TranslationActivity.class).setup().get();
		translation.findViewById(R.id.btn_camera).performClick();
		// The camera button starts the crop screen for a result; the same intent is passed back
		// with that result later.
		Intent start = shadowOf(translation).getNextStartedActivityForResult().intent;
		TranslationOCRActivity ocr = photograph(start);
		ocr.findViewById(R.id.btn_confirm).performClick();
		// Up to 200 rounds of 50 ms, about 10 s, are allowed for the crop screen to finish.
		for (int i = 0; i < 200 && !ocr.isFinishing(); i++) {
			idleFor(50);
		}
		assertEquals(Activity.RESULT_OK, shadowOf(ocr).getResultCode());
		// The crop screen's result intent is delivered to the translation screen as the answer to
		// its request.
		shadowOf(translation).receiveResult(start, Activity.RESULT_OK, shadowOf(ocr).getResultIntent());
		assertEquals("book", ((EditText) translation.findViewById(R.id.edit)).getText().toString().trim());
	}

	@Test
	public void aWordFramedByPullingTheTopEdgeDownOnAWidePhotoIsRead() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A wide 600x300 picture leaves empty bands above and below the still inside the view.
		printed("book", 600, 300, -90).compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
		ShadowLensCamera.picture = jpeg.toByteArray();

		TranslationActivity translation = Robolectric.buildActivity(TranslationActivity.class).setup().get();
		translation.findViewById(R.id.btn_camera).performClick();
		Intent start = shadowOf(translation).getNextStartedActivityForResult().intent;
		TranslationOCRActivity ocr = photograph(start);
		ViewZoneChooser chooser = (ViewZoneChooser) ocr.findViewById(R.id.zone_chooser);
		// The frame starts a quarter into the view, past the wide photo's top and bottom; its top-left corner is pulled down onto the photo.
		int x = chooser.getWidth() / 4;
		int y = chooser.getHeight() / 4;
		// The drag moves from (x, y) down by an eighth of the view's height, with event times 0,
		// 10 and 20 ms; in an 800 px view it goes from y=200 to y=300.
		chooser.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		chooser.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + chooser.getHeight() / 8, 0));
		chooser.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y + chooser.getHeight() / 8, 0));
		ocr.findViewById(R.id.btn_confirm).performClick();
		// The limit is longer here: up to 600 rounds, about 30 s.
		for (int i = 0; i < 600 && !ocr.isFinishing(); i++) {
			idleFor(50);
		}
		shadowOf(translation).receiveResult(start, Activity.RESULT_OK, shadowOf(ocr).getResultIntent());
		assertEquals("book", ((EditText) translation.findViewById(R.id.edit)).getText().toString().trim());
	}

	/** The NV21 preview frame a camera gives of a grey picture: its light levels, then neutral colour. */
	static byte[] nv21(Bitmap picture) {
		// A 640x480 picture gives 307200 luma bytes followed by 153600 chroma bytes, 460800 in
		// all.
		int width = picture.getWidth();
		int height = picture.getHeight();
		int[] pixels = new int[width * height];
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		byte[] frame = new byte[width * height * 3 / 2];
		for (int i = 0; i < pixels.length; i++) {
			// Black, white and grey pixels have equal red, green and blue, so the green channel
			// serves as the light level.
			frame[i] = (byte) Color.green(pixels[i]);
		}
		// A value of 128 in every chroma byte means no colour.
		java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
		return frame;
	}

	@Test
	public void aWordBeforeTheCameraShowsItsDictionaryEntry() throws Exception {
		// Reporting autofocus as present lets the screen request it, which the test checks once
		// the preview runs.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
		CameraOCRActivity camera = Robolectric.buildActivity(CameraOCRActivity.class).setup().get();
		SurfaceView surface = (SurfaceView) camera.findViewById(R.id.surfaceView);
		// Both surfaceCreated and surfaceChanged are sent here, whereas photograph sends only the
		// change.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
			callback.surfaceChanged(surface.getHolder(), 0, surface.getWidth(), surface.getHeight());
		}
		// Two seconds, 40 rounds, are allowed for the camera to open and the preview to start.
		idleFor(2000);
		// the usage hint, until the first result
		ImageView word = (ImageView) camera.findViewById(R.id.wordImage);
		assertTrue(word.isShown() && word.getDrawable() != null);
		ShadowCamera lens = shadowOf(camera.camera);
		assertTrue(lens.hasRequestedAutoFocus());
		// A successful focus is reported, then one frame is delivered, which starts recognition.
		lens.invokeAutoFocusCallback(true, camera.camera);
		byte[] frame = nv21(printed("book", 640, 480, -90));
		lens.invokePreviewCallback(frame);
		// The recognised word is stored as the image's tag; the loop allows up to 400 rounds,
		// about 20 s.
		for (int i = 0; i < 400 && word.getTag() == null; i++) {
			idleFor(50);
		}
		assertEquals("book", word.getTag());
		// The screen let the dictionaries go; the first look-up starts loading them, the next frame finds the entry.
		while (LocalSearch4.isBusy()) {
			idleFor(50);
		}
		// Once loading has ended, the same frame is sent again so the look-up can find the entry.
		lens.invokePreviewCallback(frame);
		View add = camera.findViewById(R.id.addButton);
		// The add button becomes enabled once the entry has been found.
		for (int i = 0; i < 400 && !add.isEnabled(); i++) {
			idleFor(50);
		}
		assertTrue(add.isEnabled());
		word.performClick();
		// Clicking the word starts the detail page; the recorded intent is used to build that
		// page, whose search title must read 查词.
		Activity page = Robolectric.buildActivity(WordDetailActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
		assertEquals("查词", ((TextView) page.findViewById(R.id.search_word_Text)).getText().toString());
	}
}
