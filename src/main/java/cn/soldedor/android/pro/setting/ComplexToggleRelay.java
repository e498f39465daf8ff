/*
 * Forwards switch toggles to the owner's toggle listener, which is read on each call, so it may be
 * set late or left null.
 */
package cn.soldedor.android.pro.setting;

class ComplexToggleRelay implements ToggleListener {
	final ViewSettingItemComplex owner;
	ComplexToggleRelay(ViewSettingItemComplex owner){
		this.owner = owner;
	}
	@Override
	public void onToggle(boolean on, boolean interactive) {
		if(owner.toggleListener != null){
			owner.toggleListener.onToggle(on,interactive); 	
		}
	}
}
