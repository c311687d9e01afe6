/*
 * Holds positions for feed boxes in static fields, so any caller in the process can read or change
 * them.
 */
package fpt.vnexpress.core.util;

/**
 * Chứa các hàm về index
 */
public class IndexUtils {

    /**
     * Defaults are 0, 0, 25, 13 and 40. Setters store any int with no range check or
     * synchronization, and values go back to these defaults when the process restarts.
     */
    private static int topStoryPosition = 0;
    private static int hotTopicPosition = 0;
    private static int videoBoxPosition = 25;
    private static int recommendationBoxPosition = 13;
    private static int ratingBoxPosition = 40;

    public static int getHotTopicPosition() {
        return hotTopicPosition;
    }

    public static int getRatingBoxPosition() {
        return ratingBoxPosition;
    }

    public static int getRecommendationBoxPosition() {
        return recommendationBoxPosition;
    }

    public static int getTopStoryPosition() {
        return topStoryPosition;
    }

    public static int getVideoBoxPosition() {
        return videoBoxPosition;
    }

    public static void setHotTopicPosition(int hotTopicPosition) {
        IndexUtils.hotTopicPosition = hotTopicPosition;
    }

    public static void setRatingBoxPosition(int ratingBoxPosition) {
        IndexUtils.ratingBoxPosition = ratingBoxPosition;
    }

    public static void setRecommendationBoxPosition(int recommendationBoxPosition) {
        IndexUtils.recommendationBoxPosition = recommendationBoxPosition;
    }

    public static void setTopStoryPosition(int topStoryPosition) {
        IndexUtils.topStoryPosition = topStoryPosition;
    }

    public static void setVideoBoxPosition(int videoBoxPosition) {
        IndexUtils.videoBoxPosition = videoBoxPosition;
    }

}
