/*
 * Shows a searchable list of authors. Data is read from local storage through
 * Author.getAllAuthors, and Author.syncOnline is used only when that read is empty. Authors are
 * sorted by the last word of their name and bound into a RecyclerView under a pull-to-refresh
 * layout. Each change to the search box filters the loaded list by name substring and swaps it
 * into the existing adapter. The clear button and a pull reload and show the full list, and
 * tapping a row opens a screen for that author's id.
 */
package fo.vnexpress.extra.author;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.ClassicsHeader;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.view.AuthorListView;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.FormatUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.ExViewBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;


import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class ActivityAuthor extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeader;
    private RecyclerView recyclerView;
    /**
     * Raw list of Author, replaced on every load. Filtering builds new lists and never changes
     * this one.
     */
    private ArrayList authors;
    private AuthorAdapter adapter;
    private ExViewBox searchBox;
    private ImageView clearButton, searchButton;
    private LinearLayout emptyLayout;

    /**
     * The watcher runs performSearch on every edit, including the setText("") from the clear
     * button.
     */
    private TextWatcher createSearchWatcher() {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                performSearch();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    private void loadAuthors() {
        // A pull to refresh re-reads local data and goes online only when that data is null or
        // empty.
        authors = Author.getAllAuthors(this);
        if (authors != null && authors.size() > 0) {
            sortAuthors(authors);
            showAuthors();
        } else {
            Author.syncOnline(this, new Runnable() {
                @Override
                public void run() {
                    // If the sync leaves nothing stored, authors is null. Sorting then fails
                    // inside sortAuthors' catch, and the adapter shows zero rows.
                    authors = Author.getAllAuthors(get());
                    sortAuthors(authors);
                    showAuthors();
                }
            });
        }
    }

    private void showAuthors() {
        // The new adapter holds the full list regardless of any text left in the search box, so a
        // pull drops the current filter.
        refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
        refreshLayout.finishRefresh();
        adapter = new AuthorAdapter(authors);
        recyclerView.setAdapter(adapter);
    }

    private ArrayList filterAuthors(String text) {
        try {
            ArrayList filtered = new ArrayList();
            // The keyword is already lowercased and passed through AppUtils.cleanText, and names
            // get the same treatment before the substring test. Authors with a null name never
            // match.
            for (Author item : (ArrayList<Author>) authors) {
                if (item.authorName != null && AppUtils.cleanText(item.authorName.toLowerCase()).contains(text))
                    filtered.add(item);
            }
            if (filtered.size() > 0) sortAuthors(filtered);
            return filtered;
        } catch (Exception e) {
            e.printStackTrace();
            // A null list of authors makes the loop throw, so null is returned. performSearch then
            // fails on addAll and swallows that failure as well.
            return null;
        }
    }

    private void sortAuthors(ArrayList authors) {
        // Sorts in place. A comparator failure is printed and swallowed, so showAuthors still
        // runs.
        try {
            Collections.sort(authors, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareAuthors((Author) lhs, (Author) rhs);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Orders by the last word of the name, then by the word before it
    private int compareAuthors(Author lhs, Author rhs) {
        // Example: "A B C" against "D E C" gives equal last words C, so the prefixes "A B" and "D
        // E" are compared on their last words, B before E.
        String lesser = lhs.authorName.substring(lhs.authorName.lastIndexOf(" ") + 1);
        String bigger = rhs.authorName.substring(rhs.authorName.lastIndexOf(" ") + 1);
        // equals is case-sensitive, so last words that differ only in case skip the second step,
        // and compareToIgnoreCase returns 0 for them.
        if (!lesser.equals(bigger))
            return lesser.compareToIgnoreCase(bigger);
        // A one-word name that ties on its last word makes lastIndexOf return -1, and substring(0,
        // -1) throws. sortAuthors catches that exception.
        String lesserSub = lhs.authorName.substring(0, lhs.authorName.lastIndexOf(" "));
        String biggerSub = rhs.authorName.substring(0, rhs.authorName.lastIndexOf(" "));
        lesser = lesserSub.contains(" ") ? lesserSub.substring(lesserSub.lastIndexOf(" ") + 1) : lesserSub;
        bigger = biggerSub.contains(" ") ? biggerSub.substring(biggerSub.lastIndexOf(" ") + 1) : biggerSub;
        return lesser.compareToIgnoreCase(bigger);
    }

    public void performSearch() {
        try {
            // The keyword is trimmed, so a box holding only spaces counts as empty here.
            String keyword = AppUtils.cleanText(searchBox.getText().toString().trim().toLowerCase());
            // An empty keyword only hides the clear button. The list keeps whatever it last
            // showed, and only the clear button or a pull restores the full list.
            if (keyword != null && !keyword.equals("")) {
                clearButton.setVisibility(View.VISIBLE);
                ArrayList text = filterAuthors(keyword);
                // Matches are copied into a fresh list before being handed to the adapter.
                ArrayList textRepeat = new ArrayList();
                textRepeat.addAll(text);
                // Before the first showAuthors, for example while a sync is pending, the adapter
                // is null and the results are dropped.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    if (textRepeat.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        adapter.setAuthors(textRepeat);
                    } else {
                        // With no matches the empty layout appears over an empty list; any match
                        // hides it again.
                        emptyLayout.setVisibility(View.VISIBLE);
                        adapter.setAuthors(textRepeat);
                    }
                }
            } else {
                clearButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onChangeStatusBar() {
        AppUtils.setStatusBarColor(this);
        if (ConfigUtils.isNightMode(this)) {
            setBackgroundColor(R.id.rootLayout, getResources().getColor(R.color.bg_statusbar_navibar_nm));
        } else {
            setBackgroundColor(R.id.rootLayout, getResources().getColor(R.color.bg_statusbar_navibar));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author);
        // Portrait is locked on every SDK level except Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        loadAfterInit();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.ic_back_union);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout.setEnableLoadMore(false);
        // Placeholder text shown until the first showAuthors stamps the real update time.
        refreshHeader = new ClassicsHeader(this).setLastUpdateText("......");
        refreshLayout.setRefreshHeader(refreshHeader);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadAuthors();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag takes focus off the search box and hides the soft keyboard.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    searchBox.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        searchBox = (ExViewBox) findViewById(R.id.searchBox);
        searchBox.addTextChangedListener(createSearchWatcher());
        searchBox.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every key event returns false, so the box still receives it. An ENTER press
                // also runs the search first.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        String search = searchBox.getText().toString();
                        // This length test is untrimmed, so spaces pass it, while performSearch
                        // trims them away and then only hides the clear button.
                        if (search.length() > 0) {
                            performSearch();
                        } else {
                            AppUtils.showToast(get(), "Bạn phải nhập thông tin muốn tìm!");
                        }
                        return false;
                    }
                }
                return false;
            }
        });
        searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) DeviceUtils.hideKeyboard(get(), searchBox);
            }
        });

        searchButton = (ImageView) findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String search = searchBox.getText().toString();
                // Same rule as the ENTER key: an empty box gets a toast instead of a search.
                if (search.length() > 0) {
                    performSearch();
                } else {
                    AppUtils.showToast(get(), "Bạn phải nhập thông tin muốn tìm!");
                }
            }
        });

        clearButton = (ImageView) findViewById(R.id.clearButton);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, whose search sees an empty keyword. The
                // full list is then reloaded.
                searchBox.setText("");
                clearButton.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                loadAuthors();
            }
        });

        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setVisibility(View.GONE);
        // Runs after every view field is assigned, because showAuthors and the search path use
        // them, possibly from the sync callback.
        loadAuthors();
        refreshTheme();
        validateFonts();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Tracking failures are printed and swallowed, so they cannot stop the screen from
            // resuming.
            setCountOpenPage();
            VnExpress.trackingGeneral(this, "", "");
            TrackUtils.saveVnSourceTracking(this, "");
            TrackUtils.savePreviousView(this, "DanhSachTacGia");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void refreshTheme() {
        // The night branch recolours the root, toolbar, refresh layout, title and content. The day
        // branch sets only the toolbar and content, and the rest keep their layout colours.
        if (ConfigUtils.isNightMode(this)) {
            setBackgroundColor(R.id.rootLayout, getColor(R.color.back_night_mode));
            setBackgroundColor(R.id.toolbar, getColor(R.color.back_night_mode));
            setBackgroundColor(R.id.refreshLayout, Color.parseColor("#212121"));
            setTextColor(R.id.titleText, getColor(R.color.text_night_dark));

            setBackgroundColor(R.id.contentLayout, getColor(R.color.back_night_mode));

        } else {
            setBackgroundColor(R.id.toolbar, getColor(R.color.back_normal));
            setBackgroundColor(R.id.contentLayout, getColor(R.color.back_normal));
        }
    }

    @Override
    protected void checkNavigationBar(int mState) {
    }

    /**
     * Each holder looks up its views once and applies fonts when it is created.
     */
    static class AuthorViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nameView, jobView;

        AuthorViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.image);
            nameView = view.findViewById(R.id.title);
            jobView = view.findViewById(R.id.author_text1);
            FontUtils.validateFonts(view);
        }
    }

    private class AuthorAdapter extends RecyclerView.Adapter {

        /**
         * Its own list reference, replaced wholesale by setAuthors; a null list counts as zero
         * rows.
         */
        private ArrayList authors;

        public AuthorAdapter(ArrayList authors) {
            this.authors = authors;
        }

        @Override
        public int getItemCount() {
            if (authors == null) return 0;
            return authors.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAuthor((AuthorViewHolder) holder, position);
        }

        @Override
        public AuthorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType equals the position, so the flag is true for every row but the last: with 5
            // authors, positions 0 to 3 get true and position 4 gets false. The flag reflects the
            // list size at the moment the holder is created.
            return new AuthorViewHolder(AuthorListView.getItemView(get(), viewType < (getItemCount() - 1)));
        }

        public void setAuthors(ArrayList authors) {
            this.authors = authors;
            notifyDataSetChanged();
        }

        public void bindAuthor(AuthorViewHolder holder, int position) {
            Author author = (Author) authors.get(position);

            // Names and jobs are rendered as HTML, and a null job shows as empty text.
            holder.nameView.setText(Html.fromHtml(author.authorName, Html.FROM_HTML_MODE_LEGACY));
            MerriweatherFontUtils.validateFonts(holder.nameView);
            holder.jobView.setText(Html.fromHtml(author.job == null ? "" : author.job, Html.FROM_HTML_MODE_LEGACY));
            holder.avatarView.setBackground(getDrawable(R.drawable.bg_avatar_author));

            // Loads the square thumbnail URL for the author and crops it to a circle.
            Glide.with(get())
                    .load(ImageResize.SQUARE.getThumbnailUrl(author.thumbnailUrl, ActivityAuthor.this))
                    .apply(new RequestOptions().circleCrop())
                    .into(holder.avatarView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target screen class comes from ClassUtils, and the author's id travels
                    // under the "15_extra_id" key.
                    Intent intent = new Intent(get(), ClassUtils.getActivityPerspective(get()));
                    intent.putExtra("15_extra_id", author.authorId);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Every position is its own view type, so RecyclerView never reuses a row's holder at
            // a different position.
            return position;
        }
    }
}
