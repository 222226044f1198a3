/*
 * Orders ContactBeans by their pinyin key, placing "@" before everything and "#" after everything,
 * with other keys in plain string order.
 */
package com.nordezo.utils;

import com.nordezo.family.bean.ContactBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

	@Override  
	public int compare(Object o1, Object o2) {

		ContactBean contact1 = (ContactBean) o1;  
	    ContactBean contact2 = (ContactBean) o2;
	    return compareContacts(contact1, contact2);
	}

	public int compareContacts(ContactBean contact1, ContactBean contact2){
		if(contact1 == null || contact2 == null){
			return 0;
		}

		// Two of the same marker are equal, so the order is the same both ways.
		if(contact1.getPinyin().equals(contact2.getPinyin())){
			return 0;
		}
		// Example: "@" vs "A" gives -1, "A" vs "#" gives -1, "#" vs "B" gives 1; "B" vs "C" falls
		// to compareTo.
		if(contact1.getPinyin().equals("@") || contact2.getPinyin().equals("#")){
			return -1;
		} else if(contact1.getPinyin().equals("#") || contact2.getPinyin().equals("@")){
			return 1;
		}else{
			return contact1.getPinyin().compareTo(contact2.getPinyin());
		}
	}
}
