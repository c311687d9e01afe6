/*
 * Screen that lists authors from the local store, fetching them online first when the store is
 * empty, sorted by the last word of each name. Typing in the search field filters the loaded list
 * by name substring on every keystroke, and an empty query or the clear button reloads the full
 * list. loadAuthors and showAuthors replace the authors field and build a fresh adapter, while
 * performSearch only swaps the items of the existing adapter. Night or day colors are applied on
 * resume and re-read by each row when it binds, and tapping a row opens the author's detail
 * screen.
 */
package fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.header.ClassicsHeader;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.view.AuthorListView;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.FormatUtils;
import fpt.vnexpress.core.view.ExViewBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class AuthorListFragment extends Fragment {

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private ExViewBox searchInput;
    private ImageView searchIcon;
    private LinearLayout clearButton;

    private RecyclerView recyclerView;
    /**
     * Raw list holding Author objects; it is replaced by every load and is the source for
     * searches, so search results never overwrite it.
     */
    private ArrayList authors;

    private LinearLayout emptyView;

    /**
     * Created anew by showAuthors; a search only changes its items, so it must exist before a
     * search can show anything.
     */
    private AuthorAdapter adapter;
    private ClassicsHeader refreshHeader;

    private RelativeLayout searchContainer;

    /**
     * Uses the search field's window token, so onCreateView must have run first.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    private TextWatcher createSearchWatcher() {
        return new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Runs on every edit, including setText calls from this class: the clear button shows
            // only while there is text, and the search is redone each time.
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                performSearch();

            }
        };
    }

    /**
     * Uses the stored authors when there are any; otherwise asks Author.syncOnline to fetch them
     * and reloads from the store in its callback. If the list is still empty or null then, the
     * adapter shows zero rows, and sortAuthors catches any exception a null list causes.
     */
    private void loadAuthors() {
        authors = Author.getAllAuthors(getContext());
        if (authors != null && authors.size() > 0) {
            sortAuthors(authors);
            showAuthors();
        } else {
            Author.syncOnline(getContext(), new Runnable() {
                @Override
                public void run() {
                    authors = Author.getAllAuthors(getContext());
                    sortAuthors(authors);
                    showAuthors();
                }
            });
        }
    }

    /**
     * Always installs a new adapter over the full authors list, which also discards any search
     * results on screen.
     */
    private void showAuthors() {
        refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
        refreshLayout.finishRefresh();
        adapter = new AuthorAdapter(authors);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static AuthorListFragment newInstance() {
        AuthorListFragment fragment = new AuthorListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Theme is reapplied on every resume, so the colors follow the current night-mode setting
        // each time the screen comes back.
        refreshTheme();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.fragmentAuthorList, container, false);

        refreshLayout = rootView.findViewById(ViewIds.refreshLayout);
        recyclerView = rootView.findViewById(ViewIds.recyclerView);
        searchContainer = (RelativeLayout) rootView.
                findViewById(ViewIds.searchContainer);
        // Only pull-to-refresh is used; loading more at the bottom is turned off.
        refreshLayout.setEnableLoadMore(false);


        // The header is set up before loadAuthors runs below, since showAuthors writes its
        // last-update text.
        refreshHeader = new ClassicsHeader(getContext()).setLastUpdateText("......");
        refreshLayout.setRefreshHeader(refreshHeader);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads the full list even while a query is typed, and the text stays in
                // the field.
                loadAuthors();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the user starts dragging the list, focus leaves the search field and the
                // keyboard closes.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    searchInput.clearFocus();
                    hideKeyboard();

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        searchInput = rootView.findViewById(ViewIds.searchInput);
        // The watcher is added before clearButton is looked up further down; it only fires on text
        // changes, which come after onCreateView returns.
        searchInput.addTextChangedListener(createSearchWatcher());
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter key-down searches, or shows a toast when the field is empty. Returning
                // false lets the editor also see the event, as it does for every other key.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (searchInput.getText().toString().length() > 0) {
                        performSearch();
                    } else {
                        AppUtils.showToast(getContext(), "Bạn phải nhập thông tin muốn tìm!");
                    }
                    return false;
                }
                return false;
            }
        });
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus closes the keyboard through DeviceUtils rather than opening it.
                if (b) {
                    DeviceUtils.hideKeyboard(getContext(), searchInput);
                }

            }
        });

        searchIcon = rootView.findViewById(ViewIds.searchIcon);
        searchIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same rule as the Enter key: search when there is text, otherwise a toast asks
                // for input.
                if (searchInput.getText().toString().length() > 0) {
                    performSearch();
                } else {
                    AppUtils.showToast(getContext(), "Bạn phải nhập thông tin muốn tìm!");
                }
            }
        });

        clearButton = (LinearLayout) rootView.findViewById(ViewIds.clearButton);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires the watcher, which hides this button and runs
                // performSearch on the empty query.
                searchInput.setText("");
                emptyView.setVisibility(View.GONE);
                loadAuthors();
                DeviceUtils.hideKeyboard(getContext(), searchInput);

            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action runs the search and returns false; any other action only
                // closes the keyboard and returns true, reporting it as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    DeviceUtils.hideKeyboard(getContext(), searchInput);
                    return false;
                } else {
                    DeviceUtils.hideKeyboard(getContext(), searchInput);
                }
                return true;
            }
        });

        emptyView = (LinearLayout) rootView.findViewById(ViewIds.emptyView);
        // Hidden until a search finds no match.
        emptyView.setVisibility(View.GONE);
        // The first load runs here, after every view used by showAuthors and the search handlers
        // has been found.
        loadAuthors();

        rootView.setId(7000000);
        rootView.setTag(this);

        return rootView;
    }

    /**
     * Needs rootView, searchContainer and searchInput from onCreateView. Notifying the adapter
     * makes each row rebind and pick its colors from the current mode.
     */
    protected void refreshTheme() {
        if (ConfigUtils.isNightMode(getContext())) {
            rootView.findViewById(ViewIds.rootLayout).setBackgroundColor(getContext().getColor(R.color.back_night_mode));
            searchContainer.setBackground(getContext().getDrawable(R.drawable.bg_view_search_nm));
            searchInput.setTextColor(Color.parseColor("#DEFFFFFF"));


        } else {
            rootView.findViewById(ViewIds.rootLayout).setBackgroundColor(getContext().getColor(R.color.back_normal));
            searchContainer.setBackground(getContext().getDrawable(R.drawable.bg_gray));
            searchInput.setTextColor(Color.parseColor("#222222"));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until onCreateView has set searchInput; otherwise empties the query and shows
     * the full list.
     */
    public void resetSearch() {
        if (searchInput != null) {
            searchInput.setText("");
            loadAuthors();
        }
    }

    /**
     * Keeps authors whose lowercased, cleaned name contains the query, which performSearch has
     * already lowercased and cleaned the same way, then sorts the matches. Matching is by
     * substring, so a short query can match inside any word of a name; authors with no name are
     * skipped. Returns null if anything throws.
     */
    private ArrayList searchAuthors(final String query_) {
        try {
            ArrayList<Author> rs = new ArrayList<>();

            for (Author a : (ArrayList<Author>) authors) {
                if (a.authorName != null) {
                    String authorName = AppUtils.cleanText(a.authorName.toLowerCase());
                    if (authorName.contains(query_)) {
                        rs.add(a);
                    }
                }
            }
            if (rs.size() > 0) {
                sortAuthors(rs);
            }

            return rs;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Sorts the given list in place, ignoring case. Exceptions, such as from a null list or a null
     * name, are printed rather than thrown, so callers go on with the list in whatever order it
     * has.
     */
    private void sortAuthors(ArrayList data) {
        try {
            // Sort by last word of the name, then by the word before it
            Collections.sort(data, new Comparator() {
                public int compareAuthors(Author author1, Author author2) {
                    String tename = author1.authorName;
                    String diachi = tename
                            .substring(tename.lastIndexOf(" ") + 1);
                    String tename1 = author2.authorName;
                    String diachi1 = tename1
                            .substring(tename1.lastIndexOf(" ") + 1);
                    // Example: "Ann B Cole" and "Tom A Cole" tie on "Cole", so the words before
                    // it, "B" and "A", decide and "Tom A Cole" comes first.
                    if (!diachi.equals(diachi1))
                        return diachi.compareToIgnoreCase(diachi1);
                    else {
                        // A single-word name has no space, so lastIndexOf gives -1 and the whole
                        // name was its last word; on a tie this substring call throws and the
                        // catch below ends the sort.
                        tename = tename.substring(0, tename.lastIndexOf(" "));
                        tename1 = tename1
                                .substring(0, tename1.lastIndexOf(" "));
                        if (tename.contains(" "))
                            tename = tename.substring(tename
                                    .lastIndexOf(" ") + 1);
                        if (tename1.contains(" "))
                            tename1 = tename1.substring(tename1
                                    .lastIndexOf(" ") + 1);
                        return tename.compareToIgnoreCase(tename1);
                    }
                }

                @Override
                public int compare(Object o1, Object o2) {
                    return compareAuthors((Author) o1, (Author) o2);
                }

            });
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Every position gets its own view type, so RecyclerView keeps a separate holder per row
     * instead of recycling one across rows.
     */
    private class AuthorAdapter extends RecyclerView.Adapter {

        private ArrayList items;

        public AuthorAdapter(ArrayList items_) {
            items = items_;

        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public AuthorViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // viewType equals the position, so the flag is true for every row except the last;
            // with three items rows 0 and 1 get true and row 2 gets false.
            return new AuthorViewHolder(AuthorListView.getItemView(getContext(), viewType < getItemCount() - 1));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder vh_, final int position_) {
            bindAuthor((AuthorViewHolder) vh_, position_);
        }

        public void bindAuthor(final AuthorViewHolder vh_, final int position_) {

            // The mode is read on every bind, which lets refreshTheme recolor rows just by
            // notifying the adapter.
            boolean isNightMode = ConfigUtils.isNightMode(getContext());
            final Author author = (Author) items.get(position_);
            // Name and job may contain HTML; null becomes an empty string.
            vh_.nameText.setText(Html.fromHtml(author.authorName == null ? "" : author.authorName, Html.FROM_HTML_MODE_LEGACY));
            BreakersSlabFontUtils.validateFonts(vh_.nameText);
            vh_.nameText.setTextColor(isNightMode ? getContext().getColor(R.color.text_night_dark) : Color.parseColor("#222222"));
            vh_.jobText.setText(Html.fromHtml(author.job == null ? "" : author.job, Html.FROM_HTML_MODE_LEGACY));
            vh_.jobText.setTextColor(isNightMode ? getContext().getColor(R.color.text_sub_night_dark) : Color.parseColor("#222222"));


            // The item view may have no divider, so it is only colored when found.
            if (vh_.divider != null) {
                vh_.divider.setBackgroundResource(isNightMode ? R.color.line_nm : R.color.line);

            }
            vh_.avatar.setBackground(getContext().getDrawable(R.drawable.bg_avatar_author));
            // Glide loads the square thumbnail URL for this author and crops it to a circle over
            // the avatar background.
            Glide.with(getContext())
                    .load(ImageResize.SQUARE.getThumbnailUrl(author.thumbnailUrl, getContext()))
                    .apply(new RequestOptions().circleCrop())
                    .into(vh_.avatar);

            vh_.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the detail activity class returned by ClassUtils, passing the author
                    // id, with CodeUtils.DETAIL_AUTHOR as the request code.
                    Intent authorD = new Intent(getActivity(), ClassUtils.getActivityPerspective(getContext()));
                    authorD.putExtra("15_extra_id", author.authorId);
                    startActivityForResult(authorD, CodeUtils.DETAIL_AUTHOR);

                }
            });


        }

        /**
         * Used by search to show a filtered list in the existing adapter without rebuilding it.
         */
        public void setItems(final ArrayList items_) {
            items = items_;
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the row's views once; divider may be null when the item layout lacks it.
     */
    static class AuthorViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView jobText;
        View divider;

        AuthorViewHolder(final View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.image);
            nameText = (TextView) itemView.findViewById(ViewIds.authorName);
            jobText = (TextView) itemView.findViewById(R.id.author_text1);
            divider = itemView.findViewById(R.id.lineBottom);
            FontUtils.validateFonts(itemView);
        }
    }

    /**
     * Rebinds every row of the current adapter; does nothing before the first list is shown.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the field, then trims, lowercases and cleans it. An empty result reloads the full
     * list; otherwise the matches go into the existing adapter, and the empty view shows when
     * there are none. Nothing changes on screen if no adapter exists yet, and any exception,
     * including a null from searchAuthors reaching addAll, is printed and dropped.
     */
    public void performSearch() {
        try {
            String query = searchInput.getText().toString().trim().toLowerCase();
            query = AppUtils.cleanText(query);
            if (null != query
                    && !query.equals("")) {
                ArrayList<Author> rs = new ArrayList<>();
                rs.addAll(searchAuthors(query));
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    if (rs.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        adapter.setItems(rs);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        adapter.setItems(rs);
                    }

                }

            } else {
                loadAuthors();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
