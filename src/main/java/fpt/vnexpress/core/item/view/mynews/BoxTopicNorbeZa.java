/*
 * Builds the onboarding box where a reader picks subcategories, topics and taxonomies to follow.
 * Construction inflates the layout, asks ApiAdapter for every subcategory, topic and taxonomy, and
 * fills two lists: top-level subcategories, revealed ten at a time, and the first ten topics. Each
 * MultiTypeListFollowAdapter is given this box as its ListenerBoxTopicNorbeZa. Through
 * setDataCount, the box keeps the shared topics_user_choose list, updates the counter and spacer,
 * and hands the list back to both adapters. The full item list, taxonomies included, is only
 * passed to the adapters and to the search view.
 */
package fpt.vnexpress.core.item.view.mynews;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.view.mynews.adapter.MultiTypeListFollowAdapter;
import fpt.vnexpress.core.item.view.mynews.listener.ListenerBoxTopicNorbeZa;
import fpt.vnexpress.core.item.view.mynews.listener.ListenerNorbeZaOnboarding;
import fpt.vnexpress.core.item.view.mynews.model.FollowItemNorbeZa;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Tax;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.model.VnEModel;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.SaveTopic;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.NorbeZaUtils;

import java.util.ArrayList;

/**
 * A frame that holds the topic-picking UI and also receives selection changes through
 * ListenerBoxTopicNorbeZa.
 */
public class BoxTopicNorbeZa extends FrameLayout implements ListenerBoxTopicNorbeZa {
    private ListenerNorbeZaOnboarding listener;
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout main_view, view_login;
    private TextView tv_choose_topic, tv_choose_topic1, tv_choose_topic2, tv_login, tv_view_more, tv_count_folder;
    private RecyclerView recyclerView, rcv_topic;
    private ArrayList<Category> categories, categoriesFull;
    private ArrayList<FollowItemNorbeZa> listSubcate, followItemTopics, listAllSubcate, listAllFollowItems;
    private MultiTypeListFollowAdapter adapterSubcate, adapterTopic;
    private RelativeLayout view_search;
    private View view_space;
    /**
     * The reader's selections in the order they were chosen. It stays null until the first item is
     * activated, so every reader checks for null.
     */
    private ArrayList<SaveTopic> topics_user_choose;

    /**
     * The context field is set before initView because loadDataSubCate and refreshTheme read that
     * field rather than the parameter.
     */
    public BoxTopicNorbeZa(Context context, ListenerNorbeZaOnboarding listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView(context);
    }

