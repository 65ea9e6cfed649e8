package app.ids;

/*
 * Resource identifier constant.
 */
public final class ResIdsB {
  /**
   * Compile-time constant; referencing classes hold their own copy of the value, so changing it
   * means recompiling them.
   */
  public static final int resId = 2131099751;
}
