/*
 * Shows a pull-to-refresh list of games fetched from the API and lets a signed-in user open a
 * playable game in a web view. onCreateView binds the views, applies the day or night theme and
 * starts the first fetch. The fetch callback drops hidden games and installs a new GameAdapter,
 * whose rows read the night-mode setting each time they bind. A prompt bar asks signed-out users
 * to log in. Both that bar and the game tap go through a one-shot result callback registered on
 * the hosting BaseActivity before ActivityLogin is shown.
 */
package home.category;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.component.ComponentAppBarTopHomes;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Game;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityGameWebView;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FormatUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.ArticleLoadingView;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.base.DrawableResourceIds;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import java.util.ArrayList;
import java.util.Date;

public class GamesFragment extends Fragment {
    private ComponentAppBarTopHomes topAppBar;
    private MaterialToolbar toolbar;
    private TextView titleView;
    private TextView subtitleView;
    private RecyclerView recyclerView;
    private GameAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeader;
    private ArticleLoadingView loadingView;
    private FrameLayout rootView;
    private LinearLayout mainContainer;
    private LinearLayout contentLayout;
    private AppBarLayout appBar;
    private View divider;
    private LinearLayout loginLayout;
    private ImageView themeIcon;

    /**
     * Stamps the refresh header with the current time, then ends the pull-to-refresh animation. It
     * runs after every fetch, the first load included, so the header always shows when the list
     * was last fetched.
     */
    private void finishRefreshing() {
        refreshHeader.setLastUpdateText("L\u1ea7n c\u1eadp nh\u1eadt cu\u1ed1i " + FormatUtils.DATE_FORMAT.format(new Date()));
        refreshLayout.finishRefresh();
    }

