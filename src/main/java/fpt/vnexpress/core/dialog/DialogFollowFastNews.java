/*
 * Shows a popup where a signed-in user picks which top-level news categories to follow for a
 * summary feed, then saves that choice to their account. The private constructor sizes the window
 * and inflates the layout. loadUIDialog then builds a fixed category list, marks each category as
 * followed from the user's stored summary setting or, failing that, from their saved folder
 * topics, and attaches AdapterTags. Tag taps and choose-all flip Category.isfollowed in the shared
 * categories list, which the save handler later serializes. The static hint callback set by show()
 * receives accessAction after a save and skipAction on any other close, and isActionReported keeps
 * one close from being reported twice.
 */
package fpt.vnexpress.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.HintCallback;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.account.InfoEdit;
import fpt.vnexpress.core.model.type.SaveTopicType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.SaveTopic;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogFollowFastNews extends Dialog {

    /**
     * Null when no user is stored, because loadUIDialog only creates it in that case; the
     * choose-all handler checks for this.
     */
    private AdapterTags adapterTags;
    /**
     * The single list shared by the adapter, the choose-all and save handlers, and
     * handleLayoutButtonSave. Each Category's isfollowed flag holds the current selection.
     */
    private ArrayList<Category> categories;
    private FrameLayout dialog_save;
    private TextView dialog_choose_all;
    private TextView dialog_title;
    private TextView dialog_des;
    private RecyclerView rcv_dialog;
    private ImageView img_close;
    private ImageView ic_triangle;
    private ImageView img_content_settings;
    private LinearLayout view_container;
    private LinearLayout view_tab;
    private LinearLayout view_main;
    private LinearLayout content_settings;
    private TextView txt_warning;
    private LinearLayout progressBar;
    private TextView text_access_now;
    private View line;
    /**
     * A button handler sets this before it dismisses, so the dismiss listener does not report a
     * second skip for the same close.
     */
    private boolean isActionReported;

    /**
     * Static, so it is shared by every instance and replaced on each show() call. An older popup
     * that is still open reports to the newest callback.
     */
    private static HintCallback hintCallbackAction;

    private  DialogFollowFastNews(Context context, int typeFollow, View anchorView) {
        super(context);
        // When there is no window, the constructor stops here before setting content, so the
        // dialog has no layout and no listeners.
        if (getWindow() == null || context == null) return;
        // params only carries the screen size. Its height becomes the window height below, so the
        // window is as tall as the screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) AppUtils.getScreenWidth(),
                (int) AppUtils.getScreenHeight());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = params.height;
        // With TOP|RIGHT gravity, x and y are offsets from the top-right corner, taken from
        // AppUtils.px2dp of 12 and 52.
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        lp.x = AppUtils.px2dp(12);
        lp.y = AppUtils.px2dp(52);

        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTitle(null);
        setOnCancelListener(null);
        // Outside touches do not close the popup. Closing goes through the buttons or a back
        // press, and the dismiss listener reports the back press as a skip.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_follow_fast_news);
        // loadUIDialog must run first, because every handler setEventComponent attaches tests or
        // uses the view fields it fills.
        loadUIDialog(context);
        setEventComponent(typeFollow);

    }

    private void setEventComponent(int typeFollow) {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A dismiss that a button has not already reported, such as a back press,
                // reports a skip.
                if (!isActionReported && hintCallbackAction != null) hintCallbackAction.skipAction(typeFollow);
            }
        });
        if (dialog_choose_all != null) {
            // Marks every category followed, so all 14 tags turn on. It does not call
            // handleLayoutButtonSave or hide the warning.
            dialog_choose_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (categories != null && categories.size() > 0) {
                        for (int i = 0; i < categories.size(); i++) {
                            categories.get(i).isfollowed = true;
                        }
                        if (adapterTags != null) {
                            adapterTags.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        if (dialog_save != null) {
            dialog_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Builds one {id, name} object per followed category. For example, with
                        // two tags followed, jsonArray gets 2 entries and countTag is 2.
                        if (categories != null && categories.size() > 0) {
                            JSONArray jsonArray = new JSONArray();
                            boolean isEnableSave = false;
                            int countTag = 0;
                            for (int i = 0; i < categories.size(); i++) {
                                if (categories.get(i).isfollowed) {
                                    jsonArray.put(getJSONObject(categories.get(i)));
                                    countTag++;
                                    isEnableSave = true;
                                }
                            }

                            // With nothing followed, the warning shows, and nothing is sent or
                            // dismissed.
                            if (!isEnableSave) {
                                txt_warning.setVisibility(View.VISIBLE);
                            } else {
                                // The tracking event carries the popup open count from ConfigUtils
                                // and the number of tags being saved.
                                VnExpress.trackingEventName("DocNhanh_Setup", ConfigUtils.countOpenPopupFollowSummary(getContext()) + "", "", countTag + "", "");
                                JSONObject fastNewFollow = new JSONObject();
                                // The payload is {"my_summary": [...]}, sent as a single InfoEdit
                                // entry under code 1013.
                                fastNewFollow.put("my_summary", jsonArray);
                                if (fastNewFollow.length() > 0) {

                                    // The progress view stays visible until the server answers;
                                    // onResponse hides it on both success and failure.
                                    progressBar.setVisibility(View.VISIBLE);

                                    ArrayList<InfoEdit> infoEdits = new ArrayList<>();
                                    infoEdits.add(InfoEdit.newInfoEdit(1013, fastNewFollow.toString()));
                                    ApiAdapter.updateUserV2(getContext(), infoEdits, "", new Callback<UserHolder>() {
                                        @Override
                                        public void onResponse(UserHolder response, String messenger) throws Exception {
                                            // On success only the summary setting is copied onto
                                            // the locally stored user and persisted, so
                                            // loadUIDialog reads it the next time. A response
                                            // without it shows a failure snackbar instead.
                                            if (response != null && response.user != null && response.user.setting_my_summary != null) {
                                                User user = MyVnExpress.getUser(getContext());
                                                if (user != null) {
                                                    user.setting_my_summary = response.user.setting_my_summary;
                                                    MyVnExpress.updateUser(user, getContext());
                                                }
                                            } else {
                                                // The dialog's context may be a wrapper around the
                                                // activity, so one level is unwrapped to reach a
                                                // BaseActivity. If that is not a BaseActivity, no
                                                // message shows.
                                                Context baseContext = getContext() instanceof ContextWrapper ? ((ContextWrapper) getContext()).getBaseContext() : getContext();
                                                if (baseContext instanceof BaseActivity) {
                                                    AppMessageUtils.showAlertMessage((BaseActivity) baseContext, "Lưu thiết lập không thành công.", "saved", "snackbar_type_negative", true);

                                                }
                                            }
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    });
                                }
                                // The request is already running at this point, so the popup
                                // closes and reports accessAction without waiting for the reply.
                                // The flag is set before dismiss() so the dismiss listener does
                                // not also report a skip. Without a callback, the popup stays
                                // open.
                                if (hintCallbackAction != null) {
                                    isActionReported = true;
                                    dismiss();
                                    hintCallbackAction.accessAction(typeFollow);
                                }

                            }
                        }

                    } catch (Exception e) {
                        // Any exception thrown in this handler is logged, and the popup stays as
                        // it is.
                        e.printStackTrace();
                    }


                }
            });
        }

        if (img_close != null) {
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close reports a skip itself, setting the flag first so the dismiss listener
                    // stays silent.
                    isActionReported = true;
                    dismiss();
                    if (hintCallbackAction != null)
                        hintCallbackAction.skipAction(typeFollow);
                }
            });
        }

        if (content_settings != null) {
            content_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the settings area closes the popup the same way as the close button
                    // and also reports a skip.
                    isActionReported = true;
                    dismiss();
                    if (hintCallbackAction != null)
                        hintCallbackAction.skipAction(typeFollow);
                }
            });

        }
    }

    /**
     * Rebuilds categories from a fixed list of 14 top-level ids. Only the first one starts
     * followed, and loadUIDialog may overwrite every flag when a user is stored.
     */
    private void getDataList() {
        try {

            categories = new ArrayList<Category>();
            Category cate = Category.newCate(1000000, "Tin nổi bật");
            cate.isfollowed = true;
            categories.add(cate);
            categories.add(Category.newCate(1001005, "Thời sự"));
            categories.add(Category.newCate(1001002, "Thế giới"));
            categories.add(Category.newCate(1002565, "Thể thao"));
            categories.add(Category.newCate(1003159, "Kinh doanh"));
            categories.add(Category.newCate(1005628, "Bất động sản"));
            categories.add(Category.newCate(1001007, "Pháp luật"));
            categories.add(Category.newCate(1006219, "Khoa học công nghệ"));
            categories.add(Category.newCate(1001006, "Xe"));
            categories.add(Category.newCate(1002691, "Giải trí"));
            categories.add(Category.newCate(1003231, "Du lịch"));
            categories.add(Category.newCate(1003750, "Sức khỏe"));
            categories.add(Category.newCate(1002966, "Đời sống"));
            categories.add(Category.newCate(1003497, "Giáo dục"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders each category as a tag whose background and text colour reflect isfollowed, and
     * flips that flag on tap.
     */
    class AdapterTags extends RecyclerView.Adapter<AdapterTags.ItemHolder> {

        private Context mContext;
        private ArrayList<Category> mList;

        public AdapterTags(Context context, ArrayList<Category> list) {
            this.mList = list;
            this.mContext = context;
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            // Night mode is read on every bind, so tag colours follow the current setting.
            boolean isNightMode = ConfigUtils.isNightMode(mContext);
            final Category category = mList.get(position);
            if (category != null) {
                holder.label.setText(category.cateName);
                if (isNightMode) {
                    holder.view_container.setBackgroundResource(category.isfollowed ? R.drawable.bg_follow_tag_actived_nm : R.drawable.bg_follow_tag_nm);
                    holder.label.setTextColor(Color.parseColor(category.isfollowed ? "#CF5D85" : "#CCFFFFFF"));
                } else {
                    holder.view_container.setBackgroundResource(category.isfollowed ? R.drawable.bg_follow_tag_actived : R.drawable.bg_follow_tag);
                    holder.label.setTextColor(Color.parseColor(category.isfollowed ? "#B13460" : "#202020"));
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag changes on the shared Category that the save handler reads.
                        // notifyDataSetChanged then redraws every tag, not just this one.
                        category.isfollowed = !category.isfollowed;
                        notifyDataSetChanged();
                        if (category.isfollowed) {
                            // Only turning a tag on hides the warning; turning the last tag off
                            // disables the save button but does not show the warning again.
                            hideWarning();
                        }
                        handleLayoutButtonSave();
                    }
                });
            }
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_follow_tags, null);
            return new ItemHolder(itemview);
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            public final TextView label;
            public final LinearLayout view_container;

            public ItemHolder(View itemview) {
                super(itemview);

                label = itemview.findViewById(R.id.label);
                view_container = itemview.findViewById(R.id.view_container);
            }
        }
    }

    /**
     * Enables the save button as soon as one followed category is found, otherwise disables it. A
     * null or empty list leaves the button unchanged.
     */
    private void handleLayoutButtonSave() {
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).isfollowed) {
                    enableButtonSave();
                    return;
                }
            }
            disableButtonSave();
        }
    }

    private void hideWarning() {
        if (txt_warning != null)
            txt_warning.setVisibility(View.GONE);
    }

    /**
     * Gives the save button a disabled look and grey text. The button still accepts taps, and the
     * save handler shows the warning when nothing is followed.
     */
    private void disableButtonSave() {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        dialog_save.setBackgroundResource(isNightMode ? R.drawable.bg_button_disable_corner_4px : R.drawable.bg_button_disable_corner_4px_nm);
        String color = isNightMode ? "#4F5257" : "#D6D6D6";
        text_access_now.setTextColor(Color.parseColor(color));
    }

    private void enableButtonSave() {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        dialog_save.setBackgroundResource(isNightMode ? R.drawable.bg_button_primary_corner_4px_nm : R.drawable.bg_button_primary_corner_4px);
        String color = "#E0FFFFFF";
        text_access_now.setTextColor(Color.parseColor(color));
    }

    /**
     * Binds the views and applies night or day resources. It then builds categories and, only when
     * a user is stored, sets each follow flag and attaches the adapter.
     */
    private void loadUIDialog(Context context) {
        view_container = findViewById(R.id.view_container);
        view_tab = findViewById(R.id.view_tab);
        dialog_save = (FrameLayout) findViewById(R.id.dialog_save);
        dialog_choose_all = (TextView) findViewById(R.id.dialog_choose_all);
        dialog_title = (TextView) findViewById(R.id.dialog_title);
        dialog_des = (TextView) findViewById(R.id.dialog_des);
        rcv_dialog = (RecyclerView) findViewById(R.id.rcv_dialog);
        img_close = (ImageView) findViewById(R.id.img_close);
        ic_triangle = (ImageView) findViewById(R.id.ic_triangle);
        view_main = (LinearLayout) findViewById(R.id.view_main);
        content_settings = (LinearLayout) findViewById(R.id.content_settings);
        img_content_settings = (ImageView) findViewById(R.id.img_content_settings);
        txt_warning = (TextView) findViewById(R.id.txt_warning);
        line = findViewById(R.id.line);
        progressBar = (LinearLayout) findViewById(R.id.progress);
        text_access_now = (TextView) findViewById(R.id.text_access_now);
        boolean isNightMode = ConfigUtils.isNightMode(context);
        img_close.setImageResource(isNightMode ? R.drawable.ic_close_button_nm : R.drawable.ic_close_button);
        ic_triangle.setImageResource(isNightMode ? R.drawable.ic_triangle_right_nm : R.drawable.ic_triangle_right);
        img_content_settings.setImageResource(isNightMode ? R.drawable.deco_icon_textbox_nm : R.drawable.deco_icon_textbox_gray);
        content_settings.setBackgroundResource(isNightMode ? R.drawable.background_circle_white_nm : R.drawable.background_circle_white);
        view_main.setBackgroundResource(isNightMode ? R.drawable.background_white_corner_8px_nm_2 : R.drawable.background_white_corner_8px);
        dialog_title.setTextColor(Color.parseColor(isNightMode ? "#CCFFFFFF" : "#202020"));
        dialog_des.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#7F7F7F"));
        dialog_choose_all.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#7F7F7F"));
        txt_warning.setTextColor(Color.parseColor(isNightMode ? "#E45B62" : "#DA1E28"));
        line.setBackgroundColor(isNightMode ? context.getColor(R.color.line_nm) : context.getColor(R.color.line));
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        // Flex direction 0 and justify content 0 are the flexbox row and flex-start values, so
        // tags flow left to right and wrap onto new lines.
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setJustifyContent(0);
        rcv_dialog.setLayoutManager(flexboxLayoutManager);
        getDataList();
        User user = MyVnExpress.getUser(context);
        if (user != null) {

            if (categories != null && categories.size() > 0) {
                SaveTopic[] my_summary = null;
                // A blank or missing setting leaves my_summary null, which sends control to the
                // saved-topics fallback below.
                if (user.setting_my_summary != null && !user.setting_my_summary.trim().equals("")) {
                    my_summary = AppUtils.GSON.fromJson(user.setting_my_summary, SaveTopic[].class);
                }
                // The stored summary decides every flag, including the first category's default.
                // For example, a setting of [{"id":"1001005"}] leaves only category 1001005
                // followed; ids that are empty or not all digits are skipped.
                if (my_summary != null && my_summary.length > 0) {
                    for (int i = 0; i < categories.size(); i++) {
                        boolean isfollow = false;
                        for (SaveTopic saveTopic : my_summary) {
                            if (saveTopic.id != null && !saveTopic.id.trim().equals("") && saveTopic.id.matches("[0-9]+")) {
                                if (categories.get(i).categoryId == Integer.parseInt(saveTopic.id)) {
                                    isfollow = true;
                                }
                            }
                        }
                        categories.get(i).isfollowed = isfollow;
                    }
                } else {
                    // Without a summary setting, each saved folder topic is mapped to its
                    // top-level category id, and a category is followed when any folder maps to
                    // it.
                    ArrayList<SaveTopic> saveTopicFollows = user.getListSaveTopic(context);
                    if (saveTopicFollows != null && saveTopicFollows.size() > 0) {
                        for (int i = 0; i < categories.size(); i++) {
                            boolean isfollow = false;
                            for (SaveTopic saveTopic : saveTopicFollows) {
                                if (saveTopic.type.equals(SaveTopicType.FOLDER_TYPE.toString())) {
                                    int categoryId = Category.getTopLevelId(context, Integer.parseInt(saveTopic.id));
                                    if (categories.get(i).categoryId == categoryId) {
                                        isfollow = true;
                                    }
                                }
                            }
                            categories.get(i).isfollowed = isfollow;
                        }
                    }
                }
            }

            // The adapter holds the same list object, so the handlers' flag changes appear on its
            // next redraw.
            adapterTags = new AdapterTags(context, categories);
            rcv_dialog.setAdapter(adapterTags);
        }
    }

    /**
     * Builds the {"id", "name"} entry that the save handler puts in my_summary. A JSONException is
     * logged, and the object is returned as built so far.
     */
    private JSONObject getJSONObject(Category category) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", category.categoryId);
            jsonObject.put("name", category.cateName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Stores the callback before the null check, so it is replaced even when no popup is shown.
     */
    public static void show(Context context, int typeFollow, View anchorView, HintCallback hintCallback) {
        hintCallbackAction = hintCallback;
        if (context != null) {
            final DialogFollowFastNews dialogHint = new DialogFollowFastNews(context, typeFollow, anchorView);
            dialogHint.show();
        }
    }
}