    private void handleDataBeforeSave() {
        Runnable afterSave = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.openFeedScreen();
                }
            }
        };
        NorbeZaUtils.saveDataNorbeZa(getContext(), topics_user_choose, afterSave);
    }

    private void handleEventComponent() {
        tv_login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This requires the view's context to be a BaseActivity, because the cast throws
                // for any other context.
                BaseActivity activity = (BaseActivity) getContext();
                if (activity != null) {
                    ActivityLogin.show(activity);
                }
            }
        });

        // Reveals up to 10 more subcategories per click
        tv_view_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listAllSubcate != null && listSubcate != null) {
                        // Example: with 25 top-level items and 10 shown, the difference is 15, so
                        // indices 10 to 19 are appended and the range (10, 10) is notified. The
                        // next click finds 5 left, appends 20 to 24, notifies (20, 5) and hides
                        // the button.
                        if (listAllSubcate.size() - listSubcate.size() > 10) {
                            int position = listSubcate.size();
                            for (int i = position; i < position + 10; i++) {
                                listSubcate.add(listAllSubcate.get(i));
                            }

                            if (adapterSubcate != null) {
                                adapterSubcate.notifyItemRangeInserted(position, listSubcate.size() - position);
                            }

                            tv_view_more.setVisibility(View.VISIBLE);
                        } else {
                            if (listAllSubcate.size() - listSubcate.size() > 0 && listAllSubcate.size() - listSubcate.size() <= 10) {
                                int position = listSubcate.size();
                                for (int i = position; i < listAllSubcate.size(); i++) {
                                    listSubcate.add(listAllSubcate.get(i));
                                }

                                if (adapterSubcate != null) {
                                    adapterSubcate.notifyItemRangeInserted(position, listAllSubcate.size() - position);
                                }
                            }

                            tv_view_more.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The search view gets listAllFollowItems, which is the only place taxonomies reach the UI
        // outside the adapters.
        view_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.showViewSearch(listAllFollowItems);
                }
            }
        });
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_norbeza_onboarding_topic, this);
        // Keeps the box at least as wide as the screen.
        setMinimumWidth((int) AppUtils.getScreenWidth());
        tv_login = findViewById(R.id.tv_login);
        tv_choose_topic = findViewById(R.id.tv_choose_topic);
        tv_choose_topic1 = findViewById(R.id.tv_choose_topic1);
        tv_choose_topic2 = findViewById(R.id.tv_choose_topic2);
        // Flag 0 renders the HTML in legacy mode, so the label shows underlined.
        tv_login.setText(Html.fromHtml("<u>Đăng nhập</u> ", 0));
        tv_count_folder = findViewById(R.id.tv_count_folder);
        tv_view_more = findViewById(R.id.tv_view_more);
        view_search = findViewById(R.id.view_search);
        main_view = findViewById(R.id.main_view);
        view_login = findViewById(R.id.view_login);
        view_space = findViewById(R.id.view_space);
        // Login visibility is set before data loads, so the prompt appears even if the request
        // returns nothing.
        reloadViewLogin();

        recyclerView = findViewById(R.id.rcv_subcate);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        rcv_topic = findViewById(R.id.rcv_topic);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rcv_topic.setLayoutManager(mLayoutManager1);

        // The lists are loaded before the click handlers are attached. refreshTheme runs last, so
        // the adapters it notifies exist only if the response has already been delivered.
        loadDataSubCate();
        handleEventComponent();
        refreshTheme();
    }

    /**
     * Turns one toggled item into a change to topics_user_choose. An active item appends a
     * SaveTopic whose type is "folder", "topic" or "tax", chosen by the first non-null field in
     * that order. If none of the three is set, nothing is added, and adding never checks for an
     * existing entry.
     */
    private void setDataToListChoose(FollowItemNorbeZa data_choose) {
        if (data_choose != null) {
            if (data_choose.actived) {
                if (topics_user_choose == null) {
                    topics_user_choose = new ArrayList();
                }
                if (data_choose.subcate != null) {
                    // The fourth-from-last argument is the 1-based position at the moment of
                    // adding. Example: with two entries already chosen, the new one gets "3".
                    // Later removals do not renumber the others.
                    topics_user_choose.add(new SaveTopic("" + data_choose.subcate._id, data_choose.subcate.cateName, "" + (topics_user_choose.size() + 1), "folder"));
                } else if (data_choose.topic != null) {
                    topics_user_choose.add(new SaveTopic("" + data_choose.topic.topicId, data_choose.topic.title, "" + (topics_user_choose.size() + 1), "topic"));
                } else if (data_choose.tax != null) {
                    topics_user_choose.add(new SaveTopic("" + data_choose.tax.tax_id, data_choose.tax.tax_name, "" + (topics_user_choose.size() + 1), "tax"));
                }
            } else {
                // An inactive item is removed by matching the stored id string against
                // data_choose.id. Because the loop runs to the end, only the last match is removed
                // when duplicates exist.
                if (topics_user_choose != null && topics_user_choose.size() > 0) {
                    int index_remove = -1;
                    for (int i = 0; i < topics_user_choose.size(); i++) {
                        if (topics_user_choose.get(i).id.equals("" + data_choose.id)) {
                            index_remove = i;
                        }
                    }
                    if (index_remove != -1) {
                        topics_user_choose.remove(index_remove);
                    }
                }
            }
        }
    }


    /**
     * Clears the current lists in place so the adapters still holding them see no stale rows, then
     * rebuilds fresh lists inside the callback. A null response leaves everything cleared.
     */
    public void loadDataSubCate() {
        if (listAllFollowItems != null) {
            listAllFollowItems.clear();
        }
        if (listAllSubcate != null) {
            listAllSubcate.clear();
        }
        if (listSubcate != null) {
            listSubcate.clear();
        }

        // The "all" argument requests subcategories, topics and taxonomies in one response.
        // Everything below runs in the callback.
        ApiAdapter.getSubcateTopicTax(getContext(), "all", new Callback<VnEModel>() {
            @Override
            public void onResponse(VnEModel vnEModel, String id) throws Exception {
                if (vnEModel != null) {
                    listAllFollowItems = new ArrayList<>();
                    if (vnEModel.subcates != null && vnEModel.subcates.size() > 0) {
                        listSubcate = new ArrayList();
                        listAllSubcate = new ArrayList<FollowItemNorbeZa>();
                        for (Category cate : vnEModel.subcates) {
                            // Every subcategory, top-level or not, goes into listAllFollowItems as
                            // a "view_folder" item, so search can find children too.
                            FollowItemNorbeZa item = new FollowItemNorbeZa(cate._id, cate, "view_folder");
                            listAllFollowItems.add(item);
                            // Only top-level categories become rows. Each one collects its
                            // children by scanning the whole response for entries whose top-level
                            // id equals its own, which costs one full pass per top-level category.
                            if (Category.isTopLevel(context, cate._id)) {
                                ArrayList<Category> children = new ArrayList<>();
                                for (int i = 0; i < vnEModel.subcates.size(); i++) {
                                    if (cate._id != vnEModel.subcates.get(i)._id) {
                                        if (Category.getTopLevelId(context, vnEModel.subcates.get(i)._id) == cate._id) {
                                            children.add(vnEModel.subcates.get(i));
                                        }
                                    }
                                }

                                // Children are written only when some were found. A category with
                                // none keeps whatever children array it already had.
                                if (children.size() > 0) {
                                    item.subcate.children = children.toArray(new Category[children.size()]);
                                }

                                // The first ten top-level items are shown at once. The rest wait
                                // in listAllSubcate for the view-more button.
                                if (listSubcate.size() < 10) {
                                    listSubcate.add(item);
                                }
                                listAllSubcate.add(item);
                            }
                        }

                        if (vnEModel.subcates.size() > 10) {
                            tv_view_more.setVisibility(View.VISIBLE);
                        } else {
                            tv_view_more.setVisibility(View.GONE);
                        }
                    }

                    if (vnEModel.topics != null && vnEModel.topics.size() > 0) {
                        followItemTopics = new ArrayList<>();
                        ArrayList<FollowItemNorbeZa> listTopic = new ArrayList<>();
                        for (Topic topic : vnEModel.topics) {
                            FollowItemNorbeZa item = new FollowItemNorbeZa(topic.topicId, topic, "view_topic");
                            // Only the first ten topics are displayed, and there is no view-more
                            // path for topics. All of them still go into listAllFollowItems.
                            if (followItemTopics.size() < 10) {
                                followItemTopics.add(item);
                            }
                            listTopic.add(item);
                        }
                        listAllFollowItems.addAll(listTopic);
                    }

                    // Taxonomies are never shown as rows here. They only join listAllFollowItems
                    // for the adapters and search.
                    if (vnEModel.taxs != null && vnEModel.taxs.size() > 0) {
                        ArrayList<FollowItemNorbeZa> listTax = new ArrayList<>();
                        for (Tax tax : vnEModel.taxs) {
                            FollowItemNorbeZa item = new FollowItemNorbeZa(tax.tax_id, tax, "view_tax");
                            listTax.add(item);
                        }
                        listAllFollowItems.addAll(listTax);
                    }

                    // An adapter is built only for a non-empty list. It is handed the current
                    // selection, which may still be null, so it can mark rows that were already
                    // chosen.
                    if (listSubcate != null && listSubcate.size() > 0) {
                        adapterSubcate = new MultiTypeListFollowAdapter(getContext(), listSubcate, listAllFollowItems, listener, BoxTopicNorbeZa.this);
                        adapterSubcate.setListItemFollows(topics_user_choose);
                        recyclerView.setAdapter(adapterSubcate);
                    }

                    if (followItemTopics != null && followItemTopics.size() > 0) {
                        adapterTopic = new MultiTypeListFollowAdapter(getContext(), followItemTopics, listAllFollowItems, listener, BoxTopicNorbeZa.this);
                        adapterTopic.setListItemFollows(topics_user_choose);
                        rcv_topic.setAdapter(adapterTopic);
                    }
                }
            }
        });
    }

    /**
     * Applies night-mode or day-mode backgrounds and text colours. It then notifies both adapters
     * so every row is rebound under the current theme.
     */
    public void refreshTheme() {
        boolean isDark = ConfigUtils.isNightMode(context);
        if (isDark) {
            main_view.setBackgroundResource(R.drawable.bg_border_round_f7f7f7_16px_nm);
        } else {
            main_view.setBackgroundResource(R.drawable.bg_border_round_f7f7f7_16px);
        }

        tv_choose_topic.setTextColor(Color.parseColor(isDark ? "#B2FFFFFF" : "#222222"));
        tv_choose_topic1.setTextColor(Color.parseColor(isDark ? "#99FFFFFF" : "#222222"));
        tv_choose_topic2.setTextColor(Color.parseColor(isDark ? "#99FFFFFF" : "#222222"));
        tv_count_folder.setTextColor(Color.parseColor(isDark ? "#99FFFFFF" : "#222222"));
        view_search.setBackgroundResource(isDark ? R.drawable.bg_gray_e5e5e5_nm : R.drawable.bg_gray_e5e5e5);

        if (adapterSubcate != null) {
            adapterSubcate.notifyDataSetChanged();
        }

        if (adapterTopic != null) {
            adapterTopic.notifyDataSetChanged();
        }
    }

    /**
     * The login prompt is hidden whenever MyVnExpress returns a user. Call this again after a
     * login so the prompt reflects the new state.
     */
    public void reloadViewLogin() {
        boolean isLogin = MyVnExpress.getUser(getContext()) != null;
        if (isLogin) {
            view_login.setVisibility(View.GONE);
        } else {
            view_login.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adapter callback for a toggled item. A null dataCount skips the list change but still
     * refreshes the counter, spacer and adapters.
     */
    @Override
    public void setDataCount(ArrayList<FollowItemNorbeZa> listData, FollowItemNorbeZa dataCount, boolean isReloadPosition) {
        if (dataCount != null) {
            setDataToListChoose(dataCount);
        }
        if (tv_count_folder != null) {
            // The counter shows the selection size over a fixed 15, for example "3/15". It shows
            // "0/15" while the list is null.
            tv_count_folder.setText("" + (topics_user_choose != null ? topics_user_choose.size() : 0) + "/15");
        }

        // The spacer grows to AppUtils.px2dp(106.0) once anything is selected and collapses to
        // zero otherwise. The layout params are cast to LinearLayout's, so view_space must sit in
        // a LinearLayout.
        if (topics_user_choose != null && topics_user_choose.size() > 0) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view_space.getLayoutParams();
            if (param != null) {
                param.height = AppUtils.px2dp(106.0);
            }
            view_space.requestLayout();
        } else {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view_space.getLayoutParams();
            if (param != null) {
                param.height = AppUtils.px2dp(0.0);
            }
            view_space.requestLayout();
        }

        // Nothing is pushed to the adapters while no selection list exists yet. isReloadPosition
        // chooses between a plain update and the variant that also reloads positions.
        if (topics_user_choose != null) {
            if (adapterTopic != null) {
                if (!isReloadPosition) {
                    adapterTopic.setListItemFollows(topics_user_choose);
                } else {
                    adapterTopic.setListItemFollowsAndReloadPosition(topics_user_choose, isReloadPosition);
                }
            }

            if (adapterSubcate != null) {
                if (!isReloadPosition) {
                    adapterSubcate.setListItemFollows(topics_user_choose);
                } else {
                    adapterSubcate.setListItemFollowsAndReloadPosition(topics_user_choose, isReloadPosition);
                }
            }
        }
    }
}
