/*
 * Runs one point-to-word lookup off the main thread and reports the result through the owner's
 * Handler. run posts message 111, captures the screen and crops a strip around the pointer's y. It
 * then makes sure the shared engine exists. getWordAt picks the text line and the word box under
 * the pointer, and filterWordChars cleans the text. A final 112 message carries the status in arg1
 * and, when status is 1, the word in obj.
 */
package cn.soldedor.android.pro.screenshot;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import cn.soldedor.android.pro.floatwindow.FloatWindowManager;
import cn.soldedor.android.pro.floatwindow.ShotPointerView;
import cn.soldedor.android.pro.util.LogUtil;

import com.googlecode.leptonica.android.Box;
import com.googlecode.leptonica.android.Pixa;
import com.googlecode.tesseract.android.TessBaseAPI;

class OcrThread extends Thread {
    
    final OcrHelper owner;
    /**
     * Screen coordinates of the pointer. x is used unchanged inside the strip, because every crop
     * keeps the full screen width starting at column 0.
     */
    int x, y;
    
    public OcrThread(OcrHelper owner, int x, int y) {
        super();
        this.owner = owner;
        this.x = x;
        this.y = y;
    }
    
    /**
     * Works in two passes. The first segments the strip into text lines and chooses one row band.
     * The second recognizes words in that band only and rereads the box whose horizontal span
     * covers x. The vertical target is the strip's middle row because run centres the crop near
     * the pointer. Returns null when no line is found or no word box spans x.
     */
    private String getWordAt(TessBaseAPI api, Bitmap bitmap, int x) {
        
        Bitmap croppedBitmap = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int y = height/2;
        String word = null;
        
        // Drops the previous image and results before a new image is set.
        api.clear();
        api.setImage(bitmap);
        api.setRectangle(0, 0, width, height);
        api.setPageSegMode(TessBaseAPI.PageSegMode.PSM_SINGLE_BLOCK);
        
        Pixa lines = api.getTextlines();
        int size = lines.size();
        
        for (int i = 0; i < size; i++) {
            
            Box box = lines.getBox(i);
            int top = box.getY();
            int left = box.getX();
            int bottomWidth = box.getWidth();
            int bottomHeight = box.getHeight();
            
            // A line wins if it is the only one, or if the point lies in its box; e.g. top 10,
            // height 20, left 0, width 300 with y 24 and x 50. Otherwise a point between this
            // line's bottom and the next line's top picks this line. If nothing earlier matched,
            // the last line is taken, so any non-empty list yields a band.
            if (size == 1
                    || y >= top
                    && y <= top + bottomHeight
                    && x >= left
                    && x <= left
                            + bottomWidth) {
                croppedBitmap = Bitmap.createBitmap(bitmap, 0, top, width,
                        bottomHeight);
                break;

            } else if (i == size - 1) {
                croppedBitmap = Bitmap.createBitmap(bitmap, 0, top, width,
                        bottomHeight);
                break;

            } else {
                Box nextBox = lines.getBox(i + 1);
                int nextTop = nextBox.getY();

                if (y >= top + bottomHeight && y <= nextTop) {
                    croppedBitmap = Bitmap.createBitmap(bitmap, 0, top, width,
                            bottomHeight);
                    break;
                }
            }
        };
        if (croppedBitmap != null) {
            
            int currWidth = croppedBitmap.getWidth();
            int currHeight = croppedBitmap.getHeight();
            
            api.clear();
            api.setImage(croppedBitmap);
            api.setRectangle(0, 0, currWidth, currHeight);
            api.setPageSegMode(TessBaseAPI.PageSegMode.PSM_SINGLE_BLOCK);
            
            // The band holds a single line, so only the horizontal test is applied to each word
            // box.
            Pixa words = api.getWords();
            size = words.size();
            LogUtil.logInfo(OcrHelper.TAG, "getWordFromOCRText::source:" + api.getUTF8Text() +" size:" + size);
            for (int j = 0; j < size; j++) {
                Box currBox = words.getBox(j);
                int currTop = currBox.getY();
                int currLeft = currBox.getX();
                int currBoxWidth = currBox.getWidth();
                int currBoxHeight = currBox.getHeight();
    
                LogUtil.logInfo(OcrHelper.TAG, "getWordFromOCRText::Word width:" + currBoxWidth + " height:" + currBoxHeight + " top:" + currTop);
                
                if (x >= currLeft && x <= currLeft + currBoxWidth) {
                    // Narrowing the rectangle and switching to single-word mode makes getUTF8Text
                    // return that one word rather than the whole line.
                    api.setRectangle(currLeft, currTop, currBoxWidth, currBoxHeight);
                    api.setPageSegMode(TessBaseAPI.PageSegMode.PSM_SINGLE_WORD);
                    word = api.getUTF8Text();
                    break;
                }
            }
            LogUtil.logInfo(OcrHelper.TAG, "getWordFromOCRText::ocrString:" + word);
            word = filterWordChars(word);
        }
        return word;
    }
    
