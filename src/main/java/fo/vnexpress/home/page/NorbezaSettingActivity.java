/*
 * Lets the user pick and reorder the topics, folders and taxes they follow, then sends the ordered
 * list to the server. loadSavedTopics fills selectedTopics from the stored user and wires a
 * drag-sortable list over it; loadTopicsAndTaxes then fetches every followable item and marks the
 * saved ones. Toggles in the follow and search lists come back through setDataCount, which adds or
 * removes SaveTopic entries in selectedTopics, while TopicAdapter and TopicListSource read and
 * reorder that same list in place. enableSaveButton and disableSaveButton keep hasChanges in step
 * with the save button. saveSettings posts the list only when it has at least three entries, and
 * leaves the screen once the server confirms.
 */
package fo.vnexpress.home.page;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import common.DrawableStateUtils;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.view.mynews.adapter.MultiTypeListFollowAdapter;
import fpt.vnexpress.core.item.view.mynews.listener.ListenerBoxTopicNorbeZa;
import fpt.vnexpress.core.item.view.mynews.model.FollowItemNorbeZa;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Tax;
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
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.NorbeZaUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.ExViewBox;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

public class NorbezaSettingActivity extends BaseActivity implements ListenerBoxTopicNorbeZa {
    private MaterialToolbar toolbar;
    private RelativeLayout rootLayout;
    private TextView tabFolderView;
    private TextView tabTopicView;
    private TextView clearSearchView;
    private ConstraintLayout containerLayout;
    private LinearLayout headerLayout;
    private LinearLayout defaultPanel;
    private LinearLayout loadingPanel;
    private LinearLayout searchPanel;
    private LinearLayout saveButton;
    private TextView saveButtonText;
    private LinearLayout tabOnePanel, tabTwoPanel;
    private ExViewBox searchInput;
    private RecyclerView searchListView;
    private RecyclerView followListView;
    private RecyclerView savedListView;
    /**
     * The drag manager's wrapping adapter around TopicAdapter. This is what savedListView actually
     * shows, so refreshes of the saved list go through this reference.
     */
    private RecyclerView.Adapter selectedAdapter;
    private RecyclerViewDragDropManager touchHelper;
    /**
     * displayItems is what the follow list shows: all topics, top-level folders only (with their
     * sub-folders attached as children), and all taxes. searchableItems holds every topic, every
     * folder and every tax, and is what search filters and deactivateTopic scans. Folder, topic
     * and tax items are shared objects between the two lists, so a followed flag set on one shows
     * in the other.
     */
    private ArrayList displayItems;
    private ArrayList searchableItems;
    private TextView titleView;
    private MultiTypeListFollowAdapter followAdapter;
    private MultiTypeListFollowAdapter searchAdapter;
    /**
     * Category passed in by the caller. Its row in the saved list uses the highlight style while
     * highlightInitial is true. Tab switches, clearing search, toggles, drags and unfollows all
     * set highlightInitial to false, so the highlight lasts only until the first interaction.
     */
    private Category initialCategory;
    private boolean highlightInitial = false;
    /**
     * Non-zero opens the screen on the second tab (tabTwoPanel) instead of the first.
     */
    private int initialPosition = 0;
    /**
     * Working list of followed items in display order. It is package-visible because
     * TopicListSource reads and reorders it. It stays null when the stored user has no saved
     * topics, until setDataCount creates it on the first follow.
     */
    ArrayList selectedTopics;
    /**
     * Snapshot of the last saved selection. loadTopicsAndTaxes uses it to mark followed items, and
     * saveSettings refills it from selectedTopics after each successful save.
     */
    private ArrayList originalSavedTopics;
    /**
     * True while the save button is enabled; BackClickListener reads it to decide whether to ask
     * before leaving.
     */
    boolean hasChanges = false;

