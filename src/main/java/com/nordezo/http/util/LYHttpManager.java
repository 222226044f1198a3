package com.nordezo.http.util;

import android.content.Context;

import com.nordezo.config.MyApp;
import com.nordezo.dialog.LoaddingDialog;
import com.nordezo.volley.RequestQueue;
import com.nordezo.volley.toolbox.StringRequest;
import com.nordezo.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public class LYHttpManager {
	private RequestQueue queue;
	Context context;
	LYHttpManager$OnQueueComplete listener;
	LoaddingDialog loadingDialog;
	/**
	 * The dialog may be null, and every use below checks for that.
	 */
	public LYHttpManager(Context c,LoaddingDialog dialog) {
		this.context=c;
		queue=Volley.a(this.context);
		this.loadingDialog=dialog;
	}
	
	/**
	 * Sends the stream plus every postDatas entry as multipart text parts. Values must be Strings,
	 * and any failure, including a null map, returns "" just like an empty response.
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
	 * Same as uploadStream, but the multipart body carries a file part read from fliePath.
	 */
	public static String uploadFile(String url,String fliePath,String picKey,HashMap postDatas){
		String result="";
		MyApp.getLogger().info("fliePath --------------- "+fliePath);
		try{
			MultipartEntity mpEntity=filePart(fliePath,picKey);
			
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
	 * Opens a fresh client per call and shuts its connection manager down afterwards. The body is
	 * decoded as UTF-8, a missing entity gives "", and exceptions reach the caller.
	 */
	public static String executeMultipart(MultipartEntity mpEntity,String url) 
           throws Exception{  
        String result="";
        //连接  
        HttpClient httpclient = new DefaultHttpClient();;  
        HttpPost post = new HttpPost(url);  
        post.setEntity(mpEntity);  
        HttpResponse response = httpclient.execute(post);  
        HttpEntity resEntity = response.getEntity();  
        if (resEntity != null) {  
            result = EntityUtils.toString(resEntity, "utf-8");  
        }  
        if (resEntity != null) {  
            resEntity.consumeContent();  
        }
        //关闭  
        httpclient.getConnectionManager().shutdown();  
           
        return result;  
    }    
	public static MultipartEntity streamPart(InputStream inputStream,String picKey){  
        MultipartEntity mpEntity = new MultipartEntity();    
        //开始文件处理  
        ContentBody inputStreamBody = new InputStreamBody(inputStream, "icon.png");  
        // The part is always named "icon.png", whatever the stream holds.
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
	public static String httpGet(String requestUrl,String params){
        StringBuffer buffer = new StringBuffer();   
        
        // params must be a bare query with no leading "?" or "&", and requestUrl must not carry
        // its own query, e.g. "q=a" turns ".../p" into ".../p?q=a&radius=10000".
        requestUrl+="?"+params+"&radius=10000";
	    try {   
	        URL url = new URL(requestUrl);   
	        HttpURLConnection urlCon= (HttpURLConnection)url.openConnection();   
	        urlCon.setRequestMethod("GET");   
	        urlCon.setRequestProperty("apikey","YOUR_API_KEY");   

	        urlCon.connect();   
	        InputStream is = urlCon.getInputStream();   
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));   
            String line = null;   
            // Each line gets "\r\n" appended, so the result ends with a trailing line break.
            while ((line = bufferedReader.readLine()) != null) {   
                buffer.append(line);   
                buffer.append("\r\n");   
            }   
            bufferedReader.close();
            return buffer.toString();   
	    } catch (Exception e) {   
	        e.printStackTrace();   
	    }
		// Any failure returns null, unlike the upload helpers, which return "".
		return null;   	 
	   }
	
	public void setListener(LYHttpManager$OnQueueComplete mlistener){
		this.listener=mlistener;
	}
	public void request(String url,int tag){
		// When offline only a toast is shown, and no listener callback fires.
		if(!MyApp.isNetworkAvailable()){
			MyApp.getInstance().showToast(R.string.load_error);
			
		}else{
			queue.a(new StringRequest(url, new LYHttpManager$compliteListener(this,tag), 
					new LYHttpManager$errorListen(this,tag)));
			queue.a();
			MyApp.getLogger().debug("================strart queue==================");
			// onRequestStart fires only after the request has been queued.
			if(listener!=null) listener.onRequestStart(tag);
		}
	}
	
	/**
	 * The request body is the body string, returned by the overridden a() below.
	 */
	public void postRequest(final String url,final String body,int tag){
		if(!MyApp.isNetworkAvailable()){
			MyApp.getInstance().showToast(R.string.load_error);
			
		}else{
			MyApp.getLogger().warn("url ------------ "+url);
			MyApp.getLogger().warn("body ------------ "+body);
			if(!MyApp.getInstance().isNetworkAvailable()){
				if(loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
			}else{
				// request whose body is the given string
				StringRequest req=new StringRequest(1, url, new LYHttpManager$compliteListener(this,tag),
						new LYHttpManager$errorListen(this,tag)){
					@Override
					protected String a() {
						return body;
					}
				};
				queue.a(req);
				// The dialog is shown only when a listener is set.
				if(listener!=null){
					listener.onRequestStart(tag);
					if(loadingDialog!=null)loadingDialog.show();
				}
			}
		}
	}

}
