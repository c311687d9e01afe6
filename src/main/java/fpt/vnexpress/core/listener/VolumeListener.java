/*
 * Single callback reporting whether audio should be muted.
 */
package fpt.vnexpress.core.listener;

public interface VolumeListener {
    public void MuteVolume(boolean isMute);
}
