/*
 * A Drawable subclass that also acts as a DrawableHelper.Delegate, overriding drawable-state
 * changes, drawing, alpha, color filter and opacity.
 */
package app.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import app.helper.DrawableHelper;

public class StatefulDrawable extends Drawable implements DrawableHelper.Delegate {
  @Override
  public boolean onStateChange(int[] state) {
    throw null;
  }

  @Override
  public void draw(Canvas canvas) {
    throw null;
  }

  @Override
  public void setAlpha(int alpha) {
    throw null;
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    throw null;
  }

  @Override
  public int getOpacity() {
    throw null;
  }
}
