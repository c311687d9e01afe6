// Stand-in for im.ene.toro.ToroViewHolder (Toro, im.ene.toro, is not served by the registry):
// Base is the view holder whose bind takes the holder itself and the item.
package im.ene.toro;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ToroViewHolder {
    private ToroViewHolder() {
    }

    public abstract static class Base extends ToroAdapter.ViewHolder {
        public Base(View itemView) {
            super(itemView);
        }

        public abstract void bind(RecyclerView.ViewHolder holder, Object item);

        @Override
        public void bind(RecyclerView.Adapter adapter, Object item) {
            bind(this, item);
        }
    }
}
