// Stand-in for the AChartEngine library (org.achartengine): a view drawing a pie chart, one slice per value of the
// series in its renderer's colour (a highlighted slice stands out); it tells which slice the last touch hit.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {
    private final CategorySeries series;
    private final DefaultRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX = -1;
    private float touchY = -1;

    GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
        super(context);
        this.series = series;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the slices are drawn, with no title, labels or legend as AChartEngine's pie chart
        // draws by default; a highlighted slice gets a radius 10% larger.
        float radius = radius();
        float startAngle = 0;
        for (int i = 0; i < series.getItemCount(); i++) {
            float sweep = (float) (360 * series.getValue(i) / total());
            float r = renderer.getSeriesRendererAt(i).isHighlighted() ? radius * 1.1f : radius;
            paint.setColor(renderer.getSeriesRendererAt(i).getColor());
            canvas.drawArc(new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r),
                    startAngle, sweep, true, paint);
            startAngle += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        return super.onTouchEvent(event);
    }

    /** The slice under the last touch, or null when it hit none. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        double dx = touchX - getWidth() / 2.0;
        double dy = touchY - getHeight() / 2.0;
        if (touchX < 0 || Math.hypot(dx, dy) > radius() * 1.1f) {
            return null;
        }
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        double endAngle = 0;
        for (int i = 0; i < series.getItemCount(); i++) {
            endAngle += 360 * series.getValue(i) / total();
            if (angle < endAngle) {
                // Only the point index is set, while AChartEngine's selection also carries the
                // series index and the value.
                return new SeriesSelection(i);
            }
        }
        return null;
    }

    public void repaint() {
        postInvalidate();
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) * 0.4f;
    }

    private double total() {
        double total = 0;
        for (int i = 0; i < series.getItemCount(); i++) {
            total += series.getValue(i);
        }
        return total;
    }
}
