package cn.soldedor.android.pro.activity;

class DataMoveThread extends Thread {
	final DataMoveClickListener listener;

	DataMoveThread(DataMoveClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// 0 shows the moving message before the copy and 1 reports success after it.
		listener.activity.handler.sendEmptyMessage(0);
		listener.activity.copyDataToSdCard();
		listener.activity.handler.sendEmptyMessage(1);
	}
}
