/*
 * Process-wide holder of the one current VideoPlayer. Registering a different player pauses the
 * previous one first, and release frees the current player and forgets it.
 */
package fpt.vnexpress.core.video;

public class VideoPlayerManager {
    private static VideoPlayerManager instance;
    private VideoPlayer currentPlayer;

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    public VideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    public void pauseCurrentPlayer() {
        if (currentPlayer != null) {
            currentPlayer.pause();
        }
    }

    public void releaseCurrentPlayer() {
        if (currentPlayer != null) {
            // Clearing the reference after release turns later pause calls into no-ops until
            // another player is registered.
            currentPlayer.releasePlayer();
            currentPlayer = null;
        }
    }

    public void setCurrentPlayer(VideoPlayer player) {
        // Registering the same player again does not pause it. Passing null pauses the old player
        // and leaves none current.
        if (currentPlayer != null && currentPlayer != player) {
            currentPlayer.pause();
        }
        currentPlayer = player;
    }
}
