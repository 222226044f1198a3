/*
 * Receives the reply to BabyLocationAty2's history-track query and writes straight into that
 * activity's fields. A success of type 3 replaces historyTracks and redraws.
 */
package com.nordezo.sport;

import com.nordezo.config.MyApp;
import com.nordezo.http.util.LYHttpManager.OnQueueComplete;
import com.nordezo.http.util.LYParasJson;
import com.nordezo.sport.bean.HistoryTrack;
import com.android.volley.VolleyError;

import org.json.JSONObject;

class HistoryQueryCallback
   implements OnQueueComplete
{

    final BabyLocationAty2 activity; 

  
    HistoryQueryCallback( BabyLocationAty2 replayActivity)
    {
      
        activity = replayActivity;
    }

    @Override
    public void onRequestStart(int requestType)
    {
    }

    @Override
    public void onError(VolleyError error, int requestType)
    {
    }

    @Override
    public void onMessage(String msg, int requestType)
    {
        MyApp.getInstance().showToast(msg);
        // A server message is shown as a toast and every track marker and line is cleared from the
        // map.
        activity.map.clear();
    }

    @Override
    public void onSuccess(JSONObject data, int requestType)
    {
        if(data == null)
            return;
        switch(requestType)
        {
        default:
            break;

          case 3:
            // The "list" string is parsed into HistoryTrack objects, which drawHistoryTrack then
            // turns into points.
            activity.historyTracks = LYParasJson.parseList(data.optString("list"), HistoryTrack.class);
            activity.drawHistoryTrack();
            break;
        }
    }
}
