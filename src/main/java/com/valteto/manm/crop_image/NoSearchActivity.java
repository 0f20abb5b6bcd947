/*
 * Activity base that disables search: onSearchRequested returns false, so pressing search opens no
 * search UI.
 */
package com.valteto.manm.crop_image;

import android.annotation.SuppressLint;
import android.app.Activity;

@SuppressLint("Registered")
public class NoSearchActivity extends Activity {

	@Override
	public boolean onSearchRequested() {
		return false;
	}
	
}
