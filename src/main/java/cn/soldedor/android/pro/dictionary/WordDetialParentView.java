/*
 * Layout that adds a drag magnifier and word lookup to its children, plus bounded vertical
 * scrolling. A press records the touch point and posts delayed message 8 to handler.
 * startMagnifier snapshots the view, locks scrolling and shows a cropped strip around the finger.
 * While locked, each move updates the strip and highlights the WordClickTextView word under the
 * finger. On release or any other action, reset clears the state and the last word found is sent
 * as message 7. scrollByDelta and snapScroll keep the scroll between 0 and maxScroll unless
 * scrolling is locked.
 */
package cn.soldedor.android.pro.dictionary;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import cn.soldedor.android.pro.localsearch.WordItem;
import cn.soldedor.android.pro.util.LogUtil;

public class WordDetialParentView extends LinearLayout {
   /**
    * Gets message 8 after a press and message 7 with the selected word; when null, neither is
    * sent.
    */
   public Handler handler;
   public MagnifierView magnifier;
   /**
    * True while the magnifier is active: moves are consumed here and both scroll methods refuse to
    * scroll.
    */
   public boolean scrollLocked;
   private int maxScroll;
   /**
    * Touch point in this view's coordinates. -1 in either means no press is active, and then
    * startMagnifier and updateMagnifier do nothing.
    */
   private int touchX;
   private int touchY;
   boolean creatingBitmap;
   boolean magnifierDismissed;
   /**
    * Snapshot taken from this view's drawing cache; pauseMagnifier and resumeMagnifier destroy the
    * cache and drop it.
    */
   Bitmap cachedBitmap;
   private WordClickTextView lastTextView;
   private Scroller scroller;
   /**
    * Offset the current drag started from; scrollByDelta measures its delta from here.
    */
   private int savedScrollY;
   private String selectedWord;

   public WordDetialParentView(Context context) {
      super(context);
      this.handler = null;
      this.magnifier = null;
      this.scrollLocked = false;
      this.creatingBitmap = false;
      this.magnifierDismissed = false;
      this.cachedBitmap = null;
      this.lastTextView = null;
      this.selectedWord = null;
      this.initScroller();
   }

