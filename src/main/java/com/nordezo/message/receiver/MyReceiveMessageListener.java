/*
 * Turns incoming IM messages with two custom object names into app broadcasts on
 * Constant.takeOffAction. "Custom:TakeOffMsg" sends message_type 1. "Custom:NoonSleepMsg" sends
 * message_type 2, with the sender's user id as "childsid". Other messages are only logged, and the
 * method returns false in every case.
 */
package com.nordezo.message.receiver;

import android.content.Intent;

import com.nordezo.config.MyApp;
import com.nordezo.utils.Constant;

import io.rong.imlib.RongIMClient.OnReceiveMessageListener;
import io.rong.imlib.model.Message;

public class MyReceiveMessageListener implements OnReceiveMessageListener {

	@Override
	public boolean onReceived(Message message, int left) {
		MyApp.getLogger().debug("left ------------------------- " + left);
		if(message!=null){
			MyApp.getLogger().debug("left ------------------------- " + message.getObjectName());
		
			MyApp.getLogger().debug("left ------------------------- " + message.getContent());
			// Reads the content's user info, so this line expects each message to have content
			// with user info attached.
			MyApp.getLogger().debug("left ------------------------- " + message.getContent().getUserInfo().toString());
			if("Custom:TakeOffMsg".equals(message.getObjectName())){
				Intent intent=new Intent();
				intent.putExtra("message_type", 1);
				intent.setAction(Constant.takeOffAction);
				MyApp.getInstance().sendBroadcast(intent);
				
			}else if("Custom:NoonSleepMsg".equals(message.getObjectName())){
				Intent intent=new Intent();
				intent.putExtra("message_type", 2);
				intent.putExtra("childsid", message.getSenderUserId());
				// Both custom types share one action, so receivers tell them apart by the
				// message_type extra.
				intent.setAction(Constant.takeOffAction);
				MyApp.getInstance().sendBroadcast(intent);
				
			}
			
		}
		
		return false;
	}

}
