/*
 * Wraps a Volley request queue whose replies are parsed as JSON and routed, together with an
 * integer tag, to one OnQueueComplete listener. It also has static helpers that send multipart
 * uploads and a plain GET on the calling thread. request and postRequest first check connectivity,
 * then queue a StringRequest with a compliteListener and an errorListen, each holding this manager
 * and the tag. On a reply, compliteListener dismisses the optional dialog and maps the JSON status
 * to onSuccess or onMessage, while errorListen dismisses it and calls onError. The listener field
 * is read when a reply arrives, so setListener redirects replies that are still pending.
 */
package com.nordezo.http.util;

import android.content.Context;

import com.nordezo.config.MyApp;
import com.nordezo.dialog.LoaddingDialog;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nordezo.jjbsmartwatch.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LYHttpManager {
	/**
	 * Created once per manager; every request from this manager shares it.
	 */
	private RequestQueue queue;
	Context context;
	/**
	 * The single receiver for all tags; when null, replies are only logged and the dialog
	 * dismissed.
	 */
	OnQueueComplete listener;
	/**
	 * Optional; when null the manager never shows or dismisses a dialog.
	 */
	LoaddingDialog loadingDialog;
	public LYHttpManager(Context c,LoaddingDialog dialog) {
		this.context=c;
		queue=Volley.newRequestQueue(this.context);
		this.loadingDialog=dialog;
	}
	
	/**
	 * Builds a multipart body with the stream as its file part under picKey and adds each
	 * postDatas entry as a text part. It then posts the body through executeMultipart and blocks
	 * until the reply is read. Every value must be a String or the cast throws; any exception is
	 * caught and an empty string returned.
	 */
	public static String uploadStream(String url,InputStream is,String picKey,HashMap postDatas){
		String result="";
		try{
			MultipartEntity mpEntity=streamPart(is,picKey);
			
			Iterator iterator=postDatas.entrySet().iterator();
			while (iterator.hasNext()) {  
		        Map.Entry entity = (Map.Entry) iterator.next();  
		        String value = (String)entity.getValue();  
		        StringBody stringBody = new StringBody(value);  
		        mpEntity.addPart((String) entity.getKey(), stringBody);  
			}
			result=executeMultipart(mpEntity, url);
			MyApp.getLogger().info("result --------------- "+result);
			MyApp.getLogger().info("result --------------- "+result);
		}catch(Exception e){
			e.printStackTrace();
			result="";
		}
		return result;
	}

	/**
	 * Same as uploadStream, but the multipart body carries a file part read from filePath.
	 */
	public static String uploadFile(String url,String filePath,String picKey,HashMap postDatas){
		String result="";
		MyApp.getLogger().info("filePath --------------- "+filePath);
		try{
			MultipartEntity mpEntity=filePart(filePath,picKey);
			
			Iterator iterator=postDatas.entrySet().iterator();
			while (iterator.hasNext()) {  
		        Map.Entry entity = (Map.Entry) iterator.next();  
		        String value = (String)entity.getValue();  
		        StringBody stringBody = new StringBody(value);  
		        mpEntity.addPart((String) entity.getKey(), stringBody);  
			}
			result=executeMultipart(mpEntity, url);
			MyApp.getLogger().info("result --------------- "+result);
		}catch(Exception e){
			e.printStackTrace();
			result="";
		}
		return result;
	}
	
	/**
	 * Posts the body with a fresh DefaultHttpClient and returns the response text decoded as
	 * UTF-8, or an empty string when there is no entity. Exceptions pass to the caller, and the
	 * finally block shuts the client's connection manager down on both paths.
	 */
	public static String executeMultipart(MultipartEntity mpEntity,String url) 
           throws Exception{  
        String result="";
        //连接  
        HttpClient httpclient = new DefaultHttpClient();;  
        try {
            HttpPost post = new HttpPost(url);  
            post.setEntity(mpEntity);  
            HttpResponse response = httpclient.execute(post);  
            HttpEntity resEntity = response.getEntity();  
            if (resEntity != null) {  
                result = EntityUtils.toString(resEntity, "utf-8");  
            }  
            // Releases whatever remains of the entity after it was read.
            if (resEntity != null) {  
                resEntity.consumeContent();  
            }
        } finally {
            //关闭  
            httpclient.getConnectionManager().shutdown();  
        }
           
        return result;  
    }    
	/**
	 * The stream part is always sent with the file name icon.png, whatever it contains.
	 */
	public static MultipartEntity streamPart(InputStream inputStream,String picKey){  
        MultipartEntity mpEntity = new MultipartEntity();    
        //开始文件处理  
        ContentBody inputStreamBody = new InputStreamBody(inputStream, "icon.png");  
        mpEntity.addPart(picKey, inputStreamBody);
        return mpEntity;  
	} 
	
	public static MultipartEntity filePart(String path,String picKey){  
        MultipartEntity mpEntity = new MultipartEntity();    
        //开始文件处理  
        FileBody fileBody=new FileBody(new File(path));
        mpEntity.addPart(picKey, fileBody);
        return mpEntity;  
	}
	/**
	 * Sends a GET with an apikey header and returns the body with each line ended by CRLF, or null
	 * after any exception.
	 */
	public static String httpGet(String requestUrl,String params){
        StringBuffer buffer = new StringBuffer();   
        
        // For example, a base URL plus params q=x becomes base?q=x&radius=10000; params must not
        // begin with a question mark, since one is added here.
        requestUrl+="?"+params+"&radius=10000";
	    HttpURLConnection urlCon = null;
	    BufferedReader bufferedReader = null;
	    try {   
	        URL url = new URL(requestUrl);   
	        urlCon= (HttpURLConnection)url.openConnection();   
	        urlCon.setRequestMethod("GET");   
	        urlCon.setRequestProperty("apikey","YOUR_API_KEY");   

	        urlCon.connect();   
	        InputStream is = urlCon.getInputStream();   
            bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));   
            String line = null;   
            while ((line = bufferedReader.readLine()) != null) {   
                buffer.append(line);   
                buffer.append("\r\n");   
            }   
            return buffer.toString();   
	    } catch (Exception e) {   
	        e.printStackTrace();   
	    } finally {
	        // The reader and the connection are released whether the read ended or failed.
	        try {
	            if (bufferedReader != null)
	                bufferedReader.close();
	        } catch (Exception e) {
	        }
	        if (urlCon != null)
	            urlCon.disconnect();
	    }
		return null;   	 
	   }
	
	/**
	 * Callbacks read this field when a reply arrives, so setting null drops replies that are still
	 * in flight.
	 */
	public void setListener(OnQueueComplete mlistener){
		this.listener=mlistener;
	}
	/**
	 * Sends a GET, Volley's default method; the tag comes back unchanged in every callback for
	 * this request.
	 */
	public void request(String url,int tag){
		// When offline a toast is shown and the listener gets onError, so callers end their waiting.
		if(!MyApp.isNetworkAvailable()){
			MyApp.getInstance().showToast(R.string.load_error);
			if(listener!=null) listener.onError(new NoConnectionError(), tag);
		}else{
			queue.add(new StringRequest(url, new compliteListener(this,tag), 
					new errorListen(this,tag)));
			queue.start();
			MyApp.getLogger().debug("================strart queue==================");
			if(listener!=null) listener.onRequestStart(tag);
		}
	}
	
	/**
	 * The request body is the body string, returned by the overridden getBody() below.
	 */
	public void postRequest(final String url,final String body,int tag){
		if(!MyApp.isNetworkAvailable()){
			MyApp.getInstance().showToast(R.string.load_error);
			if(listener!=null) listener.onError(new NoConnectionError(), tag);
		}else{
			MyApp.getLogger().warn("url ------------ "+url);
			MyApp.getLogger().warn("body ------------ "+body);
			if(!MyApp.getInstance().isNetworkAvailable()){
				if(loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
			}else{
				// request whose body is the given string
				StringRequest req=new StringRequest(1, url, new compliteListener(this,tag),
						new errorListen(this,tag)){
					@Override
					public byte[] getBody() {
						try {
							return body.getBytes("utf-8");
						} catch (UnsupportedEncodingException e) {
							return body.getBytes();
						}
					}
				};
				// Method 1 in the constructor is Volley's POST; unlike request(), the queue is not
				// restarted here.
				queue.add(req);
				// The dialog is shown only when a listener is set.
				if(listener!=null){
					listener.onRequestStart(tag);
					if(loadingDialog!=null)loadingDialog.show();
				}
			}
		}
	}

	/**
	 * A queued request normally ends in one of onSuccess, onMessage or onError; onRequestStart is
	 * called once the request is queued.
	 */
	public interface OnQueueComplete {

		public void onRequestStart(int requestTag);
	
		public void onSuccess(JSONObject obj,int requestTag);
	
		public void onMessage(String msg,int requestTag);
	
		public void onError(VolleyError error,int requestTag);
	}

	/**
	 * Static and holding the manager and tag, so each request keeps its own tag while the listener
	 * and dialog are read at delivery time.
	 */
	static class compliteListener implements Response.Listener{
		final LYHttpManager manager;
		int tag;
	
		public compliteListener(LYHttpManager manager,int tag){
			this.manager=manager;
			this.tag=tag;
		}
	
		@Override
		public void onResponse(Object response) 
		{
			deliver((String)response);
		}
	
	
		/**
		 * Examples: {"status":0} goes to onSuccess, {"status":2,"msg":"x"} goes to onMessage with
		 * x, and {} goes to onSuccess. Text that is not JSON goes to onMessage with the api_error
		 * string. A non-numeric status reads as 0 through optInt.
		 */
		public void deliver(String str){
			MyApp.getLogger().debug("================queue complete ==================");
			MyApp.getLogger().info("tag-->" + tag+"-->"+str);
			// The dialog is dismissed even when no listener is set.
			if(manager.loadingDialog!=null&&manager.loadingDialog.isShowing())manager.loadingDialog.dismiss();
			if(manager.listener!=null){
				try {
					JSONObject obj=new JSONObject(str);
					// a response without "status" counts as success
					if(obj.has("status")){
						if(obj.optInt("status")==0){
							manager.listener.onSuccess(obj,tag);
						}else{
							manager.listener.onMessage(obj.optString("msg"),tag);
						}
					}else {
						manager.listener.onSuccess(obj,tag);
					}
				} catch (JSONException e) {
					manager.listener.onMessage(manager.context.getResources().getString(R.string.api_error), tag);
				}
			}
		}
	}

	/**
	 * Handles Volley failures such as timeouts, lost connections and non-2xx responses.
	 */
	static class errorListen implements Response.ErrorListener{
		final LYHttpManager manager;
		int tag;
	
		public errorListen(LYHttpManager manager,int tag){
			this.manager=manager;
			this.tag=tag;
		}
	
		@Override
		public void onErrorResponse(VolleyError error) {
			MyApp.getLogger().debug("================queue complete error==================");

			if(error.networkResponse!=null)MyApp.getLogger().debug("tag-->" + tag+"-->"+error.networkResponse.statusCode);
			else MyApp.getLogger().debug("tag-->" + tag+"-->网络请求失败");
			if(manager.loadingDialog!=null&&manager.loadingDialog.isShowing())manager.loadingDialog.dismiss();
			if(manager.listener!=null){
				manager.listener.onError(error, tag);
			}
			// A toast appears only when error.networkResponse is null, and otherwise the error is just logged.
			if(error.networkResponse!=null)  MyApp.getLogger().debug("error+code    " + error.networkResponse.statusCode);
			else MyApp.getInstance().showToast(R.string.load_error);
		}
	
	}
}
