/*
 * Drains a process output stream on its own thread, logging each line. This keeps the child from
 * blocking on a full pipe while the caller waits for it to exit. The stream is closed when it ends
 * or when reading fails.
 */
package cn.soldedor.android.pro.screenshot;

import cn.soldedor.android.pro.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class StreamWatcher extends Thread {  
    InputStream in;  
    private static String TAG = "WatchThread";  
  
    public StreamWatcher(InputStream in) {  
        this.in = in;  
    }  
  
    public void run() {  
        String line1 = "";  
        BufferedReader reader = new BufferedReader(new InputStreamReader(this.in));  
        try {  
            while ((line1 = reader.readLine()) != null) {  
                LogUtil.logInfo(TAG, "WatchThread::line1:" + line1);  
            }  
        } catch (IOException e) {  
            e.printStackTrace();  
        } finally {  
            try {  
                this.in.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
    }  
}
