// Stand-in for the AChartEngine library (org.achartengine): how one slice of a pie chart is drawn.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
    private int color;
    private boolean highlighted;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
