/*
 * Treats a click as too fast when it comes within 800 ms of the last accepted click; the timestamp
 * is static, so all callers share it.
 */
package cn.soldedor.android.pro.util;

/**
 * 密集点击限流
 */
public class ClickThrottle {
    private static long lastClickTime;

    /**
     * 是否是快速点击
     *
     * @return true:是
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
