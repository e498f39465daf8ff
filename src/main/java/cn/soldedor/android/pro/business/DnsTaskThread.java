/*
 * Runs DataBusiness.loadExampleInfo on the given result in a separate thread.
 */
package cn.soldedor.android.pro.business;

class DnsTaskThread extends Thread {

	private final TaskResult owner;
	
	DnsTaskThread(TaskResult result) {
		owner = result;
	}
	
	@Override
	public void run() {
		DataBusiness.loadExampleInfo(owner);
	}
	
}
