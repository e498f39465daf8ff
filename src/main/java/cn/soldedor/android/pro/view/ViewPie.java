/*
 * Shows a black title above a pie chart drawn by AChartEngine, with one slice per ranked word
 * whose size is the word's score. setData may be called repeatedly: each call builds a fresh
 * series and renderer, drops the previous chart view and adds the new one beneath the title.
 */
package cn.soldedor.android.pro.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soldedor.android.pro.dictionary.RankedWord;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * A titled pie chart of ranked words, one slice per word sized by its score. Tapping a slice
 * highlights it and tells its score (PieSliceClickListener).
 */
public class ViewPie extends LinearLayout {
	/**
	 * Slices cycle through these six colors by position, so the seventh word reuses the first
	 * color, since 6 % 6 is 0.
	 */
	private static final int[] COLORS = { 0xff4f81bd, 0xffc0504d, 0xff9bbb59, 0xff8064a2, 0xff4bacc6, 0xfff79646 };

	GraphicalView chartView;
	DefaultRenderer renderer;
	CategorySeries series;
	/**
	 * -1 stands for no selected slice, and setData resets it for each new chart.
	 */
	int selectedIndex = -1;
	private TextView titleView;

	public ViewPie(Activity activity) {
		super(activity);
		setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(activity);
		titleView.setTextColor(Color.BLACK);
		addView(titleView);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setData(List<RankedWord> items) {
		if (chartView != null) {
			// Removing the old chart keeps exactly one chart under the title instead of stacking
			// charts on every call.
			removeView(chartView);
		}
		series = new CategorySeries("");
		renderer = new DefaultRenderer();
		for (int i = 0; i < items.size(); i++) {
			RankedWord item = items.get(i);
			series.add(item.word, item.score);
			SimpleSeriesRenderer slice = new SimpleSeriesRenderer();
			slice.setColor(COLORS[i % COLORS.length]);
			renderer.addSeriesRenderer(slice);
		}
		selectedIndex = -1;
		chartView = ChartFactory.getPieChartView(getContext(), series, renderer);
		chartView.setOnClickListener(new PieSliceClickListener(this, items));
		// 200 density-independent pixels turned into real pixels: at density 2.0 the chart is 400
		// px tall and spans the full width.
		int height = (int) (200 * getResources().getDisplayMetrics().density);
		addView(chartView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}
}
