// Stand-in for im.ene.toro.ToroAdapter (Toro, im.ene.toro, is not served by the registry):
// a RecyclerView adapter that binds each Toro view holder to the item at its position and tells it when it is
// attached to or detached from the window.
package im.ene.toro;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ToroAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected abstract Object getItem(int position);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(this, getItem(position));
        }
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).onAttachedToWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).onDetachedFromWindow();
        }
    }

    /** A view holder that a ToroAdapter binds. */
    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(RecyclerView.Adapter adapter, Object item);

        public void onAttachedToWindow() {
        }

        public void onDetachedFromWindow() {
        }
    }
}
