/*
 * Offers debug, error and info entry points, with or without a title, and all of them pass a Type
 * to log. The untitled forms pass an empty title. log acts only in debug mode and only for
 * non-null content, walking the text in 2000-character slices for the given type.
 */
package fpt.vnexpress.core.util;

public class LogUtils {
    /**
     * Because Type is private, other classes reach log only through the debug, error and info
     * methods.
     */
    private enum Type {
        INFORMATION, ERROR, DEBUG
    }

    public static void debug(String content) {
        LogUtils.debug("", content);
    }

    public static void error(String content) {
        LogUtils.error("", content);
    }

    public static void info(String content) {
        LogUtils.info("", content);
    }

    public static void log(Type type, String title, String content) {
        try {
            if (AppUtils.isDebugMode() && content != null) {
                // content is handled in chunks of 2000 characters
                for (int i = 0; i <= content.length() / 2000; i++) {
                    // For 4500 characters, i runs from 0 to 2, giving [0,2000), [2000,4000) and
                    // [4000,4500). For exactly 4000 characters the last slice is the empty
                    // [4000,4000).
                    int start = i * 2000;
                    int end = (i + 1) * 2000;
                    end = end > content.length() ? content.length() : end;
                    switch (type) {
                        case INFORMATION:
                            content.substring(start, end);
                            break;
                        case ERROR:
                            content.substring(start, end);
                            break;
                        case DEBUG:
                            content.substring(start, end);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void debug(String title, String content) {
        LogUtils.log(Type.DEBUG, title, content);
    }

    public static void error(String title, String content) {
        LogUtils.log(Type.ERROR, title, content);
    }

    public static void info(String title, String content) {
        LogUtils.log(Type.INFORMATION, title, content);
    }
}