    /**
     * Unmarks a removed topic in the follow list. It clears the followed flag on the first
     * searchable item with the same id, then hands the current selection to the follow adapter and
     * redraws it. If no follow adapter was built yet, one is created over searchableItems. Nothing
     * happens when searchableItems is null or empty, and that includes the save-button update.
     */
    private void deactivateTopic(SaveTopic topic) {
        if (this.searchableItems != null && this.searchableItems.size() > 0) {
            Iterator it = this.searchableItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                FollowItemNorbeZa followItemNorbeZa = (FollowItemNorbeZa) it.next();
                // Item ids are numbers while SaveTopic ids are strings, so the id is turned into a
                // string before comparing.
                if (topic.id.equals("" + followItemNorbeZa.id)) {
                    followItemNorbeZa.actived = false;
                    break;
                }
            }
            MultiTypeListFollowAdapter multiTypeListFollowAdapter = this.followAdapter;
            if (multiTypeListFollowAdapter != null) {
                multiTypeListFollowAdapter.setListItemFollows(this.selectedTopics);
                this.followAdapter.notifyDataSetChanged();
            } else {
                MultiTypeListFollowAdapter multiTypeListFollowAdapter2 = new MultiTypeListFollowAdapter(this, this.searchableItems, this.searchableItems, null, this);
                this.followAdapter = multiTypeListFollowAdapter2;
                multiTypeListFollowAdapter2.setListItemFollows(this.selectedTopics);
                this.followListView.setAdapter(this.followAdapter);
            }
            enableSaveButton();
        }
    }

    /**
     * Sends the ordered selection to the server. Nothing is sent when fewer than three topics are
     * selected, the same minimum that unfollowTopic enforces. The loading panel is shown before
     * the request and hidden in the callback either way. Exceptions, including JSON errors, are
     * only printed.
     */
    final void saveSettings() {
        try {
            if (this.selectedTopics != null && this.selectedTopics.size() >= 3) {
                this.loadingPanel.setVisibility(View.VISIBLE);
                JSONArray jSONArray = new JSONArray();
                if (this.selectedTopics != null && this.selectedTopics.size() > 0) {
                    // Topics returned by getListTopicDeleteByBTV are left out of the payload, and
                    // the order numbers of the remaining topics close up around them.
                    SaveTopic[] listTopicDeleteByBTV = NorbeZaUtils.getListTopicDeleteByBTV(this);
                    int skipped = 0;
                    for (int index = 0; index < this.selectedTopics.size(); index++) {
                        boolean skip = true;
                        if (listTopicDeleteByBTV == null || listTopicDeleteByBTV.length <= 0) {
                            skip = false;
                        } else {
                            int length = listTopicDeleteByBTV.length;
                            int j = 0;
                            boolean found = false;
                            while (true) {
                                if (j < length) {
                                    if (((SaveTopic) this.selectedTopics.get(index)).id.equals(listTopicDeleteByBTV[j].id)) {
                                        found = true;
                                        break;
                                    }
                                    j++;
                                } else {
                                    break;
                                }
                            }
                            skip = found;
                        }
                        if (!skip) {
                            ((SaveTopic) this.selectedTopics.get(index)).order = "" + ((index - skipped) + 1);
                            jSONArray.put(((SaveTopic) this.selectedTopics.get(index)).getJSONObject());
                        } else {
                            skipped++;
                        }
                    }
                }
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("my_news", jSONArray);
                if (jSONObject.length() > 0) {
                    ArrayList<InfoEdit> infoEdites = new ArrayList<>();
                    // The whole payload travels as one InfoEdit whose value is the JSON text.
                    infoEdites.add(InfoEdit.newInfoEdit(1012, jSONObject.toString()));
                    Callback callback = new Callback() {
                        public void handleResponse(UserHolder userHolder, String message) {
                            // A response without the user's setting_my_news counts as a failure.
                            // The screen stays open and the selection is kept, so the user can
                            // retry.
                            if (userHolder == null || userHolder.user == null || userHolder.user.setting_my_news == null) {
                                AppMessageUtils.showAlertMessage(NorbezaSettingActivity.this, "Lưu thiết lập không thành công.", "saved", "snackbar_type_negative", true);
                            } else {
                                // On success the returned setting is copied onto the locally
                                // stored user, so the next loadSavedTopics reads the new
                                // selection.
                                User user = MyVnExpress.getUser(NorbezaSettingActivity.this);
                                if (user != null) {
                                    user.setting_my_news = userHolder.user.setting_my_news;
                                    MyVnExpress.updateUser(user, NorbezaSettingActivity.this);
                                }
                                // originalSavedTopics is null when the user had no saved topics
                                // at load time, so it is created here before addAll.
                                if (NorbezaSettingActivity.this.originalSavedTopics != null) {
                                    NorbezaSettingActivity.this.originalSavedTopics.clear();
                                } else {
                                    NorbezaSettingActivity.this.originalSavedTopics = new ArrayList();
                                }
                                // The snapshot now holds the same SaveTopic objects as
                                // selectedTopics, in their saved order.
                                NorbezaSettingActivity.this.originalSavedTopics.addAll(NorbezaSettingActivity.this.selectedTopics);
                                // Disabling the button clears hasChanges before leaving, so the
                                // back path does not ask to save again.
                                NorbezaSettingActivity.this.disableSaveButton();
                                // Posted as sticky, so the reload request is still delivered to a
                                // subscriber that registers for sticky events after this screen
                                // closes.
                                EventBus.getDefault().postSticky(new EventBusReloadYourNews<>("FragmentNorbeza.class", Boolean.TRUE));
                                NorbezaSettingActivity.this.onBackPressed();
                            }
                            NorbezaSettingActivity.this.loadingPanel.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResponse(Object o, String message) {
                            handleResponse((UserHolder) o, message);
                        }
                    };
                    // The request runs asynchronously. The method returns here, and the callback
                    // later hides the loading panel.
                    ApiAdapter.updateUserV2(this, infoEdites, "", callback);
                    return;
                }
                this.loadingPanel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the selected count into the first tab's label, capped at 15. With 17 topics selected,
     * the label reads (15/15). Nothing is written while selectedTopics is null.
     */
    private void updateSelectedCount() {
        TextView countView = this.tabFolderView;
        if (countView != null && this.selectedTopics != null) {
            countView.setText(new StringBuilder().append("Đã chọn (").append((this.selectedTopics.size() < 15 ? this.selectedTopics.size() : 15)).append("/15)").toString());
        }
    }

    /**
     * Grays out the save button and makes it unclickable. hasChanges is only cleared when the
     * button view exists, so the flag and the button stay in step.
     */
    private void disableSaveButton() {
        if (this.saveButton != null) {
            this.saveButton.setClickable(false);
            this.saveButton.setBackgroundResource(R.drawable.bg_gray_e5e5e5);
            this.saveButtonText.setTextColor(Color.parseColor("#9F9F9F"));
            this.hasChanges = false;
        }
    }

    /**
     * Gives the save button its primary style and marks unsaved changes. It is called after every
     * toggle, unfollow and reorder without comparing against the saved snapshot, so any edit
     * counts as a change.
     */
    final void enableSaveButton() {
        if (this.saveButton != null) {
            this.saveButton.setClickable(true);
            this.saveButton.setBackgroundResource(R.drawable.bg_button_primary_new_corner_8px);
            this.saveButtonText.setTextColor(Color.parseColor("#FFFFFF"));
            this.hasChanges = true;
        }
    }

    /**
     * query must already be lowercased and cleaned the way applySearch does it, because each name
     * goes through the same steps before the contains check. Returns null if any item throws, for
     * example when its subcate, topic or tax is null.
     */
    private ArrayList filterItems(String query) {
        try {
            ArrayList results = new ArrayList();
            Iterator it = this.searchableItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                FollowItemNorbeZa item = (FollowItemNorbeZa) it.next();
                String tag = item.tag;
                int type;
                // The tag decides which field holds the searchable name. The three folder kinds
                // use subcate.cateName, topics use topic.title and taxes use tax.tax_name; an
                // unknown tag maps to -1 and never matches.
                switch (tag) {
                    case "view_subfolder_child":
                        type = 1;
                        break;
                    case "view_topic":
                        type = 3;
                        break;
                    case "view_subfolder":
                        type = 2;
                        break;
                    case "view_folder":
                        type = 0;
                        break;
                    case "view_tax":
                        type = 4;
                        break;
                    default:
                        type = -1;
                        break;
                }
                if (type == 0 || type == 1 || type == 2) {
                    if (AppUtils.cleanText(item.subcate.cateName.toLowerCase()).contains(query)) {
                        // Folder matches are copied and retagged as view_subfolder, so every
                        // folder kind appears in the results under the same tag. Flags later set
                        // on the copy do not reach the original item.
                        FollowItemNorbeZa copy = new FollowItemNorbeZa();
                        copy.id = item.id;
                        copy.actived = item.actived;
                        copy.subcate = item.subcate;
                        copy.updated_at = item.updated_at;
                        copy.tag = "view_subfolder";
                        results.add(copy);
                    }
                } else if (type == 3) {
                    if (AppUtils.cleanText(item.topic.title.toLowerCase()).contains(query)) {
                        // Topic and tax matches are the original objects, so a followed flag set
                        // on them in applySearch also changes the follow list's items.
                        results.add(item);
                    }
                } else if (type == 4) {
                    if (AppUtils.cleanText(item.tax.tax_name.toLowerCase()).contains(query)) {
                        results.add(item);
                    }
                }
            }
            return results;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Wires the search field. Every text change runs applySearch through the watcher, and Enter
     * runs it again or shows a toast when the field is empty. This must run before refreshTheme,
     * which sets searchInput's text colour.
     */
    private void setupSearch() {
        this.searchInput = (ExViewBox) findViewById(ViewIds.searchInput);
        this.searchInput.addTextChangedListener(createSearchWatcher());
        this.searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On gaining focus, the keyboard is hidden and the clear button is shown. Losing
                // focus does not hide the clear button; only the clear button's own handler does.
                if (hasFocus) {
                    DeviceUtils.hideKeyboard(NorbezaSettingActivity.this, NorbezaSettingActivity.this.searchInput);
                    NorbezaSettingActivity.this.clearSearchView.setVisibility(View.VISIBLE);
                }
            }
        });
        this.searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Every other key and action is left unconsumed so the field handles it.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                if (NorbezaSettingActivity.this.searchInput.getText().toString().length() > 0) {
                    NorbezaSettingActivity.this.applySearch();
                    return false;
                }
                AppUtils.showToast(NorbezaSettingActivity.this, "Bạn phải nhập thông tin muốn tìm!");
                return false;
            }
        });
    }

    /**
     * Only onTextChanged acts, so search updates on each keystroke. Clearing the field, as the
     * clear button does, runs applySearch with an empty query and brings back the default panel.
     */
    private TextWatcher createSearchWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                NorbezaSettingActivity.this.applySearch();
            }
        };
    }

    /**
     * Fetches all followable topics, folders and taxes asynchronously and rebuilds displayItems
     * and searchableItems from the response, replacing both lists each time. Items whose id
     * appears in originalSavedTopics are marked followed, so loadSavedTopics must have run first,
     * as onCreate ensures. A null response changes nothing. The follow adapter is only built when
     * both lists end up non-empty.
     */
    public void loadTopicsAndTaxes() {
        Callback callback = new Callback() {
            public void handleResponse(VnEModel vnEModel, String message) {
                if (vnEModel != null) {
                    NorbezaSettingActivity.this.searchableItems = new ArrayList();
                    NorbezaSettingActivity.this.displayItems = new ArrayList();
                    if (vnEModel.topics != null && vnEModel.topics.size() > 0) {
                        for (Topic topic : vnEModel.topics) {
                            FollowItemNorbeZa topicItem = new FollowItemNorbeZa(topic.topicId, topic, "view_topic");
                            NorbezaSettingActivity.this.displayItems.add(topicItem);
                            NorbezaSettingActivity.this.searchableItems.add(topicItem);
                        }
                    }
                    if (vnEModel.subcates != null && vnEModel.subcates.size() > 0) {
                        for (Category category : vnEModel.subcates) {
                            // Every folder goes into searchableItems, but only top-level folders
                            // are added to displayItems, each carrying its sub-folders as
                            // children.
                            FollowItemNorbeZa folderItem = new FollowItemNorbeZa(category._id, category, "view_folder");
                            NorbezaSettingActivity.this.searchableItems.add(folderItem);
                            if (Category.isTopLevel(NorbezaSettingActivity.this, category._id)) {
                                ArrayList children = new ArrayList();
                                for (int i = 0; i < vnEModel.subcates.size(); i++) {
                                    // A child is any other folder whose top-level id equals this
                                    // folder's id; the equality check on _id keeps a folder from
                                    // becoming its own child. The whole subcates list is scanned
                                    // once for each top-level folder.
                                    if (category._id != vnEModel.subcates.get(i)._id && Category.getTopLevelId(NorbezaSettingActivity.this, vnEModel.subcates.get(i)._id) == category._id) {
                                        children.add(vnEModel.subcates.get(i));
                                    }
                                }
                                if (children.size() > 0) {
                                    folderItem.subcate.children = (Category[]) children.toArray(new Category[children.size()]);
                                }
                                NorbezaSettingActivity.this.displayItems.add(folderItem);
                            }
                        }
                    }
                    if (vnEModel.taxs != null && vnEModel.taxs.size() > 0) {
                        for (Tax tax : vnEModel.taxs) {
                            FollowItemNorbeZa taxItem = new FollowItemNorbeZa(tax.tax_id, tax, "view_tax");
                            NorbezaSettingActivity.this.displayItems.add(taxItem);
                            NorbezaSettingActivity.this.searchableItems.add(taxItem);
                        }
                    }
                    if (NorbezaSettingActivity.this.searchableItems != null && NorbezaSettingActivity.this.searchableItems.size() > 0 && NorbezaSettingActivity.this.displayItems != null && NorbezaSettingActivity.this.displayItems.size() > 0) {
                        // Only displayItems are marked, by comparing their stringified ids with
                        // the saved snapshot. Non-top-level folders, which exist only in
                        // searchableItems, keep their default flag.
                        if (NorbezaSettingActivity.this.originalSavedTopics != null && NorbezaSettingActivity.this.originalSavedTopics.size() > 0) {
                            Iterator it = NorbezaSettingActivity.this.displayItems.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                FollowItemNorbeZa savedItem = (FollowItemNorbeZa) it.next();
                                Iterator it2 = NorbezaSettingActivity.this.originalSavedTopics.iterator();
                                while (true) {
                                    if (it2.hasNext()) {
                                        if (((SaveTopic) it2.next()).id.equals("" + savedItem.id)) {
                                            savedItem.actived = true;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                        NorbezaSettingActivity norbezaSettingActivity = NorbezaSettingActivity.this;
                        norbezaSettingActivity.followAdapter = new MultiTypeListFollowAdapter(norbezaSettingActivity, norbezaSettingActivity.displayItems, NorbezaSettingActivity.this.searchableItems, null, NorbezaSettingActivity.this);
                        // setDataCount calls setListItemFollows again after each toggle, so the
                        // adapter keeps following the current selection.
                        NorbezaSettingActivity.this.followAdapter.setListItemFollows(NorbezaSettingActivity.this.selectedTopics);
                        NorbezaSettingActivity.this.followListView.setAdapter(NorbezaSettingActivity.this.followAdapter);
                    }
                }
            }

            @Override
            public void onResponse(Object o, String message) {
                handleResponse((VnEModel) o, message);
            }
        };
        ApiAdapter.getSubcateTopicTax(this, "all", callback);
    }

    /**
     * Filters searchableItems by the cleaned, lowercased text and swaps the default panel for the
     * search panel. An empty query shows the default panel again. A query with no matches keeps
     * the search panel open but hides its list. Results whose id is in selectedTopics are marked
     * followed before display. The search adapter is created on first use with
     * setSourceFrom(true), and is reloaded with new results afterwards.
     */
    public void applySearch() {
        try {
            // cleanText is applied after lowercasing, matching the per-item steps in filterItems,
            // so both sides are compared in the same form.
            String query = AppUtils.cleanText(this.searchInput.getText().toString().trim().toLowerCase());
            if (query != null && !query.equals("")) {
                ArrayList filterItems = filterItems(query);
                // A null from filterItems, which means some item threw, is handled the same way as
                // no matches.
                if (filterItems != null && filterItems.size() > 0) {
                    if (this.selectedTopics != null && this.selectedTopics.size() > 0) {
                        Iterator it = this.selectedTopics.iterator();
                        while (it.hasNext()) {
                            SaveTopic saveTopic = (SaveTopic) it.next();
                            Iterator it2 = filterItems.iterator();
                            while (true) {
                                if (it2.hasNext()) {
                                    FollowItemNorbeZa followItemNorbeZa = (FollowItemNorbeZa) it2.next();
                                    if (saveTopic.id.equals("" + followItemNorbeZa.id)) {
                                        followItemNorbeZa.actived = true;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                    this.searchListView.setVisibility(View.VISIBLE);
                    if (this.searchAdapter != null) {
                        this.searchAdapter.reloadAdapter(filterItems);
                    } else {
                        this.searchAdapter = new MultiTypeListFollowAdapter(this, filterItems, this.searchableItems, null, this);
                        this.searchAdapter.setListItemFollows(this.selectedTopics);
                        this.searchAdapter.setSourceFrom(true);
                        this.searchListView.setAdapter(this.searchAdapter);
                    }
                } else {
                    this.searchListView.setVisibility(View.GONE);
                }
                this.searchPanel.setVisibility(View.VISIBLE);
                this.defaultPanel.setVisibility(View.GONE);
            } else {
                this.defaultPanel.setVisibility(View.VISIBLE);
                this.searchPanel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onChangeStatusBar() {
        try {
            // Clear the translucent status flag and let the window draw the status bar background
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
            if (!ConfigUtils.isNightMode(this)) {
                // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark status icons in day mode;
                // SYSTEM_UI_FLAG_VISIBLE restores light icons for night mode.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.layoutNorbezaSetting);
        if (!(getIntent() == null || getIntent().getExtras() == null)) {
            // getInt returns 0 when the extra is missing, which selects the first tab.
            this.initialPosition = getIntent().getExtras().getInt("7_extra_position");
            String categoryJson = getIntent().getExtras().getString("6_extra_category");
            // The initial highlight is only turned on when the category extra parses to a non-null
            // Category.
            if (!(categoryJson == null || (this.initialCategory = AppUtils.GSON.fromJson(categoryJson, Category.class)) == null)) {
                this.highlightInitial = true;
            }
        }
        this.toolbar = (MaterialToolbar) findViewById(ViewIds.toolbar);
        this.tabFolderView = (TextView) findViewById(ViewIds.tabFolder);
        this.tabTopicView = (TextView) findViewById(ViewIds.tabTopic);
        this.clearSearchView = (TextView) findViewById(ViewIds.clearSearch);
        this.titleView = (TextView) findViewById(ViewIds.title);
        this.containerLayout = (ConstraintLayout) findViewById(ViewIds.container);
        this.headerLayout = (LinearLayout) findViewById(ViewIds.header);
        this.defaultPanel = (LinearLayout) findViewById(ViewIds.defaultPanel);
        this.searchPanel = (LinearLayout) findViewById(ViewIds.searchPanel);
        this.rootLayout = (RelativeLayout) findViewById(ViewIds.rootLayout);
        this.saveButton = (LinearLayout) findViewById(ViewIds.saveButton);
        this.loadingPanel = (LinearLayout) findViewById(ViewIds.loadingPanel);
        this.saveButtonText = (TextView) findViewById(ViewIds.saveButtonText);
        this.tabOnePanel = (LinearLayout) findViewById(ViewIds.tabOnePanel);
        this.tabTwoPanel = (LinearLayout) findViewById(ViewIds.tabTwoPanel);
        this.searchListView = (RecyclerView) findViewById(ViewIds.searchList);
        this.searchListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.followListView = (RecyclerView) findViewById(ViewIds.followList);
        this.followListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.savedListView = (RecyclerView) findViewById(ViewIds.savedList);
        loadSavedTopics();
        loadTopicsAndTaxes();
        this.toolbar.setNavigationOnClickListener(new BackClickListener(this));
        // Switching tabs ends the initial highlight, and the saved list is redrawn so the
        // highlighted row takes the normal style.
        this.tabFolderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NorbezaSettingActivity.this.tabFolderView.setSelected(true);
                NorbezaSettingActivity.this.tabTopicView.setSelected(false);
                NorbezaSettingActivity.this.tabTwoPanel.setVisibility(View.GONE);
                NorbezaSettingActivity.this.tabOnePanel.setVisibility(View.VISIBLE);
                NorbezaSettingActivity.this.refreshTheme();
                NorbezaSettingActivity.this.highlightInitial = false;
                if (NorbezaSettingActivity.this.selectedAdapter != null) {
                    NorbezaSettingActivity.this.selectedAdapter.notifyDataSetChanged();
                }
            }
        });
        this.tabTopicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NorbezaSettingActivity.this.tabFolderView.setSelected(false);
                NorbezaSettingActivity.this.tabTopicView.setSelected(true);
                NorbezaSettingActivity.this.refreshTheme();
                NorbezaSettingActivity.this.tabTwoPanel.setVisibility(View.VISIBLE);
                NorbezaSettingActivity.this.tabOnePanel.setVisibility(View.GONE);
                NorbezaSettingActivity.this.highlightInitial = false;
                if (NorbezaSettingActivity.this.selectedAdapter != null) {
                    NorbezaSettingActivity.this.selectedAdapter.notifyDataSetChanged();
                }
            }
        });
        // Setting empty text triggers the search watcher, which restores the default panel.
        this.clearSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NorbezaSettingActivity.this.searchInput.setText("");
                NorbezaSettingActivity.this.clearSearchView.setVisibility(View.GONE);
                DeviceUtils.hideKeyboard(NorbezaSettingActivity.this, NorbezaSettingActivity.this.clearSearchView);
                NorbezaSettingActivity.this.searchInput.clearFocus();
                NorbezaSettingActivity.this.highlightInitial = false;
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NorbezaSettingActivity.this.saveSettings();
            }
        });
        disableSaveButton();
        setupSearch();
        // Opening on the second tab also drops the initial highlight, so it shows only when the
        // screen opens on the first tab.
        if (this.initialPosition != 0) {
            this.tabFolderView.setSelected(false);
            this.tabTopicView.setSelected(true);
            this.tabTwoPanel.setVisibility(View.VISIBLE);
            this.tabOnePanel.setVisibility(View.GONE);
            this.highlightInitial = false;
        } else {
            this.tabFolderView.setSelected(true);
        }
        refreshTheme();
        loadAfterInit();
        MerriweatherFontUtils.validateFontsSans(this.titleView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        VnExpress.refreshViewScreen(this, "ThayDoiChuDe", TrackUtils.getVnSourceTracking(this), "", "");
        VnExpress.trackingGeneral(this, "", "");
        TrackUtils.saveVnSourceTracking(this, "");
        TrackUtils.savePreviousView(this, "ThayDoiChuDe");
    }

    @Override
    protected void checkNavigationBar(int height) {
    }

    @Override
    protected void refreshTheme() {
        super.refreshTheme();
        boolean isNightMode = ConfigUtils.isNightMode(this);
        this.containerLayout.setBackgroundColor(getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        this.headerLayout.setBackgroundColor(getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        this.titleView.setTextColor(getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        this.tabFolderView.setBackgroundResource(isNightMode ? R.drawable.background_color_segmented_nm : R.drawable.background_color_segmented);
        this.tabTopicView.setBackgroundResource(isNightMode ? R.drawable.background_color_segmented_nm : R.drawable.background_color_segmented);
        this.tabFolderView.setTextColor(getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        this.tabTopicView.setTextColor(getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        this.clearSearchView.setTextColor(getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        this.rootLayout.setBackgroundResource(isNightMode ? R.drawable.bg_gray_e5e5e5_nm : R.drawable.bg_gray_e5e5e5);
        this.searchInput.setTextColor(Color.parseColor(isNightMode ? "#DEFFFFFF" : "#222222"));
        this.toolbar.setBackgroundColor(getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        this.toolbar.getNavigationIcon().setTint(Color.parseColor(isNightMode ? "#CCFFFFFF" : "#5F5F5F"));
    }

    @Override
    public void setDataCount(ArrayList arrayList, FollowItemNorbeZa followItemNorbeZa, boolean fromSearch) {
        int type;
        if (followItemNorbeZa != null) {
            try {
                this.highlightInitial = false;
                if (followItemNorbeZa.actived) {
                    String tag = followItemNorbeZa.tag;
                    // Same tag-to-kind mapping as in filterItems; the three folder kinds all
                    // become FOLDER_TYPE.
                    switch (tag) {
                        case "view_subfolder_child":
                            type = 1;
                            break;
                        case "view_topic":
                            type = 3;
                            break;
                        case "view_subfolder":
                            type = 2;
                            break;
                        case "view_folder":
                            type = 0;
                            break;
                        case "view_tax":
                            type = 4;
                            break;
                        default:
                            type = -1;
                            break;
                    }

                    String name = "";
                    String typeName = name;
                    switch (type) {
                        case 0:
                        case 1:
                        case 2:
                            if (followItemNorbeZa.subcate != null) {
                                name = followItemNorbeZa.subcate.cateName;
                                typeName = SaveTopicType.FOLDER_TYPE.toString();
                                break;
                            }
                            break;
                        case 3:
                            if (followItemNorbeZa.topic != null) {
                                name = followItemNorbeZa.topic.title;
                                typeName = SaveTopicType.TOPIC_TYPE.toString();
                                break;
                            }
                            break;
                        case 4:
                            if (followItemNorbeZa.tax != null) {
                                name = followItemNorbeZa.tax.tax_name;
                                typeName = SaveTopicType.TAX_TYPE.toString();
                                break;
                            }
                            break;
                    }
                    // An item with an unknown tag, or whose subcate, topic or tax is null, leaves
                    // name empty and is not added.
                    if (!name.trim().equals("") && !typeName.trim().equals("")) {
                        // If the user had no saved topics at load time, the list is null and is
                        // created here so the item can be added.
                        if (this.selectedTopics == null) {
                            this.selectedTopics = new ArrayList();
                        }
                        if (this.selectedTopics != null) {
                            int index = -1;
                            int j = 0;
                            while (true) {
                                if (j >= this.selectedTopics.size()) {
                                    break;
                                } else if (((SaveTopic) this.selectedTopics.get(j)).id.equals("" + followItemNorbeZa.id)) {
                                    index = j;
                                    break;
                                } else {
                                    j++;
                                }
                            }
                            if (index == -1) {
                                int size = this.selectedTopics.size();
                                RecyclerView.Adapter adapter = this.selectedAdapter;
                                SaveTopic newTopic = new SaveTopic("" + followItemNorbeZa.id, name, "1", typeName);
                                // New items go first, so the most recent follow sits at the top of
                                // the saved list.
                                this.selectedTopics.add(0, newTopic);
                                if (adapter != null) {
                                    adapter.notifyItemInserted(0);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } else if (this.selectedTopics != null && this.selectedTopics.size() > 0) {
                    // Only the first entry with a matching id is removed, since the scan breaks
                    // there.
                    int index = -1;
                    int k = 0;
                    while (true) {
                        if (k >= this.selectedTopics.size()) {
                            break;
                        } else if (((SaveTopic) this.selectedTopics.get(k)).id.equals("" + followItemNorbeZa.id)) {
                            index = k;
                            break;
                        } else {
                            k++;
                        }
                    }
                    if (index != -1 && index <= this.selectedTopics.size() - 1) {
                        this.selectedTopics.remove(index);
                        if (this.selectedAdapter != null) {
                            this.selectedAdapter.notifyItemRemoved(index);
                        }
                    }
                }
                updateSelectedCount();
                enableSaveButton();
                if (this.searchAdapter != null) {
                    this.searchAdapter.setListItemFollows(this.selectedTopics);
                }
                if (this.followAdapter != null) {
                    this.followAdapter.setListItemFollows(this.selectedTopics);
                    if (fromSearch) {
                        this.followAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the stored user's saved topics into both selectedTopics and the snapshot. The two
     * lists are separate but share the SaveTopic objects, so reordering one list leaves the
     * other's order alone. Both stay null when there is no user or no saved topic. It then builds
     * the drag-sortable saved list over selectedTopics.
     */
    public void loadSavedTopics() {
        User user = MyVnExpress.getUser(this);
        if (user != null) {
            ArrayList listSaveTopic = user.getListSaveTopic(this);
            if (listSaveTopic != null && listSaveTopic.size() > 0) {
                this.selectedTopics = new ArrayList();
                this.originalSavedTopics = new ArrayList();
                Iterator it = listSaveTopic.iterator();
                while (it.hasNext()) {
                    SaveTopic saveTopic = (SaveTopic) it.next();
                    this.originalSavedTopics.add(saveTopic);
                    this.selectedTopics.add(saveTopic);
                }
            }
        }
        if (this.selectedTopics != null) {
            updateSelectedCount();
        }
        this.savedListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.touchHelper = new RecyclerViewDragDropManager();
        // The list gets the drag manager's wrapping adapter, not TopicAdapter directly, so drag
        // gestures are routed through the manager. attachRecyclerView follows setAdapter.
        this.selectedAdapter = this.touchHelper.createWrappedAdapter(new TopicAdapter(new TopicListSource(this)));
        this.savedListView.setAdapter(this.selectedAdapter);
        this.savedListView.setItemAnimator(new DraggableItemAnimator());
        this.touchHelper.attachRecyclerView(this.savedListView);
    }

    /**
     * Shows selectedTopics as draggable rows, each with an unfollow button. Counts and binds read
     * selectedTopics directly, while ids and moves go through the TopicListBase source.
     */
    private class TopicAdapter extends RecyclerView.Adapter implements DraggableItemAdapter {
        TopicListBase source;

        public TopicAdapter(TopicListBase topicListBase) {
            this.source = topicListBase;
            // Stable ids come from getItemId, which parses each topic id as a long, so ids must be
            // numeric strings.
            setHasStableIds(true);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            if (NorbezaSettingActivity.this.selectedTopics == null) {
                return 0;
            }
            return NorbezaSettingActivity.this.selectedTopics.size();
        }

        @Override
        public long getItemId(int position) {
            // A null entry gets id 0.
            if (this.source.getItem(position) == null) {
                return 0;
            }
            return Long.parseLong(this.source.getItem(position).id);
        }

        /**
         * Fills a row and chooses its style. While highlightInitial is true, the initial
         * category's row uses the highlight background and title colour, and other rows use the
         * normal style. When the drag state has changed, a row with a drag flag set gets the drag
         * background instead and keeps its current title colour.
         */
        public void bindTopic(TopicViewHolder holder, int position) {
            String highlightColor;
            String normalColor;
            String restyledNormalColor;
            String restyledHighlightColor;
            final SaveTopic topic = (SaveTopic) NorbezaSettingActivity.this.selectedTopics.get(position);
            boolean isNightMode = ConfigUtils.isNightMode(NorbezaSettingActivity.this.get());
            if (topic == null) {
                return;
            }
            try {
                // Subfolders show their top-level parent's name as a label. categoryView is hidden
                // first, so a recycled row does not keep a label from an earlier bind.
                if (holder.categoryView != null) {
                    holder.categoryView.setVisibility(View.GONE);
                }
                // Only folder entries that are not top level get a parent label. A top-level id of
                // 0, or one equal to the topic's own id, also leaves the label hidden.
                if (topic.type.equals(SaveTopicType.FOLDER_TYPE.toString()) && !Category.isTopLevel(NorbezaSettingActivity.this, Integer.parseInt(topic.id))) {
                    int topLevelId = Category.getTopLevelId(NorbezaSettingActivity.this, Integer.parseInt(topic.id));
                    if (!(topLevelId == 0 || topic.id.equals("" + topLevelId))) {
                        Category category = Category.getCategory(NorbezaSettingActivity.this, topLevelId);
                        if (!(category == null || holder.categoryView == null)) {
                            holder.categoryView.setText(category.cateName);
                            holder.categoryView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                holder.badgeView.setVisibility(View.GONE);
                // Titles may contain HTML and are rendered with the legacy mode.
                holder.titleView.setText(Html.fromHtml(topic.title, Html.FROM_HTML_MODE_LEGACY));
                // The listener is rebuilt on each bind so it captures this row's topic, not a
                // topic from a recycled row.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NorbezaSettingActivity.this.highlightInitial = false;
                        TopicAdapter.this.unfollowTopic(topic);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            int dragState = holder.getDragStateFlags();
            // Highest bit set: the drag state has changed, so restyle the item
            if ((Integer.MIN_VALUE & dragState) != 0) {
                int backgroundRes = R.drawable.bg_myvne_topic_drag_border_e5e5e5_8px;
                int dragBackgroundRes = isNightMode ? R.drawable.bg_myvne_topic_drag_border_e5e5e5_8px_nm : R.drawable.bg_myvne_topic_drag_border_e5e5e5_8px;
                // The 2 flag and the 1 flag both select the drag background; the 2 flag also
                // recycles the row's current background drawable first.
                if ((dragState & 2) != 0) {
                    backgroundRes = dragBackgroundRes;
                    DrawableStateUtils.recycle(holder.itemBackground.getBackground());
                } else if ((dragState & 1) != 0) {
                    backgroundRes = dragBackgroundRes;
                } else {
                    // With no drag flag set, the row falls back to the same highlight-or-normal
                    // choice as the branches below.
                    if (!(NorbezaSettingActivity.this.initialCategory != null && topic.id.equals("" + NorbezaSettingActivity.this.initialCategory.categoryId) && NorbezaSettingActivity.this.highlightInitial)) {
                        backgroundRes = isNightMode ? R.drawable.bg_myvne_topic_white_border_e5e5e5_8px_nm : R.drawable.bg_myvne_topic_white_border_e5e5e5_8px;
                        if (isNightMode) {
                            restyledNormalColor = "#B2FFFFFF";
                        } else {
                            restyledNormalColor = "#000000";
                        }
                        holder.titleView.setTextColor(Color.parseColor(restyledNormalColor));
                    } else {
                        backgroundRes = isNightMode ? R.drawable.bg_norbeza_topic_border_active_primary_new_8px_nm : R.drawable.bg_norbeza_topic_border_active_primary_new_8px;
                        if (isNightMode) {
                            restyledHighlightColor = "#ED8FAA";
                        } else {
                            restyledHighlightColor = "#B42652";
                        }
                        holder.titleView.setTextColor(Color.parseColor(restyledHighlightColor));
                    }
                }
                holder.itemBackground.setBackgroundResource(backgroundRes);
            } else if (NorbezaSettingActivity.this.initialCategory == null || !topic.id.equals("" + NorbezaSettingActivity.this.initialCategory.categoryId) || !NorbezaSettingActivity.this.highlightInitial) {
                holder.itemBackground.setBackgroundResource(isNightMode ? R.drawable.bg_myvne_topic_white_border_e5e5e5_8px_nm : R.drawable.bg_myvne_topic_white_border_e5e5e5_8px);
                TextView textView = holder.titleView;
                if (isNightMode) {
                    normalColor = "#B2FFFFFF";
                } else {
                    normalColor = "#000000";
                }
                textView.setTextColor(Color.parseColor(normalColor));
            } else {
                holder.itemBackground.setBackgroundResource(isNightMode ? R.drawable.bg_norbeza_topic_border_active_primary_new_8px_nm : R.drawable.bg_norbeza_topic_border_active_primary_new_8px);
                TextView textView = holder.titleView;
                if (isNightMode) {
                    highlightColor = "#ED8FAA";
                } else {
                    highlightColor = "#B42652";
                }
                textView.setTextColor(Color.parseColor(highlightColor));
            }
        }

        /**
         * Removes a topic through its row's button, but only while more than three are selected,
         * so the list never drops below the three-topic minimum that saveSettings requires;
         * otherwise an alert is shown. The scan runs to the end, so the last matching index is
         * removed. deactivateTopic then unmarks the item in the follow list and enables the save
         * button.
         */
        private void unfollowTopic(SaveTopic topic) {
            if (NorbezaSettingActivity.this.selectedTopics != null && NorbezaSettingActivity.this.selectedTopics.size() > 3) {
                int index = -1;
                int j = 0;
                while (true) {
                    if (j >= NorbezaSettingActivity.this.selectedTopics.size()) {
                        break;
                    }
                    if (topic.id.equals(((SaveTopic) NorbezaSettingActivity.this.selectedTopics.get(j)).id)) {
                        index = j;
                    }
                    j++;
                }
                if (!(index == -1 || index >= NorbezaSettingActivity.this.selectedTopics.size())) {
                    NorbezaSettingActivity.this.selectedTopics.remove(index);
                    notifyItemRemoved(index);
                    NorbezaSettingActivity.this.updateSelectedCount();
                    NorbezaSettingActivity.this.deactivateTopic(topic);
                    notifyDataSetChanged();
                }
            } else {
                AppMessageUtils.showAlertMessage(NorbezaSettingActivity.this, "Cần theo dõi tối thiểu 3 nội dung", "error", "snackbar_type_negative", true);
            }
        }

        /**
         * -1 makes every position movable. The drag range becomes 0 to getItemCount() - 1, and
         * drops are allowed anywhere.
         */
        private int getFirstMovablePosition() {
            return -1;
        }

        // Dragging starts only from the handle area near the right edge of the row
        public boolean canStartDrag(TopicViewHolder holder, int position, int x, int y) {
            int handleStart = ((int) AppUtils.getScreenWidth()) - AppUtils.px2dp(120.0d);
            int handleEnd = ((int) AppUtils.getScreenWidth()) - AppUtils.px2dp(64.0d);
            if (position <= getFirstMovablePosition() || x < handleStart || x > handleEnd) {
                return false;
            }
            return true;
        }

        public ItemDraggableRange createDragRange(TopicViewHolder holder, int position) {
            return new ItemDraggableRange(getFirstMovablePosition() + 1, getItemCount() - 1);
        }

        @Override
        public boolean onCheckCanStartDrag(RecyclerView.ViewHolder viewHolder, int position, int x, int y) {
            return canStartDrag((TopicViewHolder) viewHolder, position, x, y);
        }

        @Override
        public void onItemDragStarted(int position) {
        }

        @Override
        public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
            return draggingPosition > getFirstMovablePosition() && dropPosition > getFirstMovablePosition();
        }

        @Override
        public void onMoveItem(int fromPosition, int toPosition) {
            // The source moves the element in selectedTopics before the adapter is told, so the
            // data and the view agree when rows rebind.
            if (fromPosition != toPosition && fromPosition >= getFirstMovablePosition() + 1 && toPosition >= getFirstMovablePosition() + 1) {
                NorbezaSettingActivity.this.highlightInitial = false;
                this.source.moveItem(fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
            }
        }

        @Override
        public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
            // A full rebind after the drop restyles every row and clears the drag backgrounds.
            notifyDataSetChanged();
        }

        @Override
        public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder viewHolder, int position) {
            return createDragRange((TopicViewHolder) viewHolder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindTopic((TopicViewHolder) viewHolder, position);
        }

        @Override
        public TopicViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // The day or night row layout is chosen when a holder is created, so existing holders
            // keep their layout after a theme change.
            return new TopicViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(ConfigUtils.isNightMode(NorbezaSettingActivity.this.get()) ? LayoutIds.layoutTopicItemNightMode : LayoutIds.layoutTopicItem, null), (int) AppUtils.getScreenWidth());
        }
    }

    /**
     * Holds a row's views. bindTopic uses imageView as the unfollow button and itemBackground for
     * styling; the drag state flags come from the library base class.
     */
    static class TopicViewHolder extends AbstractDraggableItemViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView categoryView;
        private TextView badgeView;
        private View dragHandle;
        private View itemBackground;

        /**
         * The screen width is set as the row background's minimum width so rows fill the list.
         */
        TopicViewHolder(View view, int screenWidth) {
            super(view);
            this.imageView = (ImageView) view.findViewById(ViewIds.itemImage);
            this.titleView = (TextView) view.findViewById(ViewIds.itemTitle);
            this.categoryView = (TextView) view.findViewById(ViewIds.itemCategory);
            this.badgeView = (TextView) view.findViewById(ViewIds.itemBadge);
            this.dragHandle = view.findViewById(ViewIds.itemDragHandle);
            this.itemBackground = view.findViewById(ViewIds.itemBackground);
            this.itemBackground.setMinimumWidth(screenWidth);
        }
    }

    /**
     * Abstraction the adapter uses to read and reorder the saved list; TopicListSource implements
     * it over selectedTopics.
     */
    abstract class TopicListBase {
        public abstract SaveTopic getItem(int position);

        public abstract void moveItem(int fromPosition, int toPosition);
    }
}
