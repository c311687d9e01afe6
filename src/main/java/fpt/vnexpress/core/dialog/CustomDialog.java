/*
 * Shows a message dialog with three actions: copy a stored string to the clipboard, close, and
 * retry. setData must be called on a new instance before it is shown. The message and copy text
 * are carried across fragment recreation by onSaveInstanceState and read back in onCreateView, but
 * the retry action is not.
 */
package fpt.vnexpress.core.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.util.AppUtils;

public class CustomDialog extends DialogFragment {
    private Context context;
    private String message_text;
    private String api_copy;
    private Runnable action;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a saved state exists, its values replace whatever setData put in the fields, so a
        // recreated instance shows the same message and copies the same text.
        final View rootView = inflater.inflate(R.layout.dialog_custom, container, false);
        if (savedInstanceState != null) {
            message_text = savedInstanceState.getString("message_text");
            api_copy = savedInstanceState.getString("api_copy");
        }
        // The minimum height comes from AppUtils.px2dp(150), and the minimum width is the screen
        // width minus AppUtils.px2dp(48).
        rootView.setMinimumHeight(AppUtils.px2dp(150));
        rootView.setMinimumWidth((int) AppUtils.getScreenWidth() - AppUtils.px2dp(48));
        getDialog().setTitle("Sample");
        TextView message = (TextView) rootView.findViewById(R.id.message);
        final TextView copyApi = (TextView) rootView.findViewById(R.id.copy_api);
        TextView close = (TextView) rootView.findViewById(R.id.close_dialog);
        TextView retry = (TextView) rootView.findViewById(R.id.retry_dialog);
        message.setText(message_text);
        copyApi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy button fades out as feedback; the clip carries api_copy as plain text
                // under the label "text".
                AnimationManager.startFadeOutAnimation(copyApi);
                // Uses the context of the tapped view.
                ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", api_copy);
                clipboard.setPrimaryClip(clip);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.this.dismiss();
            }
        });
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first so the retry action can open a new dialog without this one still
                // showing; action is null if the fragment was recreated.
                CustomDialog.this.dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateView; context and action are not
        // written here.
        outState.putString("message_text", message_text);
        outState.putString("api_copy", api_copy);
    }

    /**
     * Must be called before the dialog is shown; the action is held in a field only, so it is
     * lost if the fragment is recreated.
     */
    public void setData(Context context, String message_text, String api_copy, Runnable action) {
        this.context = context;
        this.message_text = message_text;
        this.api_copy = api_copy;
        this.action = action;
    }
}
