/*
 * Orientation ranges for a rotation state value; acceptState tests whether a value falls in a
 * side's range.
 */
package fpt.vnexpress.core.model.ui;

public enum RotationSide {
  PORTRAIT(310, 50, false),
  LANDSCAPE_LEFT(225, 275, true),
  LANDSCAPE_RIGHT(85, 135, true),;

  public final int from;
  public final int to;
  private final boolean and;

  RotationSide(int from, int to, boolean and) {
    this.from = from;
    this.to = to;
    this.and = and;
  }

  /**
   * With and set, from..to is an inclusive range; without it the range wraps, so PORTRAIT accepts
   * 350 or 20 but not 100.
   */
  public boolean acceptState(int state) {
    if (and) {
      return state >= from && state <= to;
    }
    return state >= from || state <= to;
  }
}
