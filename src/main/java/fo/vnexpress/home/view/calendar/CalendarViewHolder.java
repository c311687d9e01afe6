/*
 * Holds the views of one calendar day cell: solar and lunar text, event and full-moon icons and
 * the background layout. They are looked up by id once per inflated item, so
 * CalendarAdapter.bindDay can restyle them on every rebind without new lookups.
 */
package fo.vnexpress.home.view.calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.ViewIds;

public class CalendarViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {

    public final TextView solarText, lunarText;
    public final ImageView eventIcon, fullMoonIcon;
    public final LinearLayout dayBackground;
    private final CalendarAdapter.OnItemClickListener clickListener;

    public CalendarViewHolder(View itemView, CalendarAdapter.OnItemClickListener clickListener) {
        super(itemView);
        // Each id must exist in the day layout; a missing view makes bindDay throw into its catch.
        solarText = itemView.findViewById(ViewIds.solarDayText);
        lunarText = itemView.findViewById(ViewIds.lunarDayText);
        eventIcon = itemView.findViewById(ViewIds.eventIcon);
        fullMoonIcon = itemView.findViewById(ViewIds.fullMoonIcon);
        dayBackground = itemView.findViewById(ViewIds.dayBackground);
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
    }
}
