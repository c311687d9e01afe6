/*
 * A full-width box inflated from a layout whose view_more child forwards taps to the
 * ListenerClickViewMore passed to the constructor. Arial fonts are applied to the whole inflated
 * tree.
 */
package fpt.vnexpress.core.vaccine.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.vaccine.listener.ListenerClickViewMore;

public class VaccineBoxViewMore extends FrameLayout {
    private LayoutInflater inflater;
    private LinearLayout view_more;

    private ListenerClickViewMore listenerClickViewMore;

    public VaccineBoxViewMore(Context context, ListenerClickViewMore listener) {
        super(context);

        listenerClickViewMore = listener;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.vaccine_box_view_more, this);

        setMinimumWidth((int) AppUtils.getScreenWidth());

        view_more = findViewById(R.id.view_more);

        view_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; taps are then ignored.
                if(listenerClickViewMore != null) {
                    listenerClickViewMore.clickViewMore();
                }
            }
        });

        ArialFontUtils.validateFonts(this);
    }
}
