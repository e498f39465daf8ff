/*
 * Orders Camera.Size values by pixel area, so a sort puts the smallest area first.
 */
package cn.soldedor.android.pro.activity;

import android.hardware.Camera;

import java.util.Comparator;

class CameraSizeComparator implements Comparator {

	final TranslationOCRActivity activity;

	CameraSizeComparator(TranslationOCRActivity translationocractivity) {
		super();
		this.activity = translationocractivity;
	}

	/**
	 * For example, 640x480 against 1280x720 gives 307200 - 921600, a negative result, so 640x480
	 * sorts first.
	 */
	public int compareSize(Camera.Size size, Camera.Size size1) {
		return (size.width * size.height) - (size1.width * size1.height);
	}

	public int compare(Object size, Object otherSize) {
		return compareSize((Camera.Size) size, (Camera.Size) otherSize);
	}
}
