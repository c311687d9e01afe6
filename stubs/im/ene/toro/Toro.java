// Stand-in for im.ene.toro.Toro (Toro, im.ene.toro, is not served by the registry):
// only its ViewHolder, the name another Toro version gave ToroViewHolder.Base.
package im.ene.toro;

import android.view.View;

public final class Toro {
    private Toro() {
    }

    public abstract static class ViewHolder extends ToroViewHolder.Base {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
