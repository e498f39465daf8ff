/*
 * Mutable carrier passed into each action and delivered to the callback.
 */
package cn.soldedor.android.pro.business;

public class TaskResult {
    public boolean success = false;
    public boolean post = false;
    public Object[] args = null;
    public String message = "fail";
    public Object data = null;
}
