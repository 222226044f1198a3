/*
 * One playback tick per what 1 message: the seek bar rises by one and the next tick is posted 500
 * ms later, until the bar reaches its max, when playing is cleared and the play icon returns.
 */
package com.nordezo.sport;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nordezo.jjbsmartwatch.R;

class ProgressHandler extends Handler
{

	final BabyLocationAty2 activity; 

	
	ProgressHandler(BabyLocationAty2 replayActivity)
	{
		
		activity = replayActivity;
	}

	
	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what != 1)
			return;
		
		int i = activity.trackSeekBar.getProgress();
		Log.i("aaa", i + "");
		if (i != activity.trackSeekBar.getMax()) {
			// setProgress triggers onProgressChanged, which draws the line to the next point.
			activity.trackSeekBar.setProgress(1 + activity.trackSeekBar
					.getProgress());
			activity.mainHandler.postDelayed(
					activity.progressRunnable, 500L);
		} else {
			activity.playing = false;
			activity.playButtonImage
					.setBackgroundResource(R.drawable.play);
		}
	}
}
