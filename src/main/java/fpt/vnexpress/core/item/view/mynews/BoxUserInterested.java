/*
 * Shows a box of up to six topics or subcategories that the signed-in user has not saved yet, lets
 * the user toggle them, and sends the resulting saved list to the server. initView binds the
 * layout, copies at most 15 of the user's saved topics into both saveTopics and the snapshot
 * saveTopicsTemp, then hides the box if that cap is reached or calls loadData to fetch candidates
 * for type_box. The adapter reports each toggle through setDataCount, which edits saveTopics and
 * shows or hides the save button by comparing it with the snapshot. Pressing save runs
 * saveDataChoose, which renumbers and uploads saveTopics, stores the returned setting on the local
 * user and posts a sticky reload event.
 */
package fpt.vnexpress.core.item.view.mynews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.view.mynews.adapter.MultiTypeListFollowAdapter;
import fpt.vnexpress.core.item.view.mynews.listener.ListenerBoxTopicNorbeZa;
import fpt.vnexpress.core.item.view.mynews.model.FollowItemNorbeZa;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.model.VnEModel;
import fpt.vnexpress.core.model.account.InfoEdit;
import fpt.vnexpress.core.model.eventbus.EventBusReloadYourNews;
import fpt.vnexpress.core.model.type.SaveTopicType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.SaveTopic;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.NorbeZaUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own adapter listener: load rebinds and re-themes the list, and setDataCount
 * receives every select or deselect made in the rows.
 */
public class BoxUserInterested extends FrameLayout implements ItemListener, ListenerBoxTopicNorbeZa {

    private LayoutInflater inflater;
    private TextView title_box, tv_save;
    private RecyclerView recyclerView;

    private MultiTypeListFollowAdapter adapter;
    /**
     * Candidates currently on screen, at most six, built inside the loadData callback; stays null
     * until a response brings topics or subcategories.
     */
    private ArrayList<FollowItemNorbeZa> followItemTopics;
    private LinearLayout mainView, view_content, view_more;
    /**
     * Set only by the two-argument constructor; it picks the title and is the key sent in the
     * request, so with it null no data is fetched.
     */
    private String type_box;
    private View lineBottom;
    private LinearLayout btnSave;
    /**
     * Working copy of the user's saved list that toggles edit and saveDataChoose uploads; it stays
     * null when no user exists at init, which makes both of those methods do nothing.
     */
    private ArrayList<SaveTopic> saveTopics;
    /**
     * Baseline holding the same first 15 saved topics as loaded at init; it is not edited later
     * and lets setDataCount tell whether the selection really differs.
     */
    private ArrayList<SaveTopic> saveTopicsTemp;
    private Context context;
    private ProgressBar progress;
    private LinearLayout view_progress;

