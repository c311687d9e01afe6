package app.accessibility;

import android.view.View;

/**
 * Handles clicks on spans. type is one of the ASpanType subclasses, which declare no members.
 */
public interface ViewSpanHandler {

  /** Argument types passed to {@link #onSpanClick}. */
  abstract class ASpanType{}


  abstract class BSpanType extends ASpanType{}


  abstract class CSpanType extends ASpanType{}


  abstract class GSpanType extends ASpanType{}


  abstract class HSpanType extends ASpanType{}


  abstract class ESpanType extends ASpanType{}


  abstract class FSpanType extends ASpanType{}


  abstract class DSpanType extends ASpanType{}

  /**
   * Handles the given arguments for the provided view.
   *
   * @param view The target view.
   * @param type The {@link ASpanType} arguments.
   *
   * @return The handler's result.
   */
  boolean onSpanClick(View view, ASpanType type);
}
