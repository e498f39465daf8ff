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
		Process localProcess = null;
		DataOutputStream localDataOutputStream = null;
		boolean bool = false;
		try{
			localProcess = Runtime.getRuntime().exec("su");
			localDataOutputStream = new DataOutputStream(localProcess.getOutputStream());
			// The trailing exit line ends the su shell so that waitFor can return; result is true
			// only for exit code 0.
			localDataOutputStream.writeBytes(command + "\n");
			localDataOutputStream.writeBytes("exit\n");
			localDataOutputStream.flush();
			// Both output streams are drained on their own threads so the child cannot stall on a
			// full pipe before waitFor returns.
			new StreamWatcher(localProcess.getInputStream()).start();
            new StreamWatcher(localProcess.getErrorStream()).start();
			int result = localProcess.waitFor();
			bool = (result == 0);
			LogUtil.logInfo(TAG, "runRootCommand::result:" + result);
		}catch (Exception localException){
			Log.e(TAG, "EXCEPTION: run root command:" + localException);
		}finally{
			if (localDataOutputStream != null){
				try{
					localDataOutputStream.close();
				}catch (Exception localException3){
				}
			}
			// The process is destroyed on every path, including after an exception.
			if (localProcess != null)
				localProcess.destroy();
		}
		return bool;
	}
	static boolean runCommand(String [] command) {				      
		Process localProcess = null;
		boolean bool = false;
		try {
			// True means the process started, was waited for and exited with 0.
			localProcess = Runtime.getRuntime().exec(command);
			new StreamWatcher(localProcess.getInputStream()).start();
            new StreamWatcher(localProcess.getErrorStream()).start();
			bool = (localProcess.waitFor() == 0);
		} catch (Exception localException) {
			bool = false;
		}
		finally {
			if (localProcess != null)
			   localProcess.destroy();
		}
		return bool;
	}

}
