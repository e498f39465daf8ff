/*
 * Base for wheel adapters that show one text per index: getItemView makes or reuses a view, finds
 * its TextView and fills it with getItemText from the subclass. itemResource and emptyResource
 * choose how views are made: -1 builds a plain TextView styled in code, 0 makes no view, and any
 * other value is a layout to inflate. textResourceId names the TextView inside that layout, or is
 * 0 when the view itself is the TextView.
 */
package cn.soldedor.android.pro.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelAdapter extends ObservableAdapter{

	protected Context context;
    /**
     * Never set in this class, so it stays 0 and getEmptyView makes no view unless a subclass
     * assigns it.
     */
    protected int emptyResource;
    protected int itemResource;
    protected LayoutInflater inflater;
    private int textColor = -15724528;
    private int textSize = 24;
    protected int textResourceId;
	
	protected AbstractWheelAdapter(Context context, int itemResource,
			int textResourceId) {
		this.context = context;
        this.itemResource = itemResource;
        this.textResourceId = textResourceId;
        this.inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
	}

	/**
	 * Inflated views are not attached to the parent; the caller adds them.
	 */
	private View createView(int resource, ViewGroup parent) {
        Object view;
        switch(resource) {
        case -1:
            view = new TextView(this.context);
            break;
        case 0:
            view = null;
            break;
        default:
            view = this.inflater.inflate(resource, parent, false);
        }

        return (View)view;
    }

    /**
     * Returns null when textResource is 0 and the view is not a TextView; a non-TextView at the
     * given id is reported as an IllegalStateException.
     */
    private TextView findTextView(View view, int textResource) {
        try {
            TextView textView;
            if(textResource == 0 && view instanceof TextView) {
                textView = (TextView)view;
            } else if(textResource != 0) {
                textView = (TextView)view.findViewById(textResource);
            } else {
                textView = null;
            }

            return textView;
        } catch (ClassCastException e) {
            throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
    }

    @Override
    public View getItemView(int index, View convertView, ViewGroup parent) {
        Object view;
        // Indexes outside 0 to getItemsCount() - 1 give a null view.
        if(index >= 0 && index < this.getItemsCount()) {
            if(convertView == null) {
                convertView = this.createView(this.itemResource, parent);
            }

            TextView textView = this.findTextView(convertView, this.textResourceId);
            if(textView != null) {
                CharSequence text = this.getItemText(index);
                if(text == null) {
                    text = "";
                }

                textView.setText(text);
                // Only views built in code are styled; inflated layouts keep their own look.
                if(this.itemResource == -1) {
                    this.styleTextView(textView);
                }
            }

            view = convertView;
        } else {
            view = null;
        }

        return (View)view;
    }

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = this.createView(this.emptyResource, parent);
        }

        if(this.emptyResource == -1 && convertView instanceof TextView) {
            this.styleTextView((TextView)convertView);
        }

        return convertView;
    }

    protected abstract CharSequence getItemText(int index);

    /**
     * Bold sans-serif, centered, one line, size 24 in the default scaled-pixel unit.
     */
    protected void styleTextView(TextView view) {
        view.setTextColor(this.textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize((float)this.textSize);
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, 1);
    }
}
