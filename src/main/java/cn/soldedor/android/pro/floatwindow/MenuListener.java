/*
 * Forwards PathView selections to MenuView.onMenuItemClick, picking the item from the menu's
 * menuItems list by the selected index.
 */
package cn.soldedor.android.pro.floatwindow;

import cn.soldedor.android.pro.pathview.MenuItem;
import cn.soldedor.android.pro.pathview.PathListener;

class MenuListener implements PathListener {

	final MenuView menu;

	MenuListener(MenuView menu) {
		this.menu = menu;
	}

	@Override
	public void onItemSelected(int index) {
		MenuView.onMenuItemClick(menu.getContext(), (MenuItem) menu.menuItems.get(index));
	}

}
