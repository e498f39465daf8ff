package cn.soldedor.android.pro.screenshot;

import android.text.TextUtils;
import android.util.Log;

import cn.soldedor.android.pro.util.LogUtil;

import java.io.DataOutputStream;
import java.io.File;

public class RootUtil{
	private static String TAG = "Root";

	/**
	 * Passed as an argument array to exec, so "su" reaches which as an argument and is not parsed
	 * as shell text.
	 */
	private static String[] SU_CHECK_COMMAND = {
		"/system/xbin/which", "su"
	};

    /**
     * Check if the device seems to be rooted out. This method works if the ro.
     * build.tags property has test-keys configuration.
     * 
     * @return boolean if the ro.build.tags is test-keys, device is rooted out
     */
    private static boolean checkBuildTags() {
	    String buildTags = android.os.Build.TAGS;
	    return !TextUtils.isEmpty(buildTags) && buildTags.contains("test-keys");
	}

    /**
     * Check if Superuser.apk presents in the device
     * 
     * @return boolean if the file /system/app/Superuser.apk is present, device
     *         is rooted out
     */
    private static boolean checkSuperuserApk() {
        boolean fileExists = false;
        try {
            fileExists = new File("/system/app/Superuser.apk").exists();
        } catch (Exception ex) {
        }
        return fileExists;
    }

    /**
     * Check for su by running "/system/xbin/which su"
     * 
     * @return boolean true if the command exits with 0
     */
    private static boolean checkSuBinary() {
        return runCommand(SU_CHECK_COMMAND);
    }

    /**
     * Check whether a device is rooted
     * 
     * @return true if the device is indeed rooted, or false otherwise
     */
    public static boolean isRooted() {
        // The checks run in order and stop at the first true one, so the su probe, which starts a
        // process, runs only when both file checks fail.
        return checkBuildTags() || checkSuperuserApk() || checkSuBinary();
    }

	// Runs the command in a su shell; true if the shell exits with 0
	static boolean runRootCommand(String command){
		Process process = null;
		DataOutputStream out = null;
		boolean bool = false;
		try{
			process = Runtime.getRuntime().exec("su");
			out = new DataOutputStream(process.getOutputStream());
			// The trailing exit line ends the su shell so that waitFor can return; result is true
			// only for exit code 0.
			out.writeBytes(command + "\n");
			out.writeBytes("exit\n");
			out.flush();
			// Both output streams are drained on their own threads so the child cannot stall on a
			// full pipe before waitFor returns.
			new StreamWatcher(process.getInputStream()).start();
            new StreamWatcher(process.getErrorStream()).start();
			int result = process.waitFor();
			bool = (result == 0);
			LogUtil.logInfo(TAG, "runRootCommand::result:" + result);
		}catch (Exception e){
			Log.e(TAG, "EXCEPTION: run root command:" + e);
		}finally{
			if (out != null){
				try{
					out.close();
				}catch (Exception e){
				}
			}
			// The process is destroyed on every path, including after an exception.
			if (process != null)
				process.destroy();
		}
		return bool;
	}
	static boolean runCommand(String [] command) {				      
		Process process = null;
		boolean bool = false;
		try {
			// True means the process started, was waited for and exited with 0.
			process = Runtime.getRuntime().exec(command);
			new StreamWatcher(process.getInputStream()).start();
            new StreamWatcher(process.getErrorStream()).start();
			bool = (process.waitFor() == 0);
		} catch (Exception e) {
			bool = false;
		}
		finally {
			if (process != null)
			   process.destroy();
		}
		return bool;
	}

}
