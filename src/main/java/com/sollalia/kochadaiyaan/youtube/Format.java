/*
 * Holds an integer id, taken from text before the first slash ("22/x" gives 22); equality compares
 * ids only.
 */
package com.sollalia.kochadaiyaan.youtube;

public class Format {
	
	protected int mId;
	
	public Format(String pFormatString) {
		mId = Integer.parseInt(pFormatString.split("/")[0]);
	}
	
	public Format(int pId) {
		mId = pId;
	}
	
	public int getId() {
		return mId;
	}
	
	@Override
	public boolean equals(Object pObject) {
		if(pObject instanceof Format) {
			return ((Format)pObject).mId == mId;
		} else {
			return false;
		}
	}
	
}
