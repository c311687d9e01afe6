/*
 * Shows a list of articles for one topic, tag or taxonomy entry, together with a follow button,
 * share actions and page-view tracking. onCreate binds the views and calls readIntentExtras, which
 * sets at most one of currentTopic, currentTag or currentTax and may start loads right away. It
 * then loads the header and articles, and each load callback builds a new MultiTypeAdapter from
 * the fresh list. The follow button reads the user's saved list and goes through login when
 * needed; saveFollow then edits that list, sends the whole list to the server, and on success
 * stores it and flips the button. In area mode, a spinner of configured topics replaces the title
 * and switches the shown topic.
 */
package fo.vnexpress.topic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.MultiTypeAdapter;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Tag;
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
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FormatUtils;
import fpt.vnexpress.core.util.HintUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.ArticleLoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Screen for one topic, tag or taxonomy entry. The mode comes from intent extras, and which of the
 * three current* fields is non-null decides how the header, tracking, sharing and following
 * behave.
 */
public class ActivityTopicDetail extends BaseActivity {
    private MaterialToolbar toolbar;
    private NestedScrollView scrollView;
    private TextView labelView;
    private TextView titleView;
    private LinearLayout titleContainer;
    private ImageView imageShare;
    private Spinner spinnerTopic;
    private ArticleLoadingView loadingView;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeader;
    private RecyclerView recyclerView;
    private LinearLayout layoutFollow;
    private LinearLayout layoutShare;
    private LinearLayout layoutActions;
    private LinearLayout layoutFollowHint;
    private ImageView imageCloseHint;
    private ImageView imageFollow;
    private TextView followText;
    private ProgressBar progressFollow;
    private View viewDivider;

    /**
     * Only one of these three is set by readIntentExtras. The spinner can later replace
     * currentTopic, and the tax and tag detail callbacks can replace their placeholder objects
     * with server models.
     */
    private Topic currentTopic;
    private Tag currentTag;
    private Tax currentTax;
    /**
     * Raw list of Article whose position field equals its index. It is replaced only when a load
     * returns a non-null result; otherwise the previous list, which is null before the first
     * success, goes into the new adapter.
     */
    private ArrayList articles;
    private TopicSpinnerAdapter topicSpinnerAdapter;
    /**
     * Parsed from the dynamic topic config in loadTopics. This list is shared with
     * topicSpinnerAdapter, so changing the actived flags here is what the dropdown rows draw.
     */
    private ArrayList topics;
    private MultiTypeAdapter articleAdapter;
    /**
     * isTagMode, isTaxMode and isAreaMode come from intent extras and default to false. If both
     * tax and tag are true, tax mode wins in readIntentExtras.
     */
    private boolean isTagMode;
    private boolean isTaxMode;
    /**
     * Set in onCreate when the user already saves 15 or more items and the current one is not
     * among them. It turns follow taps into a limit message.
     */
    private boolean followLimitReached;
    private boolean isAreaMode;
    /**
     * Sent with the first full page view and then set to "" by trackPageView, so later views and
     * pings do not repeat it.
     */
    private String sourceDetail;

