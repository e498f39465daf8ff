/*
 * Holds the child views of one result row. They are found once by tag when the row is inflated and
 * stored as the row's tag, so recycled rows skip the lookups; every field stays null until the
 * adapter fills it.
 */
package com.allenia.dict.sdk.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ResultItemViewHolder {

    public TextView label = null;

    public TextView key = null;

    public TextView pron = null;

    public AlleniaImageView sound = null;

    public AlleniaImageView collectButton = null;

    public AlleniaTextView definition = null;

    public AlleniaRelativeLayout imageDefinitionView = null;

    public ImageView imageDefinition = null;

    public View relatedKeyLine = null;

    public AlleniaFlowLayout relatedKeyLayout = null;

    public View recommendLine = null;

    public View recommendView = null;

    public TextView recommendLabel = null;

    public TextView recommendDefineText = null;
}
