// Stand-in for im.ene.toro.exoplayer2.PlayerHelper (Toro, im.ene.toro, is not served by the registry):
// the base of the helpers that tie a ToroPlayer to its video view.
package im.ene.toro.exoplayer2;

public abstract class PlayerHelper {
}
