/*
 * Rounds a value up to a multiple of key; e.g. round(7, 5) is 10, round(3, 5) is 5.
 */
package fpt.vnexpress.core.video.model;

public class TimeValidator {

  public static int round(int value, int key) {
    if (value < key) return key;
    try {
      while (value % key != 0) ++value;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return value;
  }

}
