/*
 * Mutable result passed between a TaskRunner and its action handler; status starts as STATUS_FAIL
 * and isSuccess as false until a handler changes them.
 */
package com.allenia.dict.sdk.tool;

public class TaskResult
{
	public boolean isCached = false;
	public boolean isSuccess = false;
	public Object[] args = null;
	public String status = TaskResult.STATUS_FAIL;
	public Object payload = null;
	public boolean isFinished = false;

	public static final String STATUS_OK = "ok";
	public static final String STATUS_FAIL = "fail";
}