    /**
     * Shows the loading overlay over rootView, then asks ApiAdapter for the games. The overlay and
     * refresh state are cleared only inside the callback, so they stay up until a response
     * arrives.
     */
    private void loadGames() {
        try {
            loadingView.startLoadIn(rootView);
            ApiAdapter.getListGames(getContext(), new Callback() {
                public void handleGames(ArrayList list, String message) {
                    // A null or empty response leaves the current adapter in place, so a failed
                    // refresh keeps the list already on screen.
                    if (list != null && list.size() > 0) {
                        // Games with status 0 are not shown
                        ArrayList games = new ArrayList<Game>();
                        for (int i = 0; i < list.size(); i++) {
                            if (((Game) list.get(i)).status != 0) {
                                games.add((Game) list.get(i));
                            }
                        }
                        // The adapter is replaced only when at least one game survives the filter.
                        // For statuses 0, 1 and 2, the new adapter holds two rows: status 1 is
                        // playable and status 2 shows the open badge.
                        if (games.size() > 0) {
                            adapter = new GameAdapter(games);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                    // These run whatever the response held, so the spinner and overlay never stay
                    // up after a reply.
                    finishRefreshing();
                    loadingView.stopLoad();
                }

                @Override
                public void onResponse(Object data, String error) {
                    handleGames((ArrayList) data, error);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static GamesFragment newInstance() {
        GamesFragment fragment = new GamesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view lookup comes before refreshTheme and loadGames because both of them use these
        // fields. rootView also has to exist before loadingView.startLoadIn is called on it.
        rootView = (FrameLayout) inflater.inflate(LayoutIds.fragmentGames, container, false);
        mainContainer = rootView.findViewById(ViewIds.mainContainer);
        contentLayout = rootView.findViewById(ViewIds.contentLayout);
        appBar = rootView.findViewById(ViewIds.appBar);
        divider = rootView.findViewById(ViewIds.divider);
        loginLayout = rootView.findViewById(ViewIds.loginLayout);
        subtitleView = rootView.findViewById(ViewIds.subtitle);
        themeIcon = rootView.findViewById(ViewIds.themeIcon);
        loadingView = new ArticleLoadingView(getActivity());

        topAppBar = rootView.findViewById(ViewIds.topAppBar);
        // The toolbar comes from a resource id inside the app-bar component, not from ViewIds like
        // the other views.
        toolbar = topAppBar.findViewById(R.id.toolbar_component);
        titleView = topAppBar.findViewById(ViewIds.title);
        titleView.setText("Tr\u00f2 ch\u01a1i");

        recyclerView = rootView.findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        refreshLayout = rootView.findViewById(ViewIds.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        // The header is kept in a field because finishRefreshing later rewrites its last-update
        // text.
        refreshHeader = new ClassicsHeader(getActivity()).setLastUpdateText("......");
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                updateLoginPrompt();
                trackAndLoad();
            }
        });

        refreshTheme();
        // The fixed id and the tag let other code find this fragment through its root view.
        rootView.setId(1253);
        rootView.setTag(this);

        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogin();
            }
        });
        // The first fetch starts last, after refreshHeader and loadingView exist, since the
        // callback uses both.
        loadGames();
        return rootView;
    }

    /**
     * Does nothing unless the context is a BaseActivity. The login result is delivered through the
     * activity's single callback slot.
     */
    private void openLogin() {
        try {
            Runnable onLoggedIn = new Runnable() {
                @Override
                public void run() {
                    loginLayout.setVisibility(View.GONE);
                }
            };
            if (getContext() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) getContext();
                activity.setCallback(new BaseActivity.ActivityCallback() {
                    @Override
                    public void onCallback(int requestCode, int resultCode) {
                        // Only a successful result for the LOGIN request hides the prompt bar; a
                        // cancelled or failed login leaves it visible.
                        if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                            onLoggedIn.run();
                        }
                        // The callback clears itself after any result, so a later activity result
                        // cannot run this handler a second time.
                        activity.setCallback(null);
                    }
                });
                ActivityLogin.show(activity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs the screen view to both tracking systems before reloading, so every pull-to-refresh
     * counts as a view of the games screen.
     */
    private void trackAndLoad() {
        VnExpress.trackingViewScreenGTM(getContext(), "Footer", "Tr\u00f2 ch\u01a1i", TrackUtils.getVnSourceTracking(getContext()), "Bottom-Bar", "Item-TroChoi");
        EClick.trackingLa2Folder(getContext(), PageType.FOLDER, 1000000, 1006022, "https://news.example/", TrackUtils.getVnSourceTracking(getContext()), "Bottom-Bar", "Item-TroChoi");
        loadGames();
    }

    private void updateLoginPrompt() {
        // The prompt is shown exactly when no user is stored.
        if (MyVnExpress.getUser(getContext()) == null) {
            loginLayout.setVisibility(View.VISIBLE);
        } else {
            loginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the container, content, icon, subtitle and divider colours for night or day mode. It is
     * called from onCreateView, onResume and applyTheme.
     */
    private void refreshTheme() {
        if (ConfigUtils.isNightMode(getContext())) {
            mainContainer.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
            contentLayout.setBackgroundColor(Color.parseColor("#43464C"));
            themeIcon.setImageResource(DrawableResourceIds.themeIconNight);
            subtitleView.setTextColor(Color.parseColor("#CCFFFFFF"));
            divider.setBackgroundColor(getContext().getColor(R.color.line_nm));
        } else {
            mainContainer.setBackgroundColor(getContext().getColor(R.color.back_normal));
            contentLayout.setBackgroundColor(getContext().getColor(R.color.transparent));
            themeIcon.setImageResource(DrawableResourceIds.themeIconDay);
            subtitleView.setTextColor(Color.parseColor("#5F5F5F"));
            divider.setBackgroundColor(getContext().getColor(R.color.line));
        }
        if (topAppBar != null) {
            topAppBar.refreshTheme();
        }
        // Rows pick their colours in bindGame from the current mode, so rebinding all of them is
        // what repaints the list after a theme change.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Lets outside code re-theme the fragment without waiting for onResume.
     */
    public void applyTheme() {
        refreshTheme();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTheme();
        updateLoginPrompt();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Holds a raw list of Game objects that the fetch callback has already filtered to nonzero
     * status.
     */
    class GameAdapter extends RecyclerView.Adapter {
        private ArrayList game;

        public GameAdapter(ArrayList list) {
            game = list;
        }

        @Override
        public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemGame, parent, false);
            return new GameViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return game != null ? game.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindGame((GameViewHolder) holder, position);
        }

        /**
         * The parameter named game shadows the adapter's list field, so inside this method and its
         * runnables, game means the tapped item. A signed-in user opens the game at once.
         * Otherwise a dialog offers login: the confirm path logs a tracking event and starts
         * login, and the cancel path only logs a close event.
         */
        private void clickItems(Game game, View view) {
            try {
                Runnable openMiniGameNative = new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() instanceof BaseActivity && game != null) {
                            BaseActivity activity = (BaseActivity) getContext();
                            openGameDetail(activity, game, view);
                        }
                    }
                };
                Runnable cancel = new Runnable() {
                    @Override
                    public void run() {
                        VnExpress.trackingEventName2("TroChoi_login", "button", "Dong", "", "");
                    }
                };
                if (MyVnExpress.isLoggedIn(getContext())) {
                    openMiniGameNative.run();
                } else {
                    LoginDialog.loadDialog(getContext(), "Chưa đăng nhập", "Bạn cần đăng nhập để bắt đầu chơi.", new Runnable() {
                        @Override
                        public void run() {
                            VnExpress.trackingEventName2("TroChoi_login", "button", "DangNhap", "", "");
                            if (getContext() instanceof BaseActivity) {
                                BaseActivity activity = (BaseActivity) getContext();
                                // Same one-shot callback pattern as openLogin: the game opens only
                                // after a LOGIN request returns RESULT_OK, and the callback clears
                                // itself after any result.
                                activity.setCallback(new BaseActivity.ActivityCallback() {
                                    @Override
                                    public void onCallback(int requestCode, int resultCode) {
                                        if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                            openMiniGameNative.run();

                                        }
                                        activity.setCallback(null);
                                    }
                                });
                                ActivityLogin.show(activity);
                            }
                        }
                    }, cancel);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Opens the game web view with its URL and the whole Game serialised to JSON through
         * AppUtils.GSON. When no user is stored yet, it reposts itself on the tapped view every
         * 500 ms and keeps doing so for as long as getUser returns null.
         */
        private void openGameDetail(BaseActivity activity, Game game, View view) {
            try {
                if (MyVnExpress.getUser(GamesFragment.this.getContext()) != null) {
                    // Updating the prompt here hides the login bar once a stored user is
                    // confirmed.
                    updateLoginPrompt();
                    ActivityGameWebView.show(activity, game.webview_url, null, AppUtils.GSON.toJson(game));
                } else {
                    // The user may not be stored yet right after login; retry shortly
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openGameDetail(activity, game, view);
                        }
                    }, 500);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void bindGame(GameViewHolder holder, int position) {
            try {
                // The try block covers the whole bind, including Color.parseColor, which throws on
                // a badly formed colour string. In that case the rest of this row's binding, click
                // listeners included, is skipped.
                Game item = (Game) this.game.get(position);
                boolean nightMode = ConfigUtils.isNightMode(GamesFragment.this.getContext());
                if (item != null) {
                    holder.titleView.setText(Html.fromHtml(item.title, Html.FROM_HTML_MODE_LEGACY));
                    holder.leadView.setText(Html.fromHtml(item.lead, Html.FROM_HTML_MODE_LEGACY));

                    // This is the default when the game has no background object or lacks the key
                    // for the current mode. The key is "dark" in night mode and "light" otherwise.
                    String background = "#00000000";
                    if (nightMode) {
                        if (item.background != null && item.background.has("dark")) {
                            background = item.background.get("dark").getAsString();
                        }
                    } else {
                        if (item.background != null && item.background.has("light")) {
                            background = item.background.get("light").getAsString();
                        }
                    }

                    holder.textContainer.setBackgroundColor(Color.parseColor(background));
                    holder.badgeContainer.setBackgroundColor(GamesFragment.this.getContext().getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));

                    holder.titleView.setTextColor(Color.parseColor(nightMode ? "#E0FFFFFF" : "#202020"));
                    holder.leadView.setTextColor(Color.parseColor(nightMode ? "#E0FFFFFF" : "#202020"));
                    holder.playIcon.setImageResource(nightMode ? R.drawable.ic_play_game_blue : R.drawable.ic_play_game_white);
                    holder.cardView.setStrokeColor(Color.parseColor(nightMode ? "#5F5F5F" : "#D6D6D6"));

                    // Status 2 shows the open badge and hides the play button. Any other status,
                    // which after filtering means 1 or another nonzero value, shows the play
                    // button.
                    if (item.status == 2) {
                        holder.playLayout.setVisibility(View.GONE);
                        holder.openLayout.setVisibility(View.VISIBLE);
                        holder.openLayout.setBackgroundResource(nightMode ? DrawableResourceIds.openBackgroundNight : DrawableResourceIds.openBackgroundDay);
                        holder.statusText.setTextColor(Color.parseColor(nightMode ? "#E0FFFFFF" : "#202020"));
                    } else {
                        holder.playLayout.setVisibility(View.VISIBLE);
                        holder.openLayout.setVisibility(View.GONE);
                        holder.playLayout.setBackgroundResource(nightMode ? DrawableResourceIds.playBackgroundNight : DrawableResourceIds.playBackgroundDay);
                        holder.actionText.setTextColor(Color.parseColor(nightMode ? "#000000" : "#E0FFFFFF"));
                    }

                    // A null or blank thumbnail loads the transparent drawable instead, so a
                    // recycled row never keeps the previous game's image.
                    Glide.with(holder.itemView.getContext()).load(item.thumbnail != null && item.thumbnail.trim().length() > 0 ? (Object) item.thumbnail : (Object) Integer.valueOf(R.drawable.transparent_background)).into(holder.thumbView);

                    // Only games with status 1 can be opened
                    holder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.status == 1) {
                                VnExpress.trackingEventName2("TroChoi_play", "mini_game", TrackUtils.convertTextToAllCapitalize(item.title), "", "");
                                clickItems(item, holder.cardView);
                            }
                        }
                    });

                    // The play button has the same status 1 check and tracking as the card, but
                    // passes itself as the view that openGameDetail retries on.
                    holder.playLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.status == 1) {
                                VnExpress.trackingEventName2("TroChoi_play", "mini_game", TrackUtils.convertTextToAllCapitalize(item.title), "", "");
                                clickItems(item, holder.playLayout);
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Holds the row's views, looked up once when the holder is created, so bindGame only sets
         * their content and colours.
         */
        class GameViewHolder extends RecyclerView.ViewHolder {
            private MaterialCardView cardView;
            private TextView titleView;
            private TextView leadView;
            private ImageView thumbView;
            private ImageView playIcon;
            private LinearLayout textContainer;
            private LinearLayout badgeContainer;
            private RelativeLayout playLayout;
            private RelativeLayout openLayout;
            private TextView actionText;
            private TextView statusText;

            GameViewHolder(View itemView) {
                super(itemView);
                cardView = itemView.findViewById(ViewIds.cardView);
                titleView = itemView.findViewById(ViewIds.gameTitle);
                leadView = itemView.findViewById(ViewIds.gameLead);
                thumbView = itemView.findViewById(ViewIds.gameThumbnail);
                textContainer = itemView.findViewById(ViewIds.textContainer);
                badgeContainer = itemView.findViewById(ViewIds.badgeContainer);
                playIcon = itemView.findViewById(ViewIds.playIcon);
                playLayout = itemView.findViewById(ViewIds.playLayout);
                openLayout = itemView.findViewById(ViewIds.openLayout);
                actionText = itemView.findViewById(ViewIds.actionText);
                statusText = itemView.findViewById(ViewIds.statusText);
                // The minimum height of the text block comes from AppUtils.px2dp(120.0), so rows
                // keep a steady height even when the title and lead are short.
                textContainer.setMinimumHeight(AppUtils.px2dp(120.0));
            }
        }
    }
}
