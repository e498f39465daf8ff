/*
 * Receives an ActionTask outcome on the UI thread, tagged with its action type.
 */
package cn.soldedor.android.pro.business;

public interface TaskCallback {
    public void onSuccess(int dataType, TaskResult result);

    public void onFailure(int dataType, TaskResult result);
}
