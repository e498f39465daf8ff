/*
 * Runs a full-screen camera screen that reads a word from the live preview, looks it up and shows
 * the word and its meanings. The camera is opened in surfaceCreated, previewed from surfaceChanged
 * and released in surfaceDestroyed, while frame and focus callbacks and a Handler drive the
 * repeated work. A frame passes through cropFrame (scan strip to rotated grayscale bitmap),
 * cutFirstPhrase and buildResultBitmaps, which also stores currentKey and currentEntry;
 * onOcrResult shows the result only for the current requestId. Those two fields then feed
 * updateButtons, the add button, the word-image tap and speakWord, which plays cached audio or
 * fetches it with a background ActionTask.
 */
package cn.soldedor.android.pro.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.business.ActionTask;
import cn.soldedor.android.pro.business.TaskCallback;
import cn.soldedor.android.pro.business.TaskResult;
import cn.soldedor.android.pro.dictionary.WordDetailInfo;
import cn.soldedor.android.pro.localsearch.LocalSearch3;
import cn.soldedor.android.pro.localsearch.LocalSearch4;
import cn.soldedor.android.pro.model.ResultItem;
import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.AudioPlayCallback;
import cn.soldedor.android.pro.util.AudioPlayer;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.NetworkUtil;
import cn.soldedor.android.pro.util.StringUtil;
import cn.soldedor.android.pro.util.UiHelper;
import cn.soldedor.android.pro.util.ValidateUtil;
import cn.soldedor.android.pro.view.SoundImageView;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own surface, click, task and audio callback, so camera, UI, task and playback events
 * all land on this one instance and share its fields.
 */
