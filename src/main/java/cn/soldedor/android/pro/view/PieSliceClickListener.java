/*
 * Toggles the highlight of the pie slice under the last touch. Clicking the slice that is already
 * selected unhighlights it and clears the selection. Clicking any other slice highlights only that
 * one, stores its index in the pie and toasts the score of the RankedWord at that index. The chart
 * is repainted in both cases.
 */
package cn.soldedor.android.pro.view;

import android.content.Context;
import android.view.View;

import cn.soldedor.android.pro.R;
import cn.soldedor.android.pro.dictionary.RankedWord;
import cn.soldedor.android.pro.util.UiHelper;

import java.util.List;

import org.achartengine.model.SeriesSelection;

// View.OnClickListener
class PieSliceClickListener implements View.OnClickListener {
    final ViewPie pie;
    /**
     * Must follow the series point order, because a slice's point index is used directly as an
     * index into this list.
     */
    private final List items;

    PieSliceClickListener(ViewPie pie, List items) {
        this.pie = pie;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        SeriesSelection seriesSelection = this.pie.chartView.getCurrentSeriesAndPoint();
        // null when no slice lies under the touch; then nothing changes or repaints.
        if(seriesSelection != null) {
            int currentIndex = seriesSelection.getPointIndex();
            if(this.pie.selectedIndex == currentIndex) {
                this.pie.renderer.getSeriesRendererAt(currentIndex).setHighlighted(false);
                // -1 marks that no slice is selected, so the next click on any slice selects it.
                this.pie.selectedIndex = -1;
            } else {
                this.pie.selectedIndex = currentIndex;
                // Loops over every point so the previously highlighted slice is switched off.
                for(int i = 0; i < this.pie.series.getItemCount(); i++) {
                    this.pie.renderer.getSeriesRendererAt(i).setHighlighted(i == currentIndex);
                }
                Context context = pie.getContext();
                UiHelper.getInstance().showToast(context,
                        String.format(context.getString(R.string.show_pie_selected_count_text), ((RankedWord)this.items.get(currentIndex)).score),
                        1000);
            }

            this.pie.chartView.repaint();
        }
    }
}
