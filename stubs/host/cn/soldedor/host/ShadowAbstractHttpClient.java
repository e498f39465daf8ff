package cn.soldedor.host;

import java.net.ProxySelector;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for Android's own copy of Apache HttpClient, whose DefaultHttpClient routes through the
 * system proxy setting (its route planner asks the ProxySelector); the Apache 4.5 jar the host runs
 * connects directly. Robolectric instruments org.apache.http.impl.client (robolectric.properties)
 * so that this shadow applies.
 */
@Implements(AbstractHttpClient.class)
public class ShadowAbstractHttpClient {

	@RealObject
	private AbstractHttpClient realClient;

	@Implementation
	protected HttpRoutePlanner createHttpRoutePlanner() {
		return new ProxySelectorRoutePlanner(realClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault());
	}
}
