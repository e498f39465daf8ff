/*
 * Performs one blocking HTTP GET or POST and returns the body as text. A non-200 status or any
 * exception returns "", so callers only need to test the length. Each call creates a new client
 * and shuts down its connection manager in finally, so no connection lasts beyond the call.
 */
package cn.soldedor.android.pro.translation;

import cn.soldedor.android.pro.util.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

class HttpUtil {
	public static String request(String uri, boolean isGet)
    {
		HttpClient httpClient = new DefaultHttpClient();
		try
        {
			HttpResponse response;
			if(isGet)
			{
				HttpGet httpGet = new HttpGet(uri);
				response = httpClient.execute(httpGet);
			}
			else
			{
				HttpPost httpPost = new HttpPost(uri);
				response = httpClient.execute(httpPost);
			}
            if(HttpStatus.SC_OK == response.getStatusLine().getStatusCode())
            {
                StringBuilder sb = new StringBuilder();
                HttpEntity entity = response.getEntity();          
                // InputStreamReader without a charset decodes with the platform default; each line
                // gets a trailing \n, which callers strip with trim.
                BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));          
                String line = null;          
                try
                {
                while ((line = reader.readLine()) != null)            
                {           
                	sb.append(line).append('\n');           
                }           
                }
                finally
                {
                    reader.close();
                }
                return sb.toString();
            }
            return "";
        }
        catch (Exception ex)
        {
        	LogUtil.logException("NewCikuListParser", ex);
        	return "";
        }
        finally
        {
        	httpClient.getConnectionManager().shutdown();
        }
    }
}