    /**
     * Inflation from XML leaves type_box null, so the box shows the default title and loadData
     * returns before any request.
     */
    public BoxUserInterested(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public BoxUserInterested(Context context, String type_box) {
        super(context);
        this.context = context;
        // Assigned before initView because initView reads type_box for the title and for the
        // loadData call.
        this.type_box = type_box;
        initView(context);
    }

    public BoxUserInterested(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(this.context);
    }

    public BoxUserInterested(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView(this.context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);

        // Inflating with this as root attaches the layout, so the findViewById calls below resolve
        // its children.
        inflater.inflate(R.layout.box_norbeza_user_interested, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        mainView = (LinearLayout) findViewById(R.id.main_view);
        view_content = (LinearLayout) findViewById(R.id.view_content);
        view_more = (LinearLayout) findViewById(R.id.view_more);
        lineBottom = findViewById(R.id.line_bottom);
        title_box = (TextView) findViewById(R.id.title_box);
        btnSave = (LinearLayout) findViewById(R.id.save_setting);
        tv_save = (TextView) findViewById(R.id.tv_save);
        view_progress = (LinearLayout) findViewById(R.id.view_progress);
        progress = (ProgressBar) findViewById(R.id.progress);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_box_norbeza);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Must run after the views are bound, since it dereferences view_content, lineBottom and
        // title_box; adapter is still null here, so no rows are refreshed.
        refreshTheme();
        // Any type other than FOLDER_TYPE, including null, keeps the topic title.
        String str_title = "Chủ đề đang được quan tâm";
        if (type_box != null) {
            if (type_box.equals(SaveTopicType.TOPIC_TYPE.toString())) {
                str_title = "Chủ đề đang được quan tâm";
            } else if (type_box.equals(SaveTopicType.FOLDER_TYPE.toString())) {
                str_title = "Có thể bạn quan tâm";
            }
        }
        title_box.setText(str_title);
        // The save button starts hidden and unclickable until a toggle makes the selection differ
        // from the snapshot.
        disableButtonSetting();
        User user = MyVnExpress.getUser(getContext());
        if (user != null) {
            ArrayList<SaveTopic> items = user.getListSaveTopic(this.getContext());
            saveTopics = new ArrayList<>();
            saveTopicsTemp = new ArrayList<>();
            if (items != null) {
                for (SaveTopic saveTopic : items) {
                    // Only the first 15 saved items are copied; a user with 20 saved topics gets
                    // items 1 to 15 in both lists, and the rest are ignored here.
                    if (saveTopics.size() < 15) {
                        saveTopics.add(saveTopic);
                        saveTopicsTemp.add(saveTopic);
                    }
                }
            }
        }

        // Having the full 15 already saved hides the box without a request; with fewer, or with no
        // user, candidates are loaded.
        if (saveTopics != null && saveTopics.size() >= 15) {
            hideBox();
        } else {
            loadData();
        }
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDataChoose();
            }
        });

        view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a BaseActivity can open the settings screen, because the result code
                // CodeUtils.NORBEZA_SETTING has to come back to an activity; other contexts ignore
                // the tap.
                if (context instanceof BaseActivity) {
                    Class<?> clazz = ClassUtils.getActivitySettingNorbeZa(context);
                    Intent intent = new Intent(context, clazz);
                    intent.putExtra("7_extra_position", 1);
                    ((BaseActivity) context).startActivityForResult(intent, CodeUtils.NORBEZA_SETTING);
                }
            }
        });
    }

    /**
     * Fetches candidates for type_box and fills followItemTopics, skipping anything the user
     * already saved, then either attaches a new adapter or hides the box.
     */
    private void loadData() {
        try {
            if (type_box == null) {
                return;
            }
            if (type_box.trim().equals("")) {
                return;
            }
            ApiAdapter.getSubcateTopicTax(getContext(), type_box, new Callback<VnEModel>() {
                @Override
                public void onResponse(VnEModel data, String message) throws Exception {
                    // A null response hides mainView directly and leaves the adapter unset.
                    if (data == null) {
                        mainView.setVisibility(GONE);
                        return;
                    }
                    // The saved list is read again inside the callback, so it reflects the stored
                    // user at response time rather than the capped copy made in initView.
                    User user = MyVnExpress.getUser(context);

                    ArrayList<SaveTopic> items = null;
                    if (user != null) {
                        items = user.getListSaveTopic(getContext());
                    }
                    // Topics take precedence; subcategories are used only when the response
                    // carries no topics.
                    if (data.topics != null && data.topics.size() > 0) {
                        followItemTopics = new ArrayList<>();
                        for (Topic topic : data.topics) {
                            FollowItemNorbeZa followItem = new FollowItemNorbeZa(topic.topicId, topic, "view_topic");
                            // When the user has saved items, any topic whose id matches a saved id
                            // is skipped, compared as strings.
                            if (items != null && items.size() > 0) {

                                boolean isAdd = true;
                                for (SaveTopic saveTopicDb : items) {
                                    if (saveTopicDb.id.equals("" + followItem.id)) {
                                        isAdd = false;
                                    }
                                }

                                if (isAdd) {
                                    // Caps the list at six; meeting a seventh eligible item shows
                                    // view_more and stops, so with ten unsaved topics items 1 to 6
                                    // are shown and the seventh triggers the link.
                                    if (followItemTopics.size() < 6) {
                                        followItemTopics.add(followItem);
                                    } else {
                                        view_more.setVisibility(VISIBLE);
                                        break;
                                    }
                                }
                            } else {
                                if (followItemTopics.size() < 6) {
                                    followItemTopics.add(followItem);
                                } else {
                                    view_more.setVisibility(VISIBLE);
                                    break;
                                }

                            }
                        }

                    } else {
                        if (data.subcates != null && data.subcates.size() > 0) {

                            // Shuffles in place so each load shows a different selection of
                            // subcategories.
                            Collections.shuffle(data.subcates);
                            followItemTopics = new ArrayList<>();
                            for (Category category : data.subcates) {
                                FollowItemNorbeZa followItemNorbeZa = new FollowItemNorbeZa(category._id, category, "view_subfolder");
                                if (items != null && items.size() > 0) {

                                    // Here the flag turns true when the subcategory is already
                                    // saved, so only unsaved ones reach the list.
                                    boolean isAdd = false;
                                    for (SaveTopic saveTopicDb : items) {
                                        if (saveTopicDb.id.equals("" + followItemNorbeZa.id)) {
                                            isAdd = true;
                                        }
                                    }

                                    if (!isAdd) {
                                        if (followItemTopics.size() < 6) {
                                            followItemTopics.add(followItemNorbeZa);
                                        } else {
                                            view_more.setVisibility(VISIBLE);
                                            break;
                                        }
                                    }
                                } else {
                                    if (followItemTopics.size() < 6) {
                                        followItemTopics.add(followItemNorbeZa);
                                    } else {
                                        view_more.setVisibility(VISIBLE);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // An empty result, from skipping every saved item or from an empty response,
                    // hides the box.
                    if (followItemTopics != null && followItemTopics.size() > 0) {
                        adapter = new MultiTypeListFollowAdapter(getContext(), followItemTopics, followItemTopics, null, BoxUserInterested.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        hideBox();
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions raised while starting the request are caught here; the box stays in
            // its current state.
            e.printStackTrace();
        }
    }


    /**
     * Makes the save button inert and hidden; returns early if the views are not bound.
     */
    private void disableButtonSetting() {
        if (btnSave == null) {
            return;
        }
        btnSave.setClickable(false);
        btnSave.setBackgroundResource(R.drawable.bg_gray_e5e5e5);
        tv_save.setTextColor(Color.parseColor("#9F9F9F"));
        btnSave.setVisibility(GONE);
    }

    private void enableButtonSetting() {
        if (btnSave == null) {
            return;
        }
        btnSave.setClickable(true);
        btnSave.setBackgroundResource(R.drawable.bg_button_primary_new_corner_8px);
        tv_save.setTextColor(Color.parseColor("#FFFFFF"));
        btnSave.setVisibility(VISIBLE);
    }


    /**
     * Hides only the inner content; the outer frame keeps its background colour.
     */
    private void hideBox() {
        if (mainView == null) {
            return;
        }
        if (mainView.getVisibility() == VISIBLE) {

            mainView.setVisibility(GONE);
        }
    }

    /**
     * Sends the working list as the user's news setting; nothing happens with fewer than three
     * saved items or with no user.
     */
    private void saveDataChoose() {
        try {
            if(saveTopics == null ){
                return;
            }
            if(saveTopics.size() < 3 ){
                return;
            }
            // The progress view stays up until the update callback answers.
            view_progress.setVisibility(VISIBLE);
            JSONArray list_my_new = new JSONArray();

            if (saveTopics != null && saveTopics.size() > 0) {
                // Items in the delete list from NorbeZaUtils are left out, and the remaining ones
                // get consecutive orders.
                SaveTopic[] topics_delete = NorbeZaUtils.getListTopicDeleteByBTV(getContext());
                int index_delete = 0;
                for (int i = 0; i < saveTopics.size(); i++) {
                    boolean is_topic_delete = false;
                    if (topics_delete != null && topics_delete.length > 0) {
                        for (SaveTopic topic_delete : topics_delete) {
                            if (saveTopics.get(i).id.equals(topic_delete.id)) {
                                is_topic_delete = true;
                            }
                        }
                    }
                    if (!is_topic_delete) {
                        // For [A, B, C, D] with B deleted: A gets 1, B is skipped and index_delete
                        // becomes 1, C gets 2+1-1 = 2, D gets 3+1-1 = 3.
                        saveTopics.get(i).order = "" + (i + 1 - index_delete);
                        list_my_new.put(saveTopics.get(i).getJSONObject());
                    } else {
                        index_delete += 1;
                    }
                }
            }
            JSONObject data_save = new JSONObject();
            data_save.put("my_news", list_my_new);

            if (data_save.length() > 0) {
                ArrayList<InfoEdit> infoEdits = new ArrayList<>();
                // The whole JSON string is sent as one InfoEdit entry.
                infoEdits.add(InfoEdit.newInfoEdit(1012, data_save.toString()));
                ApiAdapter.updateUserV2(getContext(), infoEdits, "", new Callback<UserHolder>() {
                    @Override
                    public void onResponse(UserHolder data, String message) throws Exception {
                        // Only a response carrying setting_my_news changes local state and hides
                        // the button; otherwise the button stays for another try.
                        if (data != null && data.user != null && data.user.setting_my_news != null) {
                            if (data.user.setting_my_news != null && !data.user.setting_my_news.trim().equals("")) {
                                User user = MyVnExpress.getUser(context);
                                if (user != null) {
                                    // An existing local user keeps its other fields and only takes
                                    // the new setting; without one, the returned user is stored as
                                    // is.
                                    user.setting_my_news = data.user.setting_my_news;
                                    MyVnExpress.updateUser(user, context);
                                } else {
                                    MyVnExpress.updateUser(data.user, context);
                                }
                            }
                            disableButtonSetting();
                            // Posted sticky so a subscriber that registers later still receives
                            // the reload request.
                            EventBus.getDefault()
                                    .postSticky(new EventBusReloadYourNews<>("FragmentNorbeza.class", true));
                        }
                        // Hidden for any response that reaches onResponse, whether or not it was
                        // accepted.
                        view_progress.setVisibility(GONE);
                    }
                });
            } else {
                view_progress.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load(RecyclerView rcyMenu, Object obj) {
        refreshTheme();
        if (followItemTopics != null && followItemTopics.size() > 0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new MultiTypeListFollowAdapter(getContext(), followItemTopics, this);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Applies day or night colours to the frame, content, divider and title, then redraws rows so
     * they can re-theme too.
     */
    public void refreshTheme() {
        boolean isNightMode = ConfigUtils.isNightMode(context);
        this.setBackgroundColor(context.getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        view_content.setBackgroundResource(isNightMode ? R.drawable.bg_border_round_efefef_8px_nm : R.drawable.bg_border_round_efefef_8px);
        lineBottom.setBackgroundColor(context.getColor(isNightMode ? R.color.line_box_nm : R.color.line_box));
        title_box.setTextColor(context.getColor(isNightMode ? R.color.primary_new_nm : R.color.primary_new));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setDataCount(ArrayList<FollowItemNorbeZa> chooseItemFollowsTemp, FollowItemNorbeZa followItemNorbeZa, boolean status_save_in_db) {
        try {
            if (followItemNorbeZa.actived) { //chọn
                if (saveTopics != null) {

                    // At 15 saved items further selections are ignored, though the adapter is
                    // still handed the unchanged list below.
                    if (saveTopics.size() < 15) {

                        boolean is_add = false;
                        for (int i = 0; i < saveTopics.size(); i++) {
                            // Prevents duplicates by comparing ids as strings.
                            if (saveTopics.get(i).id.equals("" + followItemNorbeZa.id)) {
                                is_add = true;
                            }
                        }
                        if (!is_add) {

                            String title_topic = "";
                            String type = "";

                            // The row tag chooses which model supplies the title and which
                            // SaveTopicType is stored; an unknown tag or missing model leaves both
                            // empty.
                            switch (followItemNorbeZa.tag) {
                                case "view_topic":
                                    if (followItemNorbeZa.topic != null) {
                                        title_topic = followItemNorbeZa.topic.title;
                                        type = SaveTopicType.TOPIC_TYPE.toString();
                                    }
                                    break;
                                case "view_subfolder":
                                    if (followItemNorbeZa.subcate != null) {
                                        title_topic = followItemNorbeZa.subcate.cateName;
                                        type = SaveTopicType.FOLDER_TYPE.toString();

                                    }
                                    break;
                                case "view_tax":
                                    if (followItemNorbeZa.tax != null) {
                                        title_topic = followItemNorbeZa.tax.tax_name;
                                        type = SaveTopicType.TAX_TYPE.toString();
                                    }
                                    break;
                            }

                            // New entries start with order "1" and go to index 0; saveDataChoose
                            // later renumbers every order from position.
                            SaveTopic saveTopic = new SaveTopic("" + followItemNorbeZa.id, title_topic, "1", type);
                            saveTopics.add(0, saveTopic);
                            enableButtonSetting();
                        }
                    }
                }


            } else { //bỏ chọn

                // Deselecting is honoured only while more than three items are saved, keeping the
                // minimum that saveDataChoose requires.
                if (saveTopics != null && saveTopics.size() > 3) {

                    int index_delete = -1;
                    for (int i = 0; i < saveTopics.size(); i++) {
                        if (saveTopics.get(i).id.equals("" + followItemNorbeZa.id)) {
                            index_delete = i;
                        }
                    }
                    if (index_delete != -1) {
                        if (index_delete < saveTopics.size()) {
                            saveTopics.remove(index_delete);
                        }
                    }
                    // Compares against the snapshot: with saved [A, B, C, D], selecting E makes
                    // five items and enables save; deselecting E again gives the same four ids and
                    // disables it.
                    if (saveTopicsTemp != null && saveTopicsTemp.size() > 0) {
                        if (saveTopics.size() != saveTopicsTemp.size()) {
                            enableButtonSetting();
                        } else {
                            boolean is_new = false;
                            for (int i = 0; i < saveTopics.size(); i++) {
                                boolean check = false;
                                // Looks for the current id anywhere in the snapshot; an id not
                                // found there means the selection changed.
                                for (SaveTopic item_old : saveTopicsTemp) {
                                    if (saveTopics.get(i).id.equals(item_old.id)) {
                                        check = true;
                                    }
                                    if (check) {
                                        break;
                                    }
                                }
                                if (!check) {
                                    is_new = true;
                                    enableButtonSetting();
                                    break;
                                }
                            }
                            if (!is_new) {
                                disableButtonSetting();
                            }
                        }
                    }
                }
            }
            if (adapter != null) {
                // Passes the edited list back so rows can show their selected state.
                adapter.setListItemFollows(saveTopics);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
