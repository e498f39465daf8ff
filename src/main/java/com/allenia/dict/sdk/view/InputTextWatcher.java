/*
 * Shows AlleniaPopActivity's deleteButton after any edit that leaves text in the field, and
 * removes it when the text becomes empty; the before and during callbacks do nothing.
 */
package com.allenia.dict.sdk.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while the search box holds text.
 */
class InputTextWatcher implements TextWatcher
{
	final AlleniaPopActivity activity;
	
	InputTextWatcher(AlleniaPopActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		// GONE rather than INVISIBLE, so an empty field also frees the button's space; it runs
		// after every change, typed or set in code.
		activity.deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
