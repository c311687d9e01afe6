/*
 * Builds and shows Material bottom-sheet menus for podcast items: delete confirmations, a
 * two-action add-or-delete sheet, a share/save/delete action sheet, a playback-speed picker and a
 * timer picker. Each static method inflates its own layout into a fresh BottomSheetDialog, wires
 * click handlers on rows looked up by id, and shows the sheet; no state is kept between calls.
 * Results go back to the caller through the Runnable arguments or the BottomSheetTimerListener, or
 * straight into the AudioPlayer, PodcastUtils and the caller's TextView. Where a handler calls
 * back, it does so before dismissing, so the callback runs while the sheet is still open. Most
 * findViewById results are used without null checks, so each layout must contain the ids its
 * method looks up.
 */
package fpt.vnexpress.core.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.podcast.listener.BottomSheetTimerListener;
import fpt.vnexpress.core.podcast.player.AudioPlayer;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.SavedUtils;

import java.io.File;

public class BottomSheetCustom {
    /**
     * Two-row sheet in which the add_list row only closes the sheet, while the delete row runs
     * callbackDelete and then closes it.
     */
    public static void showBottomSheetDelete(final Context context, final Runnable callbackDelete) {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_delete_layout);
        LinearLayout linearAdList = (LinearLayout) mBottomSheetDialog.findViewById(R.id.add_list);
        View linearDelete = (LinearLayout) mBottomSheetDialog.findViewById(R.id.delete_podcast);

