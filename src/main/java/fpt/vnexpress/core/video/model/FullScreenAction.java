/*
 * Integer codes for full-screen and rotation actions, plus a helper that logs an action's name.
 */
package fpt.vnexpress.core.video.model;

import fpt.vnexpress.core.util.LogUtils;

public class FullScreenAction {
  public static final int NONE = 0;
  public static final int DISABLE = 1;
  public static final int FULL_ON_STATE = 2;
  public static final int FULL_OFF_STATE = 3;
  public static final int SENSOR_RIGHT_STATE = 4;
  public static final int SENSOR_LEFT_STATE = 5;

  public static void print(int action, String name) {
    // Maps a code to its constant name; values outside 0–5 leave message null, and nothing is
    // logged. Example: print(4, "Player") logs "Player ==> SENSOR_RIGHT_STATE" under
    // ROTATION_PLAYER.
    String message = null;
    switch (action) {
    case DISABLE:
      message = "DISABLE";
      break;
    case FULL_ON_STATE:
      message = "FULL_ON_STATE";
      break;
    case FULL_OFF_STATE:
      message = "FULL_OFF_STATE";
      break;
    case SENSOR_RIGHT_STATE:
      message = "SENSOR_RIGHT_STATE";
      break;
    case SENSOR_LEFT_STATE:
      message = "SENSOR_LEFT_STATE";
      break;
    case NONE:
      message = "NONE";
      break;
    }
    if (null != message) {
      LogUtils.error("ROTATION_PLAYER", name + " ==> " + message);
    }
  }
}
