package com.nordezo.http.util;

import com.nordezo.config.MyApp;
import com.nordezo.volley.Response$ErrorListener;
import com.nordezo.volley.VolleyError;

class LYHttpManager$errorListen implements Response$ErrorListener{
	final LYHttpManager manager;
	int tag;
	
	public LYHttpManager$errorListen(LYHttpManager manager,int tag){
		this.manager=manager;
		this.tag=tag;
	}
	
	@Override
	public void a(VolleyError error) {
		MyApp.getLogger().debug("================queue complete error==================");

		if(error.a!=null)MyApp.getLogger().debug("tag-->" + tag+"-->"+error.a.a);
		else MyApp.getLogger().debug("tag-->" + tag+"-->网络请求失败");
		if(manager.loadingDialog!=null&&manager.loadingDialog.isShowing())manager.loadingDialog.dismiss();
		// onError always fires when a listener is set, and it runs before any toast.
		if(manager.listener!=null){
			manager.listener.onError(error, tag);
		}
		// A toast appears only when error.a is null, and otherwise the error is just logged.
		if(error.a!=null)  MyApp.getLogger().debug("error+code    " + error.a.a);
		else MyApp.getInstance().showToast(R.string.load_error);
	}
	
}
