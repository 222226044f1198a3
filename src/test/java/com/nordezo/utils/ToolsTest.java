/*
 * Checks edge cases of Tools, PinyinComparator and FileUtils.saveBitmap: day counts across a clock
 * change, weekday names, unreadable and empty input, equal sort markers, a null bitmap, and a save
 * path that cannot hold a file.
 */
package com.nordezo.utils;

import android.graphics.Bitmap;

import com.nordezo.family.bean.ContactBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void datesCountWholeDaysAcrossDaylightSavingAndNoWeekdayForAnUnreadableDate() {
		TimeZone before = TimeZone.getDefault();
		// In this zone the clocks go forward between these two days, so their midnights are 47
		// hours apart. Dividing the milliseconds by 24 hours would give 1, but 2 is expected.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			assertEquals(2, Tools.daysBetween("2026-03-07", "2026-03-09"));
		} finally {
			TimeZone.setDefault(before);
		}
		assertEquals("周二", Tools.getWeekday("2026-12-15"));
		// A date without dashes gives an empty string, not an exception.
		assertEquals("", Tools.getWeekday("20261215"));
		assertFalse(Tools.isNumeric(""));
	}

	@Test
	public void contactsWithTheSameMarkerAreEqual() {
		ContactBean first = new ContactBean();
		first.setPinyin("#");
		ContactBean second = new ContactBean();
		second.setPinyin("#");
		// Equal markers must compare as 0 in either order, for # and @ alike.
		assertEquals(0, new PinyinComparator().compare(first, second));
		first.setPinyin("@");
		second.setPinyin("@");
		assertEquals(0, new PinyinComparator().compare(second, first));
	}

	@Test
	public void noPictureRotatesToNothingAndAnUnwritableOneIsNotSaved() throws Exception {
		// This is a regular file, so any path beneath it can never be created.
		File notADirectory = File.createTempFile("image", ".jpg");
		assertNull(Tools.rotateBitmap(null, 90));
		String imageDir = FileUtils.imageDir;
		// imageDir is static and seen by every test, so it is restored in finally.
		FileUtils.imageDir = notADirectory.getPath() + "/";
		try {
			assertFalse(FileUtils.saveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565), "a.jpg"));
		} finally {
			FileUtils.imageDir = imageDir;
			notADirectory.delete();
		}
	}
}
