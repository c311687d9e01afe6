/*
 * Shows a searchable list in three sections (categories, authors and podcast shows) in a
 * RecyclerView inside a FrameLayout. The constructor loads each section once into its own
 * SearchItem list, with a header item in front when the list is non-empty at build time.
 * refreshAdapter joins the sections in category, author, show order and attaches a new
 * SearchAdapter. search narrows each section by a substring match on names, sorts categories and
 * authors by last word, and hands the result to the existing adapter. Author data may arrive later
 * from an online sync, which appends to the stored author list and rebuilds the adapter on the
 * main thread.
 */
package fo.vnexpress.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fo.vnexpress.home.page.YourNewsActivity;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.model.follow.ModelFollow;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.PodcastUtils;

import fpt.vnexpress.core.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import adapter.SearchAdapter;

import model.ItemType;
import model.SearchItem;

import listener.ContentListener;

/**
 * Passed as the ContentListener to every SearchAdapter this view builds, and it also forwards
 * scroll drags and page selection to YourNewsActivity.
 */
public class SearchContent
        extends FrameLayout
        implements ContentListener {

    private RecyclerView recyclerView;
    private TextView countView;

    private SearchAdapter adapter;
    /**
     * Combined list given to the adapter; once created, refreshAdapter clears and refills this
     * same object rather than replacing it.
     */
    private ArrayList<SearchItem> items;
    /**
     * Unfiltered source lists, one per section; the filter methods only read them and build new
     * lists from their entries.
     */
    private ArrayList<SearchItem> categoryFollowItems;
    /**
     * Holds the very object getListAllAuthor returned, so entries a later author sync appends show
     * up here.
     */
    private ArrayList<SearchItem> authorItems;
    private ArrayList<SearchItem> showItems;
    /**
     * Loaded in init and handed to each SearchAdapter; getListCateFollow uses its own local
     * category list instead.
     */
    private ArrayList<Category> categories;
    /**
     * Raw author data read by getListAuthorFollowed, so it must be assigned before that method
     * runs, as both of its callers do.
     */
    private ArrayList<Author> authors;

    /**
     * Null until setParentActivity is called, which can only happen after the constructor, and so
     * after init, has finished.
     */
    private YourNewsActivity parentActivity;

    public SearchContent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's views directly to this FrameLayout,
        // which lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_search_content, this);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a user drag reaches the activity; flings settling or scrolls
                // made in code do not.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // The listener can fire before setParentActivity has been called.
                    if (parentActivity != null) {
                        parentActivity.onSearchListScrolled();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        countView = findViewById(R.id.count_view);

        categories = CategoryUtils.getListCategoryUpdatePodcast(context);
        categoryFollowItems = getListCateFollow();
        showItems = getListShowFollow();
        authorItems = getListAllAuthor();

        // Runs inside the constructor, so the adapter built here gets parentActivity while it is
        // still null.
        refreshAdapter();
    }

    private ArrayList<SearchItem> getListAllAuthor() {
        try {
            final ArrayList<SearchItem> list = new ArrayList<>();
            authors = Author.getAllAuthors(getContext());
            // With local authors present, the list is built right away from getListAuthorFollowed.
            if (authors != null && authors.size() > 0) {
                list.addAll(getListAuthorFollowed());
            } else {
                // When there are no local authors yet, the followed list is filled after the
                // online sync finishes. The same list object is appended to later, with its header,
                // and the adapter is then rebuilt on the main thread.
                Author.syncOnline(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        authors = Author.getAllAuthors(getContext());
                        final ArrayList<SearchItem> followed = getListAuthorFollowed();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // If the sync still yields no authors, nothing is appended and the
                                // adapter is not rebuilt.
                                if (followed != null && followed.size() > 0) {
                                    list.add(new SearchItem(ItemType.SECTION_AUTHOR, null, null, ItemType.TYPE_HEADER));
                                    list.addAll(followed);
                                    refreshAdapter();
                                }
                            }
                        });
                    }
                });
            }
            // Only a non-empty list gets the header here; the sync callback adds its own header
            // when it appends.
            if (list.size() > 0) {
                list.add(0, new SearchItem(ItemType.SECTION_AUTHOR, null, null, ItemType.TYPE_HEADER));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private ArrayList<SearchItem> getListAuthorFollowed() {
        try {
            final ArrayList<SearchItem> list = new ArrayList<>();
            // Every author in authors is emitted either way; follow data only decides whether
            // status and updated_at are set. Example: authors with ids 5 and 7 and follow data for
            // 7 give two items, only the second with status 1.
            ArrayList<Follow> followData = FollowUtils.getListAuthorIdFollow(getContext());
            if (followData != null && followData.size() > 0) {
                for (int i = 0; i < authors.size(); i++) {
                    ModelFollow modelFollow = new ModelFollow();

                    modelFollow.authorId = authors.get(i).authorId;
                    modelFollow.authorName = authors.get(i).authorName;
                    modelFollow.job_author = authors.get(i).job;
                    modelFollow.avatar_author = authors.get(i).thumbnailUrl;

                    for (int j = 0; j < followData.size(); j++) {
                        // If several follow entries match one author, status stays 1 and
                        // updated_at comes from the last match.
                        if (followData.get(j).authorId == authors.get(i).authorId) {
                            modelFollow.status = 1;
                            modelFollow.updated_at = followData.get(j).updated_at;
                        }
                    }
                    // The item id is the author's index in authors, not its authorId.
                    list.add(new SearchItem(i, null, modelFollow, ItemType.TYPE_AUTHOR));
                }
            } else if (list.size() == 0) {
                for (int i = 0; i < authors.size(); i++) {
                    ModelFollow modelFollow = new ModelFollow();

                    modelFollow.authorId = authors.get(i).authorId;
                    modelFollow.authorName = authors.get(i).authorName;
                    modelFollow.job_author = authors.get(i).job;
                    modelFollow.avatar_author = authors.get(i).thumbnailUrl;

                    list.add(new SearchItem(i, null, modelFollow, ItemType.TYPE_AUTHOR));
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private ArrayList<SearchItem> getListCateFollow() {
        try {
            // This local shadows the categories field, which keeps the list loaded in init.
            final ArrayList<Category> categories = Category.getListFullCategory(getContext(), true);
            final ArrayList<SearchItem> list = new ArrayList<>();
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).categoryId < 2000000) {
                    // The category id becomes the item id, and the time value is fixed at zero.
                    list.add(new SearchItem(categories.get(i).categoryId, categories.get(i), null, 0l, ItemType.TYPE_CATEGORY));
                }
            }
            if (list.size() > 0) {
                list.add(0, new SearchItem(ItemType.SECTION_CATEGORY, null, null, ItemType.TYPE_HEADER));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private ArrayList<SearchItem> getListShowFollow() {
        try {
            final ArrayList<SearchItem> list = new ArrayList<>();
            // The callback fills list; whether it has run before this call returns decides what
            // the size check below sees.
            PodcastUtils.getShowListBuildTop(getContext(), new Callback<ArrayList<ShowPodcast>>() {
                @Override
                public void onResponse(@Nullable ArrayList<ShowPodcast> shows, @Nullable String error) throws Exception {
                    if (shows != null && shows.size() > 0) {
                        final ArrayList<Follow> listData = FollowUtils.getListShowPodcastIdFollow(getContext());
                        for (int i = 0; i < shows.size(); i++) {
                            //Check follow
                            if (listData != null && (listData.size() > 0)) {
                                for (int j = 0; j < listData.size(); j++) {
                                    // A show counts as followed when its show_id equals a follow
                                    // entry's categoryId.
                                    if (shows.get(i).show_id == listData.get(j).categoryId) {
                                        shows.get(i).status = 1;
                                    }
                                }
                            }
                            // The item id is the show's position in the response, stamped with the
                            // clock time when the item is filled.
                            list.add(new SearchItem(i, shows.get(i), System.currentTimeMillis(), ItemType.TYPE_SHOW));
                        }
                    }
                }
            });
            if (list.size() > 0) {
                list.add(0, new SearchItem(ItemType.SECTION_SHOW, null, null, ItemType.TYPE_HEADER));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void refreshAdapter() {
        try {
            // Reusing the object keeps the reference the previous adapter was given instead of
            // allocating a new list.
            if (items != null) {
                items.clear();
            } else {
                items = new ArrayList<>();
            }
            // This order fixes the on-screen order of sections. If a section is null, addAll
            // throws; the catch then keeps the previous adapter, and items holds only the sections
            // added before the throw.
            items.addAll(categoryFollowItems);
            items.addAll(authorItems);
            items.addAll(showItems);
            // items can't be null here; the size check stops an all-empty result from replacing
            // the current adapter.
            if (items != null && items.size() > 0) {
                // A fresh adapter is built on every refresh and gets the current parentActivity.
                adapter = new SearchAdapter(getContext(), items, categories, parentActivity, this);
                recyclerView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setParentActivity(YourNewsActivity pa) {
        this.parentActivity = pa;
    }

    /**
     * filter result
     */
    public void search(String s_char) {
        //filtered data list
        ArrayList<SearchItem> list = new ArrayList<>();
        //add filtered item
        list.addAll(filterCategories(s_char));
        // Each filter gives back its own header plus its matches, so the category, author, show
        // order holds, and a section with no match adds nothing. An empty s_char matches every
        // entry the filters check.
        list.addAll(filterAuthors(s_char));
        list.addAll(filterShows(s_char));
        //update adapter
        if (adapter != null) {
            // countView is only ever made visible here; with no matches its visibility is left as
            // it was and the list shows a single no-result header.
            if (list.size() > 0) {
                if (countView != null) {
                    countView.setVisibility(VISIBLE);
                }
            } else {
                // add no data item
                list.add(new SearchItem(ItemType.SECTION_NO_RESULT, null, null, ItemType.TYPE_HEADER));
            }
            // The existing adapter gets the new list; before the first adapter exists, search
            // shows nothing.
            adapter.updateItems(list);
        }
    }

    private ArrayList<SearchItem> filterAuthors(String s_char) {
        try {
            ArrayList<SearchItem> list = new ArrayList<>();
            for (SearchItem item : authorItems) {
                // s_char is used as given, with no case change or cleaning, so it only matches if
                // the caller has already put it in the same lowercased, cleanText form as the
                // names.
                if (item.follow != null && AppUtils.cleanText(item.follow.authorName.toLowerCase()).contains(s_char)) {
                    list.add(item);
                }
            }
            if (list.size() > 0) {
                // Sorting happens before the header is inserted so the header stays at index 0.
                sortItems(list);
                list.add(0, new SearchItem(ItemType.SECTION_AUTHOR, null, null, ItemType.TYPE_HEADER));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure an empty list is returned, so search simply shows no author section.
        return new ArrayList<>();
    }

    private ArrayList<SearchItem> filterCategories(String s_char) {
        try {
            ArrayList<SearchItem> list = new ArrayList<>();
            for (SearchItem item : categoryFollowItems) {
                // Same rule as for authors: a substring test against the lowercased, cleanText
                // form of the category name.
                if (item.category != null && AppUtils.cleanText(item.category.cateName.toLowerCase()).contains(s_char)) {
                    list.add(item);
                }
            }
            if (list.size() > 0) {
                sortItems(list);
                list.add(0, new SearchItem(ItemType.SECTION_CATEGORY, null, null, ItemType.TYPE_HEADER));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private ArrayList<SearchItem> filterShows(String s_char) {
        try {
            ArrayList<SearchItem> list = new ArrayList<>();
            for (SearchItem item : showItems) {
                if (item.show != null && AppUtils.cleanText(item.show.title.toLowerCase()).contains(s_char)) {
                    list.add(item);
                }
            }
            // Shows are not sorted and keep their order from showItems.
            if (list.size() > 0) {
                list.add(0, new SearchItem(ItemType.SECTION_SHOW, null, null, ItemType.TYPE_HEADER));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * sort + alphabet
     */
    private void sortItems(ArrayList<SearchItem> items) {
        try {
            // Each call gets a list from a single filter, so the comparator only ever compares two
            // categories or two authors.
            Collections.sort(items, new Comparator<SearchItem>() {
                @Override
                public int compare(SearchItem o1, SearchItem o2) {
                    // The category branch sorts case-insensitively by the text from the last space
                    // onward, then by the word before it.
                    if (o1.category != null) {
                        String o1Name = o1.category.cateName;
                        String o1Last = o1Name;
                        String o2Name = o2.category.cateName;
                        String o2Last = o2Name;

                        //Check cate
                        if (o1Name.contains(" ")) {
                            // The kept part includes the leading space, so a multi-word name sorts
                            // before a single-word one: " Health" comes before "Sport" because a
                            // space sorts below letters.
                            o1Last = o1Name.substring(o1Name.lastIndexOf(" "));
                        }
                        if (o2Name.contains(" ")) {
                            o2Last = o2Name.substring(o2Name.lastIndexOf(" "));
                        }
                        if (!o1Last.equals(o2Last)) {
                            return o1Last.compareToIgnoreCase(o2Last); //To compare string values
                        } else {
                            // On a tie in the last word, the tie-break is the word before it.
                            // Example: "Nguyen Van An" and "Tran Thi An" both end in " An", the
                            // words compared next are "Van" and "Thi", so the second name sorts
                            // first.
                            String o1Deferent = o1Name;
                            String o2Deferent = o2Name;
                            if (o1Name.contains(" ")) {
                                o1Deferent = o1Name.substring(0, o1Name.lastIndexOf(" "));
                            }
                            if (o2Name.contains(" ")) {
                                o2Deferent = o2Name.substring(0, o2Name.lastIndexOf(" "));
                            }
                            String o1VName = o1Deferent;
                            String o2VName = o2Deferent;
                            if (o1Deferent.contains(" ")) {
                                o1VName = o1Deferent.substring(o1Deferent.lastIndexOf(" ") + 1);
                            }
                            if (o2Deferent.contains(" ")) {
                                o2VName = o2Deferent.substring(o2Deferent.lastIndexOf(" ") + 1);
                            }
                            return o1VName.compareToIgnoreCase(o2VName);
                        }
                    } else {
                        // The author branch applies the same last-word-then-previous-word ordering
                        // to authorName.
                        String o1Name = o1.follow.authorName;
                        String o2Name = o2.follow.authorName;
                        // There is no contains(" ") check here, so a name without a space makes
                        // substring(-1) throw, and the catch below ends the sort.
                        String o1Last = o1Name.substring(o1Name.lastIndexOf(" "));
                        String o2Last = o2Name.substring(o2Name.lastIndexOf(" "));
                        if (!o1Last.equals(o2Last)) {
                            return o1Last.compareToIgnoreCase(o2Last); //To compare string values
                        } else {
                            String o1Deferent = o1Name.substring(0, o1Name.lastIndexOf(" "));
                            String o2Deferent = o2Name.substring(0, o2Name.lastIndexOf(" "));
                            String o1VName = o1Deferent;
                            String o2VName = o2Deferent;
                            if (o1Deferent.contains(" ")) {
                                o1VName = o1Deferent.substring(o1Deferent.lastIndexOf(" ") + 1);
                            }
                            if (o2Deferent.contains(" ")) {
                                o2VName = o2Deferent.substring(o2Deferent.lastIndexOf(" ") + 1);
                            }
                            return o1VName.compareToIgnoreCase(o2VName);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCountHidden(boolean val) {
        if (countView != null) {
            // GONE also frees the view's layout space, which INVISIBLE would keep.
            countView.setVisibility(val ? GONE : VISIBLE);
        }
    }

    @Override
    public void onDataChanged() {
    }

    public void setNumberFollowed(int num) {
        if (countView != null) {
            // Each call recolors the count text to match the current night-mode setting.
            countView.setTextColor(ConfigUtils.isNightMode(getContext()) ? VnExpress.WHITE_COLOR : VnExpress.NORMAL_TEXT_COLOR);
        }
    }

    public void setNumberCategoryFollow(int num) {
    }

    @Override
    public void onSelect(int type) {
        // Page selection goes through the view's own context rather than parentActivity, and only
        // when that context is a YourNewsActivity instance itself, not a wrapper around one.
        if (getContext() instanceof YourNewsActivity) {
            ((YourNewsActivity) getContext()).selectPage(type);
        }
    }
}
