// Stand-in for im.ene.toro.Playable (Toro, im.ene.toro, is not served by the registry):
// the name older Toro gave a playable item; the same as ToroPlayer.
package im.ene.toro;

public interface Playable extends ToroPlayer {
}
