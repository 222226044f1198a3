/*
 * Gathers static helpers the app's screens share: unit and date conversion, bitmap decoding,
 * rotation and download, contact lookup, SMS, a short-lived popup and input checks. Most methods
 * stand alone, but a few share static state: getImageDir caches the image folder path,
 * hideInputMethod keeps the first InputMethodManager it obtains, and showPopup keeps one popup
 * window and its text view until a timer clears them. Date helpers build yyyy-MM-dd strings with
 * padTwoDigits, and the contact reader marks non-letter names with the same "#" key that
 * PinyinComparator sorts last. getImageRotation yields the angle that rotateBitmap takes.
 */
package com.nordezo.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nordezo.config.MyApp;
import com.nordezo.family.bean.ContactBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * [公共方法工具类]<br/>
 *
 */
public class Tools {

    /**
     * Set by every getImageDir call that finds storage; stays null until then.
     */
    private static String imageDirPath = null;
    /**
     * Obtained from the first context passed to hideInputMethod and reused for all later calls.
     */
    private static InputMethodManager inputMethodManager = null;
    private static Resources resources;
    /**
     * The popup and its text view are one shared pair: created on the first showPopup, nulled by
     * the dismiss timer, then rebuilt on the next call.
     */
    private static TextView popupText;
    static PopupWindow popupWindow;

    /**
     * 根据手机的分辨率从 dp(像素) 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel: 15dp at density
        // 1.5 is 22.5, plus 0.5 gives 23.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 天数差
     *
     * @param start
     * @param end
     * @return
     */
    public static long daysBetween(String start, String end) {
        // Both strings must start with yyyy-MM-dd; a parse failure returns 0, and an end before
        // the start gives a negative count. Example: the 28th to the 3rd of the next month, when
        // the first month has 30 days, is 5.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        long day = 0;
        try {
            Date startParsed = dayFormat.parse(start);
            Date endParsed = dayFormat.parse(end);
            Date startDay = dayFormat.parse(dayFormat.format(startParsed));
            Date endDay = dayFormat.parse(dayFormat.format(endParsed));
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDay);
            long startMillis = cal.getTimeInMillis();
            cal.setTime(endDay);
            long endMillis = cal.getTimeInMillis();
            // Rounded, so a day of 23 or 25 hours across a daylight-saving change still counts whole.
            long daysApart = Math.round((endMillis - startMillis) / (1000.0 * 3600 * 24));

            day = daysApart;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return day;
    }

