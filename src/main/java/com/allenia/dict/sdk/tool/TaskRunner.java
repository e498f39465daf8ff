/*
 * Runs one numbered data action on an AsyncTask background thread and reports the outcome on the
 * UI thread. The constructor builds a TaskResult that carries the args and the cache flag.
 * runAction passes this result to the AlleniaDataBusiness method for the action and keeps the
 * object it returns. onPostExecute then calls onTaskSuccess or onTaskFailure according to
 * isSuccess, unless the task was cancelled or has no callback.
 */
package com.allenia.dict.sdk.tool;

import android.os.AsyncTask;

public class TaskRunner extends AsyncTask<String, Integer, TaskResult>
{
	public final static int ACTION_SEARCH_WORD = 1;
	public final static int ACTION_PLAY_SOUND = 2;
	public final static int ACTION_OPEN_MORE_DICTIONARY = 3;
	public final static int ACTION_INIT_APP = 4;
	public final static int ACTION_QUERY_REFERENCE_DICT = 5;
	public final static int ACTION_QUERY_DICT_DEFINITION = 6;
	public final static int ACTION_CHECK_DICT_STATUS = 7;
	public final static int ACTION_QUERY_ONLINE_WORD = 8;

	public int action;
	private TaskCallback callback = null;
	private Object[] args = null;
	public boolean cancelled = false;
	private TaskResult result = null;

	public TaskRunner(final int action, final TaskCallback callback)
	{
		this(action, null, callback);
	}

	public TaskRunner(final int action, final Object[] args, final TaskCallback callback)
	{
		this(action, args, callback, false);
	}

	public TaskRunner(final int action, final Object[] args, final TaskCallback callback, final boolean isCached)
	{
		this.action = action;
		this.callback = callback;
		this.args = args;
		result = new TaskResult();
		result.args = args;
		result.isCached = isCached;
	}

	protected TaskResult runAction(final String... params)
	{
		// An action code that matches no case returns the initial result, whose isSuccess is
		// false, so the callback reports a failure.
		switch (action)
		{
		case ACTION_SEARCH_WORD:
			result = AlleniaDataBusiness.searchWord(result);
			break;
		case ACTION_PLAY_SOUND:
			result = AlleniaDataBusiness.playSound(result);
			break;
		case ACTION_OPEN_MORE_DICTIONARY:
			result = AlleniaDataBusiness.openMoreDictionary(result);
			break;
		case ACTION_INIT_APP:
			result = AlleniaDataBusiness.initApp(result);
			break;
		case ACTION_QUERY_REFERENCE_DICT:
			result = AlleniaDataBusiness.queryReferenceDict(result);
			break;
		case ACTION_QUERY_DICT_DEFINITION:
			result = AlleniaDataBusiness.queryDictDefinition(result);
			break;
		case ACTION_CHECK_DICT_STATUS:
			result = AlleniaDataBusiness.checkDictStatus(result);
			break;
		case ACTION_QUERY_ONLINE_WORD:
			result = AlleniaDataBusiness.queryOnlineWord(result);
			break;
		}

		return result;
	}

	/**
	 * cancel(true) interrupts the background work if it is running; setting cancelled stops
	 * deliverResult from calling the callback.
	 */
	public void cancelTask()
	{
		super.cancel(true);
		this.cancelled = true;
	}

	public void cancel()
	{
		cancelTask();
	}

	/**
	 * Reports from the field that runAction set. If a handler returned null, a fresh failing
	 * result is used instead.
	 */
	protected void deliverResult(final TaskResult result)
	{
		if (this.cancelled == false && callback != null)
		{
			if (this.result == null)
			{
				this.result = new TaskResult();
			}

			if (this.result.isSuccess)
			{
				callback.onTaskSuccess(action, this.result);
			}
			else
			{
				callback.onTaskFailure(action, this.result);
			}
		}
	}

	public Object[] getArgs()
	{
		return args;
	}

	@Override
	protected TaskResult doInBackground(String... params)
	{
		return runAction(params);
	}
	
	@Override
	protected void onPostExecute(TaskResult result)
	{
		deliverResult(result);
	}
}