    /**
     * Keeps ASCII letters, turns 0 into o and 1 into l, and keeps an apostrophe only when it is
     * neither first nor last; everything else is dropped. For example, " d0n't!" trims to "d0n't!"
     * and becomes "don't". Null or empty input gives null.
     */
    private String filterWordChars(String word) {
        
        if(!TextUtils.isEmpty(word)) {
            //去掉首尾空格
            word = word.trim();
            StringBuilder oldString = new StringBuilder(word);
            StringBuilder newString = new StringBuilder();
            
            int length = oldString.length();
            String currChar;
            for (int i = 0; i < length; i++) {
                currChar = String.valueOf(oldString.charAt(i));
                if (currChar != null) {
                    if (currChar.matches("[a-zA-Z]")) {
                        newString = newString.append(currChar);
                    } else if (currChar.equals("0")) {
                        newString = newString.append("o");
                    } else if (currChar.equals("1")) {
                        newString = newString.append("l");
                    } else if (currChar.equals("'")) {
                        if (i > 0 && i < length - 1) {
                            newString = newString.append("'");
                        }
                    }
                }
            }
            return newString.toString();
        }
        return null;
    }
    
    @Override
    public void run() {
        // The status stays 2 unless a capture failure sets it to 3 or a recognized non-empty word
        // sets it to 1.
        int status = 2;
        Bitmap guideBitmap = null;
        Bitmap bitmap = null;
        Message msg = new Message();
        String word = null;
        
        // While a 111 message is still queued, the whole run is skipped.
        if (!owner.handler.hasMessages(111)) {
            owner.handler.sendEmptyMessage(111);

            try {
                LogUtil.logInfo(OcrHelper.TAG, "开始截屏");
                bitmap = ScreenCapture.captureScreen(owner.context);
                
                if (bitmap == null) {
                    LogUtil.logInfo(OcrHelper.TAG, "截屏失败");
                    String packageName = FloatWindowManager.getTopPackageName(owner.context);
                    // Status 3 is set only when the foreground package differs from
                    // FloatWindowManager.packageName and ShotSupport.canScreenshot is false.
                    boolean cannotScreenshot = !FloatWindowManager.packageName.equals(packageName) && !ShotSupport.canScreenshot();
                    status = cannotScreenshot ? 3 : 2;
                } else {
                	LogUtil.logInfo(OcrHelper.TAG, "截屏成功");
                    // The strip starts two text units above the pointer and is smallGap tall. It
                    // is clamped at 0 and cut at the screen bottom; e.g. y 500, textUnit 40 and
                    // smallGap 200 give top 420 and height 200, while y 50 gives top 0.
                    int top = y - ShotPointerView.textUnit * 2;
                    int height = ShotPointerView.smallGap;
                	
                    top = top > 0 ? top : 0;
                    if (top + height >= FloatWindowManager.screenHeight) {
                        height = FloatWindowManager.screenHeight - top;
                    }
                    
                    //预览展开区域
                    guideBitmap = ScreenCapture.cropBitmap(bitmap, 0, top, FloatWindowManager.screenWidth, height, ShotPointerView.textUnit * 2);
                    if (guideBitmap == null) {
                        status = 2;
                    } else {
                        LogUtil.logInfo(OcrHelper.TAG, "得到选取区域成功");
                        // cropBitmap has already recycled the full capture, so the reference is
                        // dropped to keep the catch block from recycling it again.
                        bitmap = null;
                        
                        if (owner.tessApi == null) {
                            String trainedPath = owner.prepareTrainedData();
                            owner.tessApi = owner.initTessApi(trainedPath);
                        }
                        if (owner.tessApi != null) {
                            word = getWordAt(owner.tessApi, guideBitmap, x);
                        
                            LogUtil.logInfo(OcrHelper.TAG, "ShotScreenThread::text:" + word);
                            if (!TextUtils.isEmpty(word)) {
                                status = 1;
                                msg.obj = word;
                            }

                            if (guideBitmap != null) {
                                guideBitmap.recycle();
                                guideBitmap = null;
                            }
                            // Clears the image and results but keeps the engine alive for the next
                            // run.
                            owner.tessApi.clear();
                        } else {
                            status = 2;
                        }
                    }
                }
            } catch (final Exception e) {

                // Any exception leaves the status at its last value, which is still reported
                // below.
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                
                if (guideBitmap != null) {
                    guideBitmap.recycle();
                    guideBitmap = null;
                }
            }

            // Nothing is sent if a 112 is already queued. Clearing ocrThread afterwards lets
            // startOcr launch a new thread.
            if (!owner.handler.hasMessages(112)) {
                msg.arg1 = status;
                msg.what = 112;
                owner.handler.sendMessage(msg);
            }
            owner.ocrThread = null;
        }
    }
}
