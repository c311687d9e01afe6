/*
 * Builds the article options menu in a bottom sheet held in a static slot, including removal of an
 * offline podcast download. openMenu dismisses any previous sheet, inflates dialog_option and
 * wires three rows. The download row asks for confirmation and then deletes the podcast file, and
 * the other two rows forward to the caller's listeners. dismissCurrentDialog closes and clears
 * both static slots, and the download flow calls it before the confirmation and again after
 * deletion.
 */
package fpt.vnexpress.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.PodcastUtils;

import java.io.File;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class FeatureDialog {

    private static Dialog mDialog;
    private static BottomSheetDialog dialog;

    public static void dismissCurrentDialog() {
        // Exceptions from dismiss are printed rather than thrown, so callers do not need to guard
        // this call.
        try {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void openMenu(Activity activity, Article article, View.OnClickListener closeAdsAction,
                                View.OnClickListener offAdsAction) {

        // The old sheet is dismissed and its reference is replaced right after, so at most one
        // sheet from this method stays open.
        if (dialog != null) dialog.dismiss();
        dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_option);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        LinearLayout download = dialog.findViewById(R.id.download);
        FrameLayout proFrame = dialog.findViewById(R.id.pro_view);

        LinearLayout downloadComplete = dialog.findViewById(R.id.download_complete);
        // The list of downloaded files is read once when the menu opens. The row's click check
        // uses this snapshot, while the confirmation handler reads the list again.
        File[] listFiles = PodcastUtils.getListFiles();
        // This outer podcastFile is shadowed by the same path rebuilt inside the click handler.
        File podcastFile = new File(Environment.getExternalStorageDirectory()
                + "/Download/VnExpress/" + PodcastUtils.extractFilename(article.podcast.path));

        dialog.findViewById(R.id.download_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion is offered only when the file exists under external storage at
                // Download/VnExpress/ plus the name extracted from the podcast path, and that path
                // is also found in the listed files. Otherwise the tap does nothing.
                File podcastFile = new File(Environment.getExternalStorageDirectory()
                        + "/Download/VnExpress/" + PodcastUtils.extractFilename(article.podcast.path));
                if (podcastFile.exists() && PodcastUtils.isFileExisted(listFiles, article.podcast.path)) {
                    // The sheet closes before the confirmation appears, so the confirmation is not
                    // stacked over it.
                    FeatureDialog.dismissCurrentDialog();
                    MaterialDialog.Builder dlg = null;
                    dlg = new MaterialDialog.Builder(activity).theme(Theme.LIGHT).title("Xóa nội dung tải về").content("Bạn sẽ không thể phát tập này offline nữa").negativeText("Hủy").positiveText("Xóa")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction action) {
                                    File[] listFiles1 = PodcastUtils.getListFiles();
                                    File podcastFile = new File(Environment.getExternalStorageDirectory()
                                            + "/Download/VnExpress/" + PodcastUtils.extractFilename(article.podcast.path));
                                    // Both checks run again at confirm time, because the file may
                                    // have changed while the confirmation was open. The file and
                                    // the article's podcast record are then removed together.
                                    if (podcastFile.exists() && PodcastUtils.isFileExisted(listFiles1, article.podcast.path)) {
                                        PodcastUtils.deleteFiles(podcastFile.getPath());
                                        PodcastUtils.removeArticlePodcast(activity, article);
                                        FeatureDialog.dismissCurrentDialog();
                                    }
                                }
                            });
                    dlg.show();
                }
            }
        });


        // These rows hand their clicks straight to the caller's listeners, so those listeners
        // decide whether the sheet closes.
        dialog.findViewById(R.id.care_show_view).setOnClickListener(closeAdsAction);

        dialog.findViewById(R.id.watch_all_view).setOnClickListener(offAdsAction);
        dialog.show();
    }
}
