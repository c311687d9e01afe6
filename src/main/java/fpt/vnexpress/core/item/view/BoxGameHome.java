/*
 * Shows a home-screen box of mini games that it fetches from the API and keeps only when their
 * status is 1, listed in a vertical RecyclerView by the inner adapter. The host calls load(). It
 * refetches through loadData() when no adapter exists yet or when login presence has changed since
 * the last fetch, and otherwise just rebinds; then it reapplies night-mode colors and the title
 * size. loadData uses the personalized endpoint when a user is stored, then installs a fresh
 * adapter or hides the box, and fades out the loading view. Tapping a game requires login: a
 * dialog leads to the login activity through a one-shot activity callback, and after success the
 * game web view opens once the user object can be read.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Game;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.page.ActivityGameWebView;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as an ItemListener so a list host can trigger rebinding through load(). The listGames field
 * is passed by reference to each new adapter, so clearing and refilling it in a response callback
 * changes what the current adapter holds until it is replaced.
 */
public class BoxGameHome extends FrameLayout implements ItemListener {
    private ArrayList<Game> listGames;
    private LayoutInflater inflater;
    private AdapterGamesHome adapter;
    private LinearLayout box_container;
    private RecyclerView mRecyclerView;

    private TextView titleView;

    private boolean isNightMode;

    /**
     * Snapshot of the user taken by the last loadData call; load() compares its presence with the
     * current user to decide whether to refetch.
     */
    private User user;

    /**
     * Loading overlay shown until finishedLoading fades it out and sets it to GONE.
     */
    private LinearLayout loadding;

    private FrameLayout headerView;

    private View lineTop;
    private View lineBottom;

    public BoxGameHome(Context context) {
        super(context);

       this.inflater = LayoutInflater.from(context);
       this.inflater.inflate(R.layout.box_game_home, this);
       this.setMinimumWidth((int)AppUtils.getScreenWidth());

       this.isNightMode = ConfigUtils.isNightMode(context);
       this.box_container = (LinearLayout)this.findViewById(R.id.box_container);
       this.mRecyclerView = (RecyclerView)this.findViewById(R.id.vhRecyclerView);
        this.lineTop = this.findViewById(R.id.line_top);
        this.lineBottom = this.findViewById(R.id.line_bottom);
        this.loadding = (LinearLayout)this.findViewById(R.id.loadding);
        this.titleView = (TextView)this.findViewById(R.id.box_title);
        // Vertical list, one game per row.
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Reads the dynamic box config as a JSON array. For each entry of type box_podcast, a true
        // top or bottom flag gives containerParam a 12-unit margin on that side, converted through
        // px2dp.
        String boxAppConfig = DynamicConfig.getBoxAppConfig(this.getContext());
        ArrayList<BoxHomeConfig> listBoxHomeConfig = null;
        if (boxAppConfig != null) {
            BoxHomeConfig[] boxDefaultConfig = AppUtils.GSON.fromJson(boxAppConfig, BoxHomeConfig[].class);
            listBoxHomeConfig = new ArrayList<>();
            listBoxHomeConfig.addAll(Arrays.asList(boxDefaultConfig));
        }

        // A missing or empty config leaves both margins at their default of zero.
        if (listBoxHomeConfig != null && listBoxHomeConfig.size() > 0) {
            for (int i = 0; i < listBoxHomeConfig.size(); i++) {
                if (listBoxHomeConfig.get(i).type.equals("box_podcast")) {
                    if (listBoxHomeConfig.get(i).top) {
                        containerParam.topMargin = AppUtils.px2dp(12);
                    }
                    if (listBoxHomeConfig.get(i).bottom) {
                        containerParam.bottomMargin = AppUtils.px2dp(12);
                    }
                }
            }
        }


        // Opens the games category in the hosting activity
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Builds a category with a fixed id and title and hands it to the host as a
                    // result with request code 0 and RESULT_OK, so the activity's own result
                    // handling does the navigation. If the context is not a BaseActivity, the cast
                    // throws, and the exception is caught and logged.
                    Category cate =  Category.newCate(1006022, "Trò chơi");
                    Intent intent = new Intent();
                    intent.putExtra("6_extra_category", cate);
                    ((BaseActivity) getContext()).onActivityResult(0, Activity.RESULT_OK, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Applies the current day or night colors once at construction; load() reapplies them
        // later.
        this.refreshTheme();

        this.setId(436);
        this.setTag(BoxGameHome.this);
    }

    /**
     * Waits 500 ms, then runs a 300 ms fade-out and sets the overlay to GONE when the animation
     * ends, so it disappears about 800 ms after the call. Both response callbacks call it, and
     * loadData's tail check can call it too.
     */
    private void finishedLoading() {
        try {

            loadding.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                    animation.setDuration(300);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            loadding.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    loadding.startAnimation(animation);
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collapses only box_container and leaves this FrameLayout in place; the guest-path callback
     * in loadData hides the whole view instead.
     */
    private void hideBox() {
        if (this.box_container != null) {
            this.box_container.setVisibility(GONE);
            this.box_container.requestLayout();
        }
    }

    @Override
    public void load(RecyclerView rv, Object item) {
        // Only the presence of a user is compared, not which user. Example: on the first call the
        // adapter is null, so data is fetched; after a login, user is null and userLast is not, so
        // data is fetched again; switching between two logged-in accounts counts as unchanged and
        // only rebinds.
        User userLast = MyVnExpress.getUser(getContext());
        if (adapter != null && (user != null && userLast != null || (user == null && userLast == null))) {
            adapter.notifyDataSetChanged();
        } else {
            loadData();
        }

        refreshTheme();
        if (titleView != null) {
            // Scales the title from an 18sp base according to the user's font size setting.
            TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18)));
        }
    }