@SuppressLint({ "DefaultLocale", "HandlerLeak" })
public class CameraOCRActivity extends BaseActivity implements 
	SurfaceHolder.Callback,
	android.view.View.OnClickListener,
	TaskCallback,
	AudioPlayCallback{
	
	private SurfaceView surfaceView = null;
	private SurfaceHolder surfaceHolder = null;
    private View maskView;
    private View scanArea;
    
    private ImageView captureButton;
    private ImageView flashButton;
    private SoundImageView soundButton;
    private ImageView backButton;
    private ImageView photoImage;
    private View resultPanel;
    private ImageView wordImage, messageImage;
    private View flashArea;
    
    private ActionTask ocrTask = null;
    // Stays null until surfaceCreated opens the camera, and again after a failed open or
    // surfaceDestroyed; startPreview shows a message instead of previewing when it is null.
    Camera camera = null;
    OcrTask taskRunner = null;
    private WordDetailInfo currentEntry = null;
    private String currentKey = null;
    
    // Set in startPreview from the device's autofocus feature flag.
    boolean hasAutofocus = false;
    // Set true when a result is shown or the sound task finishes, and false on resume and when
    // flashOn is switched on.
    boolean ocrDone = false;
    // Toggled by the flash button or flash area; while true, onOcrResult drops every result it
    // receives.
    boolean flashOn = false;
    // onOcrResult ignores any result whose id differs from this value.
    long requestId;
    // True only when the preview was set to exactly the surface size; cropFrame then uses view
    // coordinates without scaling.
    private boolean previewSizeMatched = false;
    // Registered on the camera in surfaceCreated and removed in surfaceDestroyed.
    private Camera.PreviewCallback previewCallback = new PreviewFrameCallback(this);
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉窗口标题  
        Window window = getWindow();
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        // Keeps the display on for as long as this window is shown, since the preview runs without
        // touch input.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        DictApplication.getInstance().releaseDictionaries();
        setContentView(2130903124);
        bindViews();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Clears the application's current-activity reference rather than registering this screen.
    	DictApplication.getInstance().setCurrentActivity(null);
		// Resets per-visit result state so updateButtons, seeing a null entry and key, starts with
		// every result button disabled.
		flashOn = false;
		ocrDone = false;
		currentEntry = null;
		currentKey = null;
		ocrTask = null;
		photoImage.setVisibility(View.GONE);
		flashButton.setImageResource(2130837515);
		updateButtons();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// A first back press while the message overlay is visible only hides it and cancels
        	// any pending task; the next press closes the screen.
        	if ( messageImage.getVisibility() == View.VISIBLE ) {
        		hideResult();
        		if ( ocrTask != null ) {
        			ocrTask.cancelTask();
        			ocrTask = null;
        		}
        	} else {
        		finish();
        	}
            // Returning true consumes the back key so the default handling does not also finish
            // the activity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    // Draws the source through a colour matrix with saturation 0 into a new ARGB_8888 bitmap of
    // the same size; the source bitmap is not changed.
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
		int height = bmpOriginal.getHeight();
		Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(), height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(bmpOriginal, 0, 0, paint);
		return bmpGrayscale;
	}

    // Returns a new filtered bitmap rotated by degree; for 90 or -90 the sides swap, so a 100x40
    // input becomes 40x100.
    public static Bitmap rotateBitmap(Bitmap origin, int degree) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postRotate(degree);
        
        Bitmap bmp = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        return bmp;
    }
    
    // Resolves a sound id from the button's word, voice type and phonetic, then plays the cached
    // file or requests it over the network.
    private void speakWord( SoundImageView soundView ) {
		if ( soundView == null ) {
			return;
		}
		String word = soundView.getWord();
		if ( StringUtil.isEmpty(word) ) {
			return;
		}
		
		int gender = soundView.getVoiceType();
		// A negative voice type means no voice is chosen, so nothing is played.
		if ( soundView.getVoiceType() < 0 ) {
			return;
		}
    	
		String fileName = null;
		String phonetics = soundView.getPhonetic();
		// Voice type 6 is keyed by the MD5 of the word alone and needs no phonetic.
		if ( gender == 6 ) {
			fileName = StringUtil.md5Text(word);
		} else {
			if ( StringUtil.isEmpty(phonetics) ) {
				return;
			}
			String type = null;
			// When the phonetic fails the UTF-8 length check the type is always "fz"; otherwise 1
			// and 5 map to "mu", 2 to "fu", 3 to "mb", 4 to "fb", and any other value leaves type
			// null.
			if ( !StringUtil.isUtf8LengthNotLonger(phonetics) ) {
				type = "fz";
			} else {
				switch ( gender ) {
				case 1:
					type = "mu";
					break;
				case 2:
					type = "fu";
					break;
				case 3:
					type = "mb";
					break;
				case 4:
					type = "fb";
					break;
				case 5:
					type = "mu";
					break;
				default:
					break;
				}
			}
			fileName = LocalSearch3.getSoundId(word, phonetics, type);
		}
		
		// With no id to look up, a toast is shown and no task starts.
		if ( StringUtil.isEmpty(fileName) ) {
			UiHelper.getInstance().showToast(getApplicationContext(), 2131296272, 1000);
		} else {
			// 本地缓存中搜索
			String audioFilePath = LocalSearch3.getInstance().getSoundFile(fileName, gender);
			// A cached file plays at once with the button as the view; otherwise the id is stored
			// on the button so the background task can use it.
			if ( audioFilePath != null ) {
				AudioPlayer.play(audioFilePath, this, soundView);
			} else {
				soundView.setSoundId(fileName);
				requestOcr(soundView);
			}
		}
	}
    
    // Hides only the message overlay, whose visibility onKeyDown checks to decide what a back
    // press does.
    final void hideResult() {
    	messageImage.setVisibility(View.GONE);
    }
    
    // Renders the hint string as 20sp white text, wrapped to the result panel's height, into a
    // bitmap rotated -90 degrees for wordImage; failures are only logged.
    private void showHintImage() {
    	try {
            TextView textView = new TextView(this);
            textView.setTextColor(Color.WHITE);
            textView.setLineSpacing(5, 1);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            TextPaint paint = textView.getPaint();
        	textView.setText(Html.fromHtml(wrapText(getString(2131296380), paint)));
            
            Bitmap currentBitmap = rotateBitmap(viewToBitmap(textView), -90);
            wordImage.setImageBitmap(currentBitmap);
    	} catch ( Exception e ) {
    		LogUtil.logException(CameraOCRActivity.class.getSimpleName(), e);
    	}
    }
    
    // Returns null when the engine cannot be built, so callers must check; an Error is also
    // reported to statistics together with the native library status.
    final TessBaseAPI createOcrEngine(){
    	TessBaseAPI ocrEngine = null;
    	try {
    		ocrEngine = new TessBaseAPI();
    	} catch ( Exception ex ) {
    		LogUtil.logException(CameraOCRActivity.class.getSimpleName(), ex);
    	} catch ( Error er ) {
    		LogUtil.logException(CameraOCRActivity.class.getSimpleName(), er);
    		String htName = DataManager.getNativeLibStatus(2) + " " + er.getMessage();
    		StatisticsUtil.getInstance().recordException("OL", htName, "error");
    	} 
	    return ocrEngine;
	}
    
    private void bindViews() {
    	surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
    	surfaceHolder = surfaceView.getHolder();
    	// Registering this activity lets the surface lifecycle open, preview and release the
    	// camera.
    	surfaceHolder.addCallback(this);
    	// Push buffers were required for camera preview surfaces on old Android releases; newer
    	// releases set this type automatically and ignore the call.
    	surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    	
        maskView = findViewById(R.id.maskImage);
        scanArea = findViewById(R.id.scanImage);
        
        resultPanel = findViewById(R.id.resultPanel);
        photoImage = (ImageView) findViewById(R.id.photoImage);
        wordImage = (ImageView) findViewById(R.id.wordImage);
        wordImage.setOnClickListener(this);
        captureButton = (ImageView) findViewById(R.id.addButton);
        captureButton.setOnClickListener(this);
        flashButton = (ImageView) findViewById(R.id.flashButton);
        flashButton.setOnClickListener(this);
        soundButton = (SoundImageView) findViewById(R.id.soundButton);
        soundButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        
        messageImage = (ImageView) findViewById(R.id.message_image);
        
        flashArea = findViewById(R.id.flashArea);
        // The flash area shares the flash button's branch in onClick, giving a larger touch target
        // for the same toggle.
        flashArea.setOnClickListener(this);
    }
    
	// Starts background task 7 with the sound button as its argument, only when a network is
	// connected, and shows a message that stays until onSuccess or onFailure hides it.
	private void requestOcr( SoundImageView soundView ) {
		if ( !NetworkUtil.isAnyNetworkConnected() ) {
			UiHelper.getInstance().showToast(this, 2131296263, 1000);
		} else {
			// Cancels any earlier task first, so at most one is pending and a late callback cannot
			// belong to an older request.
			if ( ocrTask != null ) {
				ocrTask.cancelTask();
				ocrTask = null;
			}
			showMessage(getString(2131296268), false);
			ocrTask = new ActionTask(7, new Object[]{soundView}, this);
			ocrTask.start("");
		}
	}
	
	// Applies the preview size, starts the preview and then either schedules the first Handler
	// message or loads the English trained data; any exception is only logged.
	private void startPreview() {
        try {
            if (camera == null) {
            	showMessage(getString(2131296379), true);
            } else {
            	hasAutofocus = getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_AUTOFOCUS);
            	
                // 设置Camera的格式
            	Camera.Parameters p = camera.getParameters();
            	// Uses the surface size only when the camera lists that exact size; otherwise the
            	// camera keeps its own preview size and cropFrame scales coordinates.
            	previewSizeMatched = supportsPreviewSize(p, surfaceView.getWidth(), surfaceView.getHeight());
            	if ( previewSizeMatched ) {
            		p.setPreviewSize(surfaceView.getWidth(), surfaceView.getHeight());//设置预览大小
            		camera.setParameters(p);
            	}
                camera.startPreview();
                
                // If the trained-data file is present, message 1 is posted after 1500 ms;
                // otherwise OcrTrainedDataLoader is started instead.
                String trainedDataFile = DataManager.getTessdataPath() + "eng.traineddata";
        		if ( DataManager.fileExists(trainedDataFile) ) {
        			handler.sendEmptyMessageDelayed(1, 1500);
        		} else {
        			OcrTrainedDataLoader trainedDataLoader = new OcrTrainedDataLoader(this);
        			trainedDataLoader.start();
        		}
            }
        } catch ( Exception e ) {
        	LogUtil.logException("CameraOCRActivity", e);
        }
    }
	
    // Derives button states from currentEntry and currentKey, so it must run after those fields
    // change.
    private void updateButtons() {
    	String word = null;
    	String phonetics = null;
    	if ( currentEntry != null ) {
    		word = currentEntry.getWord();
    		phonetics = currentEntry.getPhonetic();
    	}
    	
		// The sound button needs both a word and a phonetic and always gets voice type 1; missing
		// either disables it and clears its tag.
		if ( StringUtil.isEmpty(word) || StringUtil.isEmpty(phonetics) ) {
			soundButton.setEnabled(false);
			soundButton.setTag(null);
		} else {
			soundButton.setEnabled(true);
			soundButton.setVoiceType(1);
			soundButton.setPhonetic(phonetics);
			soundButton.setWord(word);
		}
		
		if ( currentEntry == null || !currentEntry.isAddable() ) {
			captureButton.setEnabled(false);
		} else {
			captureButton.setEnabled(true);
		}
		// The flash button is enabled only while a non-empty key is held.
		if ( currentKey == null || currentKey.length() <= 0 ) {
			flashButton.setEnabled(false);
		} else {
			flashButton.setEnabled(true);
		}
	}
    
    // Takes a strip half the scan area's height, centred vertically and inset 7 px on each side;
    // with scanArea 600x400 at left 30 and top 100 and maskView left 20, it gives w 586, x 57, y
    // 200 and, after doubling, h 200.
    public Bitmap cropFrame( Bitmap bitmap, Camera.Size previewSize ) {
    	int h = scanArea.getHeight() / 4; // max height of ocr input
    	int w = scanArea.getWidth();
    	int x = maskView.getLeft() + scanArea.getLeft();
    	int y = scanArea.getTop() + scanArea.getHeight() / 2 - h;
    	w -= 14;
    	x += 7;

    	// When the preview size differs from the surface, view coordinates are scaled into frame
    	// pixels; a 1280x720 preview on a 1920x1080 surface multiplies each value by about 0.667,
    	// and each product is truncated to an int.
    	if ( !previewSizeMatched ) {
	    	double dw = previewSize.width;
	    	double dh = previewSize.height;
	    	double sw = surfaceView.getWidth();
	    	double sh = surfaceView.getHeight();
	    	double cw = dw / sw;
	    	double ch = dh / sh;
	    	w *= cw;
	    	h *= ch;
	    	x *= cw;
	    	y *= ch;
    	}
    	
    	// Doubling happens after scaling, so the strip runs from the computed top to twice the
    	// quarter height below it.
    	h *= 2; // available height
    	int[] pixels = new int[w * h];
        // The rectangle must lie inside the frame bitmap, or getPixels throws an
        // IllegalArgumentException.
        bitmap.getPixels(pixels, 0, w, x, y, w, h);
        if ( bitmap != null ) {
        	// The input frame is recycled here, so the caller must not use it after this call.
        	bitmap.recycle();
        }
        
        bitmap = Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.ARGB_8888);
        // Rotation and grayscale each create a new bitmap, and the result is what OCR receives.
        bitmap = rotateBitmap(bitmap, 90);
        bitmap = toGrayscale(bitmap);
        return bitmap;
    }
    
    // Measures the view with no size limits, lays it out at its natural size and returns its
    // drawing cache, which stays owned by the view.
    public Bitmap viewToBitmap( View aView ) {
    	aView.setDrawingCacheEnabled(true);
        aView.measure(MeasureSpec.makeMeasureSpec(0,  MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,  MeasureSpec.UNSPECIFIED));
        aView.layout(0, 0, aView.getMeasuredWidth(), aView.getMeasuredHeight());
        aView.buildDrawingCache();
        return aView.getDrawingCache();
    }
    
    // Reads a w*h luma plane followed by an interleaved chroma plane at half resolution; each 2x2
    // pixel block shares the byte pair at row i>>1 and even column j&~1, so data needs at least
    // w*h*3/2 bytes for even w and h.
    public Bitmap yuvToBitmap( byte[] data, int w, int h) {
    	int[] argb = new int[w * h];
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				int y = (data[i * w + j] & 0xFF);
				int u = (data[((i >> 1) * w) + w * h + (j & ~1) + 0] & 0xFF);
				int v = (data[((i >> 1) * w) + w * h + (j & ~1) + 1] & 0xFF);
				// Luma below 16 is raised to 16 so the scaled luma term never goes negative.
				if (y < 16) {
					y = 16;
				}
				// BT.601 limited-range coefficients: y 16 with u and v 128 gives 0 (black), and y
				// 235 gives 1.164*219, about 254.9, rounded to 255 (white).
				int r = Math.round(1.164f * (y - 16) + 1.596f * (v - 128));
				int g = Math.round(1.164f * (y - 16) - 0.813f * (v - 128) - 0.391f
						* (u - 128));
				int b = Math.round(1.164f * (y - 16) + 2.018f * (u - 128));
				// Chroma terms can push a channel outside 0..255, so each is clamped before
				// packing.
				if (r < 0) {
					r = 0;
				} else if (r > 255) {
					r = 255;
				}
				if (g < 0) {
					g = 0;
				} else if (g > 255) {
					g = 255;
				}
				if (b < 0) {
					b = 0;
				} else if (b > 255) {
					b = 255;
				}
				argb[i * w + j] = 0xff000000 + (b << 16) + (g << 8) + r;
			}
		}
		Bitmap bimg = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bimg.setPixels(argb, 0, w, 0, 0, w, h);
		return bimg;
    }
    
    // Splits the text into runs of alphanumeric and other characters and returns the run in which
    // the running pixel width reaches half the whole text's width, or an empty string if that run
    // does not start alphanumeric.
    public String cutFirstPhrase( String ocrText ) {
    	LogUtil.logInfo("CameraOCRActivity", "OCR TEXT:" + ocrText);
    	// Null or blank input returns an empty string before any measuring.
    	if ( ocrText == null || ocrText.trim().length() <= 0 ) {
			return "";
		}
		Paint p = new Paint(); 
    	// 获得需要截取的句子的合适长度
    	Rect rcSrc = new Rect();
    	p.getTextBounds(ocrText, 0, ocrText.length(), rcSrc);
    	// Width in pixels of the whole text under a default Paint, used as the target for the
    	// half-way test.
    	int dstChars = rcSrc.width();
    	// 以中、英文为节点将字符串分割
    	List<String> textArray = new ArrayList<String>();
    	String cs = ocrText.substring(0, 1);
    	boolean isEnglish = ValidateUtil.isAlphanumeric(cs);
    	// A one-character input never enters this loop, leaves the list empty and so yields an
    	// empty string.
    	for ( int i = 1; i < ocrText.length(); i++ ) {
    		String ncs = ocrText.substring(i, i+1);
    		boolean isNextEnglish = ValidateUtil.isAlphanumeric(ncs);
    		if ( isEnglish == isNextEnglish ) {
    			cs += ncs;
    		} else {
    			textArray.add(cs);
    			cs = ncs;
    			// The class flips on every boundary, so runs in the list always alternate between
    			// alphanumeric and other.
    			if ( isEnglish ) {
    				isEnglish = false;
    			} else {
    				isEnglish = true;
    			}
    		}
    		// The last run is added only on the final index, because the loop has no later
    		// boundary to flush it.
    		if ( i == ocrText.length() - 1 ) {
    			textArray.add(cs);
    		}
    	}
    	// 取累计宽度过半处的片段
    	cs = "";
    	int totalChars = 0;
    	for ( int j = 0; j < textArray.size(); j++ ) {
    		String nextStr = textArray.get(j);
    		p.getTextBounds(nextStr, 0, nextStr.length(), rcSrc);
    		int textWidth = rcSrc.width();
    		totalChars += textWidth;
    		// Integer halving: if the runs "ab", " " and "cd" are 10 px each with a total of 30,
    		// the target is 15, so cumulative widths of 10 then 20 pick " ", which is then
    		// rejected.
    		if ( totalChars >= dstChars / 2 ) {
    			cs = nextStr;
    			break;
    		}
    	}	
    	if ( cs.length() > 0 && !ValidateUtil.isAlphanumeric(cs.substring(0, 1)) ) {
    		cs = "";
    	}
    	return cs;
    }
    
    // Inserts a <br> after as many characters as fit into four fifths of the result panel's
    // height, then repeats on the remainder; the result is meant for Html.fromHtml.
    public String wrapText( String origText, TextPaint paint ) {
    	String rt = origText;
    	int i = 0;
    	try {
    		Rect rcSrc = new Rect();
        	paint.getTextBounds(origText, 0, origText.length(), rcSrc);
        	// The panel's height is used as the line length because the rendered text is later
        	// rotated -90 degrees.
        	int widthToWrap = resultPanel.getHeight(); // horiz
        	if ( rcSrc.width() <= widthToWrap ) {
        		return origText;
        	}
        	int sumw = 0;
	        for ( ; i < origText.length(); i++ ) {
	    		paint.getTextBounds(origText, i, i + 1, rcSrc);
	    		sumw += rcSrc.width();
	    		// With widthToWrap 500 the limit is 400; with 20 px characters the sum first
	    		// exceeds it at index 20, so the first 20 characters form a line.
	    		if ( sumw > widthToWrap * 4 / 5 ) {
	    			rt = origText.substring(0, i) + "<br>";
	    			break;
	    		}
	    	}
	        // Stops the recursion when the panel is not laid out or the first character alone
	        // passes the limit, since cutting at index 0 would never shorten the text.
	        if ( widthToWrap <= 0 || i == 0 ) {
	        	return origText;
	        }
	        if ( i < origText.length() ) {
	        	String subText = origText.substring(i);
	        	subText = wrapText(subText, paint);
	        	rt = rt + subText; 
	        }
    	} catch ( Exception ex ) {
    		LogUtil.logException("CameraOCRActivity", ex);
    	}
    	return rt;
    }
	
	@Override
	public void showToast(int toastResId) {
		showMessage(getString(toastResId), true);
	}
	
    // Renders msg as white text into a bitmap rotated -90 degrees and shows it in the message
    // overlay; with autoHide set, message 2 is posted to the Handler after 3000 ms.
    private void showMessage(String msg, boolean autoHide) {
        try {
        	TextView textView = new TextView(this);
            textView.setTextColor(Color.WHITE);
            textView.setText(msg);
            
            textView.setDrawingCacheEnabled(true);
            textView.measure(MeasureSpec.makeMeasureSpec(0,  MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,  MeasureSpec.UNSPECIFIED));
            textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
            textView.buildDrawingCache();
            Bitmap b = rotateBitmap(textView.getDrawingCache(), -90);
            messageImage.setImageBitmap(b);
            messageImage.setVisibility(View.VISIBLE);
            if ( autoHide ) {
            	handler.sendEmptyMessageDelayed(2, 3000);
            }

        } catch (Exception e) {
            LogUtil.logException("CameraOCRActivity", e);
        }
    }
	
	@Override
	public void showMessage(int msgId) {
		showMessage(getString(msgId), true);
	}
	
	@Override
	public void onSuccess(int taskId, TaskResult result) {
		// Clears the task reference and hides the progress message before acting on the result,
		// whatever the task id.
		ocrTask = null;
		hideResult();
		switch (taskId) {
		case 7:
			ocrDone = true;
			// Only an "ok" message counts as success, and data is then taken as the audio path to
			// play.
			if ( result != null && "ok".equals(result.message) ) {
				AudioPlayer.play((String)result.data, this);
			} else {
				showMessage(getString(2131296272), true);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFailure(int taskId, TaskResult result) {
		// A failed task 7 also sets ocrDone, the same as a completed one.
		ocrTask = null;
		hideResult();
		switch (taskId) {
		case 7:
			showMessage(getString(2131296272), true);
			ocrDone = true;
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onAudioStarted(String url, boolean danci, SoundImageView view) {
	}
	
	@Override
	public void onAudioCompleted(String url, boolean danci, SoundImageView view) {
	}
	
	@Override
	public void onAudioError(String url, boolean danci, SoundImageView view) {
		// Deletes the file at the url that failed to play.
		DataManager.deleteFile(url);
	}
	
    // Ignores results for any other request and all results while flashOn is set; on success,
    // bitmaps[0] goes to photoImage and bitmaps[1] to wordImage.
    public void onOcrResult( Bitmap[] bitmaps, long requestId ) {
    	try {
	    	if ( requestId != this.requestId || flashOn ) {
	    		return;
	    	}
	    	if ( bitmaps != null ) {
	    		updateButtons();
	    		photoImage.setImageBitmap(bitmaps[0]);
	    		photoImage.setVisibility(View.VISIBLE);
		    	wordImage.setImageBitmap(bitmaps[1]);
		    	// Tags wordImage with the key so a later tap opens its detail page.
		    	wordImage.setTag(currentKey);
		    	if ( bitmaps[1] != null ) {
		    		resultPanel.setVisibility(View.VISIBLE);
		    	} else {
		    		resultPanel.setVisibility(View.GONE);
		    	}
		    	ocrDone = true;
	    	} else {
	    		// A null array means no word was found, so message 1 is posted again after 1500 ms
	    		// while the camera is open.
	    		if ( camera != null ) {
	    			handler.sendEmptyMessageDelayed(1, 1500);
	    		}
	    	}
    	} catch ( Exception ex ) {
    	}
	}
    
    // Returns null for an empty word; otherwise it records the key and its looked-up entry as
    // shared state and returns [word image, definitions image], both rotated -90 degrees.
    public Bitmap[] buildResultBitmaps( String word ) {
    	LogUtil.logInfo("CameraOCRActivity", "OCR KEY:" + word);
    	Bitmap[] bitmaps = null;
    	if ( word == null || word.length() <= 0 ) {
    		return null;
    	}
    	currentKey = word;
    	currentEntry = LocalSearch4.findEntry(word, null);
    	// create key view
    	TextView wordView = new TextView(this);
        wordView.setTextColor(Color.WHITE);
        wordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        wordView.setText(word);
        Bitmap keyBitmap = viewToBitmap(wordView);
        keyBitmap = rotateBitmap(keyBitmap, -90);
        // create meanings view
        TextView definitionView = new TextView(this);
        definitionView.setTextColor(Color.WHITE);
        definitionView.setLineSpacing(5, 1);
        definitionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    	List<String> definitions = null;
    	StringBuffer htmlDefBuf = new StringBuffer();
    	if ( currentEntry != null ) {
    		definitions = currentEntry.getDefinitions();
    		if ( definitions != null && definitions.size() > 0 ) {
    			TextPaint paint = definitionView.getPaint();
    			// Each definition is wrapped on its own and separated by <br>, so long entries
    			// break within the rotated panel's height.
    			for ( int i = 0; i < definitions.size(); i++ ) {
    	    		String def = definitions.get(i);
    	    		htmlDefBuf.append(wrapText(def, paint));
    	    		if ( i != definitions.size() - 1 ) {
    	    			htmlDefBuf.append("<br>");
    	    		}
    			}
    			if ( htmlDefBuf.length() > 0 ) {
    				// An underlined prompt to view the full definitions is added only when at
    				// least one definition was written.
    				htmlDefBuf.append("<br><br><u>查看详细释义>></u>");
    			}
    		}
    	} else {
			// With no local entry, only an underlined prompt to search online is shown.
			htmlDefBuf.append("<u>联网查询>></u>");
		}
    	definitionView.setText(Html.fromHtml(htmlDefBuf.toString()));
    	Bitmap defBitmap = viewToBitmap(definitionView);
    	defBitmap = rotateBitmap(defBitmap, -90);
    	if ( keyBitmap != null ) {
    		bitmaps = new Bitmap[2];
    		bitmaps[0] = keyBitmap;
    		bitmaps[1] = defBitmap;
    	}
    	return bitmaps;
    }
	
    // True only for an exact width and height match among the camera's supported preview sizes.
    public boolean supportsPreviewSize(Camera.Parameters params, int pw, int ph){
        List<Camera.Size> list = params.getSupportedPreviewSizes();
        for (Camera.Size size : list) {
            if (size.width==pw && size.height==ph ) {
              return true;
            }
        }
        return false;
    }
    
	Camera.AutoFocusCallback autoFocusCallback = new AutoFocusResultCallback(this);
    
    //结果处理
    @SuppressLint("HandlerLeak")
	Handler handler = new CameraOCRHandler(this);

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Runs on every surface size or format change, so the preview size is chosen again each
		// time.
		startPreview();
	}

	// Shows the hint, then opens the default camera, attaches it to this surface and sets the
	// frame callback; on failure the camera is released and left null.
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		showHintImage();
		try {
	        camera = Camera.open();
	        camera.setPreviewDisplay(surfaceHolder);
	        camera.setPreviewCallback(previewCallback);
	    } catch (Exception e) {
	        if (camera != null) {
	            camera.release();
	            camera = null;
	        }
	        LogUtil.logException("CameraOCRActivity", e);
	    }
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if ( camera != null ) {
			// The frame callback is removed before stopping and releasing, so no frame arrives for
			// a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
        }
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
		case R.id.backButton:
			finish();
			break;
		case R.id.addButton:
			addWord(currentEntry, false, false);
			break;
		case R.id.flashArea:
		case R.id.flashButton:
			// Switching on swaps the icon and clears ocrDone; switching off restores the icon and
			// sets ocrDone.
			if ( flashOn ) {
				flashButton.setImageResource(2130837515);
				ocrDone = true;
			} else {
				flashButton.setImageResource(2130837688);
				ocrDone = false;
			}
			flashOn = !flashOn;
			break;
		case R.id.soundButton:
			speakWord((SoundImageView)v);
			break;
		case R.id.wordImage:
			// The tag holds the key set in onOcrResult; the detail page gets a one-item history
			// list through the application, so the list must be set before the activity starts.
			Object tag = wordImage.getTag();
			String todetail = tag == null ? null : String.valueOf(tag);
	    	if ( todetail != null && todetail.length() > 0 ) {
	    		// 创建列表保存词条
				List<ResultItem> histories = new ArrayList<ResultItem>();
				ResultItem ri = new ResultItem();
				ri.setWord(todetail);
				histories.add(ri);

				Intent intent = new Intent(CameraOCRActivity.this, WordDetailActivity.class);
	    		// 切换至详细界面
	    		intent.putExtra("INDEX", 0);
	    		intent.putExtra("TITLE", getString(2131296800));
	    		DictApplication.getInstance().setHistoryList(histories);
	    		startActivity(intent);
	    	}
			break;
		default:
			break;
		}
	}
}
