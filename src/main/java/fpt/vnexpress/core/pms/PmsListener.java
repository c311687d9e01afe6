/*
 * Callback that carries a permission Target; onAccepted and onCancelled do nothing unless a
 * subclass overrides them.
 */
package fpt.vnexpress.core.pms;

public class PmsListener {

    private Target target;

    public PmsListener(Target target) {
        this.target = target;
    }

    public Target getTarget() {
        return target;
    }

    public void onAccepted() {

    }

    public void onCancelled() {

    }
}
