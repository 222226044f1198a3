/*
 * Declares an IM message type tagged "Custom:EnterDangerMsg" whose body is a JSON object holding
 * one content string. encode and the byte[] constructor are inverses over UTF-8 JSON. The Parcel
 * constructor, CREATOR and writeToParcel carry the same single field through a Parcel, reading it
 * in the order it was written.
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

@MessageTag(value = "Custom:EnterDangerMsg", flag = 3)

public class EnterRailMessage extends MessageContent {
   public EnterRailMessage(Parcel in) {
      // Reads the one string that writeToParcel writes; both sides must keep the same order.
      this.content = ParcelUtils.readFromParcel(in);
   }
   /**
    * Decodes the JSON bytes that encode writes, as the IM delivers a message.
    */
   public EnterRailMessage(byte[] data) {
      try {
         JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
         content = jsonObject.optString("content");
      } catch (JSONException e) {
         Log.e("JSONException", e.getMessage());
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }
   }


   public static final Parcelable.Creator<EnterRailMessage> CREATOR = new Parcelable.Creator<EnterRailMessage>() {
      @Override
      public EnterRailMessage createFromParcel(Parcel source) {
         return new EnterRailMessage(source);
      }

      @Override
      public EnterRailMessage[] newArray(int size) {
         return new EnterRailMessage[size];
      }
   };

   // 编码为 JSON 字节：各字段
   @Override
   public byte[] encode() {
      JSONObject jsonObject = new JSONObject();
      try {
         // org.json drops a key whose value is null, so a null content encodes as {} and decodes
         // back as an empty string.
         jsonObject.put("content", content);
      } catch (JSONException e) {
         Log.e("JSONException", e.getMessage());
      }
      byte[] result = null;
      try {
         result = jsonObject.toString().getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }
      return result;
   }

   public String getContent() {
      return content;
   }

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