        linearAdList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });
        linearDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackDelete.run();
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.show();
    }

    /**
     * Confirmation sheet in which cancel only closes the sheet and delete runs callbackDelete
     * before closing it.
     */
    public static void showBottomSheetDeletePobcast(final Context context, Article article, Runnable callbackAdlist, final Runnable callbackDelete) {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_delete_layout_two);
        mBottomSheetDialog.getWindow().getDecorView().setBackgroundResource(R.color.transparent);
        LinearLayout linearCancel = (LinearLayout) mBottomSheetDialog.findViewById(R.id.cancel);
        View linearDelete = (LinearLayout) mBottomSheetDialog.findViewById(R.id.delete_podcast);

        LinearLayout linearLayout = (LinearLayout) mBottomSheetDialog.findViewById(R.id.main_bottom_sheet);
        // The touch listener returns false, so the click listener below still fires;
        // callbackDelete runs only there, once, on a tap that lifts on the row.
        linearDelete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        linearCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        linearDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackDelete.run();
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.show();
    }

    /**
     * Two-action sheet: the add_list row runs callbackAdlist and the delete row runs
     * callbackDelete, each then closing the sheet.
     */
    public static void showBottomSheetDownloadOrDeletePodcast(final Context context, final Runnable callbackAdlist, final Runnable callbackDelete) {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_download_delete_podcast_layout);
        LinearLayout linearAdList = (LinearLayout) mBottomSheetDialog.findViewById(R.id.add_list);
        View linearDelete = (LinearLayout) mBottomSheetDialog.findViewById(R.id.delete_podcast);

        linearAdList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbackAdlist.run();
                mBottomSheetDialog.dismiss();
            }
        });

        linearDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackDelete.run();
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog.show();
    }

    /**
     * Action sheet for one article, with share, save and delete rows. article must be non-null,
     * and context must be an Activity because the share click casts it. The delete row's
     * visibility and the save row's starting look are set once, from the file list and saved state
     * at the moment the sheet is built.
     */
    public static void showBottomSheetPobcast(final Context context, final Article article, Runnable callbackAdlist, final Runnable callbackDelete) {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_podcast_layout);
        View linearShare = (LinearLayout) mBottomSheetDialog.findViewById(R.id.share_podcast);
        View linearSave = (LinearLayout) mBottomSheetDialog.findViewById(R.id.save_podcast);
        View linearDelete = (LinearLayout) mBottomSheetDialog.findViewById(R.id.delete_podcast);
        final TextView textShare = (TextView) mBottomSheetDialog.findViewById(R.id.text_share);
        final TextView textSavePodcast = (TextView) mBottomSheetDialog.findViewById(R.id.text_save_podcast);
        TextView textDelete = (TextView) mBottomSheetDialog.findViewById(R.id.text_delete);
        final ImageView iconShare = (ImageView) mBottomSheetDialog.findViewById(R.id.icon_share);
        final ImageView iconSavePodcast = (ImageView) mBottomSheetDialog.findViewById(R.id.icon_save_podcast);
        final ImageView iconDelete = (ImageView) mBottomSheetDialog.findViewById(R.id.icon_delete);
        File[] files = PodcastUtils.getListFiles();
        // The delete row is shown only if the article has podcast data and its path matches one of
        // the files PodcastUtils.getListFiles returns; with no podcast, or no matching file, it is
        // set to GONE so it takes no space.
        if (article.podcast != null && PodcastUtils.isFileExisted(files, article.podcast.path)) {
            if (null != linearDelete) {
                linearDelete.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != linearDelete) {
                linearDelete.setVisibility(View.GONE);
            }
        }
        // A saved article starts with the #B42652 text, the active bookmark icon and the unsave
        // label; an unsaved one gets the #99000000 text, the plain bookmark icon and the save
        // label.
        if (SavedUtils.isSaved(context, article.articleId)) {
            textSavePodcast.setText("B\u1ecf l\u01b0u");
            textSavePodcast.setTextColor(Color.parseColor("#B42652"));
            iconSavePodcast.setImageDrawable(context.getDrawable(R.drawable.ic_bookmark_podcast_actived));
        } else {
            textSavePodcast.setText("L\u01b0u Podcast");
            textSavePodcast.setTextColor(Color.parseColor("#99000000"));
            iconSavePodcast.setImageDrawable(context.getDrawable(R.drawable.ic_bookmark_podcast));
        }
        // onTouch runs before the row's own touch handling, so the colours follow the pressed
        // state as it stands when each event arrives; returning false leaves the click listener
        // below in effect.
        linearShare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.isPressed()) {
                    textShare.setTextColor(Color.parseColor("#B42652"));
                    iconShare.setImageDrawable(v.getContext().getDrawable(R.drawable.ic_share_podcast_dialog_actived));
                } else {
                    textShare.setTextColor(Color.parseColor("#99000000"));
                    iconShare.setImageDrawable(v.getContext().getDrawable(R.drawable.ic_share_podcast_dialog));
                }
                return false;
            }
        });
        // Same press feedback for the save row, switching between the active and plain bookmark
        // icons.
        linearSave.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.isPressed()) {
                    textSavePodcast.setTextColor(Color.parseColor("#B42652"));
                    iconSavePodcast.setImageDrawable(v.getContext().getDrawable(R.drawable.ic_bookmark_podcast_actived));
                } else {
                    textSavePodcast.setTextColor(Color.parseColor("#99000000"));
                    iconSavePodcast.setImageDrawable(v.getContext().getDrawable(R.drawable.ic_bookmark_podcast));
                }
                return false;
            }
        });
        // Same press feedback for the delete row with the trash-bin icons; the listeners are
        // attached whether or not the row is visible.
        linearDelete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.isPressed()) {
                    textDelete.setTextColor(Color.parseColor("#B42652"));
                    iconDelete.setImageDrawable(v.getContext().getDrawable(R.drawable.ic_trash_bin_actived));
                } else {
                    textDelete.setTextColor(Color.parseColor("#99000000"));
                    iconDelete.setImageDrawable(v.getContext().getDrawable(R.drawable.ic_trash_bin));
                }
                return false;
            }
        });
        // Share leaves the sheet open; it hands the article title and share URL to AppUtils.share
        // using the context cast to Activity.
        linearShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.share((Activity) context, article.title, article.shareUrl);
            }
        });
        // The save row's effect comes entirely from callbackAdlist; this sheet does not call
        // SavedUtils to change the saved state itself.
        linearSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbackAdlist.run();
                mBottomSheetDialog.dismiss();
            }
        });

        linearDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackDelete.run();
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog.show();
    }


    /**
     * Speed picker with five fixed rates: 0.5, 1, 1.25, 1.5 and 2. Each row applies its rate,
     * writes the matching label into the caller's textView and closes the sheet.
     */
    public static void showBottomSheetSpeedPlaybackPodcast(final Context context, final AudioPlayer audioPlayer, final TextView textView) {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_speed_playback_layout);
        TextView textOne = (TextView) mBottomSheetDialog.findViewById(R.id.text_one);
        TextView textTwo = (TextView) mBottomSheetDialog.findViewById(R.id.text_two);
        TextView textThree = (TextView) mBottomSheetDialog.findViewById(R.id.text_three);
        TextView textFour = (TextView) mBottomSheetDialog.findViewById(R.id.text_four);
        TextView textFive = (TextView) mBottomSheetDialog.findViewById(R.id.text_five);

        textOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The live player gets the rate only while it is playing a non-summary article; if
                // audioPlayer is null, not playing, has no article, or is playing a summary
                // article, the rate goes to PodcastUtils.setPodcastSpeedPlayback instead. This
                // method stores the rate with PodcastUtils only in that second case.
                if (audioPlayer != null && audioPlayer.isPlaying()
                        && audioPlayer.getArticle() != null && !audioPlayer.getArticle().isSummaryArticle()) {
                    audioPlayer.setPlaybackSpeed(0.5f);
                } else {
                    PodcastUtils.setPodcastSpeedPlayback(context, 0.5f);
                }
                // Labels use a decimal comma, so 0.5f appears as "0,5x"; the caller's textView
                // gets the label in both branches.
                textView.setText("0,5x");
                mBottomSheetDialog.dismiss();
            }
        });
        textTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (audioPlayer != null && audioPlayer.isPlaying()
                        && audioPlayer.getArticle() != null && !audioPlayer.getArticle().isSummaryArticle()) {
                    audioPlayer.setPlaybackSpeed(1f);
                } else {
                    PodcastUtils.setPodcastSpeedPlayback(context, 1f);
                }
                textView.setText("1x");
                mBottomSheetDialog.dismiss();
            }
        });
        textThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (audioPlayer != null && audioPlayer.isPlaying()
                        && audioPlayer.getArticle() != null && !audioPlayer.getArticle().isSummaryArticle()) {
                    audioPlayer.setPlaybackSpeed(1.25f);
                } else {
                    PodcastUtils.setPodcastSpeedPlayback(context, 1.25f);
                }
                textView.setText("1,25x");
                mBottomSheetDialog.dismiss();
            }
        });
        textFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (audioPlayer != null && audioPlayer.isPlaying()
                        && audioPlayer.getArticle() != null && !audioPlayer.getArticle().isSummaryArticle()) {
                    audioPlayer.setPlaybackSpeed(1.5f);
                } else {
                    PodcastUtils.setPodcastSpeedPlayback(context, 1.5f);
                }
                textView.setText("1,5x");
                mBottomSheetDialog.dismiss();
            }
        });
        textFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (audioPlayer != null && audioPlayer.isPlaying()
                        && audioPlayer.getArticle() != null && !audioPlayer.getArticle().isSummaryArticle()) {
                    audioPlayer.setPlaybackSpeed(2f);
                } else {
                    PodcastUtils.setPodcastSpeedPlayback(context, 2f);
                }
                textView.setText("2x");
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.show();
    }

    /**
     * Timer picker whose eight rows pass indices 0 through 7 to listener.setInfoTimer; what each
     * index means is decided by the listener. A null listener is allowed, and the row then only
     * closes the sheet.
     */
    public static void showBottomSheetTimer(final Context context, final BottomSheetTimerListener listener) {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context);
        mBottomSheetDialog.setContentView(R.layout.bottom_sheet_dialog_timer_layout);

        TextView textOne = (TextView) mBottomSheetDialog.findViewById(R.id.text_one);
        TextView textTwo = (TextView) mBottomSheetDialog.findViewById(R.id.text_two);
        TextView textThree = (TextView) mBottomSheetDialog.findViewById(R.id.text_three);
        TextView textFour = (TextView) mBottomSheetDialog.findViewById(R.id.text_four);
        TextView textFive = (TextView) mBottomSheetDialog.findViewById(R.id.text_five);
        TextView textSix = (TextView) mBottomSheetDialog.findViewById(R.id.text_six);
        TextView textSeven = (TextView) mBottomSheetDialog.findViewById(R.id.text_seven);
        TextView textEight = (TextView) mBottomSheetDialog.findViewById(R.id.text_eight);
        // text_one sends index 0 and each following row adds one, so text_eight sends 7.
        textOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) listener.setInfoTimer(0);
                mBottomSheetDialog.dismiss();
            }
        });
        textTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) listener.setInfoTimer(1);
                mBottomSheetDialog.dismiss();
            }
        });
        textThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) listener.setInfoTimer(2);
                mBottomSheetDialog.dismiss();
            }
        });
        textFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) listener.setInfoTimer(3);
                mBottomSheetDialog.dismiss();
            }
        });
        textFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) listener.setInfoTimer(4);
                mBottomSheetDialog.dismiss();
            }
        });
        textSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) listener.setInfoTimer(5);
                mBottomSheetDialog.dismiss();
            }
        });
        textSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) listener.setInfoTimer(6);
                mBottomSheetDialog.dismiss();
            }
        });
        textEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) listener.setInfoTimer(7);
                mBottomSheetDialog.dismiss();
            }
        });
        mBottomSheetDialog.show();
    }
}
