/*
 * Reads the word under a screen point with a Tesseract English engine on a worker thread. startOcr
 * starts an OcrThread only while the ocrThread field is null, and that thread clears the field
 * again when it finishes. On its first run the thread calls prepareTrainedData and then
 * initTessApi, and it stores the engine in tessApi so later runs reuse it. release ends the engine
 * and clears ocrThread.
 */
package cn.soldedor.android.pro.screenshot;

import android.content.Context;
import android.os.Handler;

import cn.soldedor.android.pro.report.StatisticsUtil;
import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.LogUtil;
import cn.soldedor.android.pro.util.StringUtil;

import com.googlecode.tesseract.android.TessBaseAPI;

public class OcrHelper {
    
    static String TAG = "ShotWordHelper";
    
    Context context;
    Handler handler;
    OcrThread ocrThread;
    /**
     * Null until a worker run builds it, or after init fails; a null value makes the next run try
     * again.
     */
    TessBaseAPI tessApi = null;
    
    public OcrHelper(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }
    
    /**
     * An empty path gives null and leaves the field untouched. Otherwise a new engine is created;
     * if init with eng fails, the engine is ended and the field is nulled. Errors, not only
     * exceptions, are caught, logged and recorded as a statistics event.
     */
    final TessBaseAPI initTessApi(String rootPath) {
        if (StringUtil.isEmpty(rootPath)) {
            return null;
        } else {
            try {
                tessApi = new TessBaseAPI();
                if (tessApi != null && !tessApi.init(rootPath, "eng", 3)) {
                    tessApi.end();
                    tessApi = null;
                }
            } catch(Exception e) {
                tessApi = null;
                LogUtil.logException(TAG, e);
            } catch(Error e2) {
                tessApi = null;
                LogUtil.logException(TAG, e2);
                String eventId = DataManager.getNativeLibStatus(2) + " "; 
                eventId  += e2.getMessage();
                StatisticsUtil.getInstance().recordException("OL", eventId, "error");
            }
        }
        return tessApi;
    }
    
    private void startOcrThread(int x, int y) {
        
        if (ocrThread == null) {
            ocrThread = new OcrThread(this, x, y);
            ocrThread.start();
        }
    }
    /**
     * Returns the root directory that holds tessdata/, which is the form initTessApi passes to
     * init, and not the file path itself. The root is either the one where eng.traineddata already
     * lies or homePath after copying the asset into homePath/tessdata/. Null means neither worked.
     */
    final String prepareTrainedData() {
        
        String result = null;
        String trainedFile = DataManager.getResourcePath("eng.traineddata", 6);
        if (trainedFile != null) {
            LogUtil.logInfo(TAG, "训练库已存在：" + trainedFile);
            // A found path that contains the package string maps to the internal root; any other
            // path maps to the SD dictionary root.
            result = trainedFile.contains("cn.soldedor.android.pro") ? DataManager.getInternalRoot() : DataManager.getSdDictRoot();
        } else {
            
            String rootPath =  DataManager.getHomePath();
            if(rootPath != null) {
                String savePath = rootPath + "tessdata/";
                boolean copyResult = DataManager.copyAsset("ocr", "eng.traineddata", savePath);
                if (copyResult) {
                    result = rootPath;
                    LogUtil.logInfo(TAG, "拷贝训练库成功：" + rootPath);
                }
            }
        }
        return result;
    }
    /**
     * Exceptions from the native calls are printed and swallowed.
     */
    public void release() {
        
        try {
            if (tessApi != null) {
                tessApi.clear(); 
                tessApi.end();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ocrThread = null;
    }

    public void startOcr(int x, int y) {
        startOcrThread(x, y);
    }
    
}
