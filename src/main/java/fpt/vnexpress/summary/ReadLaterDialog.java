/*
 * Shows a bottom sheet of read-later settings, built from a layout and kept near the full screen
 * height. Its single toggle reads and writes a stored flag through WidgetUtils, and the toggle
 * icon is redrawn to match each time the flag changes. Label texts come from one of two fixed
 * sets, chosen by a flag from ConfigUtils. Colours follow the night-mode setting as read when the
 * view is created.
 */
package fpt.vnexpress.summary;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.WidgetUtils;


import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

public class ReadLaterDialog extends BottomSheetDialogFragment {

    /**
     * Height in pixels of the default display, read through the host Activity; getContext() must
     * be an Activity for the cast to succeed.
     */
    private int getScreenHeight() {
        DisplayMetrics displayMetrics=new DisplayMetrics();
        if((Activity)getContext()!=null){
            ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;

        }
        return (int) AppUtils.getScreenWidth();
    }

    private LinearLayout rootContainer;
    private TextView titleText;
    private TextView reminderText;
    private TextView notificationsText;
    private ImageView closeButton;
    private TextView descriptionText;
    private ImageView toggleImage;
    /**
     * Set once in onCreateView; decides which label set updateTexts writes.
     */
    private boolean isVnExpress;
    private View dividerMiddle;
    private View dividerTop;
    private View dividerBottom;

    public static ReadLaterDialog newInstance() {
        return new ReadLaterDialog();
    }

    /**
     * Must run after onCreateView has bound the text views. A failure, such as getContext()
     * returning null after detaching, is caught and printed, so some labels may keep their layout
     * text.
     */
    private void updateTexts() {
        try {
            if (isVnExpress) {
                titleText.setText("Xem sau: Tùy chọn");
                notificationsText.setText("Thông báo");
                reminderText.setText("Lời nhắc tin xem sau *");
                descriptionText.setText(getContext().getString(R.string.text_info_later_read));
            } else {
                titleText.setText("Read later: Settings");
                notificationsText.setText("Notifications");
                reminderText.setText("Read later reminder *");
                descriptionText.setText(getContext().getString(R.string.evne_text_info_later_read));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * design_bottom_sheet is the Material library's own sheet container, and
     * BottomSheetBehavior.from throws if that view has no BottomSheetBehavior. A peek height of
     * screen height minus px2dp(20.0) makes the sheet open almost fully expanded.
     */
    private void setSheetHeight(BottomSheetDialog sheetDialog) {
        FrameLayout sheetInternal = sheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(sheetInternal);
        bottomSheetBehavior.setPeekHeight(getScreenHeight()-AppUtils.px2dp(20.0));
    }

    /**
     * Colours are picked once per call from the current night-mode setting. Within this class it
     * is called only from onCreateView, so a mode change while the sheet is open is not reflected.
     */
    private void refreshTheme() {
        boolean nightMode=ConfigUtils.isNightMode(getContext());
        rootContainer.setBackgroundColor( getContext().getColor(nightMode?R.color.back_night_mode : R.color.back_normal));
        titleText.setTextColor(getContext().getColor(nightMode? R.color.text_night_dark : R.color.text_normal) );
        reminderText.setTextColor(getContext().getColor(nightMode? R.color.text_night_dark : R.color.text_normal) );
        dividerTop.setBackgroundColor(getContext().getColor(nightMode? R.color.line_nm : R.color.line));
        dividerMiddle.setBackgroundColor(getContext().getColor(nightMode? R.color.line_nm:R.color.line));
        dividerBottom.setBackgroundColor(getContext().getColor(nightMode? R.color.line_nm:R.color.line));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The sheet container exists only once the dialog is shown, so the peek height is set in
        // the show listener rather than here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                setSheetHeight((BottomSheetDialog) dialogInterface);
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.readLaterSheetLayout, container, false);
        isVnExpress = ConfigUtils.isVnExpressApp(getContext());
        // Views are bound before refreshTheme and updateTexts run, because both dereference these
        // fields.
        rootContainer = view.findViewById(ViewIds.rootContainerId);
        titleText = view.findViewById(ViewIds.titleTextId);
        reminderText = view.findViewById(ViewIds.reminderTextId);
        notificationsText = view.findViewById(ViewIds.notificationsTextId);
        descriptionText = view.findViewById(ViewIds.descriptionTextId);
        dividerTop = view.findViewById(ViewIds.topDividerId);
        dividerMiddle = view.findViewById(ViewIds.dividerId);
        dividerBottom = view.findViewById(ViewIds.bottomDividerId);
        closeButton = view.findViewById(ViewIds.closeButtonId);
        toggleImage = view.findViewById(ViewIds.toggleImageId);

        // Set up close button
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Set up toggle button
        if (WidgetUtils.isAllowPushNotificationLaterRead(getContext())) {
            toggleImage.setImageResource(R.drawable.ic_menu_toggle_on);
        }else{
            toggleImage.setImageResource(R.drawable.ic_menu_toggle_off);
        }

        toggleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored value on every tap and writes its opposite, keeping icon and
                // storage in step. For example, a stored true becomes the off icon and a stored
                // false.
                if (WidgetUtils.isAllowPushNotificationLaterRead(v.getContext())) {
                    toggleImage.setImageResource(R.drawable.ic_menu_toggle_off);
                    WidgetUtils.setAllowPushNotificationLaterRead(v.getContext(),false);
                } else {
                    toggleImage.setImageResource(R.drawable.ic_menu_toggle_on);
                    WidgetUtils.setAllowPushNotificationLaterRead(v.getContext(),true);
                }
            }
        });

        // Uses the same height as the peek height, so the content fills the expanded sheet.
        rootContainer.setMinimumHeight(getScreenHeight()-AppUtils.px2dp(20.0));
        refreshTheme();
        updateTexts();

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }
}
