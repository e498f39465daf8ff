/*
 * Serializable set of menu settings in public fields; MenuPopup.applyConfig reads the five row
 * flags, where each true flag picks the first icon of that row's pair.
 */
package cn.soldedor.android.pro.model;

import android.graphics.Color;

import java.io.Serializable;

public class MenuConfig implements Serializable{
	public int index;
	public boolean visible;
	public int type;
	public String label;
	public int count;
	public String subtitle = null;
	public int color = Color.WHITE;
	public String iconUrl = null;
	public String summary = null;
	public String detail = null;
	public int status = 0;
	public int mode = -1;
	public String key = null;
	
	public boolean pinned = false;
	
	public boolean starred = false;

	public boolean hidden = false;
	
	public boolean locked = false;
	
	public boolean checked;
	
	/**
	 * All five row flags default to true.
	 */
	public boolean firstRowLeft = true;
	public boolean secondRowLeft = true;
	public boolean thirdRowLeft = true;
	public boolean fourthRowLeft = true;
	public boolean fifthRowLeft = true;
	
	public MenuConfig(){
		
	}
}
