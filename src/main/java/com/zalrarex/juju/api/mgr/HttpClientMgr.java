/*
 * Wraps one shared Apache DefaultHttpClient for the app's JSON GET and POST calls and for raw byte
 * uploads, each returning the response body as a UTF-8 string. A single eagerly created instance
 * owns the client, and reSetHttpClient swaps in a fresh one. GET copies the response's Set-Cookie
 * values into an in-memory map. POST attaches a session cookie from LoginUtil when the user is
 * logged in. Each request aborts in a finally block, and a null result string is reported as a
 * NotReceiveException.
 */
package com.zalrarex.juju.api.mgr;

import android.util.Log;

import com.zalrarex.http.utils.GsonUtil;
import com.zalrarex.juju.api.exception.NotReceiveException;
import com.zalrarex.juju.app.MainApplication;
import com.zalrarex.juju.sharedpreferences.LoginUtil;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpClientMgr {
	/**
	 * reSetHttpClient replaces this client, and each request reads it through getHttpClient when
	 * it starts.
	 */
	private DefaultHttpClient client;
	private static HttpClientMgr ourInstance = new HttpClientMgr();

	public static HttpClientMgr getInstance() {
        return ourInstance;
    }

	/**
	 * Holds the cookie name and value pairs from the latest GET response. Because it is a TreeMap,
	 * the pairs are kept sorted by name, which sets the order getMemCookies joins them in.
	 */
	private Map<String, String> memCookies = new TreeMap<String, String>(); 
	static private String TOKEN_KEY = "JSSESSION";

    private HttpClientMgr() {
    	init();
    }
    
    /**
     * Builds a new client with a 5000 ms connect timeout and a 60000 ms socket read timeout; the
     * interceptor added here leaves requests unchanged.
     */
    private void init(){
    	client = new DefaultHttpClient();
    	client.addRequestInterceptor(new HttpRequestInterceptor() {
            @Override
            public void process(HttpRequest httpRequest, HttpContext httpContext) throws HttpException, IOException {
            }
        });
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
    }

    private DefaultHttpClient getHttpClient(){
        return client;
    }
    /**
     * The new client is built and assigned before the old client's connection manager is shut
     * down. Requests still running on the old client may fail when its connections close.
     */
    public void reSetHttpClient(){
    	DefaultHttpClient oldClient = client;
    	init();
    	oldClient.getConnectionManager().shutdown();
    }

    public String get(String address,String... params)throws Exception{
        HttpClient httpclient = getHttpClient();

        for(String param:params){
            address += "/" +param;
        }

        HttpGet httpGet = new HttpGet(address);
        httpGet.addHeader("Content-Type", "application/json");
        httpGet.setHeader("Accept","application/json");
        httpGet.setHeader("Version","wangcai-2.0.0v");

        String rtString = null;
        try{
            HttpResponse httpResponse = httpclient.execute(httpGet);
            // Cookies must be saved before the Set-Cookie headers are removed, or nothing would be
            // left to read.
            saveSetCookieHeaders(httpResponse);
            httpResponse.removeHeaders("Set-Cookie");
            HttpEntity httpEntity = httpResponse.getEntity();
            rtString = EntityUtils.toString(httpEntity, HTTP.UTF_8);
            httpEntity.consumeContent();
        }finally {
            // The abort runs whether reading succeeded or threw, so the request does not keep
            // holding its connection.
            httpGet.abort();
        }
        if(rtString == null){
            throw new NotReceiveException("no message come");
        }
        return rtString;
    }


    /**
     * Serializes entity to JSON with GsonUtil and sends it as a UTF-8 body. Unlike get, it sends a
     * session cookie and does not read Set-Cookie headers.
     */
    public String post(String address,Object entity)throws Exception{

		HttpClient httpclient = getHttpClient();

        HttpPost httpPost = new HttpPost(address);
        httpPost.addHeader("Content-Type","application/json");
        httpPost.setHeader("Accept", "application/json");
        httpPost.setHeader("Version","wangcai-2.0.0v");
        // When the user is logged in, the stored session is sent as JSSESSION=<session>, followed
        // by a comma and the paySign pair, in one Cookie header.
        if(LoginUtil.isLogin(MainApplication.getApplication())){
            String SESSION=LoginUtil.getSession(MainApplication.getApplication());
            String cookies="JSSESSION="+SESSION;
            String paySign="YOUR_PAY_SIGN";
            cookies+=",paySign="+paySign;
            httpPost.setHeader("Cookie",cookies);
        }

        String json=GsonUtil.toJson(entity);

        StringEntity entityString=new StringEntity(json,"utf-8");

        httpPost.setEntity(entityString);

        String rtString = null;
        try{
            HttpResponse response = httpclient.execute(httpPost);
            HttpEntity entityResult = response.getEntity();
            rtString = EntityUtils.toString(entityResult, HTTP.UTF_8);

            // In debug mode, the URL, the request JSON and the response are logged.
            if(MainApplication.bDebug){
                Log.e("ffffff","fffffffff url = "+ address);
                Log.e("ffffff","fffffffff json = "+ json);
                Log.e("ffffff","fffffffff result = "+ rtString);
            }

            entityResult.consumeContent();
        }finally {
            httpPost.abort();
        }
        if(rtString == null){
            throw new NotReceiveException("no message come");
        }
        return rtString;
    }

    /**
     * The bytes are sent unchanged under a multipart Content-Type with a fixed boundary, so the
     * caller must already have framed the parts with that boundary. This request sends no Version
     * header and no cookie.
     */
    public String postFileUpload(String address,byte[] data)throws Exception{
        HttpClient httpclient = getHttpClient();

        HttpPost httpPost = new HttpPost(address);
        httpPost.addHeader("Content-Type","multipart/form-data; boundary=1234567abcde");
        httpPost.setHeader("Accept", "application/json");
        ByteArrayEntity httpEntity = new ByteArrayEntity(data);
        httpPost.setEntity(httpEntity);

        String rtString = null;
        try{
            HttpResponse httpResponse = httpclient.execute(httpPost);
            HttpEntity entity = httpResponse.getEntity();
            rtString = EntityUtils.toString(entity,HTTP.UTF_8);
            entity.consumeContent();
        }finally {
            httpPost.abort();
        }

        if(rtString == null){
            throw new NotReceiveException("no message come");
        }
        return rtString;
    }

    /**
     * The map is cleared first, so only the cookies from the most recent GET remain. Each header
     * is split on ';' and then each piece on '='. Only pieces that give exactly two parts are
     * stored. Attributes such as expires and path are therefore stored like cookies, keeping any
     * leading space after the ';' in the key, and a piece such as "secure" is dropped.
     */
    private void saveSetCookieHeaders(HttpResponse httpResponse){
        Header[] headers = httpResponse.getHeaders("Set-Cookie");
        memCookies.clear();
        for(Header h:headers){
            String[] keyValues = h.getValue().split(";");	//"tmt=512369B8B7;expires=Fri, 22-May-2015 05:59:58 GMT;path=/"
            for(String s : keyValues){
                String[] strs = s.split("=");
                if(strs.length == 2){
                    memCookies.put(strs[0],strs[1]);
                }
            }
        }
    }

    /**
     * Joins the stored pairs as name=value separated by ';' and drops the trailing ';', so {a=1,
     * b=2} gives "a=1;b=2". Returns null when the map is empty.
     */
    private String getMemCookies(){
        if(!memCookies.isEmpty()){
            StringBuilder sb = new StringBuilder();
            for(Map.Entry<String,String> entry: memCookies.entrySet()){
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
                sb.append(";");
            }

            String rt = sb.toString();

            return rt.substring(0,rt.length()-1);
        }else{
            return null;
        }
    }
}
