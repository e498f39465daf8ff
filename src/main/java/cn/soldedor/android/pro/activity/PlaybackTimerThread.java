/*
 * Ticks the vocabulary player: until stopped, it sends an empty message 0 to the activity's
 * handler and then sleeps for the activity's current intervalMode in milliseconds.
 */
package cn.soldedor.android.pro.activity;

class PlaybackTimerThread extends Thread {

	/**
	 * Volatile, so the flag set by stopTimer on another thread is seen by the loop.
	 */
	private volatile boolean stopped;
	final VocalbularyPlayActivity activity;

	PlaybackTimerThread(VocalbularyPlayActivity vocalbularyplayactivity) {

		super();
		stopped = false;
		activity = vocalbularyplayactivity;
	}

	public void stopTimer() {
		stopped = true;
	}

	public void run() {
		while (!stopped) {
			activity.handler.sendEmptyMessage(0);
			try {
				// intervalMode is reread on each pass, so a changed interval takes effect from the
				// next tick. After stopTimer, one final sleep finishes before the loop exits.
				Thread.sleep(activity.intervalMode);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}
}
