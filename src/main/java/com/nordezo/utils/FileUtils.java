/*
 * Writes bitmaps as JPEG files into a fixed image folder on external storage and checks whether
 * names exist there. saveBitmap first lets Tools.getImageDir create the folder, then replaces any
 * file of the same name and streams the compressed image into it, closing the stream on every
 * path.
 */
package com.nordezo.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	
	/**
	 * Fixed when the class loads, from the storage root; every method here resolves names against
	 * it.
	 */
	public static String imageDir = Environment.getExternalStorageDirectory().getPath() + "/JJBSmartWatch/Image/";
	  
	/**
	 * 获取image
	 *
	 * @param imgName image name,000.jpg
	 * @return 文件
	 */
	public static File getImageFile(String imgName) {
		File file = new File(imageDir + imgName);
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

		}
		return file;
	}
	
	/**
	 * 保存bitmap到SD卡
	 * @param bmp
	 * @param fileName  文件名
	 * @return whether the file was written
	 */
	public static boolean saveBitmap(Bitmap bmp, String fileName){
		// Creates the folder tree first; without it, opening the output stream would throw
		// FileNotFoundException and the method would return false.
		Tools.getImageDir();
		Log.e("", "保存图片");
	     if (bmp == null)
	    	 return false;
	     FileOutputStream bos = null;
	     try {
	    	 if (!imageExists("")) {
	    		 FileUtils.getImageFile("");
	    	 }
	    	 File myCaptureFile = new File(imageDir, fileName);
	    	 
	    	 // An older file of the same name is removed so the new image fully replaces it.
	    	 if (myCaptureFile.exists()){
	    		 myCaptureFile.delete();
	    	 }
	    	 
	         bos = new FileOutputStream(myCaptureFile);   
	  
	         // A write that fails inside compress (storage full) comes back as false.
	         if (!bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos))
	        	 return false;
	         bos.flush();  
	         
	         Log.e("", "已经保存");
	         return true;
	     } catch (FileNotFoundException e) {
	         e.printStackTrace();
	     } catch (IOException e) {
	         e.printStackTrace();
	     } finally {
	         // Closed also when the write failed.
	         try {
	             if (bos != null)
	                 bos.close();
	         } catch (IOException e) {
	         }
	     }
	     return false;
	}
	
	/**
	 * 用以判断是否存在 image
	 *
	 * @param imgName
	 *            fileName
	 * @return true or false
	 */
	public static boolean imageExists(String imgName) {
		// Passing an empty name tests the folder itself; the result is true for a file or a
		// directory alike.
		File file = new File(imageDir + imgName);
		if (file.isFile()) {
			return file.exists();
		}
		return file.exists();
	}

}
