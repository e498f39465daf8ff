/*
 * Draws and drags one corner handle of a rectangle whose edges (left, top, right, bottom) live on
 * a shared ViewZoneChooser. The corner number picks the pair of edges the handle sits on: 0 is
 * right/top, 1 left/top, 2 left/bottom and 3 right/bottom. draw paints a dot there and hitTest
 * checks a touch against a square around it. dragBy shifts both edges of the corner and clamps
 * them to the chooser's cropRect. When an edge passes its opposite, dragBy swaps the two edges and
 * moves the chooser's activeZone selection to the handle that now sits at the dragged point.
 */
package cn.soldedor.android.pro.translation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import cn.soldedor.android.pro.util.LogUtil;

/**
 * A draggable corner handle of the selection rectangle of a ViewZoneChooser.
 */
class DragZone
{
    /**
     * Shared owner whose edge fields, cropRect, paint, zones list and activeZone are read and
     * written directly, so every handle built with the same chooser moves the same rectangle.
     */
    final ViewZoneChooser chooser;
    /**
     * Only changes the dot color; dragBy also flips this flag on other handles when it hands over
     * the active selection.
     */
    private boolean selected;
    /**
     * Corner index 0 to 3, mapped as in draw; any other value makes draw and dragBy do nothing and
     * hitTest return false.
     */
    private int corner;

    public DragZone(ViewZoneChooser chooser, int corner)
    {
        this.chooser = chooser;
        this.selected = false;
        this.corner = corner;
    }

