/*
 * Popup menu of seven items built from an inflated content view: the constructor wires one shared
 * click listener to every item and keeps each item's label, and showAt restyles the labels from a
 * MenuConfig before dropping the popup below an anchor. Rows one and two swap the scan and screen
 * icons between their two labels; rows three to five each pick an off or on icon.
 */
package cn.soldedor.android.pro.model;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.app.DictApplication;

public class MenuPopup extends PopupWindow {

	/**
	 * The popup's content view, searched for every item and label.
	 */
	private View anchorView = null;

	private View.OnClickListener clickListener = null;
	
	private TextView textOne = null;
	
	private TextView textTwo = null;
	
	private TextView textThree = null;
	
	private TextView textFour = null;
	
	private TextView textFive = null;
	
	private TextView textSix = null;
	
	private TextView textSeven = null;
	
	/**
	 * 构造函数
	 */
	public MenuPopup(View contentView, int width, int height, View.OnClickListener listener) {
		super(contentView, width, height);
		this.setAnimationStyle(R.style.MenuPopupAnimation);
		
		anchorView = contentView;
		clickListener = listener;
		
		// Binding needs the content view and the listener stored first.
		bindViews();
	}
	
	private void bindViews() {
		View.OnClickListener listener = null;
		View view = null;
		
		// Each clickable item and its label are separate views; the listener goes on the item and
		// only the label is kept.
		view = anchorView.findViewById(R.id.menu_item_search);
		listener = clickListener;
		view.setOnClickListener(listener);
		textOne = (TextView) anchorView.findViewById(R.id.menu_item_text_search);
        
        view = anchorView.findViewById(R.id.menu_item_write);
        listener = clickListener;
        view.setOnClickListener(listener);
        textTwo = (TextView) anchorView.findViewById(R.id.menu_item_text_write);
        
        view = anchorView.findViewById(R.id.menu_item_capture);
        listener = clickListener;
        view.setOnClickListener(listener);
        textThree = (TextView) anchorView.findViewById(R.id.menu_item_text_capture);
        
        view = anchorView.findViewById(R.id.menu_item_scan);
        listener = clickListener;
        view.setOnClickListener(listener);
        textFour = (TextView) anchorView.findViewById(R.id.menu_item_text_scan);
        
        view = anchorView.findViewById(R.id.menu_item_image);
        listener = clickListener;
        view.setOnClickListener(listener);
        textFive = (TextView) anchorView.findViewById(R.id.menu_item_text_image);
        
        view = anchorView.findViewById(R.id.menu_item_upload);
        listener = clickListener;
        view.setOnClickListener(listener);
        textSix = (TextView) anchorView.findViewById(R.id.menu_item_text_upload);
        
        view = anchorView.findViewById(R.id.menu_item_settings);
        listener = clickListener;
        view.setOnClickListener(listener);
        textSeven = (TextView) anchorView.findViewById(R.id.menu_item_text_settings);
	}
	
	/**
	 * 在指定位置显示菜单，并调整菜单项显示样式
	 */
	public void showAt(View anchor, MenuConfig config) {
		applyConfig(config);
		// The config is applied before showing so the popup opens with the chosen icons.
		this.showAsDropDown(anchor);
	}
	
	/**
	 * 调整菜单项显示样式
	 */
	public void applyConfig(MenuConfig config) {
		// Icons come from the application's resources rather than from the content view's context.
		Resources res = DictApplication.getInstance().getResources();
		Drawable leftOne = res.getDrawable(R.drawable.menu_scan_selector);
		// setCompoundDrawables draws with the bounds already set, so each icon is given its
		// minimum size as bounds or it would not show.
		leftOne.setBounds(0, 0, leftOne.getMinimumWidth(), leftOne.getMinimumHeight());
		Drawable leftTwo = res.getDrawable(R.drawable.menu_screen_selector);
		leftTwo.setBounds(0, 0, leftTwo.getMinimumWidth(), leftTwo.getMinimumHeight());
		
		// E.g. firstRowLeft false puts the screen icon on the first label and the scan icon on the
		// second.
		if(config.firstRowLeft) {
			textOne.setCompoundDrawables(leftOne, null, null, null);
			textTwo.setCompoundDrawables(leftTwo, null, null, null);
		} else {
			textOne.setCompoundDrawables(leftTwo, null, null, null);
			textTwo.setCompoundDrawables(leftOne, null, null, null);
		}
		
		if(config.secondRowLeft) {
			// Fresh drawables are loaded for each label here, while row one uses leftOne and
			// leftTwo, one label each.
			textThree.setCompoundDrawables(loadIcon(res, R.drawable.menu_scan_selector), null, null, null);
			textFour.setCompoundDrawables(loadIcon(res, R.drawable.menu_screen_selector), null, null, null);
		} else {
			textThree.setCompoundDrawables(loadIcon(res, R.drawable.menu_screen_selector), null, null, null);
			textFour.setCompoundDrawables(loadIcon(res, R.drawable.menu_scan_selector), null, null, null);
		}
		
		// leftOne and leftTwo are reloaded as the off and on icons for row three.
		leftOne = res.getDrawable(R.drawable.menu_off_selector);
		leftOne.setBounds(0, 0, leftOne.getMinimumWidth(), leftOne.getMinimumHeight());
		leftTwo = res.getDrawable(R.drawable.menu_on_selector);
		leftTwo.setBounds(0, 0, leftTwo.getMinimumWidth(), leftTwo.getMinimumHeight());
		
		if(config.thirdRowLeft) {
			textFive.setCompoundDrawables(leftOne, null, null, null);
		} else {
			textFive.setCompoundDrawables(leftTwo, null, null, null);
		}
		
		if(config.fourthRowLeft) {
			textSix.setCompoundDrawables(loadIcon(res, R.drawable.menu_off_selector), null, null, null);
		} else {
			textSix.setCompoundDrawables(loadIcon(res, R.drawable.menu_on_selector), null, null, null);
		}
		
		if(config.fifthRowLeft) {
			textSeven.setCompoundDrawables(loadIcon(res, R.drawable.menu_off_selector), null, null, null);
		} else {
			textSeven.setCompoundDrawables(loadIcon(res, R.drawable.menu_on_selector), null, null, null);
		}
	}
	
	/**
	 * Loads a drawable and bounds it by its minimum size so setCompoundDrawables can draw it.
	 */
	private static Drawable loadIcon(Resources res, int id) {
		Drawable icon = res.getDrawable(id);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		return icon;
	}
}
