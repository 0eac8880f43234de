/*
 * Fetches the configuration XML at CfgConst.getConfUrl() and reads the attributes of its urlData
 * element into a UrlDataModel with a pull parser. A new client is made for each call with 3-second
 * connect and read timeouts, and the finally block shuts it down on every path. Any exception is
 * logged and results in null.
 */
package com.lansazo.cs5u.util;

import android.util.Log;
import android.util.Xml;

import com.lansazo.core.util.CfgConst;
import com.lansazo.core.util.ZrUtil;
import com.lansazo.cs5u.dto.UrlDataModel;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.xmlpull.v1.XmlPullParser;

public class HttpClientUtil {

	public static UrlDataModel getUrlData()
	{
		// Assigned at START_DOCUMENT, so the attribute setters below always have an object to
		// fill.
		UrlDataModel rtMap = null;
		DefaultHttpClient hc = new DefaultHttpClient();
		try {
			hc.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);// 连接超时
			hc.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);// 数据传输超时
			
	        HttpGet get = new HttpGet(CfgConst.getConfUrl()); 
	        HttpResponse response = hc.execute(get); 
	          
	        int ret = response.getStatusLine().getStatusCode();  
	        HttpEntity entity = response.getEntity(); 
	        InputStream instreams=entity.getContent();
	        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例  
	        
	        parser.setInput(instreams, "UTF-8");     //设置输入流 并指明编码方式  
	          
	        int eventType = parser.getEventType();  
	        // The loop stops at the first END_TAG of any element and returns the model as filled
	        // so far. Attributes of elements that come after that first closing tag are never
	        // read.
	        while (eventType != XmlPullParser.END_DOCUMENT) 
	        {  
		        switch (eventType) 
		        {  
		            case XmlPullParser.START_DOCUMENT: 	
		                rtMap = new UrlDataModel();  
		                break;  
		            case XmlPullParser.START_TAG: 
		                if ("urlData".equals(parser.getName()))
		                {
		                	// Attribute names are matched case-insensitively. Unknown names are
		                	// ignored, and a repeated name overwrites the earlier value.
		                	for (int i = 0; i < parser.getAttributeCount(); i++) 
		    				{
		    					String attName = parser.getAttributeName(i);
		    					
		    					if("downloadUrl".equalsIgnoreCase(attName)) {
		    						rtMap.setDownloadUrl(parser.getAttributeValue(i));
		    					}else if("serverUrl".equalsIgnoreCase(attName)) {
		    						rtMap.setServerUrl(parser.getAttributeValue(i));
		    					}	
		    					else if("pushUrl".equalsIgnoreCase(attName)) {
		    						rtMap.setPushUrl(parser.getAttributeValue(i));
		    					}	
		    					else if("pushHost".equalsIgnoreCase(attName)) {
		    						rtMap.setPushHost(parser.getAttributeValue(i));
		    					}	
		    					else if("pushPoint".equalsIgnoreCase(attName)) {
		    						rtMap.setPushPoint(parser.getAttributeValue(i));
		    					}	
		    					else if("versionNewContent".equalsIgnoreCase(attName)) {
		    						rtMap.setVersionNewContent(parser.getAttributeValue(i));
		    					}
		    					else if("versionCode".equalsIgnoreCase(attName)) {
		    						// Only versionCode is converted to an int, through
		    						// ZrUtil.string2int; the other attributes are stored as
		    						// strings.
		    						rtMap.setVersionCode(ZrUtil.string2int(parser.getAttributeValue(i)));
		    					}
		    					else if("versionName".equalsIgnoreCase(attName)) {
		    						rtMap.setVersionName(parser.getAttributeValue(i));
		    					}
		    				}
		                }		
		                break;  
		            case XmlPullParser.END_TAG: 
		                return rtMap;  
		        }  
		        eventType = parser.next();  
	        }  
		}catch (Exception e) 
		{
			Log.e("HttpClientUtil", "getUrlData", e);
    		e.printStackTrace();
    		return null;
		}finally
		{
			// closes the connection and its response stream
			hc.getConnectionManager().shutdown();
		}
		// Reached only when END_DOCUMENT arrives without any END_TAG event having been seen.
		return null;
	}
}
