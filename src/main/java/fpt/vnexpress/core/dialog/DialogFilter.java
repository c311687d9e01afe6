/*
 * Shows a full-width list dialog at the bottom of the screen, built from a list of DialogModel
 * items. When a row is tapped, it reports that item's id through CallBackFromDialog and then
 * dismisses. launchDismissDlg sets up the window, fills the title and cancel label, and attaches
 * an inline RecyclerView adapter whose row listeners close over the dialog and the callback. The
 * close button only dismisses.
 */
package fpt.vnexpress.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.dialog.listener.CallBackFromDialog;
import fpt.vnexpress.core.dialog.model.DialogModel;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.ArrayList;

public class DialogFilter {

    /**
     * Must run where a dialog can be shown, because it builds and shows the dialog in one call.
     * The adapter reads the dialogModels list that was passed in, not a copy, both for its count
     * and for each bind.
     */
    public static void launchDismissDlg(final Context context, String title, final ArrayList<DialogModel> dialogModels, final CallBackFromDialog callBackFromDialog) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_filter);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Gravity BOTTOM together with the MATCH_PARENT width set below turns the dialog into a
        // full-width sheet pinned to the bottom edge.
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        LinearLayout viewDialog = dialog.findViewById(R.id.view_dialog);
        TextView titleText = (TextView) dialog.findViewById(R.id.title);
        TextView cancel = (TextView) dialog.findViewById(R.id.txt_cancel);
        LinearLayout btnClose = (LinearLayout) dialog.findViewById(R.id.btn_close);
        RecyclerView rcv_filter = (RecyclerView) dialog.findViewById(R.id.rcv_filter);
        rcv_filter.setLayoutManager(new LinearLayoutManager(context));
        titleText.setText(title);
        // The app-variant check in ConfigUtils picks the cancel label: the Vietnamese label when
        // the check passes, the English one otherwise.
        if (ConfigUtils.isVnExpressApp(context)) {
            cancel.setText("HỦY");
        } else {
            cancel.setText("CANCEL");
        }
        rcv_filter.setAdapter(new RecyclerView.Adapter<ItemViewHolder>() {

            @Override
            public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_filter, viewGroup, false);
                return new ItemViewHolder(view);
            }

            // Returning the position gives every row its own view type. RecyclerView only recycles
            // a holder into a row of the same type, so a holder bound for one position is never
            // reused for another.
            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public int getItemCount() {
                return dialogModels.size();
            }

            @Override
            public void onBindViewHolder(ItemViewHolder holder, int position) {
                final DialogModel dialogModel = dialogModels.get(position);
                // Read-history and saved entries show their article count; for example, name
                // "Tech" with count 3 becomes "Tech (3)". When the count is 0 the row gets neither
                // text nor a click listener, so tapping it does nothing.
                if (dialogModel.type_activity.equals(DialogModel.ACTIVITY_READED) || dialogModel.type_activity.equals(DialogModel.ACTIVITY_SAVED)) {
                    if (dialogModel.count_article != 0) {
                        holder.textView.setText(dialogModel.name + " (" + dialogModel.count_article + ")");
                        holder.main_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callBackFromDialog.clickItems(dialogModel.id);
                                dialog.dismiss();
                            }
                        });
                    }
                } else {
                    holder.textView.setText(dialogModel.name);
                    holder.main_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBackFromDialog.clickItems(dialogModel.id);
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The transparent window background lets the layout's own background show instead of the
        // theme's frame.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // This later call overrides the earlier true, so touches outside the sheet leave it open.
        // Only the close button, an item tap or a back press closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        ArialFontUtils.validateFonts(viewDialog);
    }


    /**
     * Holds the row label and the clickable container that onBindViewHolder wires to the callback.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private LinearLayout main_view;

        ItemViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.name);
            main_view = itemView.findViewById(R.id.view_main);
        }
    }

}
