package app.ids;

/*
 * Resource identifier constant.
 */
public final class ResIdsA {
  /**
   * Compile-time constant, so classes that use it copy the value in rather than reading this
   * field.
   */
  public static final int resId = 2130903389;
}
