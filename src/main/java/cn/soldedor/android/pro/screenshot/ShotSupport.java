/*
 * Static checks that choose how a root screen capture is taken. getCaptureMode prefers the
 * screencap binary (1), then the framebuffer device (2), and otherwise returns 3. canScreenshot
 * also requires RootUtil.isRooted.
 */
package cn.soldedor.android.pro.screenshot;

import android.content.Context;

import cn.soldedor.android.pro.util.DataManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ShotSupport {   
    
    /**
     * Closing the shell's input after the cat line lets it exit once the file has been streamed.
     * The caller reads and closes the returned output stream.
     */
    public static InputStream  readFileAsRoot(File file) throws IOException {
         java.lang.Process process = Runtime.getRuntime().exec("su");
         String str = "cat " + file.getAbsolutePath() + "\n";
         process.getOutputStream().write(str.getBytes());
         process.getOutputStream().close();
         return process.getInputStream();
    }
    
    /**
     * Temporary target that screencap writes to; captureWithScreencap deletes it after decoding.
     */
    public static String getScreenshotFileName(Context context) {
        String picturePath = DataManager.getPicturePath();
        return picturePath + ".jpg";
    }
    
    public static boolean hasScreencapBinary() {
        File obj = new File("/system/bin/screencap");
        return obj != null && obj.exists() ? true : false;
    }
    
    public static boolean hasFramebufferDevice() {
        File obj = new File("/dev/graphics/fb0");
        return obj != null && obj.exists() ? true : false;
    }
    
    public static boolean canScreenshot() {
        return RootUtil.isRooted() && (hasScreencapBinary() || hasFramebufferDevice());
    }
    public static int getCaptureMode() {
        if (hasScreencapBinary()) {
            return 1;
        } else if (hasFramebufferDevice()) {
            return 2;
        } else {
            return 3;
        }
    }
}
