package app.callback;

/**
 * Playback and display callbacks. Each boolean flag describes the context of the call.
 */
public interface ContentViewHolder {
    void onSeek(boolean isContinued);

    void onFocus(boolean isFocused);

    void onHighlight(boolean isHighlights);

    void onExpand(boolean expand);

    void onPause(boolean userCall);

    void onPlay(boolean isKeyReassignment);

    void onStop();

    void onMute(boolean autoMute);

    void onFinish();

    void onClear();

}
