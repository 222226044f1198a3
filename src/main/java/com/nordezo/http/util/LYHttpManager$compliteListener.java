package com.nordezo.http.util;

import com.nordezo.config.MyApp;
import com.nordezo.volley.Response$Listener;

import org.json.JSONException;
import org.json.JSONObject;

class LYHttpManager$compliteListener implements Response$Listener{
	final LYHttpManager manager;
	int tag;
	
	public LYHttpManager$compliteListener(LYHttpManager manager,int tag){
		this.manager=manager;
		this.tag=tag;
	}
	
	@Override
	public void a(Object response) 
	{
		// The response is cast to String, matching the StringRequest this listener is attached to.
		deliver((String)response);
	}
	
	
	public void deliver(String str){
		MyApp.getLogger().debug("================queue complete ==================");
		MyApp.getLogger().info("tag-->" + tag+"-->"+str);
		// The dialog is dismissed before parsing, so it closes even when no listener is set.
		if(manager.loadingDialog!=null&&manager.loadingDialog.isShowing())manager.loadingDialog.dismiss();
		if(manager.listener!=null){
			try {
				JSONObject obj=new JSONObject(str);
				// a response without "status" counts as success
				if(obj.has("status")){
					// optInt gives 0 for a non-numeric status, which also counts as success, and
					// any other number sends "msg" to onMessage.
					if(obj.optInt("status")==0){
						manager.listener.onSuccess(obj,tag);
					}else{
						manager.listener.onMessage(obj.optString("msg"),tag);
					}
				}else {
					manager.listener.onSuccess(obj,tag);
				}
			} catch (JSONException e) {
				// A body that is not a JSON object reaches onMessage as the api_error text.
				manager.listener.onMessage(manager.context.getResources().getString(R.string.api_error), tag);
			}
		}
	}
}
