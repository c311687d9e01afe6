/*
 * Inflates a topic box that asks for at least the screen width. A tap on its text view starts the
 * vaccine topic activity chosen by ClassUtils and passes along the article's topic.
 */
package fpt.vnexpress.core.vaccine.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;

/**
 * Widget Topic
 */

public class VaccineBoxTopic extends FrameLayout {
    private LayoutInflater inflater;
    private LinearLayout view_more;
    private TextView text_test;

    public VaccineBoxTopic(Context context, Article article) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.vaccine_box_topic, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        text_test = this.findViewById(R.id.text_test);
        text_test.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception in this block, for example from a null article or a failed
                // startActivity, is printed and swallowed. The tap then does nothing more.
                try {
                    article.getTopic();
                    Intent intent = new Intent(getContext(), ClassUtils.getActivityTopicVaccine(getContext()));
                    // The receiving activity must read the topic under this exact key.
                    intent.putExtra("17_extra_topic", article.getTopic());
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        MerriweatherFontUtils.validateFonts(this);
    }

}
