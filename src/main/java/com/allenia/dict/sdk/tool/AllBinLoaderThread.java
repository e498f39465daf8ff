/*
 * Background thread that opens the shared file handle through loadFileHandle, then clears
 * AllBinReader's static loading flag.
 */
package com.allenia.dict.sdk.tool;

class AllBinLoaderThread extends Thread
{
	final AllBinReader reader;

	AllBinLoaderThread(final AllBinReader reader)
	{
		this.reader = reader;
	}

	@Override
	public void run()
	{
		reader.loadFileHandle();
		AllBinReader.loading = false;
	}
}
