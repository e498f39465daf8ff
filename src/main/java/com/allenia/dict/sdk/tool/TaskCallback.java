/*
 * Receives a task's action code and its result, on success or on failure.
 */
package com.allenia.dict.sdk.tool;

public interface TaskCallback
{
	public abstract void onTaskSuccess(int action, TaskResult result);

	public abstract void onTaskFailure(int action, TaskResult result);
}
