/*
 * Developer tools: a stopwatch that logs elapsed time, a static holder for a temporary URL, and
 * two dialogs that show device and app details. showInfoDialog shows the details as plain text
 * with a Share button. showInfoDialogInfo fills a custom layout, copies single values to the
 * clipboard on long press, and wires image toggles that flip test flags kept by ConfigUtils. Both
 * dialogs build their text from the same device, token and version sources and share it through
 * AppUtils.share, which needs the given Context to be an Activity.
 */
package fpt.vnexpress.core.dev;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class DevUtils {
    private static final String LOG = "DEVELOPER_CHECKING";

    /**
     * Start time in milliseconds, shared by all callers. It is 0 until initSingleTimeCounter runs,
     * so a calculateSingleTime call before that logs the time since the epoch.
     */
    private static long singleTimeCounter;

    //count single time
    public static void initSingleTimeCounter() {
        singleTimeCounter = System.currentTimeMillis();
    }

    public static void calculateSingleTime() {
        // Logs the elapsed milliseconds through the error channel under the tag
        // DEVELOPER_CHECKING. For example, init at 1000 ms and a call at 1250 ms logs "Generate
        // time = 250". The start is not reset, so later calls keep measuring from the same init.
        LogUtils.error(LOG, ("Generate time = " + (System.currentTimeMillis() - singleTimeCounter)));
    }

    /**
     * Puts content on the clipboard as plain text. A null name copies silently with no toast. Any
     * exception, such as a missing clipboard service, is printed and swallowed, so the caller gets
     * no signal of failure.
     */
    private static void copyText(Context context, String name, String content) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", content);
            clipboard.setPrimaryClip(clip);
            if (name != null) {
                Toast.makeText(context, name + " copied successfully", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null when the lookup throws, so any caller must check the result before using it.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        try {
            return context.getSharedPreferences("developer", Activity.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Process-wide value that is set and read through the two accessors. It is not persisted, so
     * it is gone once the process ends.
     */
    private static String tempUrl;

    public static String getTempUrl() {
        return tempUrl;
    }

    public static void setTempUrl(String tempUrl) {
        DevUtils.tempUrl = tempUrl;
    }

    /**
     * Every line except the last is followed by a blank line. Null values from the helpers appear
     * as the text "null" through string concatenation.
     */
    private static String getInfo(Context context) {
        String dataInfo = "";
        dataInfo += "- Device: " + DeviceUtils.getDeviceBrand() + " " + DeviceUtils.getDeviceModel() + "\n\n";
        dataInfo += "- Device Id: " + DeviceUtils.getDeviceId(context) + "\n\n";
        dataInfo += "- Device Id (Real): " + DeviceUtils.getRealDeviceId(context) + "\n\n";
        dataInfo += "- Token: " + NotifyManager.getToken(context) + "\n\n";
        dataInfo += "- App version: " + AppUtils.getAppVersion(context) + " (" + AppUtils.getBuildCodeVersion(context) + ")\n\n";
        dataInfo += "- Android version: " + DeviceUtils.getAndroidVersion();
        return dataInfo;
    }

    public static void showInfoDialog(final Context context) {
        final String dataInfo = DevUtils.getInfo(context);
        // Not cancelable, so the dialog closes only through a button. Close has no callback and
        // just dismisses the dialog.
        new MaterialDialog.Builder(context)
                .content(dataInfo)
                .theme(Theme.LIGHT)
                .cancelable(false)
                .contentColor(Color.parseColor("#333333"))
                .negativeColor(Color.parseColor("#999999"))
                .positiveText("Share")
                .negativeText("Close")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The cast requires the Context passed to showInfoDialog to be an
                        // Activity. Any other Context throws ClassCastException when Share is
                        // tapped.
                        AppUtils.share((Activity) context, dataInfo);
                    }
                })
                .show();
    }

    /**
     * Views are looked up on the dialog only after show(), once its content, including dialogView,
     * is attached. Any lookup returns null when the layout lacks that id, so each view below is
     * used only inside a null check. Each field reads its value once, when the dialog opens.
     */
    public static void showInfoDialogInfo(final Context context) {
        final String dataInfo = DevUtils.getInfo(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with no parent; setView attaches it to the dialog.
        final View dialogView = inflater.inflate(R.layout.dialog_info_app, null);
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(context, R.style.AlertDialogThemeLight);
        builder.setTitle(Html.fromHtml("Device Information"));
        builder.setView(dialogView);
        // setPositiveButton and setNegativeButton set the two buttons. Each label is HTML-coloured text.
        builder.setPositiveButton(Html.fromHtml("<font color='#0590DE'>Close</font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Share sits in the negative button slot and Close in the positive slot. Share needs the
        // same Activity cast as the other dialog.
        builder.setNegativeButton(Html.fromHtml("<font color='#DA1E28'><b>Share</b></font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.share((Activity) context, dataInfo);
            }
        });
        AlertDialog alertDialog = builder.create();
        // Only touches outside the dialog are ignored; the back key can still cancel it.
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.show();
        // The window is sized after show(), where it is centred and given the full width with
        // wrapped height.
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView device_name_view = ((TextView) alertDialog.findViewById(R.id.device_name));
        TextView device_id_view = ((TextView) alertDialog.findViewById(R.id.device_id));
        TextView device_id_real_view = ((TextView) alertDialog.findViewById(R.id.device_id_real));
        TextView token_view = ((TextView) alertDialog.findViewById(R.id.token));
        TextView app_version_view = ((TextView) alertDialog.findViewById(R.id.app_version));
        TextView android_version_view = ((TextView) alertDialog.findViewById(R.id.android_version));
        TextView debug_ads_view = ((TextView) alertDialog.findViewById(R.id.debug_ads));
        final ImageView off_ads = ((ImageView) alertDialog.findViewById(R.id.off_ads));
        final ImageView display_tagcode = ((ImageView) alertDialog.findViewById(R.id.display_tagcode));
        final ImageView display_tracking = ((ImageView) alertDialog.findViewById(R.id.display_tracking));
        final ImageView test_native_ads = ((ImageView) alertDialog.findViewById(R.id.test_native_ads));
        final ImageView test_summary = ((ImageView) alertDialog.findViewById(R.id.test_summary));
        final ImageView test_registration_wall_view = ((ImageView) alertDialog.findViewById(R.id.test_reg_wall));
        final ImageView minigame_beta_view = ((ImageView) alertDialog.findViewById(R.id.minigame_beta));
        final ImageView ads_video_view = ((ImageView) alertDialog.findViewById(R.id.ads_video));


        if (device_name_view != null) {
            // The value copied on long press is taken once, when the dialog opens, and leaves out
            // the "Device Name: " label.
            final String device_name_string = DeviceUtils.getDeviceBrand() + " " + DeviceUtils.getDeviceModel();
            device_name_view.setText("Device Name: " + device_name_string);
            device_name_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyText(v.getContext(), "Device name", device_name_string);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }

        if (device_id_view != null) {
            // Shown and copied in the same form, so a null id shows and copies as "null".
            final String device_id_string = DeviceUtils.getDeviceId(context);
            device_id_view.setText("DeviceId: " + device_id_string);
            device_id_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyText(v.getContext(), "DeviceId", device_id_string);
                    return false;
                }
            });
        }

        if (device_id_real_view != null) {
            final String device_id_real_string = DeviceUtils.getRealDeviceId(context);
            device_id_real_view.setText("DeviceId (Real): " + device_id_real_string);
            device_id_real_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyText(v.getContext(), "DeviceId (Real)", device_id_real_string);
                    return false;
                }
            });
        }

        if (token_view != null) {
            // A null token shows as "Token: null" but is copied as a real null.
            final String token_string = NotifyManager.getToken(context);
            token_view.setText("Token: " + token_string);
            token_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyText(v.getContext(), "Token", token_string);
                    return false;
                }
            });
        }

        if (app_version_view != null) {
            // The version line has no long-press copy, unlike the id and token lines.
            app_version_view.setText("App version: " + AppUtils.getAppVersion(context) + " (" + AppUtils.getBuildCodeVersion(context) + ")");
        }

        if (android_version_view != null) {
            android_version_view.setText("Android version: " + DeviceUtils.getAndroidVersion());
        }

        // This toggle's icon is the reverse of the others: the off icon shows while the ads-off
        // flag is true.
        if (off_ads != null) {
            if (ConfigUtils.isOffAdsGoogle(context)) {
                off_ads.setImageResource(R.drawable.ic_menu_toggle_off);
            } else {
                off_ads.setImageResource(R.drawable.ic_menu_toggle_on);
            }
            off_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the flipped flag, then reads it back, so the icon follows the stored
                    // value and not a local copy.
                    ConfigUtils.setOffAdsGoogle(context, !ConfigUtils.isOffAdsGoogle(context));
                    if (ConfigUtils.isOffAdsGoogle(context)) {
                        off_ads.setImageResource(R.drawable.ic_menu_toggle_off);
                    } else {
                        off_ads.setImageResource(R.drawable.ic_menu_toggle_on);
                    }
                }
            });
        }

        // This toggle and the ones below show the on icon while their flag is true. Each click
        // flips the flag and redraws the icon from the value read back.
        if (display_tagcode != null) {
            if (!ConfigUtils.isShowTagCodeGoogle(context)) {
                display_tagcode.setImageResource(R.drawable.ic_menu_toggle_off);
            } else {
                display_tagcode.setImageResource(R.drawable.ic_menu_toggle_on);
            }
            display_tagcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigUtils.setShowTagCodeGoogle(context, !ConfigUtils.isShowTagCodeGoogle(context));
                    if (!ConfigUtils.isShowTagCodeGoogle(context)) {
                        display_tagcode.setImageResource(R.drawable.ic_menu_toggle_off);
                    } else {
                        display_tagcode.setImageResource(R.drawable.ic_menu_toggle_on);
                    }
                }
            });
        }

        if (display_tracking != null) {
            if (!ConfigUtils.isShowTrackingLa2(context)) {
                display_tracking.setImageResource(R.drawable.ic_menu_toggle_off);
            } else {
                display_tracking.setImageResource(R.drawable.ic_menu_toggle_on);
            }
            display_tracking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigUtils.setShowTrackingLa2(context, !ConfigUtils.isShowTrackingLa2(context));
                    if (!ConfigUtils.isShowTrackingLa2(context)) {
                        display_tracking.setImageResource(R.drawable.ic_menu_toggle_off);
                    } else {
                        display_tracking.setImageResource(R.drawable.ic_menu_toggle_on);
                    }
                }
            });
        }

        if (test_native_ads != null) {
            if (!ConfigUtils.isShowTestNativeAds(context)) {
                test_native_ads.setImageResource(R.drawable.ic_menu_toggle_off);
            } else {
                test_native_ads.setImageResource(R.drawable.ic_menu_toggle_on);
            }
            test_native_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigUtils.setShowTestNativeAds(context, !ConfigUtils.isShowTestNativeAds(context));
                    if (!ConfigUtils.isShowTestNativeAds(context)) {
                        test_native_ads.setImageResource(R.drawable.ic_menu_toggle_off);
                    } else {
                        test_native_ads.setImageResource(R.drawable.ic_menu_toggle_on);
                    }
                }
            });
        }

        if (debug_ads_view != null) {
            // Rendered from HTML so the label appears bold and underlined.
            debug_ads_view.setText(HtmlCompat.fromHtml("Debug: <b><u>Debug ads</u></b>", HtmlCompat.FROM_HTML_MODE_LEGACY));
            debug_ads_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens ActivityDebugAds from the same Context the dialog was built with, and
                    // leaves the dialog open.
                    Intent intent = new Intent(context, ActivityDebugAds.class);
                    context.startActivity(intent);
                }
            });
        }

        if (test_summary != null) {
            if (!ConfigUtils.isShowTestSummary(context)) {
                test_summary.setImageResource(R.drawable.ic_menu_toggle_off);
            } else {
                test_summary.setImageResource(R.drawable.ic_menu_toggle_on);
            }
            test_summary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigUtils.setShowTestSummary(context, !ConfigUtils.isShowTestSummary(context));
                    if (!ConfigUtils.isShowTestSummary(context)) {
                        test_summary.setImageResource(R.drawable.ic_menu_toggle_off);
                    } else {
                        test_summary.setImageResource(R.drawable.ic_menu_toggle_on);
                    }
                }
            });
        }

        if (test_registration_wall_view != null) {
            if (!ConfigUtils.isShowTestRegistrationWall(context)) {
                test_registration_wall_view.setImageResource(R.drawable.ic_menu_toggle_off);
            } else {
                test_registration_wall_view.setImageResource(R.drawable.ic_menu_toggle_on);
            }
            final ImageView test_registration_wall = test_registration_wall_view;
            test_registration_wall_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigUtils.setShowTestRegistrationWall(context, !ConfigUtils.isShowTestRegistrationWall(context));
                    if (!ConfigUtils.isShowTestRegistrationWall(context)) {
                        test_registration_wall.setImageResource(R.drawable.ic_menu_toggle_off);
                    } else {
                        test_registration_wall.setImageResource(R.drawable.ic_menu_toggle_on);
                    }
                }
            });
        }

        if (ads_video_view != null) {
            if (!ConfigUtils.isTestAdsVideo(context)) {
                ads_video_view.setImageResource(R.drawable.ic_menu_toggle_off);
            } else {
                ads_video_view.setImageResource(R.drawable.ic_menu_toggle_on);
            }
            final ImageView ads_video = ads_video_view;
            ads_video_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigUtils.setTestAdsVideo(context, !ConfigUtils.isTestAdsVideo(context));
                    if (!ConfigUtils.isTestAdsVideo(context)) {
                        ads_video.setImageResource(R.drawable.ic_menu_toggle_off);
                    } else {
                        ads_video.setImageResource(R.drawable.ic_menu_toggle_on);
                    }
                }
            });
        }


        // Same flip-then-reread pattern as the toggles above, applied to the mini game beta flag.
        if (minigame_beta_view != null) {
            if (!ConfigUtils.isTestMiniGameBeta(context)) {
                minigame_beta_view.setImageResource(R.drawable.ic_menu_toggle_off);
            } else {
                minigame_beta_view.setImageResource(R.drawable.ic_menu_toggle_on);
            }
            final ImageView minigame_beta = minigame_beta_view;
            minigame_beta_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigUtils.setTestminiGameBeta(context, !ConfigUtils.isTestMiniGameBeta(context));
                    if (!ConfigUtils.isTestMiniGameBeta(context)) {
                        minigame_beta.setImageResource(R.drawable.ic_menu_toggle_off);
                    } else {
                        minigame_beta.setImageResource(R.drawable.ic_menu_toggle_on);
                    }
                }
            });
        }
    }
}
