/*
 * Background thread that loads SplitDictManager data, from dataPath when it is set or from assets
 * otherwise, then clears the static loading flag.
 */
package com.allenia.dict.sdk.tool;

class LookupThread extends Thread
{
	final SplitDictManager loader;

	LookupThread(final SplitDictManager loader)
	{
		this.loader = loader;
	}

	@Override
	public void run()
	{
		if (StringUtil.isEmpty(loader.dataPath))
		{
			loader.loadFromAssets();
		}
		else
		{
			loader.loadFromPath(loader.dataPath);
		}

		SplitDictManager.loading = false;
	}
}