    public static Bitmap decodeRawBitmap(Context context, int raw) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888, so
        // transparent areas are lost.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bitmap = null;
        InputStream ins = context.getResources().openRawResource(raw);
        bitmap = BitmapFactory.decodeStream(ins, null, options);
        try {
            // The stream is closed right after decoding; a close failure is ignored since the
            // bitmap is already built.
            ins.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

    public static Bitmap decodeResourceBitmap(Resources resources, int id) {
        Bitmap decodedBitmap = null;
        try {
            // Any exception or an out-of-memory error yields null instead, so callers must check
            // the result.
            decodedBitmap = BitmapFactory.decodeResource(resources, id);
        } catch (Exception e) {
            decodedBitmap = null;
        } catch (OutOfMemoryError oom) {
            decodedBitmap = null;
        }
        return decodedBitmap;
    }

    private static Bitmap compressBitmap(Bitmap bitmap) {
        Bitmap newBitmap = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Starts from quality 80; the loop below runs only when that output exceeds 100 KB,
            // then re-encodes from quality 100 downward in steps of 10. Sizes are whole kilobytes,
            // so up to 103,423 bytes counts as 100 and passes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            int options = 100;
            // Quality stops at 0, the lowest compress takes.
            while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;
            }
            ByteArrayInputStream bitmapInput = new ByteArrayInputStream(baos.toByteArray());
            // Decoding the JPEG bytes gives a new bitmap; the input bitmap is left to the caller
            // and is not recycled.
            newBitmap = BitmapFactory.decodeStream(bitmapInput, null, null);
        }
        return newBitmap;
    }

    public static Bitmap rotateBitmap(Bitmap origin, int degree) {
        if (origin == null)
            return null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap newBitmap = null;
        try {
            newBitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        } catch (OutOfMemoryError oom) {
            newBitmap = null;
        }
        // On out-of-memory the original is returned unrotated.
        if (newBitmap == null)
            newBitmap = origin;
        // The source is recycled whenever a new bitmap was made, so callers must use only the
        // returned bitmap afterwards; with degree 0 the same object may come back and is kept.
        if (origin != newBitmap) {
            origin.recycle();
        }
        return newBitmap;
    }

    /**
     * Opens a network connection on the calling thread, so it must run off the main thread; a
     * malformed URL, an I/O error or undecodable data gives null.
     */
    public static Bitmap downloadBitmap(String urlString) {
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        if (url != null) {
            HttpURLConnection connection = null;
            InputStream input = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
                // The downloaded image is re-encoded to fit about 100 KB as JPEG before being
                // returned.
                bitmap = compressBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError oom) {
                System.gc();
            } finally {
                try {
                    if (input != null)
                        input.close();
                } catch (IOException e) {
                }
                // The stream and connection are released on every path, including failures.
                if (connection != null)
                    connection.disconnect();
            }
        }
        return bitmap;
    }

    public static Bitmap decodeSampledBitmap(String fileName, int viewWidth, int viewHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the width and height, allocating no pixels.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(fileName, options);
        int getWidth = options.outWidth;
        int getHeight = options.outHeight;
        float scaleWidth = 0;
        float scaleHeight = 0;
        // Example: a 4000x3000 file for an 800x600 view gives ratios 5.0 and 5.0, so inSampleSize
        // is 5; an image already within bounds leaves both at 0, which the decoder treats as no
        // subsampling.
        if (getWidth > viewWidth || getHeight > viewHeight) {
            scaleWidth = (float) getWidth / viewWidth;
            scaleHeight = (float) getHeight / viewHeight;
        }
        options.inJustDecodeBounds = false;
        int scale = (int) Math.max(scaleWidth, scaleHeight);
        options.inSampleSize = scale;
        // null when the file is missing or no image.
        Bitmap decoded = BitmapFactory.decodeFile(fileName, options);
        // The final bitmap is stretched to exactly viewWidth by viewHeight, so a different aspect
        // ratio distorts it.
        return decoded == null ? null : Bitmap.createScaledBitmap(decoded, viewWidth, viewHeight, true);
    }

    /**
     * 获取当前日期(yyyy-MM-dd)
     *
     * @return
     */
    public static String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar months count from 0, so 1 is added; January gives "01".
        int month = c.get(Calendar.MONTH) + 1;
        return padTwoDigits(c.get(Calendar.YEAR)) + "-" + padTwoDigits(month) + "-" + padTwoDigits(day);
    }

    public static String doubleToString(double plainValue) {
        // Plain Double.toString form, so large or tiny values switch to exponent notation, for
        // example 1.0E7.
        return String.valueOf(plainValue);
    }

    /**
     * 返回两位整数的字符串格式
     *
     * @param value
     * @return
     */
    public static String padTwoDigits(int value) {
        // Values of 10 and up pass unchanged, so a four-digit year prints as is; 7 becomes "07".
        if (value >= 10)
            return String.valueOf(value);
        else
            return "0" + String.valueOf(value);
    }

    /**
     * 初始化资源
     */
    public static void initResources(Context context) {
        // Keeps the Resources of the given context in a static field.
        resources = context.getResources();
    }

    /**
     * 隐藏虚拟键盘
     */
    public static void hideInputMethod(Context context, View view) {
        try {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            // Errors such as a null view are logged and swallowed, leaving the keyboard as it was.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            Log.e("InputView", "hideInputManager Catch error,skip it!", e);
        }
    }

    /**
     * 显示小气泡提示
     *
     * @param view
     * @param message
     */
    public static void showPopup(Context context, View view, String message) {
        // Built once from the first caller's context and kept until the timer below clears it.
        if (popupWindow == null) {
            View popView = LayoutInflater.from(context).inflate(2130968693, null);
            popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 5, 10, 0);
            popView.setLayoutParams(lp);
            popupText = (TextView) popView.findViewById(2131559099);
        }

        popupText.setText(message);

        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setAnimationStyle(2131230724);
        // Shown near the top of the screen, 150 pixels down, over the window that holds the given
        // view.
        popupWindow.showAtLocation(view, Gravity.TOP, 0, 150);

        // The Handler binds to the calling thread's looper, so this must be called from a looper
        // thread such as the main one. Each call sets its own 2-second timer, and a timer started
        // by an earlier call also closes a popup shown since.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Released once hidden, so no screen is kept alive; the next popup is built anew.
                if (popupWindow != null)
                    popupWindow.dismiss();
                popupWindow = null;
                popupText = null;
            }
        }, 2000);
    }

    /**
     * 显示短时间通知(Toast)
     *
     * @param context
     * @param message
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static double parseDouble(String doubleStr) {
        // Throws NumberFormatException for text that is not a number and NullPointerException for
        // null; surrounding whitespace is accepted.
        return Double.valueOf(doubleStr);
    }

    /**
     * 获取当前日期(yyyy-MM)
     *
     * @return
     */
    public static String getCurrentYearMonth() {
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH) + 1;
        // Same padding rules as getCurrentDate, leaving out the day.
        return padTwoDigits(c.get(Calendar.YEAR)) + "-" + padTwoDigits(month);
    }


    /**
     * 获取x天后的日期
     *
     * @return
     */
    public static String getDateAfterDays(int days) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        // Calendar is lenient, so an overflowing day rolls into the next month or year: the 30th
        // of a 31-day month plus 5 becomes the 4th of the following month; negative days go back.
        now.set(Calendar.DATE, now.get(Calendar.DATE) + days);

        int day = now.get(Calendar.DAY_OF_MONTH);
        int month = now.get(Calendar.MONTH) + 1;
        return padTwoDigits(now.get(Calendar.YEAR)) + "-" + padTwoDigits(month) + "-" + padTwoDigits(day);
    }

    /**
     * 获取存放地图缓存的目录（sd卡缓存文件夹）
     */
    public static String getMapCacheDir(Context context) {
        // Returns null when external storage is not mounted; otherwise creates the app folder and
        // its map cache subfolder one level at a time and returns the path with a trailing slash.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            File appDir = new File(sdDir, "JJBSmartWatch");
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            File mapCacheDir = new File(appDir, "GDMap");
            if (!mapCacheDir.exists()) {
                mapCacheDir.mkdir();
            }
            return mapCacheDir.toString() + "/";
        } else {
            return null;
        }
    }

    /**
     * 根据姓名或电话查找手机通讯录联系人
     *
     * @param context
     * @param strContent
     * @return
     */
    public static ArrayList queryContacts(Context context, String strContent) {
        Cursor cursor = null;
        ArrayList list = new ArrayList();
        if (list.size() > 0) {
            list.clear();
        }
        // An empty query lists every phone row; otherwise the name or number must contain the
        // text, matched with SQL LIKE. Both are sorted by number.
        if (TextUtils.isEmpty(strContent)) {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
                    ContactsContract.CommonDataKinds.Phone.NUMBER);

        } else {

            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " like ? or " + ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?",
                    new String[]{"%" + strContent + "%", "%" + strContent + "%"}, ContactsContract.CommonDataKinds.Phone.NUMBER);
        }
        // Each phone row becomes one ContactBean, so a contact with two numbers appears twice.
        // Reading contacts needs the READ_CONTACTS permission.
        while (cursor.moveToNext()) {
            //读取通讯录的号码
            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            //读取通讯录的姓名
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            ContactBean phoneContact = new ContactBean();
            phoneContact.setPhone(number);
            phoneContact.setName(name);
            list.add(phoneContact);
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }
    
    /**
	 * 手机发短信，一个短信字数限制
	 * @param smsBody
	 * @param phoneNumber
	 */
	public static void sendSms(String smsBody, String phoneNumber) {
		SmsManager smsManager = SmsManager.getDefault();
		// Bodies over 70 characters are split with divideMessage and each part sent as its own
		// message; no sent or delivery intents are passed, so the outcome is not reported.
		if (smsBody.length() > 70) {
			List<String> contents = smsManager.divideMessage(smsBody);
			for (String sms : contents) {
				smsManager.sendTextMessage(phoneNumber, null, sms, null, null);
			}
		} else {
			smsManager.sendTextMessage(phoneNumber, null, smsBody, null, null);
		}
	}
	
	/**
	 * 生成相册图片文件名称
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String createImageFileName() {
		// Ensures the image folder exists before a name for it is made.
		getImageDir();
		long systemTime = System.currentTimeMillis();
		Date curDate = new Date(systemTime);
		// The quoted IMG is literal text, giving names like IMG_yyyyMMdd_HHmmss.jpg with the
		// pattern filled in; two calls in the same second return the same name.
		SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return sdf.format(curDate) + ".jpg";
	}
	
	/**
	 * 获取手机通讯录联系人
	 * @param context
	 * @return
	 */
	public static ArrayList getAllContacts(Context context){
		 Uri uri = Uri.parse("content://com.android.contacts/contacts");  
		 ArrayList list = new ArrayList();
		 ContentResolver resolver = context.getContentResolver();  
		 // 获得所有的联系人  
		 Cursor cursor = resolver.query(uri, new String[] { Contacts._ID },  
                 null, null, null);  
         // 循环遍历  
		 while (cursor.moveToNext()) {  
			 // 获得联系人的ID号  
			 int contactId = cursor.getInt(0);  
             // 获得联系人的信息  
			 Uri dataUri = Uri.parse("content://com.android.contacts/contacts/"  
                    + contactId + "/data");  
			 // One extra query per contact fetches all its data rows, each tagged with a MIME
			 // type.
			 Cursor dataCursor = resolver.query(dataUri, new String[] {  
                    Contacts.Data.MIMETYPE, Contacts.Data.DATA1,  
                    Contacts.Data.DATA2 }, null, null, null);  
			 
			 StringBuilder sb = new StringBuilder();  
			 sb.append("contractID=").append(contactId);
			 
			 ContactBean bookContact = new ContactBean();
			 // 循环遍历  
			 while (dataCursor.moveToNext()) {  
				 String data1 = dataCursor.getString(dataCursor.getColumnIndex("data1"));  // 联系人的信息内容..如电话号码  
				 String mimetype = dataCursor.getString(dataCursor.getColumnIndex("mimetype"));  
				 // A name row sets the name and the index letter: the first character of
				 // CharacterParser's pinyin, uppercased; anything outside A to Z becomes "#",
				 // which PinyinComparator sorts last.
				 if("vnd.android.cursor.item/name".equals(mimetype)){
					 bookContact.setName(data1);
					 String firstLetter = CharacterParser.getInstance().toPinyin(data1).substring(0, 1)
								.toUpperCase();
					 if(firstLetter.matches("[A-Z]")){
						 bookContact.setPinyin(firstLetter.toUpperCase());
                    }else{
                    	bookContact.setPinyin("#");
                    }
				 }else if("vnd.android.cursor.item/email_v2".equals(mimetype)){
				 }else if("vnd.android.cursor.item/phone_v2".equals(mimetype)){
					 // A later phone row overwrites an earlier one, so only the last number read
					 // is kept; email rows are read but ignored.
					 bookContact.setPhone(data1);
				 }
			 }
			 // Contacts without a name or phone row are still added, with those fields unset.
			 list.add(bookContact);
			 dataCursor.close();  
		 }  
		 cursor.close(); 
		 return list;
	}
	
	 /**
	  * 判断是否是数字
	  * 
	  * @param str
	  * @return
	  */
	 public static boolean isNumeric(String str){ 
		 // One or more ASCII digits and nothing else: "0123" is true, while "", "-1" and "3.5" are
		 // false; null throws.
		 Pattern pattern = Pattern.compile("[0-9]+"); 
		 Matcher numberMatcher = pattern.matcher(str);
		 return numberMatcher.matches();
	 }
	 
	 /**
	  * 判断系统当前时间是否处于指定的时间范围内
	  * 
	  * @param startStr
	  * @param endStr
	  * @return
	  */
	 public static boolean isInTimeRange(String startStr, String endStr) { 
		 // Both times are joined to today's date without dashes, so start "8:0" becomes the
		 // yyyyMMdd digits plus "08:00", matching the pattern below.
		 String today = getCurrentDate().replace("-", "");
		 startStr = today + Tools.formatTime(startStr);
		 endStr = today + Tools.formatTime(endStr);
		 MyApp.getLogger().debug("start ------ " + startStr);
		 MyApp.getLogger().debug("end ------ " + endStr);
		 SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHH:mm"); 
		 try {
			 Date start = (Date) df.parse(startStr); 
			 Date end = (Date) df.parse(endStr); 
			 long currentTimeMillis = System.currentTimeMillis(); 
			 // Start is inclusive and end exclusive. A range that crosses midnight, such as 22:00
			 // to 06:00, ends before it starts and so always returns false; an unparsable time
			 // also returns false.
			 return (currentTimeMillis>= start.getTime())&& (currentTimeMillis < end.getTime());
		 } catch (Exception e) {
			 return false; 
		 } 

	 }
	 
	/**
	 * 获取图片存放路径
	 * @return
	 */
	public static String getImageDir() {
		// Null when the storage root does not exist; otherwise mkdirs builds any missing folders
		// and the path, ending in a slash, is cached in imageDirPath.
		if (TextUtils.isEmpty(getExternalStoragePath())) {
			return null;
		} else {
			imageDirPath = getExternalStoragePath() + "/JJBSmartWatch/Image/";
			File dirFile = new File(imageDirPath);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			return imageDirPath;
		}
	}
	
	/**
	 * 判断字符串是否为空 
	 * @param value
	 * @return
	 */
	public static boolean isEmpty(String value) {
		// The literal text "null" also counts as empty, as produced when a null is concatenated or
		// sent as a string.
		if (value == null || TextUtils.isEmpty(value) || value.equals("null")) {
			return true;
		}
		return false;
	}
	
	/**
	 * 把 yyyy-MM-dd日期字符串转换成 int  型(20150123)
	 */
	public static int parseDateToInt(String dateStr) {
		// Removing dashes keeps yyyy-MM-dd order, so larger ints are later dates; any other
		// non-digit text throws NumberFormatException.
		return Integer.parseInt(dateStr.replaceAll("-", ""));
	}
	
	/**
	 * 获取SD卡根目录路径
	 * @return
	 */
	public static String getExternalStoragePath() {
		// Null only when the storage root directory is missing.
		if (!Environment.getExternalStorageDirectory().exists()) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	/**
	 * 根据日期计算星期几
	 * @param dayText
	 * @return
	 */
	public static String getWeekday(String dayText) {
		String Week = "周";
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// Either parse exception ends the method with an empty string.
			c.setTime(dayFormat.parse(dayText));
		} catch (ParseException e) {
			e.printStackTrace();
			// No weekday for a date that is not yyyy-MM-dd.
			return "";
		} catch (android.net.ParseException e) {
			e.printStackTrace();
			return "";
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, each adding one character after
		// the prefix; a Monday yields the prefix plus 一.
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "日";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		return Week;
	}
	
	/**
	 * 检测sdcard是否可用
	 * @return 为true则可用，否则不可用
	 */
	public static boolean isSdCardMounted() {
	    String state = Environment.getExternalStorageState();
	    return state.equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 验证手机号码
	 * @param phone
	 * @return
	 */
	public static boolean checkPhoneNumber(String phone) {
		// Accepts exactly 11 characters starting with 1; the other characters are not checked to
		// be digits. Each failure shows its own toast before returning false.
		if(Tools.isEmpty(phone)) {
			MyApp.getInstance().showToast(2131165575);
			return false;
		}else if(!phone.substring(0, 1).equals("1")||phone.length()!=11){
			MyApp.getInstance().showToast(2131165576);
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * 获取一张图片的旋转方向
	 * @param photoPath
	 * @return
	 */
	public static int getImageRotation(String photoPath) {
		try {
			ExifInterface exifInterface = new ExifInterface(photoPath);
			// Only the three plain rotation tags map to angles; missing tags, flips and transposes
			// give 0, and so does a file that cannot be read.
			switch (exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * 把3:4的格式改为 03:04
	 */
	public static String formatTime(String timeStr) {
		StringBuffer buffer = new StringBuffer();
		if (!isEmpty(timeStr)) {
			// Only the first two colon parts are used: "12:30:15" gives "12:30", and text without
			// a colon gives an empty string; digits are not validated.
			String[] timeParts = timeStr.split(":");
			if (timeParts != null && timeParts.length > 1) {
				if (timeParts[0].length() < 2) {
					buffer.append("0" + timeParts[0]+":");
				}else {
					buffer.append(timeParts[0]+":");
				}
				if (timeParts[1].length() < 2) {
					buffer.append("0" + timeParts[1]);
				} else {
					buffer.append(timeParts[1]);
				}
			}
		}
		
		return buffer.toString();
	}
}