    public void loadData() {
        try {
            // Stored before the request so the next load() compares against the state this fetch
            // used.
            user = MyVnExpress.getUser(getContext());
            if (user != null) {
                // Logged-in users get a list personalized by their id; guests use the general list
                // in the else branch.
                ApiAdapter.getListGamesPersonalized(getContext(), user.id, new Callback<ArrayList<Game>>() {
                    @Override
                    public void onResponse(ArrayList<Game> response, String error) throws Exception {

                        // A null or empty response skips the refill, so games from an earlier
                        // fetch, if any, stay in listGames and are shown again.
                        if (response != null && response.size() > 0) {
                            if (listGames != null) {
                                listGames.clear();
                            } else {
                                listGames = new ArrayList<>();
                            }

                            // Only games with status 1 are kept; the tap handlers re-check the
                            // same status.
                            for (Game obj: response) {
                                if (obj.status == 1) {
                                    listGames.add(obj);
                                }
                            }

                        }

                        if (listGames != null && listGames.size() > 0) {
                            // Builds a new adapter on each fetch that leaves games, sharing the
                            // listGames reference with this view.
                            adapter = new AdapterGamesHome(listGames);
                            mRecyclerView.setAdapter(adapter);
                        } else {
                            // No games for a logged-in user hides only the inner container.
                            hideBox();
                        }

                        finishedLoading();
                    }
                });
            } else {
                ApiAdapter.getListGames(getContext(), new Callback<ArrayList<Game>>() {
                    @Override
                    public void onResponse(ArrayList<Game> response, String error) throws Exception {

                        if (response != null && response.size() > 0) {
                            if (listGames != null) {
                                listGames.clear();
                            } else {
                                listGames = new ArrayList<>();
                            }

                            for (Game obj: response) {
                                if (obj.status == 1) {
                                    listGames.add(obj);
                                }
                            }

                        }

                        if (listGames != null && listGames.size() > 0) {
                            adapter = new AdapterGamesHome(listGames);
                            mRecyclerView.setAdapter(adapter);

                        } else {
                            // No games for a guest hides the whole view.
                            setVisibility(View.GONE);
                        }

                        finishedLoading();
                    }
                });

            }

            // Runs right after the request is issued. When games and an adapter from an earlier
            // fetch already exist and the overlay is still showing, it starts the fade without
            // waiting for the new response.
            if (loadding.getVisibility() != View.GONE && adapter != null && listGames != null && listGames.size() > 0) {
                finishedLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshTheme() {

        // Reads the setting on every call instead of using the field set in the constructor, so a
        // theme switch made after construction takes effect.
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        if (headerView != null) headerView.setBackgroundColor(getContext().getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));

        if (isNightMode) {
            if (titleView != null) {
                titleView.setTextColor(getContext().getColor(R.color.primary_new_nm));
                titleView.setBackground(getContext().getDrawable(R.drawable.bg_header_box_primary_nm));
            }
        } else {

            if (titleView != null) {
                titleView.setTextColor(Color.parseColor("#9F224E"));
                titleView.setBackground(getContext().getDrawable(R.drawable.bg_header_box));
            }
        }

        // The top and bottom divider lines are recolored on every theme refresh.
        lineTop.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        lineBottom.setBackgroundColor(isNightMode ? Color.parseColor("#4DFFFFFF") : Color.parseColor("#7F7F7F"));
    }

    class AdapterGamesHome extends RecyclerView.Adapter {
        /**
         * The list reference comes from the outer view, so the adapter sees the outer field's
         * clears and refills.
         */
        private ArrayList<Game> listGames;

        public AdapterGamesHome(ArrayList<Game> listGames) {
            this.listGames = listGames;
        }

        @Override
        public int getItemCount() {
            if (listGames != null) {
                return listGames.size();
            }

            return 0;
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        public void updateData(ArrayList<Game> listUpdate) {
            this.listGames = listUpdate;
            notifyDataSetChanged();
        }

        @Override
        public GamesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_view_game_box_home, parent, false);
            return new GamesHolder(v);
        }

        /**
         * Runs after the login check or a successful login. If the user object can be read, it
         * opens the game's web view URL and passes the game serialized as JSON. The wait between
         * tries is posted on the tapped view, so each retry runs on the UI thread.
         */
        private void openGameDetail(BaseActivity activity, Game game, View parent) {
            try {
                if (MyVnExpress.getUser(getContext()) != null) {
                    ActivityGameWebView.show(activity, game.webview_url, null, AppUtils.GSON.toJson(game));
                } else {
                    // Retries until the logged-in user is available
                    parent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openGameDetail(activity, game, parent);
                        }
                    }, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * next opens the game only when the context is a BaseActivity and the game is not null;
         * cancel is a no-op passed as the dialog's dismiss action. A logged-in user goes straight
         * to next; anyone else gets the login dialog first.
         */
        private void clickItems(Game game, View parent) {
            try {
                Runnable next = new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() instanceof BaseActivity && game != null) {
                            BaseActivity activity = (BaseActivity) getContext();
                            openGameDetail(activity , game, parent);
                        }
                    }
                };

                Runnable cancel = new Runnable() {
                    @Override
                    public void run() {

                    }
                };
                if (MyVnExpress.isLoggedIn(getContext())) {
                    next.run();
                } else {
                    LoginDialog.loadDialog(getContext(), "Chưa đăng nhập", "Bạn cần đăng nhập để bắt đầu chơi.", new Runnable() {
                        @Override
                        public void run() {
                            // Tracks the login button tap before the login screen opens.
                            VnExpress.trackingEventName2("TroChoi_login", "button", "DangNhap", "", "");
                            if (getContext() instanceof BaseActivity) {
                                BaseActivity activity = (BaseActivity) getContext();
                                // The callback is registered before the login activity starts so
                                // its result reaches this code.
                                activity.setCallback(new BaseActivity.ActivityCallback() {
                                    @Override
                                    public void onCallback(int code, int resultCode) {
                                        // Only request code 2 with RESULT_OK continues to the
                                        // game. The callback is cleared after the first result it
                                        // receives, whatever that result is, so a cancelled login
                                        // does not open the game on a later result.
                                        if (code == 2 && resultCode == Activity.RESULT_OK) {
                                            next.run();
                                        }
                                        activity.setCallback(null);
                                    }
                                });
                                ActivityLogin.show(activity);
                            }
                        }
                    }, cancel);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class GamesHolder  extends RecyclerView.ViewHolder {

            private TextView game_title, game_description;

            private ImageView logo_game;
            private RelativeLayout btn_play_games;
            private LinearLayout view_container_logo, view_main;
            private LinearLayout container;

            private TextView txt_play;
            private View line_bottom;

            GamesHolder(View v) {
                super(v);
                container = v.findViewById(R.id.container);
                game_title = v.findViewById(R.id.game_title);
                logo_game = v.findViewById(R.id.logo_game);
                game_description = v.findViewById(R.id.game_description);
                btn_play_games = v.findViewById(R.id.btn_play_games);
                view_container_logo = v.findViewById(R.id.view_container_logo);
                view_main = v.findViewById(R.id.view_main);
                txt_play = v.findViewById(R.id.txt_play);
                line_bottom = v.findViewById(R.id.line_bottom);
                // Keeps the logo area at least 120 units tall after px2dp conversion.
                view_container_logo.setMinimumHeight(AppUtils.px2dp(120));
            }
        }

        /**
         * onCreateViewHolder only creates GamesHolder, so this cast holds, and the call is routed
         * to the typed overload below.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.onBindViewHolder((GamesHolder) holder, position);
        }

        public void onBindViewHolder(GamesHolder viewHolder, int position) {
            try {
                Game game = listGames.get(position);
                boolean isNightMode = ConfigUtils.isNightMode(getContext());
                if (game != null) {
                    viewHolder.game_title.setText(Html.fromHtml(game.title, Html.FROM_HTML_MODE_LEGACY));
                    // Uses the personalized message when it has non-blank text, otherwise the
                    // lead. Example: a message of "  " trims to length 0, so the lead is shown.
                    String description = game.personalizedMessage != null && game.personalizedMessage.trim().length() > 0 ? game.personalizedMessage : game.lead;
                    viewHolder.game_description.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));
                    // Stays transparent when the game has no background entry for the current
                    // mode.
                    String colorBackground = "#00000000";
                    if (isNightMode) {
                        if (game.background != null && game.background.has("dark")) {
                            colorBackground = game.background.get("dark").getAsString();
                        }
                    } else {
                        if (game.background != null && game.background.has("light")) {
                            colorBackground = game.background.get("light").getAsString();
                        }
                    }
                    // mutate() lets this row's color change without touching other views that
                    // share the same background drawable state. The cast needs the layout
                    // background to be a GradientDrawable.
                    GradientDrawable drawable = (GradientDrawable) viewHolder.view_container_logo.getBackground().mutate();
                    // A malformed color string makes parseColor throw. The catch below logs it and
                    // leaves the rest of this row's binding undone.
                    drawable.setColor(Color.parseColor(colorBackground));
                    viewHolder.game_title.setTextColor(Color.parseColor(isNightMode ? "#E0FFFFFF" : "#202020"));
                    viewHolder.game_description.setTextColor(Color.parseColor(isNightMode ? "#B2FFFFFF" : "#5F5F5F"));
                    viewHolder.btn_play_games.setBackgroundResource(isNightMode ? R.drawable.bg_button_play_game_home_nm : R.drawable.bg_button_play_game_home);
                    viewHolder.txt_play.setTextColor(Color.parseColor(isNightMode ? "#B2FFFFFF" : "#5F5F5F"));
                    viewHolder.line_bottom.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
                    // The last row hides its divider and zeroes its top margin. Other rows set the
                    // divider visible again because recycled holders may come from the last
                    // position.
                    if (position == (listGames.size() - 1)) {
                        viewHolder.line_bottom.setVisibility(View.GONE);
                        LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) viewHolder.line_bottom.getLayoutParams();
                        if (lineParams != null) {
                            lineParams.topMargin = 0;
                        }
                    } else {
                        viewHolder.line_bottom.setVisibility(View.VISIBLE);
                    }
                    // Loads the thumbnail, or a transparent drawable when the URL is null or
                    // blank, then center-crops it and rounds the corners with a 4-unit radius.
                    Glide.with(viewHolder.itemView.getContext())
                            .load(game.thumbnail != null && game.thumbnail.trim().length() > 0 ? game.thumbnail : R.drawable.transparent_background)
                            .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(4))).into(viewHolder.logo_game);

                    // The row and the play button both track the play event and go through
                    // clickItems. The status check runs again at tap time.
                    viewHolder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (game.status == 1) {
                                VnExpress.trackingEventName2("TroChoi_play", "mini_game", TrackUtils.convertTextToAllCapitalize(game.title), "", "");
                                clickItems(game, viewHolder.container);
                            }
                        }
                    });
                    viewHolder.btn_play_games.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (game.status == 1) {
                                VnExpress.trackingEventName2("TroChoi_play", "mini_game", TrackUtils.convertTextToAllCapitalize(game.title), "", "");
                                clickItems(game, viewHolder.btn_play_games);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