    /**
     * Parses the config JSON into a Topic array and marks the entry whose id matches currentTopic
     * as actived. It remembers that entry's index; with duplicate ids, the last match wins. It
     * then binds the spinner and preselects that index. If the config is null on the first call,
     * topics stays null, the spinner is hidden and the plain title is shown instead.
     */
    private void loadTopics() {
        String getCongfig = DynamicConfig.getConfigTopic(this);

        if (getCongfig != null) {
            Topic[] cTopics = AppUtils.GSON.fromJson(getCongfig, Topic[].class);
            topics = new ArrayList();
            topics.addAll(Arrays.asList(cTopics));
        }

        // An empty config array also falls to the else branch, so the spinner only appears when
        // there is at least one topic.
        if (topics != null && topics.size() > 0) {
            // Defaults to index 0 when currentTopic is null or not found in the config, so the
            // first topic gets selected.
            int location = 0;
            for (int i = 0; i < topics.size(); i++) {
                if (currentTopic != null && currentTopic.topicId == ((Topic) topics.get(i)).topicId) {
                    ((Topic) topics.get(i)).actived = true;
                    location = i;
                }
            }

            topicSpinnerAdapter = new TopicSpinnerAdapter(this, R.layout.item_topic_dropdown, topics);

            // Spinner also reports the selection made by setSelection below once it is laid out,
            // so the preselected topic loads its articles through this listener as well.
            spinnerTopic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
                    final Topic selectedTopic = (Topic) topics.get(position);
                    currentTopic = selectedTopic;
                    // Clears every other flag so that only rows with the selected id show the
                    // check icon in the dropdown.
                    for (Topic iTopic : (ArrayList<Topic>)topics) {
                        if (iTopic.topicId == selectedTopic.topicId) {
                            iTopic.actived = true;
                        } else {
                            iTopic.actived = false;
                        }
                    }

                    // Rebinds the dropdown rows so the check marks follow the new selection.
                    topicSpinnerAdapter.notifyDataSetChanged();

                    // Articles for the chosen topic load 100 ms later on the spinner's message
                    // queue. The final local selectedTopic pins the topic chosen at this moment,
                    // even if currentTopic changes meanwhile.
                    spinnerTopic.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadTopicArticles(selectedTopic.topicId);
                        }
                    }, 100);
                }

                @Override
                public void onNothingSelected(AdapterView adapterView) {

                }
            });

            // The listener is attached before the adapter and selection are set, so the initial
            // selection is not missed.
            spinnerTopic.setAdapter(topicSpinnerAdapter);
            spinnerTopic.setSelection(location);
            spinnerTopic.setVisibility(View.VISIBLE);
        } else {
            spinnerTopic.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Null-safe, and changes the view only when the hint is actually showing.
     */
    private void hideFollowHint() {
        if (layoutFollowHint != null && layoutFollowHint.getVisibility() == View.VISIBLE) layoutFollowHint.setVisibility(View.GONE);
    }

    /**
     * Counterpart of showFollowProgress: hides the spinner and makes the follow button tappable
     * again. Paths that end a follow attempt call it so the button is not left locked.
     */
    private void hideFollowProgress() {
        if (progressFollow != null)
            progressFollow.setVisibility(View.GONE);
        if (layoutFollow != null)
            layoutFollow.setClickable(true);
    }

    /**
     * Greys the follow button when the saved-item limit is reached. The later setOnClickListener
     * in onCreate makes the view clickable again, so taps still arrive and are answered by the
     * followLimitReached branch.
     */
    private void setFollowDisabled() {
        imageFollow.setImageResource(R.drawable.ic_add_primary_disable);
        followText.setTextColor(Color.parseColor("#F4BACB"));
        layoutFollow.setBackground(getDrawable(R.drawable.bg_no_follow_author_disable));
        layoutFollow.setClickable(false);
    }

    /**
     * The extra "15_extra_id" is the id for all three modes, with -1 meaning absent. Tax mode
     * builds a placeholder Tax and starts its detail and article requests at once. Tag mode builds
     * a placeholder Tag and loads its articles only after the tag detail returns. Topic mode takes
     * the parcelable topic when no id is given, or else builds one from the id and title extras.
     * Any exception is printed and leaves the fields as far as they were set.
     */
    private void readIntentExtras() {
        try {
            if (getIntent().getExtras() != null) {
                isTagMode = getIntent().getExtras().getBoolean("47_tag", false);
                isTaxMode = getIntent().getExtras().getBoolean("55_tax", false);
                isAreaMode = getIntent().getExtras().getBoolean("48_area", false);
                sourceDetail = getIntent().getExtras().getString("57_vn_source_detail", "");
                int taxId = getIntent().getExtras().getInt("15_extra_id", -1);
                // Tax mode is checked first, so it wins over tag mode when both flags are true.
                if (isTaxMode) {
                    if (taxId != -1) {
                        currentTax = new Tax();
                        currentTax.tax_id = taxId;
                        // The empty name lets loadTaxArticles fill tax_name from the response
                        // title later.
                        currentTax.tax_name = "";
                        // These two requests start back to back, and their callbacks can arrive in
                        // either order.
                        loadTaxDetail(taxId);
                        loadTaxArticles(taxId);

                    }
                } else {
                    if (isTagMode) {
                        if (taxId != -1) {
                            currentTag = new Tag();
                            currentTag.id = taxId;
                            currentTag.name = "";
                            // If this returns a null tag, no tag articles are ever requested and
                            // the placeholder keeps an empty name.
                            ApiAdapter.getTagDetail(this, taxId, new Callback() {
                                public void handleTag(Tag tag, String error) {
                                    if (tag != null) {
                                        currentTag = tag;
                                        loadHeaderInfo();
                                    }
                                }

                                @Override
                                public void onResponse(Object result, String error) {
                                    handleTag((Tag) result, error);
                                }
                            });
                        }
                    } else {
                        if (taxId == -1) {
                            // The parcelable may be absent, leaving currentTopic null, in which
                            // case loadHeaderInfo loads nothing.
                            currentTopic = getIntent().getExtras().getParcelable("17_extra_topic");
                        } else {
                            currentTopic = new Topic();
                            currentTopic.topicId = taxId;
                            currentTopic.title = getIntent().getExtras().getString("16_extra_title", "");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Priority is topic, then tag, then tax. For example, a topic with id 42 gives "Topic-42", a
     * tax with id 7 gives "Taxonomy-7", and no item gives "".
     */
    private String buildTrackingId() {
        String trackingId = "";
        try {
            if (currentTopic != null) {
                trackingId = "Topic-" + currentTopic.topicId;
            } else if (currentTag != null) {
                trackingId = "Tag-" + currentTag.id;
            } else if (currentTax != null) {
                trackingId = "Taxonomy-" + currentTax.tax_id;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return trackingId;
    }

    /**
     * If the user is signed in, saveFollow runs at once. Otherwise a one-shot ActivityCallback is
     * registered and the login screen opens. A LOGIN result with RESULT_OK runs saveFollow with
     * the isFollowed value computed before login; any other result just hides the progress. The
     * callback clears itself after its first call.
     */
    private void checkLoginThenFollow(boolean isFollowed) {
        Runnable fetch = new Runnable() {
            @Override
            public void run() {
                saveFollow(isFollowed);
            }
        };

        if (MyVnExpress.isLoggedIn(this)) {
            fetch.run();
        } else {
            setCallback(new ActivityCallback() {
                @Override
                public void onCallback(int requestCode, int resultCode) {
                    if (requestCode == CodeUtils.LOGIN && resultCode == RESULT_OK)
                        fetch.run();
                    else
                        hideFollowProgress();
                    setCallback(null);
                }
            });
            ActivityLogin.show(this);

        }
    }


    /**
     * isFollowed true means the item is currently saved and should be removed; false means it
     * should be added. The edited list is renumbered, wrapped as {"my_news": [...]} and sent whole
     * as one InfoEdit. On success, the server's setting_my_news is copied into the stored user, a
     * sticky reload event is posted and the button flips.
     */
    private void saveFollow(boolean isFollowed) {
        try {
            SaveTopic tp = null;
            if (currentTopic != null) {
                tp = new SaveTopic("" + currentTopic.topicId, currentTopic.title, "0", SaveTopicType.TOPIC_TYPE.toString());
            }

            // Checked after the topic and before the tag, so a later non-null field overrides an
            // earlier one. The tag is also saved with the TAX_TYPE value.
            if (currentTax != null) {
                tp = new SaveTopic("" + currentTax.tax_id, currentTax.tax_name, "0", SaveTopicType.TAX_TYPE.toString());
            }

            if (currentTag != null) {
                tp = new SaveTopic("" + currentTag.id, currentTag.name, "0", SaveTopicType.TAX_TYPE.toString());
            }
            User user = MyVnExpress.getUser(this);
            if (user != null) {
                ArrayList<SaveTopic> currentFollow = user.getListSaveTopicFull(this);
                if (currentFollow != null) {
                    boolean checkFollow = false;
                    if (isFollowed) {

                        // Removal is refused while the list holds 3 or fewer items. With 4 saved,
                        // unfollowing leaves 3; with 3 saved, the error snackbar shows and the
                        // method returns.
                        if (currentFollow.size() <= 3) {
                            AppMessageUtils.showAlertMessage(this, "Cần theo dõi tối thiểu 3 nội dung", "error", "snackbar_type_negative", false);
                            return;
                        }

                        // Only the first entry with a matching id is removed. If none matches, the
                        // list is sent unchanged.
                        for (int i = 0; i < currentFollow.size(); i++) {
                            if (currentFollow.get(i).id.equals(tp.id)) {
                                currentFollow.remove(i);
                                break;
                            }
                        }

                    } else {

                        // Adds at index 0 so the new item comes first, and only if its id is not
                        // already present, so repeated taps do not duplicate it.
                        if (currentFollow.size() > 0) {
                            for (SaveTopic saved : currentFollow) {

                                if (saved.id.equals(tp.id)) {
                                    checkFollow = true;
                                }
                            }

                            if (!checkFollow)
                                currentFollow.add(0, tp);
                        } else {
                            currentFollow.add(0, tp);
                        }
                    }

                    // Every entry's order is rewritten from its index. For example, adding X to
                    // [A, B] gives [X, A, B] with orders "1", "2", "3".
                    JSONArray arrSave = new JSONArray();
                    for (int k = 0; k < currentFollow.size(); k++) {
                        SaveTopic sp = currentFollow.get(k);
                        sp.order = "" + (k + 1);
                        arrSave.put(currentFollow.get(k).getJSONObject());
                    }

                    JSONObject root = new JSONObject();
                    root.put("my_news", arrSave);

                    if (root.length() > 0) {

                        ArrayList<InfoEdit> infoEdits = new ArrayList<>();
                        // The full list is sent rather than only the changed item, so the server
                        // receives the complete new order.
                        InfoEdit ie = InfoEdit.newInfoEdit(1012, root.toString());
                        infoEdits.add(ie);

                        ApiAdapter.updateUserV2(this, infoEdits, "", new Callback() {
                            public void handleHolder(UserHolder holder, String error) {
                                // Success requires the response to carry the user's
                                // setting_my_news. Any other response, including null, shows the
                                // save-failed snackbar.
                                if (holder != null && holder.user != null && holder.user.setting_my_news != null) {
                                    User user = MyVnExpress.getUser(ActivityTopicDetail.this);
                                    if (user != null) {
                                        user.setting_my_news = holder.user.setting_my_news;
                                        MyVnExpress.updateUser(user, ActivityTopicDetail.this);
                                    }

                                    // Posted as sticky, so an EventBus subscriber that registers
                                    // later still receives the latest reload request.
                                    EventBus.getDefault().postSticky(new EventBusReloadYourNews<>("FragmentNorbeza.class", true));

                                    // The NorbeZa snackbar appears only after a follow, not an
                                    // unfollow, and only until the follow button has succeeded
                                    // once. Its duration is 2 * 60 * 1000 = 120000 ms, which is
                                    // two minutes.
                                    if (!isFollowed && !HintUtils.isClickButtonFollowTopic(ActivityTopicDetail.this)) {
                                        AppMessageUtils.showAlertMessage(ActivityTopicDetail.this, "<a href=\"#\"><u>Truy cập NorbeZa</u></a> để theo dõi các tin tức bạn quan tâm",
                                                "icon_open_norbeza", "snackbar_type_info", false, 2 * 60 * 1000);
                                    }

                                    // Shows the new state: after an unfollow (isFollowed true) the
                                    // button takes the not-followed look, and after a follow it
                                    // takes the followed look.
                                    updateFollowButton(!isFollowed);
                                    // Recorded only on success. This flag stops showFollowHint and
                                    // the NorbeZa snackbar from showing again.
                                    HintUtils.setClickButtonFollowTopic(ActivityTopicDetail.this, true);

                                } else {
                                    AppMessageUtils.showAlertMessage(ActivityTopicDetail.this, "Lưu thiết lập không thành công.", "saved", "snackbar_type_negative", true);
                                }
                                // Runs after both success and failure, so the button is unlocked
                                // either way.
                                hideFollowProgress();
                            }

                            @Override
                            public void onResponse(Object result, String error) {
                                handleHolder((UserHolder) result, error);
                            }
                        });
                    } else {
                        hideFollowProgress();
                    }
                } else {
                    hideFollowProgress();
                }
            } else {
                hideFollowProgress();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the header and articles for a topic or a tag, and also serves as the pull-to-refresh
     * handler. A topic aligns its title to the top and a tag aligns it to the bottom. With only
     * currentTax set, nothing happens here, because tax content is requested from
     * readIntentExtras.
     */
    private void loadHeaderInfo() {
        try {
            if (currentTopic != null) {
                titleView.setText(Html.fromHtml(currentTopic.title));
                titleContainer.setGravity(Gravity.TOP);
                loadTopicArticles(currentTopic.topicId);
            } else if (currentTag != null) {
                titleView.setText(Html.fromHtml(currentTag.name));
                titleContainer.setGravity(Gravity.BOTTOM);
                loadTagArticles();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests tag articles with a count of 50. The callback stamps the refresh header with the
     * current time, ends any running refresh, numbers the results, stops the loading view and
     * installs a fresh adapter. A null result keeps the previous list.
     */
    private void loadTagArticles() {
        loadingView.startLoadIn((ViewGroup) findViewById(R.id.layout_content));
        ApiAdapter.getTagArticles(this, currentTag.id, 50, new Callback() {
            public void handleArticles(Article[] results, String error) {
                refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
                refreshLayout.finishRefresh();
                if (results != null) {
                    articles = new ArrayList();
                    for (int i = 0; i < results.length; i++) {
                        Article a = results[i];
                        // position records the index in this response; for example, the third
                        // article gets 2.
                        a.position = i;
                        articles.add(a);
                    }

                }

                loadingView.stopLoad();

                articleAdapter = new MultiTypeAdapter(get(), null, articles);
                articleAdapter.setRecyclerView(recyclerView);
                recyclerView.setAdapter(articleAdapter);
            }

            @Override
            public void onResponse(Object result, String error) {
                handleArticles((Article[]) result, error);
            }
        });
    }

    /**
     * Same flow as the tag load, except that the results come as a list and the second callback
     * argument carries a title, not an error. The loading view is null-checked because this runs
     * from readIntentExtras during onCreate.
     */
    private void loadTaxArticles(int id) {

        if(loadingView!=null)
        {
            loadingView.startLoadIn((ViewGroup) findViewById(R.id.layout_content));
        }

        ApiAdapter.getListArticlesTax(this, id + "", 50, true, new Callback() {
            public void handleList(ArrayList results, String title) {
                refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
                refreshLayout.finishRefresh();
                if (results != null) {
                    articles = new ArrayList();
                    for (int i = 0; i < results.size(); i++) {
                        Article a = (Article) results.get(i);
                        a.position = i;
                        articles.add(a);
                    }


                    // The response title is used only when no title is shown yet, so a title
                    // already on screen is kept.
                    if (title != null && title.trim().length() > 0 && titleView.getText().toString().trim().length() == 0) {
                        titleView.setText(Html.fromHtml(title));
                        // Fills an empty tax name, as on the placeholder from readIntentExtras, so
                        // that tracking, sharing and saveFollow have a name to use.
                        if (currentTax != null && currentTax.tax_name.trim().equals("")) {
                            currentTax.tax_name = title;
                        }
                    }

                }

                if(loadingView!=null) loadingView.stopLoad();

                articleAdapter = new MultiTypeAdapter(get(), null, articles);
                articleAdapter.setRecyclerView(recyclerView);
                recyclerView.setAdapter(articleAdapter);
            }

            @Override
            public void onResponse(Object result, String title) {
                handleList((ArrayList) result, title);
            }
        });
    }

    /**
     * Same flow as the tag load. It also fills a blank topic title from the response, as when the
     * topic was built from an id with an empty title extra. It also gives the adapter the tracking
     * id as its source, for example "Topic-42".
     */
    private void loadTopicArticles(int id) {
        loadingView.startLoadIn((ViewGroup) findViewById(R.id.layout_content));
        ApiAdapter.getTopicArticles(this, id, 50, new Callback() {
            public void handleArticles(Article[] results, String title) {
                refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
                refreshLayout.finishRefresh();
                if (results != null) {

                    articles = new ArrayList();
                    for (int i = 0; i < results.length; i++) {
                        Article a = results[i];
                        a.position = i;
                        articles.add(a);
                    }

                    if (title != null && title.trim().length() > 0 && titleView.getText().toString().trim().length() == 0) {

                        titleView.setText(Html.fromHtml(title));
                        // Only a non-null, blank title is replaced; a null title or a real title
                        // stays as it is.
                        if (currentTopic != null && currentTopic.title != null && currentTopic.title.trim().equals("")) {
                            currentTopic.title = title;
                        }
                    }

                }

                loadingView.stopLoad();

                articleAdapter = new MultiTypeAdapter(get(), null, articles);
                articleAdapter.setRecyclerView(recyclerView);
                articleAdapter.setFromSource(buildTrackingId());
                recyclerView.setAdapter(articleAdapter);
            }

            @Override
            public void onResponse(Object result, String title) {
                handleArticles((Article[]) result, title);
            }
        });
    }

    /**
     * Replaces the placeholder currentTax with the server model when one arrives. A null model
     * keeps the placeholder and its id.
     */
    private void loadTaxDetail(int id) {
        ApiAdapter.getDetailTax(this, id + "", 1, true, new Callback() {
            public void handleTax(Tax model, String error) {
                if (model != null) {
                    currentTax = model;
                }
            }

            @Override
            public void onResponse(Object result, String error) {
                handleTax((Tax) result, error);
            }
        });
    }

    /**
     * Shows the progress spinner and blocks further taps while a follow request is pending.
     */
    private void showFollowProgress() {
        if (progressFollow != null)
            progressFollow.setVisibility(View.VISIBLE);
        if (layoutFollow != null)
            layoutFollow.setClickable(false);
    }

    /**
     * Sets the small label above the title for each mode; tax mode falls through to the last
     * branch. In area mode the big title is hidden, and only when isTopicFromApi is true is the
     * spinner built through loadTopics. The scroll listener passes false, so scrolling back up
     * only resets the label.
     */
    private void updateTitleLabel(boolean isTopicFromApi) {
        if (currentTopic != null) {
            if (isAreaMode) {
                labelView.setText("Tin theo khu vực");
                titleView.setVisibility(View.GONE);

                if (isTopicFromApi)
                    loadTopics();

            } else {
                labelView.setText("Chủ đề");
            }
        } else if (currentTag != null) {
            labelView.setText("Tag");
        } else {
            labelView.setText("Chủ đề");
        }

    }

    /**
     * Day and night colors are chosen separately. Only the not-followed branch also shows the icon
     * and hides the progress spinner.
     */
    private void updateFollowButton(boolean followed) {
        boolean isNightMode = ConfigUtils.isNightMode(this);
        if (!followed) {
            imageFollow.setVisibility(View.VISIBLE);
            progressFollow.setVisibility(View.GONE);
            imageFollow.setImageResource(isNightMode ? R.drawable.ic_add_primary_nm : R.drawable.ic_add_primary);
            followText.setTextColor(Color.parseColor(isNightMode ? "#ED8FAA" : "#C92A57"));
            layoutFollow.setBackground(getDrawable(isNightMode ? R.drawable.bg_no_follow_author_nm : R.drawable.bg_no_follow_author));
        } else {
            imageFollow.setImageResource(R.drawable.ic_follow);
            followText.setTextColor(Color.parseColor("#FFFFFF"));
            layoutFollow.setBackground(getDrawable(isNightMode ? R.drawable.bg_follow_primary_nm : R.drawable.bg_follow_primary));
        }
    }

    /**
     * Always reveals the follow button. The hint panel shows only while the stored counter is
     * below 3 and the follow button has never succeeded, and each showing adds 1 to the counter.
     * With counts 0, 1 and 2 it shows; at 3 it stops, so it can show at most three times.
     */
    private void showFollowHint() {
        layoutFollow.setVisibility(View.VISIBLE);
        if (HintUtils.getNumberShowHintFollowTopic(this) < 3 && !HintUtils.isClickButtonFollowTopic(this)) {
            layoutFollowHint.setVisibility(View.VISIBLE);
            HintUtils.setNumberShowHintFollowTopic(this, HintUtils.getNumberShowHintFollowTopic(this) + 1);
        }
    }

    /**
     * Builds the page address for the current mode and sends it through EClick. A full view
     * (isPing false) includes the saved source and sourceDetail; a ping sends empty source fields.
     * Afterwards, sourceDetail is cleared and this page's tracking id is stored as both the source
     * and the previous view.
     */
    private void trackPageView(boolean isPing) {
        try {
            if (currentTopic != null) {
                if (currentTopic.shareUrl != null && !currentTopic.shareUrl.trim().equals("")) {
                    // A topic whose share URL does not contain the site domain sends no page view
                    // at all, because there is no fallback in this branch.
                    if (currentTopic.shareUrl.contains("//vnexpress.net")) {
                        String isTopicId = "&topic_id=" + currentTopic.topicId;
                        if (!isPing) {
                            EClick.trackingLa2Topic(this, PageType.TOPIC, 1000000, 1000000, currentTopic.shareUrl, TrackUtils.getVnSourceTracking(this), sourceDetail != null ? sourceDetail : "", "", isTopicId);
                        } else {
                            EClick.trackingLa2Topic(this, PageType.TOPIC, 1000000, 1000000, currentTopic.shareUrl, "", "", "", isTopicId);
                        }
                    }
                } else {
                    if (currentTopic.title != null && !currentTopic.title.trim().equals("")) {
                        String toUnicode = AppUtils.cleanText(currentTopic.title);
                        if (toUnicode != null && !toUnicode.trim().equals("")) {
                            // The path is built from the cleaned title with spaces turned into
                            // hyphens, followed by the id. For example, a cleaned title "a b" with
                            // id 42 gives "a-b-42" after "/topic/".
                            String topicUrl = "https://vnexpress.net/topic/" + toUnicode.trim().replaceAll(" ", "-") + "-" + currentTopic.topicId;
                            String isTopicId = "&topic_id=" + currentTopic.topicId;
                            if (!isPing) {
                                EClick.trackingLa2Topic(this, PageType.TOPIC, 1000000, 1000000, topicUrl, TrackUtils.getVnSourceTracking(this), sourceDetail != null ? sourceDetail : "", "", isTopicId);
                            } else {
                                EClick.trackingLa2Topic(this, PageType.TOPIC, 1000000, 1000000, topicUrl, "", "", "", isTopicId);
                            }
                        }
                    }
                }
            } else if (currentTax != null) {
                if (currentTax.share_url != null && !currentTax.share_url.trim().equals("")) {
                    // A relative share URL gets the site root in front of it, while one that
                    // already contains the domain is used as it is. Tags follow the same rule
                    // below.
                    String taxUrl = currentTax.share_url.contains("//vnexpress.net") ? currentTax.share_url : "https://vnexpress.net" + currentTax.share_url;
                    String isTaxId = "&tax_id=" + currentTax.tax_id;
                    if (!isPing) {
                        EClick.trackingLa2Topic(this, PageType.TAX, 1000000, 1000000, taxUrl, TrackUtils.getVnSourceTracking(this), sourceDetail != null ? sourceDetail : "", "", isTaxId);
                    } else {
                        EClick.trackingLa2Topic(this, PageType.TAX, 1000000, 1000000, taxUrl, "", "", "", isTaxId);
                    }
                } else {
                    if (currentTax.tax_name != null && !currentTax.tax_name.trim().equals("")) {

                        String toUnicode = AppUtils.cleanText(currentTax.tax_name);
                        if (toUnicode != null && !toUnicode.trim().equals("")) {
                            String taxUrl = "https://vnexpress.net/chu-de/" + toUnicode.trim().replaceAll(" ", "-") + "-" + currentTax.tax_id;
                            String isTaxId = "&tax_id=" + currentTax.tax_id;
                            if (!isPing) {
                                EClick.trackingLa2Topic(this, PageType.TAX, 1000000, 1000000, taxUrl, TrackUtils.getVnSourceTracking(this), sourceDetail != null ? sourceDetail : "", "", isTaxId);
                            } else {
                                EClick.trackingLa2Topic(this, PageType.TAX, 1000000, 1000000, taxUrl, "", "", "", isTaxId);
                            }
                        }
                    }
                }
            } else if (currentTag != null) {
                if (currentTag.tag_url != null && !currentTag.tag_url.trim().equals("")) {
                    String tagUrl = currentTag.tag_url.contains("//vnexpress.net") ? currentTag.tag_url : "https://vnexpress.net" + currentTag.tag_url;
                    String isTagId = "&tag_id=" + currentTag.id;
                    if (!isPing) {
                        EClick.trackingLa2Topic(this, PageType.TAG, 1000000, 1000000, tagUrl, TrackUtils.getVnSourceTracking(this), sourceDetail != null ? sourceDetail : "", "", isTagId);
                    } else {
                        EClick.trackingLa2Topic(this, PageType.TAG, 1000000, 1000000, tagUrl, "", "", "", isTagId);
                    }
                } else {
                    if (currentTag.name != null && !currentTag.name.trim().equals("")) {
                        String toUnicode = AppUtils.cleanText(currentTag.name);
                        if (toUnicode != null && !toUnicode.trim().equals("")) {
                            String tagUrl = "https://vnexpress.net/chu-de/" + toUnicode.trim().replaceAll(" ", "-") + "-" + currentTag.id;
                            String isTagId = "&tag_id=" + currentTag.id;
                            if (!isPing) {
                                EClick.trackingLa2Topic(this, PageType.TAG, 1000000, 1000000, tagUrl, TrackUtils.getVnSourceTracking(this), sourceDetail != null ? sourceDetail : "", "", isTagId);
                            } else {
                                EClick.trackingLa2Topic(this, PageType.TAG, 1000000, 1000000, tagUrl, "", "", "", isTagId);
                            }
                        }
                    }
                }

            }

            // clear sourcedetail sau khi bắn xong pv
            sourceDetail = "";

            // This runs after pings too, so the next screen sees this page as its source and
            // previous view.
            TrackUtils.saveVnSourceTracking(this, buildTrackingId());
            TrackUtils.savePreviousView(this, buildTrackingId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Fetches the user's followed topic and tax lists using the fixed query string. showFollowHint
     * is called once for each returned entry whose id matches the current topic or, in tag or tax
     * mode, the current tax.
     */
    public void checkFollowHint() {
        ApiAdapter.getSubcateTopicTax(this, "112:my_news:1000000,114:my_news:1000000", new Callback() {
            public void handleModel(VnEModel model, String error) {
                if (model != null) {

                    if (model.topics != null && model.topics.size() > 0) {
                        if (currentTopic != null) {
                            ArrayList<Topic> arrTopic = new ArrayList<>();
                            for (Topic tp : model.topics) {
                                if (tp.topicId == currentTopic.topicId) {
                                    showFollowHint();
                                }
                            }
                        }
                    }

                    if (model.taxs != null && model.taxs.size() > 0) {
                        // In tag mode currentTax stays null, so in practice only tax mode can
                        // match here.
                        if (isTagMode || isTaxMode) {
                            ArrayList<Tax> arrTax = new ArrayList<>();
                            for (Tax tx : model.taxs) {
                                if (currentTax != null) {
                                    if (tx.tax_id == currentTax.tax_id) {
                                        showFollowHint();
                                    }
                                }

                            }
                        }
                    }

                }
            }

            @Override
            public void onResponse(Object result, String error) {
                handleModel((VnEModel) result, error);
            }
        });
    }

    /**
     * Every result coming back to this screen, including the login result, sends a ping page view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        trackPageView(true);
    }

    /**
     * Makes the status bar transparent and drawn by the app. In day mode,
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark icons; in night mode, SYSTEM_UI_FLAG_VISIBLE
     * clears it. Both calls replace the whole visibility value instead of adding to it.
     */
    @Override
    protected void onChangeStatusBar() {
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));

            if (!ConfigUtils.isNightMode(this)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Views must be bound before readIntentExtras, because tax mode starts loads that touch
     * loadingView, refreshHeader, refreshLayout and titleView. The follow state, the listeners and
     * the first header load come after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        // Locks portrait on every version except Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        toolbar = (MaterialToolbar) findViewById(R.id.toolbar);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        labelView = findViewById(R.id.txt_label);
        viewDivider = findViewById(R.id.divider);
        titleView = (TextView) findViewById(R.id.txt_title);
        titleContainer = (LinearLayout) findViewById(R.id.layout_title);
        imageShare = (ImageView) findViewById(R.id.img_share);
        spinnerTopic = (Spinner) findViewById(R.id.spinner_topic);
        loadingView = new ArticleLoadingView(this);
        loadingView.removeTop();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Only pull-down refresh is enabled; there is no paging, so each refresh re-requests the
        // same list.
        refreshLayout.setEnableLoadMore(false);
        refreshHeader = new ClassicsHeader(this);
        // The header shows a placeholder text until the first load callback writes the time of the
        // last update.
        refreshLayout.setRefreshHeader(refreshHeader.setLastUpdateText("......"));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadHeaderInfo();
            }
        });

        layoutFollow = (LinearLayout) findViewById(R.id.btn_follow);
        layoutShare = (LinearLayout) findViewById(R.id.btn_share);
        layoutActions = (LinearLayout) findViewById(R.id.layout_actions);

        layoutFollowHint = (LinearLayout) findViewById(R.id.layout_hint_follow);
        imageCloseHint = (ImageView) findViewById(R.id.img_close_hint);
        imageFollow = (ImageView) findViewById(R.id.img_follow);

        followText = (TextView) findViewById(R.id.txt_follow);
        progressFollow = (ProgressBar) findViewById(R.id.progress_follow);

        readIntentExtras();

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // This local titleView is the title container found inside the scroll content, not
                // the titleView field.
                View titleView = view.getChildAt(0).findViewById(R.id.layout_title);
                if (titleView != null) {
                    // Once scrolled past the title block's height, the label shows the item's own
                    // name, so the toolbar keeps naming the page. Scrolling back above it restores
                    // the mode label.
                    if (scrollY > titleView.getHeight()) {
                        if (isTagMode) {
                            if (currentTag != null)
                                labelView.setText(HtmlCompat.fromHtml(currentTag.name, HtmlCompat.FROM_HTML_MODE_LEGACY));
                        } else {
                            if (isTaxMode) {
                                if (currentTax != null && currentTax.tax_name != null) {
                                    labelView.setText(HtmlCompat.fromHtml(currentTax.tax_name, HtmlCompat.FROM_HTML_MODE_LEGACY));
                                }
                            } else {
                                if (currentTopic != null)
                                    labelView.setText(HtmlCompat.fromHtml(currentTopic.title, HtmlCompat.FROM_HTML_MODE_LEGACY));
                            }

                        }
                    } else {
                        updateTitleLabel(false);
                    }

                    // Past the threshold from AppUtils.px2dp(112.0), the follow hint and any
                    // visible app alert are hidden.
                    if (scrollY > AppUtils.px2dp(112.0)) {
                        hideFollowHint();
                        View alertView = getAppAlertView();
                        if (alertView != null && alertView.getVisibility() == View.VISIBLE) {
                            AnimationManager.hideViewFaceAnimation(alertView, ActivityTopicDetail.this);
                        }
                    }

                }
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imageShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar share icon handles topics only, and is made visible in area mode
                // below.
                if (currentTopic != null) {
                    AppUtils.share(ActivityTopicDetail.this, currentTopic.title, currentTopic.shareUrl);
                }
            }
        });

        // Sets the initial button state from the stored list, and only when setting_my_news is
        // present. Ids are compared as trimmed strings, so a saved id of " 42 " matches topic 42.
        // With no match, 15 or more saved items disable the button; for example, 15 saved disables
        // it, while 14 saved leads to the hint check.
        User user = MyVnExpress.getUser(this);
        if (user != null) {
            if (user.setting_my_news != null) {
                ArrayList<SaveTopic> currentFollow = user.getListSaveTopicFull(this);
                if (currentFollow != null) {
                    boolean checkFollow = false;
                    for (int i = 0; i < currentFollow.size(); i++) {
                        if (currentTopic != null) {
                            if (currentFollow.get(i).id.trim().equals("" + currentTopic.topicId)) {
                                checkFollow = true;
                            }
                        }

                        if (currentTax != null) {
                            if (currentFollow.get(i).id.trim().equals("" + currentTax.tax_id)) {
                                checkFollow = true;
                            }
                        }

                        if (currentTag != null) {
                            if (currentFollow.get(i).id.trim().equals("" + currentTag.id)) {
                                checkFollow = true;
                            }
                        }

                        if (checkFollow) {
                            break;
                        }
                    }

                    if (checkFollow) {
                        updateFollowButton(true);
                    } else {

                        if (currentFollow.size() >= 15) {
                            setFollowDisabled();
                            followLimitReached = true;
                        } else {
                            checkFollowHint();
                        }

                    }
                }
            }
        }

        // Area mode swaps the follow and share row for the toolbar share icon and suppresses the
        // hint.
        if (isAreaMode) {
            imageShare.setVisibility(View.VISIBLE);
            layoutActions.setVisibility(View.GONE);
            layoutFollowHint.setVisibility(View.GONE);
        }

        imageCloseHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFollowHint();
            }
        });

        // Uses the same address rules as trackPageView. A topic share URL without the site domain
        // therefore shares nothing.
        layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (currentTopic != null) {
                    if (currentTopic.shareUrl != null && !currentTopic.shareUrl.trim().equals("")) {
                        if (currentTopic.shareUrl.contains("//vnexpress.net"))
                            AppUtils.share(ActivityTopicDetail.this, currentTopic.title, currentTopic.shareUrl);
                    } else {
                        if (currentTopic.title != null && !currentTopic.title.trim().equals("")) {
                            String toUnicode = AppUtils.cleanText(currentTopic.title);
                            if (toUnicode != null && !toUnicode.trim().equals("")) {
                                String topicUrl = "https://vnexpress.net/topic/" + toUnicode.trim().replaceAll(" ", "-") + "-" + currentTopic.topicId;
                                AppUtils.share(ActivityTopicDetail.this, currentTopic.title, topicUrl);
                            }
                        }
                    }

                } else if (currentTax != null) {
                    if (currentTax.share_url != null && !currentTax.share_url.trim().equals("")) {
                        String taxUrl = currentTax.share_url.contains("//vnexpress.net") ? currentTax.share_url : "https://vnexpress.net" + currentTax.share_url;
                        AppUtils.share(ActivityTopicDetail.this, currentTax.tax_name, taxUrl);
                    } else {
                        if (currentTax.tax_name != null && !currentTax.tax_name.trim().equals("")) {
                            String toUnicode = AppUtils.cleanText(currentTax.tax_name);
                            if (toUnicode != null && !toUnicode.trim().equals("")) {
                                String taxUrl = "https://vnexpress.net/chu-de/" + toUnicode.trim().replaceAll(" ", "-") + "-" + currentTax.tax_id;
                                AppUtils.share(ActivityTopicDetail.this, currentTax.tax_name, taxUrl);
                            }
                        }
                    }
                } else if (currentTag != null) {
                    if (currentTag.tag_url != null && !currentTag.tag_url.trim().equals("")) {
                        String tagUrl = currentTag.tag_url.contains("//vnexpress.net") ? currentTag.tag_url : "https://vnexpress.net" + currentTag.tag_url;
                        AppUtils.share(ActivityTopicDetail.this, currentTag.name, tagUrl);
                    } else {
                        if (currentTag.name != null && !currentTag.name.trim().equals("")) {
                            String toUnicode = AppUtils.cleanText(currentTag.name);
                            if (toUnicode != null && !toUnicode.trim().equals("")) {
                                String tagUrl = "https://vnexpress.net/chu-de/" + toUnicode.trim().replaceAll(" ", "-") + "-" + currentTag.id;
                                AppUtils.share(ActivityTopicDetail.this, currentTag.name, tagUrl);
                            }
                        }
                    }
                }


            }
        });


        layoutFollow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // setOnClickListener has made the view clickable again, so with the limit
                    // reached a tap lands here and shows the limit message instead of saving.
                    if (!followLimitReached) {

                        showFollowProgress();
                        hideFollowHint();

                        // The current state is taken from the stored list at tap time. With no
                        // signed-in user, isFollow stays false, so after login the action is
                        // always a follow.
                        User user = MyVnExpress.getUser(view.getContext());
                        boolean isFollow = false;
                        if (user != null) {
                            ArrayList<SaveTopic> currentFollow = user.getListSaveTopicFull(view.getContext());
                            if (currentFollow != null) {
                                boolean checkFollow = false;

                                for (int i = 0; i < currentFollow.size(); i++) {

                                    if (currentTopic != null) {
                                        if (currentFollow.get(i).id.trim().equals("" + currentTopic.topicId)) {
                                            checkFollow = true;
                                        }
                                    }

                                    if (currentTax != null) {
                                        if (currentFollow.get(i).id.trim().equals("" + currentTax.tax_id)) {
                                            checkFollow = true;
                                        }
                                    }

                                    if (currentTag != null) {
                                        if (currentFollow.get(i).id.trim().equals("" + currentTag.id)) {
                                            checkFollow = true;
                                        }
                                    }

                                    if (checkFollow) {
                                        break;
                                    }

                                }

                                if (checkFollow) {
                                    isFollow = true;
                                }
                            }
                        }

                        // Progress was shown above, and the login and save paths hide it when they
                        // finish.
                        checkLoginThenFollow(isFollow);

                    } else {
                        AppMessageUtils.showAlertMessage(ActivityTopicDetail.this, "Bạn đã đạt giới hạn số chủ đề có thể theo dõi", "error", "snackbar_type_negative", true);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // true here builds the area-mode spinner; the scroll listener never passes true.
        updateTitleLabel(true);
        MerriweatherFontUtils.validateFonts(titleView);
        refreshTheme();

        // Tag headers load once the tag detail arrives
        if (currentTag == null) loadHeaderInfo();

        checkFollowHint();

        loadAfterInit();

        // The full page view is sent 2000 ms after creation, with the source tracking included.
        if (recyclerView != null)
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    trackPageView(false);
                }
            }, 2000);


    }

    /**
     * The toolbar home item behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dropdown rows are recycled through bindItemView, while the closed spinner view inflates a
     * new row on every getView call. currentItem simply holds whichever topic was bound last.
     */
    class TopicSpinnerAdapter extends ArrayAdapter {
        private ArrayList topics;
        private Context context;
        LayoutInflater inflater;
        Topic currentItem = null;

        public TopicSpinnerAdapter(Context context, int textViewResourceId, ArrayList topics) {
            super(context, textViewResourceId, topics);
            this.context = context;
            this.topics = topics;
            inflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Inflates only when no recycled row is given. The night-mode check happens on every bind,
         * so rows follow theme changes after notifyDataSetChanged.
         */
        public View bindItemView(int position, View row, ViewGroup parent) {
            boolean isNightMode = ConfigUtils.isNightMode(parent.getContext());

            if (row == null) {
                row = inflater.inflate(R.layout.item_topic_dropdown, parent, false);
            }

            currentItem = (Topic) topics.get(position);

            TextView txtTopic = (TextView) row.findViewById(R.id.txt_topic);
            ImageView imageTopic = (ImageView) row.findViewById(R.id.img_check);
            View viewLine = row.findViewById(R.id.view_line);

            row.setBackgroundColor(Color.parseColor(isNightMode ? "#CC171C22" : "#CCEDEDED"));

            if (txtTopic != null) {
                txtTopic.setText(Html.fromHtml(currentItem.title));
                txtTopic.setTextColor(parent.getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
            }

            if (imageTopic != null) {
                imageTopic.setImageResource(isNightMode ? R.drawable.ic_check_nm : R.drawable.ic_check);
                // INVISIBLE keeps the icon's space, so titles line up whether or not a row is
                // checked.
                if (currentItem.actived) {
                    imageTopic.setVisibility(View.VISIBLE);
                } else {
                    imageTopic.setVisibility(View.INVISIBLE);
                }
            }

            // The last row hides its separator line.
            if (position == topics.size() - 1) {
                if (viewLine != null) {
                    viewLine.setVisibility(View.INVISIBLE);
                }
            }

            return row;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return bindItemView(position, convertView, parent);
        }

        /**
         * The closed spinner shows the selected topic with a down arrow. A new row is inflated
         * each time instead of reusing convertView.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            boolean isNightMode = ConfigUtils.isNightMode(parent.getContext());

            View row = inflater.inflate(R.layout.item_topic_spinner, parent, false);
            currentItem = (Topic) topics.get(position);
            TextView txtTopic = (TextView) row.findViewById(R.id.txt_topic);
            LinearLayout layout = (LinearLayout) row.findViewById(R.id.layout_spinner);
            ImageView imageTopic = (ImageView) row.findViewById(R.id.img_arrow);


            if (layout != null) {
                layout.setBackgroundResource(isNightMode ? R.drawable.bg_spinner_nm : R.drawable.bg_spinner);
            }

            if (imageTopic != null) {
                imageTopic.setImageResource(isNightMode ? R.drawable.ic_arrow_down_nm : R.drawable.ic_arrow_down);
            }

            if (txtTopic != null) {
                TextUtils.setTextSize(txtTopic, R.dimen.text_size_11pt);
                MerriweatherFontUtils.validateFonts(txtTopic);
                txtTopic.setText(Html.fromHtml(currentItem.title, Html.FROM_HTML_MODE_LEGACY));
                txtTopic.setTextColor(parent.getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
            }

            return row;
        }
    }

    /**
     * Sends a tracking event with the topic title. In tag or tax mode currentTopic is null; the
     * exception is caught and nothing is sent.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            VnExpress.trackingTopicOrOtherFooterGTM(get(), currentTopic.title, "Topic", TrackUtils.getVnSourceTracking(this), sourceDetail == null ? "" : sourceDetail, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Left empty, so this screen makes no navigation-bar adjustment.
     */
    @Override
    protected void checkNavigationBar(int statusBarHeight) {
    }

    /**
     * Recolors the fixed views for the current mode, then notifies both adapters so their rows
     * rebind, since their bind code reads night mode each time.
     */
    @Override
    protected void refreshTheme() {
        if (ConfigUtils.isNightMode(this)) {
            setBackgroundColor(R.id.root, getColor(R.color.back_night_mode));
            setBackgroundColor(R.id.refresh_layout, getColor(R.color.back_night_mode));

            titleView.setTextColor(getColor(R.color.text_night_dark));
            viewDivider.setBackgroundColor(getColor(R.color.line_nm));
            toolbar.setBackgroundColor(getColor(R.color.back_night_mode));
            labelView.setTextColor(getColor(R.color.text_night_dark));
            toolbar.getNavigationIcon().setTint(Color.parseColor("#CCFFFFFF"));
        } else {
            setBackgroundColor(R.id.root, getColor(R.color.back_normal));
            setBackgroundColor(R.id.refresh_layout, getColor(R.color.back_normal));

            titleView.setTextColor(getColor(R.color.text_normal));
            viewDivider.setBackgroundColor(getColor(R.color.line));
            toolbar.setBackgroundColor(getColor(R.color.back_normal));
            labelView.setTextColor(getColor(R.color.text_normal));
            toolbar.getNavigationIcon().setTint(Color.parseColor("#5F5F5F"));
        }

        if (recyclerView != null && recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();

        if (topicSpinnerAdapter != null)
            topicSpinnerAdapter.notifyDataSetChanged();

    }

}
