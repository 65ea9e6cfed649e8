/*
 * Static drawing helpers for a StatefulDrawable laid over a child view inside a FrameLayout, plus
 * a flag for platforms below API 18.
 */
package app.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

public class DrawingHelper {

  public static void drawWithLayout(StatefulDrawable layer, View child, FrameLayout parent) {
    measureDrawingRect(layer, child, parent);
    throw null;
  }

  public static void reset(StatefulDrawable layer, View view) {
  }

  public static void measureDrawingRect(StatefulDrawable layer, View view, FrameLayout parent) {
    // Fills a fresh Rect with the child's drawing rectangle, its visible area in its own scrolled
    // coordinates.
    Rect childRect = new Rect();
    view.getDrawingRect(childRect);
    throw null;
  }

  // True on platform versions below API level 18.
  public static final boolean legacyApi = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
}
