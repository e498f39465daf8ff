/*
 * Caches the child views of one word_item row so ResultAdapter can rebind a recycled row without
 * searching it again. createHolder fills the view fields once, and bindView rewrites position and
 * entry each time the row shows a new item.
 */
package cn.soldedor.android.pro.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soldedor.android.pro.view.SoundImageView;

public class ResultViewHolder {
	final ResultAdapter adapter;
	public View detailPanel;
	public TextView detailText;
	public View normalPanel;
	public ImageView favoriteMark;
	public ImageView statusIcon;
	public View speakButton;
	public SoundImageView soundIcon;
	public ImageView collapseButton;
	public TextView wordText;
	public ImageView levelIcon;
	public TextView phoneticText;
	public TextView durationText;
	public TextView meaningText;
	public View extraPanel;
	public TextView exampleText;
	public ImageView expandButton;
	public ImageView senseButton1;
	public ImageView senseButton2;
	public ImageView senseButton3;
	public ImageView senseButton4;
	public ImageView senseButton5;
	public ImageView deleteButton;
	public int position;
	public String entry;

	public ResultViewHolder(ResultAdapter adapter) {
		this.adapter = adapter;
	}
}
