/*
 * Declares an IM message type tagged "Custom:LeaveRailMsg" that carries two strings, content and
 * leaveNote, as one UTF-8 JSON object. encode writes both keys and the byte[] constructor reads
 * them back with optString, so an absent key becomes an empty string.
 */
package com.nordezo.message.message_type;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alert message type whose encoded body carries content and leaveNote. Only content survives
 * parcelling, so leaveNote is never carried through it.
 */
@MessageTag(value = "Custom:LeaveRailMsg", flag = 3)
public class LeaveRailMessage  extends MessageContent {
   public LeaveRailMessage(Parcel in) {
      // leaveNote stays null for an instance rebuilt from a parcel, so getLeaveNote then returns
      // null rather than the empty string a decoded message gives.
      this.content = ParcelUtils.readFromParcel(in);
   }
   /**
    * Decodes the JSON bytes that encode writes, as the IM delivers a message.
    */
   public LeaveRailMessage(byte[] data) {
      try {
         JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
         content = jsonObject.optString("content");
         leaveNote = jsonObject.optString("leaveNote");
      } catch (JSONException e) {
         Log.e("JSONException", e.getMessage());
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }
   }


   public static final Parcelable.Creator<LeaveRailMessage> CREATOR = new Parcelable.Creator<LeaveRailMessage>() {
      @Override
      public LeaveRailMessage createFromParcel(Parcel source) {
         return new LeaveRailMessage(source);
      }

      @Override
      public LeaveRailMessage[] newArray(int size) {
         return new LeaveRailMessage[size];
      }
   };

   // 编码为 JSON 字节：各字段
   @Override
   public byte[] encode() {
      JSONObject jsonObject = new JSONObject();
      try {
         jsonObject.put("content", content);
         // A null value removes its key, so a message with only content set encodes as
         // {"content":"..."}.
         jsonObject.put("leaveNote", leaveNote);
      } catch (JSONException e) {
         Log.e("JSONException", e.getMessage());
      }
      // result stays null only if the UTF-8 encoding throws.
      byte[] result = null;
      try {
         result = jsonObject.toString().getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }
      return result;
   }

   public String getLeaveNote() {
      return leaveNote;
   }

   private String leaveNote;

   private String content;

   // 实现基类的抽象方法，这里是一些 Parcel 相关的操作
   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      ParcelUtils.writeToParcel(dest, this.content);
   }
}