   public WordDetialParentView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.handler = null;
      this.magnifier = null;
      this.scrollLocked = false;
      this.creatingBitmap = false;
      this.magnifierDismissed = false;
      this.cachedBitmap = null;
      this.lastTextView = null;
      this.selectedWord = null;
      this.initScroller();
   }

   /**
    * Returns null when no snapshot exists, when a crop is already in progress, or when
    * createBitmap throws, for example on a region outside the snapshot. The flag is reset after
    * the try, so a failed crop does not block later ones.
    */
   private Bitmap cropBitmap(int x, int y, int width, int height) {
      Bitmap bitmap = null;
      if(!this.creatingBitmap) {
         if(this.cachedBitmap == null) {
            return null;
         }

         this.creatingBitmap = true;

         try {
            bitmap = Bitmap.createBitmap(this.cachedBitmap, x, y, width, height);
         } catch (Exception e) {
            LogUtil.logException("WordDetialParentView", e);
         }

         this.creatingBitmap = false;
      }

      return bitmap;
   }

   /**
    * The bitmap stays owned by the view's drawing cache. On any exception or Error, such as
    * running out of memory, the cache is destroyed and null is returned.
    */
   Bitmap captureView(View view) {
      Bitmap bitmap = null;
      if(view != null) {
         try {
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
         } catch (Exception e) {
            LogUtil.logException("WordDetialParentView", e);
            view.destroyDrawingCache();
         } catch (Error e) {
            LogUtil.logException("WordDetialParentView", e);
            view.destroyDrawingCache();
         }
      }

      return bitmap;
   }

   // Finds the visible WordClickTextView under the given window coordinates.
   private View findViewAt(View root, int x, int y) {
      // Searches depth first over children in index order and returns the first match. A group is
      // entered only through children that contain the point, and a group itself is never
      // returned.
      if(root == null) {
         return null;
      }

      if(root.getVisibility() != View.VISIBLE) {
         return null;
      }

      if(root instanceof ViewGroup) {
         ViewGroup group = (ViewGroup)root;
         int count = group.getChildCount();
         if(count <= 0) {
            return null;
         }

         for(int index = 0; index < count; ++index) {
            View child = group.getChildAt(index);
            if(this.isPointInside(child, x, y)) {
               View found = this.findViewAt(child, x, y);
               if(found != null) {
                  return found;
               }
            }
         }
      } else if(this.isPointInside(root, x, y) && this.isWordClickTextView(root)) {
         return root;
      }

      return null;
   }

   private void handleWordHit(WordClickTextView targetView, int startPos, int endPos) {
      if(targetView != null && targetView.highlightRange(startPos, endPos)) {
         this.clearMagnifier();
      }

   }

   private boolean isWordClickTextView(View target) {
      return target != null && target instanceof WordClickTextView;
   }

   private boolean isPointInside(View view, int x, int y) {
      boolean flag = false;
      if(view != null && view.getVisibility() == View.VISIBLE) {
         int[] location = new int[2];
         view.getLocationInWindow(location);
         int leftEdge = location[0];
         int topEdge = location[1];
         int rightEdge = leftEdge + view.getWidth();
         int bottomEdge = topEdge + view.getHeight();
         // The comparisons are strict, so a point exactly on an edge counts as outside.
         if(x > leftEdge && x < rightEdge && y > topEdge && y < bottomEdge) {
            flag = true;
         } else {
            flag = false;
         }
      }

      return flag;
   }

   private void initScroller() {
      this.scroller = new Scroller(this.getContext(), new AccelerateDecelerateInterpolator());
   }

   private void clearMagnifier() {
      if(this.magnifier != null) {
         this.magnifier.sourceBitmap = null;
      }

   }

   /**
    * Finds the word under the finger, then crops a full-width strip one eighth of the view's
    * height. offsetY is the finger's distance from the strip top, chosen so that the strip stays
    * inside the view.
    */
   private void updateMagnifier() {
      if(this.magnifier != null && this.touchX != -1 && this.touchY != -1) {
         this.locateWordUnderTouch();
         int magnifierWidth = this.getWidth();
         int magnifierHeight = this.getHeight();
         int singleHeight = magnifierHeight / 8;
         int offsetX = this.touchX;
         int offsetY;
         // Height 800, strip 100: touchY 30 gives offsetY 30 and a strip from 0; touchY 780 gives
         // offsetY 100 - 20 = 80 and a strip from 700 to 800; touchY 400 gives offsetY 50 and a
         // strip from 350.
         if(this.touchY - singleHeight / 2 < 0) {
            offsetY = this.touchY;
         } else if(this.touchY + singleHeight / 2 > magnifierHeight) {
            offsetY = singleHeight - (magnifierHeight - this.touchY);
         } else {
            offsetY = singleHeight / 2;
         }

         Bitmap cropped = this.cropBitmap(0, this.touchY - offsetY, magnifierWidth, singleHeight);
         if(cropped != null) {
            this.magnifier.updateMagnifier(cropped, this.touchX, this.touchY, magnifierWidth, offsetX, offsetY);
         }
      }

   }

   private void hideMagnifierView() {
      if(this.magnifier != null) {
         this.magnifier.setVisibility(View.GONE);
      }

   }

   private void pauseMagnifier() {
      this.magnifierDismissed = true;
      if(this.cachedBitmap != null) {
         this.destroyDrawingCache();
         this.cachedBitmap = null;
      }

   }

   /**
    * Called last in startMagnifier, after the first crop, so later crops find cachedBitmap null
    * until it is assigned again.
    */
   private void resumeMagnifier() {
      this.magnifierDismissed = false;
      if(this.cachedBitmap != null) {
         this.destroyDrawingCache();
         this.cachedBitmap = null;
      }

      (new WordDetailRefreshThread(this)).start();
   }

   private void clearLastWordHighlight() {
      if(this.lastTextView != null && this.lastTextView.clearHighlight()) {
         this.clearMagnifier();
      }

   }

   /**
    * Converts the view-local touch point to window coordinates for the hit test, then to
    * coordinates inside the found text view for lookupWordAt. When there is no view or no word,
    * the selection and the previous highlight are cleared.
    */
   private void locateWordUnderTouch() {
      int[] location = new int[2];
      this.getLocationInWindow(location);
      int targetX = location[0] + this.touchX;
      int targetY = location[1] + this.touchY;
      // The cast holds because findViewAt returns only WordClickTextView instances or null.
      WordClickTextView target = (WordClickTextView)this.findViewAt(this, targetX, targetY);
      if(target == null) {
         this.selectedWord = null;
         this.clearLastWordHighlight();
      } else {
         target.getLocationInWindow(location);
         int relativeX = targetX - location[0];
         int relativeY = targetY - location[1];
         WordItem wordItem = target.lookupWordAt(relativeX, relativeY);
         if(wordItem == null) {
            this.selectedWord = null;
            this.clearLastWordHighlight();
         } else {
            this.selectedWord = wordItem.word;
            if(target.equals(this.lastTextView)) {
               this.handleWordHit(target, wordItem.start, wordItem.end);
            } else {
               this.clearLastWordHighlight();
               this.lastTextView = target;
               this.handleWordHit(target, wordItem.start, wordItem.end);
            }
         }

      }
   }

   public void saveScrollY() {
      this.savedScrollY = this.getScrollY();
   }

   public void setMaxScroll(int maxScrollY) {
      this.maxScroll = maxScrollY;
   }

   public void startScrollAnimation(int startY, int deltaY, int duration) {
      this.scroller.startScroll(0, startY, 0, deltaY, duration);
      this.invalidate();
   }

   public void resetScroll() {
      if(this.getScrollY() > 0) {
         this.scrollTo(0, 0);
      }

   }

   /**
    * Scrolls to savedScrollY minus delta, clamped to 0..maxScroll, and returns true when it moved.
    * At a limit, it resets savedScrollY to that limit and returns false. Example: saved 120 and
    * delta 50 gives 70; with maxScroll 300, delta -250 gives 370, which is clamped to 300.
    */
   public boolean scrollByDelta(int delta) {
      if(this.scrollLocked) {
         return false;
      } else {
         int currentScroll = this.getScrollY();
         if(delta > 0) {
            if(currentScroll <= 0) {
               this.savedScrollY = 0;
            } else {
               int newPos = this.savedScrollY - delta;
               this.scrollTo(0, newPos < 0?0:newPos);
               return true;
            }
         } else if(currentScroll >= this.maxScroll) {
            this.savedScrollY = this.maxScroll;
         } else {
            int newPos = this.savedScrollY - delta;
            this.scrollTo(0, newPos > this.maxScroll?this.maxScroll:newPos);
            return true;
         }

         return false;
      }
   }

   /**
    * The order matters: the snapshot must exist for the first crop in updateMagnifier before
    * resumeMagnifier drops it.
    */
   public void startMagnifier() {
      if(this.touchX != -1 && this.touchY != -1) {
         this.scrollLocked = true;
         this.cachedBitmap = this.captureView(this);
         this.updateMagnifier();
         this.resumeMagnifier();
      }

   }

   /**
    * Animates over 200 ms to the top for a positive delta, or to maxScroll otherwise; returns
    * false when locked or already there.
    */
   public boolean snapScroll(int delta) {
      if(this.scrollLocked) {
         return false;
      } else {
         int currentScroll = this.getScrollY();
         if(delta > 0) {
            if(currentScroll > 0) {
               this.startScrollAnimation(currentScroll, -currentScroll, 200);
               return true;
            }
         } else if(currentScroll < this.maxScroll) {
            this.startScrollAnimation(currentScroll, this.maxScroll - currentScroll, 200);
            return true;
         }

         return false;
      }
   }

   @Override
   public void computeScroll() {
      if(this.scroller.computeScrollOffset()) {
         this.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
         this.postInvalidate();
      }

      super.computeScroll();
   }

   /**
    * Setting the touch to -1 stops magnifier updates; the pending message 8 is then removed and
    * the snapshot and magnifier view are dropped.
    */
   public void reset() {
      this.touchY = -1;
      this.touchX = -1;
      if(this.handler != null) {
         this.handler.removeMessages(8);
      }

      this.pauseMagnifier();
      this.hideMagnifierView();
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent evt) {
      try {
         if(evt.getAction() == 0) {
            this.touchX = (int)evt.getX();
            this.touchY = (int)evt.getY();
            this.scrollLocked = false;
            this.selectedWord = null;
            this.hideMagnifierView();
            this.clearMagnifier();
            if(this.handler != null) {
               this.handler.sendEmptyMessageDelayed(8, 300L);
            }
         } else if(evt.getAction() == 2) {
            // While the magnifier is active, the move is consumed here and never dispatched to the
            // children.
            if(this.scrollLocked) {
               this.touchX = (int)evt.getX();
               this.touchY = (int)evt.getY();
               this.updateMagnifier();
               return true;
            }
         } else {
            // Action values other than 0 and 2 end the gesture, including up, cancel and the
            // combined multi-touch pointer actions.
            this.reset();
            this.clearLastWordHighlight();
            if(!TextUtils.isEmpty(this.selectedWord) && this.handler != null) {
               Message message = new Message();
               message.what = 7;
               message.obj = this.selectedWord;
               this.handler.sendMessage(message);
            }
         }
      } catch (Exception e) {
         LogUtil.logException("WordDetialParentView", e);
      }

      return super.dispatchTouchEvent(evt);
   }
}
