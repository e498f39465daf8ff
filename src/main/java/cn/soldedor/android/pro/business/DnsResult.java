/*
 * Holds the candidate ips found for one host on one network, as built by DnsUtil.resolve.
 */
package cn.soldedor.android.pro.business;

import java.util.List;

public class DnsResult {

	private String networkId;

	private String host;
	
	private List ips;
	
	public String getNetworkId() {
		return networkId;
	}
	
	/**
	 * Joins the ips into one comma list that starts at index and wraps around: a, b, c with index
	 * 1 gives b,c,a. A null or empty list, or an index below 0 or past the size, throws inside and
	 * yields null.
	 */
	public String joinIpsFrom(int index) {
		try {
			StringBuffer buffer = new StringBuffer();
			for (int i=index; i<ips.size(); i++) {
				buffer.append((String)ips.get(i)).append(",");
			}
			
			for (int j=0; j<index; j++) {
				buffer.append((String)ips.get(j)).append(",");
			}
			
			buffer.deleteCharAt(buffer.length()-1);
			return buffer.toString();
		} catch (Exception e) {
			// noop
		}
		return null;
	}
	
	public void setNetworkId(String networkId) {
		this.networkId = networkId;
	}
	
	public void setIps(List ips) {
		this.ips = ips;
	}
	
	public String getHost() {
		return host;
	}
	
	public void setHost(String host) {
		this.host = host;
	}

	public List getIps() {
		return ips;
	}

}