    /**
     * Fills a circle of radius 10 px and leaves its color set on the chooser's shared paint, so
     * whatever draws next with that paint starts from yellow or white.
     */
    private void drawDot(Canvas canvas, int centerX, int centerY)
    {
        if (selected)
        {
            chooser.paint.setColor(Color.YELLOW);
            canvas.drawCircle(centerX, centerY, 10, chooser.paint);
        }
        else
        {
            chooser.paint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, 10, chooser.paint);
        }
    }

    /**
     * Reads the chooser's current edges on every call, so the dot follows the rectangle after each
     * drag with no stored position.
     */
    public void draw(Canvas canvas)
    {
        switch (corner)
        {
            case 0:
                drawDot(canvas, chooser.right, chooser.top);
                break;
            case 1:
                drawDot(canvas, chooser.left, chooser.top);
                break;
            case 2:
                drawDot(canvas, chooser.left, chooser.bottom);
                break;
            case 3:
                drawDot(canvas, chooser.right, chooser.bottom);
                break;
        }
    }

    /**
     * Only changes how the dot looks on the next draw; it does not touch the chooser's activeZone.
     */
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * The hit area is a 60 x 60 square centered on the corner, larger than the radius-10 dot. For
     * corner 0 with right=200 and top=100, the square is Rect(170, 70, 230, 130). Rect.contains
     * includes the left and top edges and excludes the right and bottom ones, so (170, 70) hits
     * and (230, 100) misses.
     */
    public boolean hitTest(int x, int y)
    {
        boolean hit = false;
        switch (corner)
        {
            case 0:
                hit = new Rect(chooser.right - 30, chooser.top - 30, chooser.right + 30, chooser.top + 30).contains(x, y);
                break;
            case 1:
                hit = new Rect(chooser.left - 30, chooser.top - 30, chooser.left + 30, chooser.top + 30).contains(x, y);
                break;
            case 2:
                hit = new Rect(chooser.left - 30, chooser.bottom - 30, chooser.left + 30, chooser.bottom + 30).contains(x, y);
                break;
            case 3:
                hit = new Rect(chooser.right - 30, chooser.bottom - 30, chooser.right + 30, chooser.bottom + 30).contains(x, y);
                break;
        }
        return hit;
    }

    /**
     * Moves the horizontal edge first, then the vertical one. Each edge is clamped to cropRect on
     * the side it moves toward. Only a move toward the opposite edge can cross it, so only that
     * branch tests for crossing. On a cross the two edges swap values, keeping left <= right and
     * top <= bottom. Handover looks zones up by index, so zone i must have corner i.
     */
    public void dragBy(int dx, int dy)
    {
        try
        {
            switch (corner)
            {
                // Top-right moves right and top. Crossing left hands over to index 1, and crossing
                // bottom hands over to index 3, or to 2 when left was crossed too.
                case 0: // upright one
                    chooser.right += dx;
                    // Moving right only widens the rectangle, so only the crop boundary needs
                    // checking here.
                    if (dx >= 0)
                    {
                        if (chooser.right > chooser.cropRect.right)
                        {
                            chooser.right = chooser.cropRect.right;
                        }
                    }
                    else
                    {
                        // The clamp runs before the crossing test, so after a swap the new left
                        // edge still lies inside cropRect.
                        if (chooser.right < chooser.cropRect.left)
                        {
                            chooser.right = chooser.cropRect.left;
                        }
                        // Example: left=100, right=150 and dx=-80 give right=70. Since 70 < 100,
                        // the edges swap to left=70 and right=100, and top-left (index 1) becomes
                        // active, now sitting at x=70 under the drag.
                        if (chooser.right < chooser.left)
                        {
                            int temp = chooser.right;
                            chooser.right = chooser.left;
                            chooser.left = temp;
                            // selected is private, but Java allows access to it on other DragZone
                            // instances inside this class, so both handles are toggled directly
                            // without setSelected.
                            chooser.activeZone.selected = false;
                            chooser.activeZone = (DragZone) chooser.zones.get(1);
                            chooser.activeZone.selected = true;
                        }
                    }

                    // The vertical step runs after the horizontal one, so it may see an activeZone
                    // that was already handed over above.
                    chooser.top += dy;
                    if (dy <= 0)
                    {
                        if (chooser.top < chooser.cropRect.top)
                        {
                            chooser.top = chooser.cropRect.top;
                        }
                    }
                    else
                    {
                        if (chooser.top > chooser.cropRect.bottom)
                        {
                            chooser.top = chooser.cropRect.bottom;
                        }
                        if (chooser.top > chooser.bottom)
                        {
                            int temp = chooser.top;
                            chooser.top = chooser.bottom;
                            chooser.bottom = temp;
                            chooser.activeZone.selected = false;
                            // 3 - corner flips top and bottom while keeping the side: 0 pairs with
                            // 3, and 1 pairs with 2. Using activeZone's corner rather than this
                            // handle's picks up a horizontal handover made just above: from 0 it
                            // goes to 3, but after a switch to 1 it goes to 2. This assumes
                            // activeZone was this handle when the drag began.
                            chooser.activeZone = (DragZone) chooser.zones.get(3 - chooser.activeZone.corner);
                            chooser.activeZone.selected = true;
                        }
                    }
                    break;
                // Top-left moves left and top. Crossing right hands over to index 0, and crossing
                // bottom hands over to index 2, or to 3 when right was crossed too.
                case 1: // upleft one
                    chooser.left += dx;
                    if (dx <= 0)
                    {
                        if (chooser.left < chooser.cropRect.left)
                        {
                            chooser.left = chooser.cropRect.left;
                        }
                    }
                    else
                    {
                        if (chooser.left > chooser.cropRect.right)
                        {
                            chooser.left = chooser.cropRect.right;
                        }
                        if (chooser.left > chooser.right)
                        {
                            int temp = chooser.left;
                            chooser.left = chooser.right;
                            chooser.right = temp;
                            chooser.activeZone.selected = false;
                            chooser.activeZone = (DragZone) chooser.zones.get(0);
                            chooser.activeZone.selected = true;
                        }
                    }

                    chooser.top += dy;
                    if (dy <= 0)
                    {
                        if (chooser.top < chooser.cropRect.top)
                        {
                            chooser.top = chooser.cropRect.top;
                        }
                    }
                    else
                    {
                        if (chooser.top > chooser.cropRect.bottom)
                        {
                            chooser.top = chooser.cropRect.bottom;
                        }
                        if (chooser.top > chooser.bottom)
                        {
                            int temp = chooser.top;
                            chooser.top = chooser.bottom;
                            chooser.bottom = temp;
                            chooser.activeZone.selected = false;
                            chooser.activeZone = (DragZone) chooser.zones.get(3 - chooser.activeZone.corner);
                            chooser.activeZone.selected = true;
                        }
                    }
                    break;
                // Bottom-left moves left and bottom. Crossing right hands over to index 3, and
                // crossing top hands over to index 1, or to 0 when right was crossed too.
                case 2: // downleft one
                    chooser.left += dx;
                    if (dx <= 0)
                    {
                        if (chooser.left < chooser.cropRect.left)
                        {
                            chooser.left = chooser.cropRect.left;
                        }
                    }
                    else
                    {
                        if (chooser.left > chooser.cropRect.right)
                        {
                            chooser.left = chooser.cropRect.right;
                        }
                        if (chooser.left > chooser.right)
                        {
                            int temp = chooser.left;
                            chooser.left = chooser.right;
                            chooser.right = temp;
                            chooser.activeZone.selected = false;
                            chooser.activeZone = (DragZone) chooser.zones.get(3);
                            chooser.activeZone.selected = true;
                        }
                    }

                    chooser.bottom += dy;
                    if (dy >= 0)
                    {
                        if (chooser.bottom > chooser.cropRect.bottom)
                        {
                            chooser.bottom = chooser.cropRect.bottom;
                        }
                    }
                    else
                    {
                        if (chooser.bottom < chooser.cropRect.top)
                        {
                            chooser.bottom = chooser.cropRect.top;
                        }
                        if (chooser.bottom < chooser.top)
                        {
                            int temp = chooser.bottom;
                            chooser.bottom = chooser.top;
                            chooser.top = temp;
                            chooser.activeZone.selected = false;
                            // Example for bottom-left: top=50, bottom=120 and dy=-100 give
                            // bottom=20. Since 20 < 50, the edges become top=20 and bottom=50, and
                            // index 3 - 2 = 1 (top-left) becomes active.
                            chooser.activeZone = (DragZone) chooser.zones.get(3 - chooser.activeZone.corner);
                            chooser.activeZone.selected = true;
                        }
                    }
                    break;
                // Bottom-right moves right and bottom. Crossing left hands over to index 2, and
                // crossing top hands over to index 0, or to 1 when left was crossed too.
                case 3: // downright one
                    chooser.right += dx;
                    if (dx >= 0)
                    {
                        if (chooser.right > chooser.cropRect.right)
                        {
                            chooser.right = chooser.cropRect.right;
                        }
                    }
                    else
                    {
                        if (chooser.right < chooser.cropRect.left)
                        {
                            chooser.right = chooser.cropRect.left;
                        }
                        if (chooser.right < chooser.left)
                        {
                            int temp = chooser.right;
                            chooser.right = chooser.left;
                            chooser.left = temp;
                            chooser.activeZone.selected = false;
                            chooser.activeZone = (DragZone) chooser.zones.get(2);
                            chooser.activeZone.selected = true;
                        }
                    }

                    chooser.bottom += dy;
                    if (dy >= 0)
                    {
                        if (chooser.bottom > chooser.cropRect.bottom)
                        {
                            chooser.bottom = chooser.cropRect.bottom;
                        }
                    }
                    else
                    {
                        if (chooser.bottom < chooser.cropRect.top)
                        {
                            chooser.bottom = chooser.cropRect.top;
                        }
                        if (chooser.bottom < chooser.top)
                        {
                            int temp = chooser.bottom;
                            chooser.bottom = chooser.top;
                            chooser.top = temp;
                            chooser.activeZone.selected = false;
                            chooser.activeZone = (DragZone) chooser.zones.get(3 - chooser.activeZone.corner);
                            chooser.activeZone.selected = true;
                        }
                    }
                    break;
            }
        }
        catch (Exception e)
        {
            // Any exception, such as one from the zones lookup or the DragZone cast, is logged
            // under the tag DragZone and dropped. Edges changed before it keep their new values.
            LogUtil.logException("DragZone", e);
        }
    }
}
