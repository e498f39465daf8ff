/*
 * Produces a full-screen Bitmap by one of several routes and crops it for OCR. When the foreground
 * package equals FloatWindowManager.packageName, captureScreen draws the current activity's decor
 * view. Otherwise it asks ShotSupport for a mode and either runs screencap as root into a
 * temporary file or reads the framebuffer device through a root shell. Mode 3, or any failed
 * route, yields null, which callers must handle.
 */
package cn.soldedor.android.pro.screenshot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import cn.soldedor.android.pro.app.DictApplication;
import cn.soldedor.android.pro.floatwindow.FloatWindowManager;
import cn.soldedor.android.pro.util.DataManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;

public class ScreenCapture {

    private static String TAG = "Screenshot";
    
    public static Bitmap captureActivityScreen() {
        Activity currentActivity = DictApplication.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            return null;
        }
        
        // The drawing cache pixels are copied into a new ARGB_8888 bitmap, so the result stays
        // valid after the cache is destroyed below.
        View v = currentActivity.getWindow().getDecorView(); 
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(); 
        Bitmap bitmap = v.getDrawingCache();
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(); 
        int h = bitmap.getHeight(); 
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        bitmap = Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.ARGB_8888);
        v.destroyDrawingCache();
        return bitmap;
    }
    
    public static  Bitmap captureScreen(Context context){  
        Bitmap bitmap = null;
        String packageName = FloatWindowManager.getTopPackageName(context);
        if (FloatWindowManager.packageName.equals(packageName)) {
            bitmap = captureActivityScreen();
        } else {
            int captureMode = ShotSupport.getCaptureMode();
            if (captureMode == 1) { 
                String fileName = ShotSupport.getScreenshotFileName(context);
                bitmap = captureWithScreencap(fileName, context);
            } else if (captureMode == 2) {
                bitmap = captureFramebuffer(context);
            }
        }
        return bitmap;
    }  
    /**
     * Copies the w by h region at (x, y) into a new bitmap and recycles the source, so the caller
     * must not touch the source afterwards. The region has to lie inside the source, or getPixels
     * throws.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int w, int h, int extra) {
        if(bitmap == null){
            return null;
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, x, y, w, h);
        
        if(bitmap != null) {
            bitmap.recycle();
        }
        return Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.ARGB_8888);
    }
    
    /**
     * The file is deleted in finally whether or not decoding worked. Success is judged by whether
     * the file exists, not by the command's result. If no bitmap comes out, the framebuffer route
     * is tried when its device exists.
     */
    public static Bitmap captureWithScreencap(String filePath, Context context){  
        String command = "/system/bin/screencap -p " + filePath;  
        Bitmap bitmap = null;
        try {
            RootUtil.runRootCommand(command); 
            
            if (DataManager.fileExists(filePath)) {
                bitmap = BitmapFactory.decodeFile(filePath);
            }
        } catch (Exception e) {
        } finally {
            DataManager.deleteFile(filePath);
        }
        if(bitmap == null) {
            if (ShotSupport.hasFramebufferDevice()) {
                bitmap = captureFramebuffer(context);
            }
        }
        return bitmap;
    } 
    /**
     * The buffer size is width times height times the bytes per pixel of the display's pixel
     * format, which is one full frame.
     */
    public static Bitmap captureFramebuffer(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();          
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);  
        Display display = windowManager.getDefaultDisplay();  
        display.getMetrics(displayMetrics);      
        int h = displayMetrics.heightPixels;  
        int w = displayMetrics.widthPixels;           
        
        Bitmap bitmap = null;  
        int pixelformat = display.getPixelFormat();          
        PixelFormat pixelFormatInfo = new PixelFormat();          
        PixelFormat.getPixelFormatInfo(pixelformat, pixelFormatInfo);          
        int deepth = pixelFormatInfo.bytesPerPixel; 
        byte[] arrayOfByte = new byte[w * h * deepth]; 
        
        try {
            InputStream input = ShotSupport.readFileAsRoot(new File("/dev/graphics/fb0")); 
            DataInputStream dataInput = new DataInputStream((InputStream) input);                
            try {
                // If the stream ends before the buffer fills, readFully throws, the catch handles
                // it, and null is returned.
                dataInput.readFully(arrayOfByte);
            } finally {
                ((InputStream) input).close();
            }
            int[] arrayOfInt = new int[w * h]; 
            // build opaque pixels from the first three bytes of each framebuffer pixel
            for (int i = 0;  i < w * h * deepth; i += deepth) {
                // The first byte becomes blue, the second green and the third red; e.g. bytes
                // 0x10, 0x20, 0x30 give 0xFF302010. Any further bytes in a pixel are skipped.
                int k = arrayOfByte[i] & 0xFF;                        
                int k1 = arrayOfByte[(i + 1)] & 0xFF;                        
                int k2 = arrayOfByte[(i + 2)] & 0xFF;                        
                arrayOfInt[(i / deepth)] = (k2 << 16 | k | k1 << 8 | 0xFF000000);
            }                
            bitmap = Bitmap.createBitmap(arrayOfInt, w, h, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }  
        return bitmap;
    }  
}
