/*
 * Builds the category menu screen: a scrolling page with a header, search entry, account section,
 * settings and sort shortcuts, a hidden-section counter and a RecyclerView of top-level categories
 * driven by CategoryListAdapter. onCreateView finds the views, loads the category lists, and
 * attaches the adapter, listeners and bottom views. onResume re-applies the theme, user state,
 * hidden count and update entry, then reloads categories after a delay. The package-private fields
 * categories, subCategories, bottomBarShown, resumeSkipped and isVnExpressApp are read and written
 * by the adapters and listeners in this package during binding and taps. Category taps end in
 * openCategory or onCategoryClicked.
 */
package app.category;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.OnDataRefreshListener;
import app.ui.base.ArticleListFragment;
import app.ui.base.DrawableResourceIds;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import com.bumptech.glide.Glide;

import fo.vnexpress.home.evne.AccountSettingActivityEVNE;
import fo.vnexpress.home.evne.EditionAppActivityEVnE;
import fo.vnexpress.home.fragment.vaccine.page.VaccineActivityWebview;
import fo.vnexpress.home.page.AppSettingActivity;
import fo.vnexpress.home.page.LaterReadActivity;
import fo.vnexpress.home.page.NotificationActivity;
import fo.vnexpress.home.page.PodcastActivity;
import fo.vnexpress.home.page.ReleaseActivity;
import fo.vnexpress.home.page.SortCateActivity;

import fpt.vnexpress.core.International.view.FeedbackBoxEVnE;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.UpdateConfig;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.image.Imagehelper;
import fpt.vnexpress.core.item.view.ItemViewInfoNewsroomBottom;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusOpenCategory;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HomeCategoryFragment extends ArticleListFragment implements View.OnClickListener
{
    private LinearLayout headerBox;
    private NestedScrollView scrollView;
    private ImageView logoImage;

    private RelativeLayout searchLayout;
    private RelativeLayout headerLayout;
    private FrameLayout bottomContainer;
    private TextView titleText;
    private RecyclerView categoryRecycler;
    private LinearLayout loginLayout;
    private LinearLayout userLayout;
    private LinearLayout settingsLayout;
    private LinearLayout sortLayout;
    private LinearLayout laterReadLayout;
    private LinearLayout editionLayout;
    private LinearLayout updateLayout;
    private TextView hiddenSectionsText;
    private TextView mailText;
    private TextView hotlineText1;
    private TextView hotlineText2;
    private TextView hotlineText3;
    private TextView searchText;
    private TextView userNameText;
    private ImageView avatarImage;
    private ImageView hostAvatarImage;

    private ImageView sortImage;
    private ImageView settingsImage;

    /**
     * Set in onCreateView only when categories is non-empty; ViewMoreClickListener notifies it
     * directly.
     */
    RecyclerView.Adapter categoryAdapter;

    /**
     * Raw list of Category objects from getCategoriesEVnE with false, indexed by adapter position
     * and cast on every read.
     */
    ArrayList categories;
    private View rootView;
    private View lineView;
    private LinearLayout scrollTopLayout;
    private LinearLayout bottomLayout;

    private ItemViewInfoNewsroomBottom newsroomBottomView;

    private FeedbackBoxEVnE feedbackBox;

    /**
     * Set by ChildClickListener before it starts an activity. onResume clears it and skips its
     * refresh that one time.
     */
    boolean resumeSkipped;
    /**
     * Read once in onCreateView; it picks the language of the adapter's expand label.
     */
    boolean isVnExpressApp;

    /**
     * List from getCategoriesEVnE with true, used only to count hidden sections.
     */
    private ArrayList enabledCategories;

    /**
     * Login state captured in onCreateView; onResume compares it with the current state.
     */
    private boolean wasLoggedIn = false;

    public HomeCategoryFragment()
    {
    }

    private void loadCategories()
    {
        // If the first call succeeds and the second throws, enabledCategories is already replaced
        // while categories keeps its previous list.
        try
        {
            enabledCategories = CategoryUtils.getCategoriesEVnE(getContext(), true);
            categories = CategoryUtils.getCategoriesEVnE(getContext(), false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first non-blank of name, then nameOriginal, then the email's text before its
     * last '@'; otherwise it returns an empty string. Whitespace-only values count as blank
     * because of the trim. An email without '@' makes lastIndexOf return -1, substring then
     * throws, and the catch falls through to the empty string.
     */
    private String getDisplayName(User user)
    {
        try
        {
            if (user != null)
            {
                if (user.name != null && !user.name.trim().equals(""))
                {
                    return user.name;
                }
                else if (user.nameOriginal != null && !user.nameOriginal.trim().equals(""))
                {
                    return user.nameOriginal;
                }
                else if (user.email != null && !user.email.trim().equals(""))
                {
                    return user.email.substring(0, user.email.lastIndexOf("@"));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Shared with both adapters and ChildClickListener. Only CategoryListAdapter fills it, when
     * binding category id 1003450, and it stays null until that happens.
     */
    Category[] subCategories = null;

    /**
     * Opens a category, with one of its subcategories when subCategory is non-null. Tracking runs
     * only for a null subCategory, because onCategoryClicked already tracks before it calls here.
     * A webview type on the parent category wins over any subcategory. The 1004685 and 8000000
     * pair opens PodcastActivity at position 2. Every other case posts a sticky
     * EventBusOpenCategory, which EventBus also delivers to subscribers that register after the
     * post.
     */
    final void openCategory(Category category, Category subCategory)
    {
        try
        {
            if (subCategory == null)
            {
                VnExpress.trackingOpenFolderGTM(getContext(), "Category", category, subCategory, TrackUtils.getVnSourceTracking(getContext()), "", "");
            }


            if (category.type != null && category.type.equals("webview"))
            {
                ActivityWebView.show(getHostActivity(), category.link);
            }
            else if (category.categoryId == 1004685 && subCategory != null && subCategory.categoryId == 8000000)
            {

                Intent intent = new Intent(getContext(), PodcastActivity.class);
                intent.putExtra("7_extra_position", 2);

                ((Activity) getContext()).startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            else
            {
                EventBus.getDefault().postSticky(new EventBusOpenCategory<>("ActivityMain.class", category, subCategory));
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Every view registered here is routed to this fragment's onClick, which dispatches on view
     * id. The views must already have been found in onCreateView, so this has to run after that
     * lookup.
     */
    private void bindClickListeners()
    {
        searchText.setOnClickListener(this);

        loginLayout.setOnClickListener(this);
        userLayout.setOnClickListener(this);

        settingsLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        editionLayout.setOnClickListener(this);

        laterReadLayout.setOnClickListener(this);
        hiddenSectionsText.setOnClickListener(this);

        mailText.setOnClickListener(this);
        hotlineText3.setOnClickListener(this);
        hotlineText1.setOnClickListener(this);
        hotlineText2.setOnClickListener(this);
        updateLayout.setOnClickListener(this);

        sortImage.setOnClickListener(this);
        settingsImage.setOnClickListener(this);
        hostAvatarImage.setOnClickListener(this);
    }

    /**
     * Entry point for a tapped subcategory; it tracks first, then returns when subCategory is
     * null. Webview subcategories open a web view and return. The 'smart-buy' code with a
     * non-blank link instead opens the activity from ClassUtils.getActivitySendo. Id 1004692 opens
     * VaccineActivityWebview. Anything else goes to openCategory, which skips its own tracking
     * because subCategory is non-null.
     */
    final void onCategoryClicked(Category category, Category subCategory, int position)
    {
        try
        {
            VnExpress.trackingOpenFolderGTM(getContext(), "Category", category, subCategory, TrackUtils.getVnSourceTracking(getContext()), "", "");
            if (subCategory == null)
            {
                return;
            }

            if (subCategory.type != null && subCategory.type.equals("webview"))
            {
                if (subCategory.cateCode.equals("smart-buy"))
                {
                    if (subCategory.link != null && !subCategory.link.trim().equals(""))
                    {
                        User user = MyVnExpress.getUser(getContext());

                        String link = subCategory.link;

                        // Session and id are appended only when a user is stored; otherwise the
                        // link is passed unchanged.
                        if (user != null)
                        {
                            link += "&auth_code=" + user.session + "&user_id=" + user.id;
                        }

                        Intent intent = new Intent(getContext(), ClassUtils.getActivitySendo(getContext()));
                        intent.putExtra("13_extra_url", link);

                        getContext().startActivity(intent);
                        return;
                    }
                }

                // Reached for all other webview subcategories, and for 'smart-buy' when its link
                // is null or blank.
                ActivityWebView.show(getHostActivity(), subCategory.link);
                return;
            }

            if (subCategory.categoryId == 1004692)
            {
                VaccineActivityWebview.show(getHostActivity(), "https://news.example/suc-khoe/vaccine?view=app");
            }
            else
            {
                openCategory(category, subCategory);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Both parameters are unused; the fragment always gets an empty arguments Bundle.
     */
    public static HomeCategoryFragment newInstance(String param1, String param2)
    {
        HomeCategoryFragment fragment = new HomeCategoryFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * The activation callbacks and loadArticles do nothing here; the list is filled by
     * loadCategories instead.
     */
    @Override
    protected void dispatchFragmentActivated()
    {

    }

    @Override
    protected void dispatchFragmentDeActivated()
    {

    }

    @Override
    public void loadArticles()
    {

    }

    /**
     * Counts the entries of enabledCategories whose id isCateEnabledEVnE reports as disabled, and
     * shows that number. For example, 2 disabled entries give '2 hidden sections'. A count of
     * zero, an empty list or a null list hides the text.
     */
    private void updateHiddenCount()
    {
        try
        {
            int countHiddenCate = 0;
            if (enabledCategories != null && enabledCategories.size() > 0)
            {
                for (int i = 0; i < enabledCategories.size(); i++)
                {
                    Category category = (Category) enabledCategories.get(i);
                    if (!CategoryUtils.isCateEnabledEVnE(getContext(), category.categoryId))
                    {
                        countHiddenCate++;
                    }
                }
            }

            if (countHiddenCate > 0)
            {
                hiddenSectionsText.setVisibility(View.VISIBLE);
                hiddenSectionsText.setText(countHiddenCate + " hidden sections");
            }
            else
            {
                hiddenSectionsText.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lets only one row show the expand label per bind pass. It is cleared before each full rebind
     * in onResume, refreshCategoriesDelayed and ViewMoreClickListener.
     */
    boolean bottomBarShown = false;

    /**
     * Does nothing unless an adapter is attached. After 2000 ms on the recycler's UI thread, it
     * reloads both lists and clears bottomBarShown before notifying, so the expand label is handed
     * out again during the rebind. It then recounts hidden sections.
     */
    public void refreshCategoriesDelayed()
    {
        if (categoryRecycler != null && categoryRecycler.getAdapter() != null)
        {
            categoryRecycler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    loadCategories();
                    bottomBarShown = false;
                    categoryRecycler.getAdapter().notifyDataSetChanged();
                    updateHiddenCount();
                }
            }, 2000);
        }
    }

    /**
     * Switches between the login prompt and the user block. A non-blank avatar URL is loaded with
     * Glide, circle-cropped with a placeholder, into both the section avatar and the header
     * avatar. Otherwise, a bitmap drawn from the user's name goes into both, when one is produced.
     * Guests get the guest drawable in the header only. user.avatar is trimmed, so it must be
     * non-null for a stored user.
     */
    public void updateUserSection()
    {
        User user = MyVnExpress.getUser(getContext());
        if (user != null)
        {
            loginLayout.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);

            if (user.avatar.trim().length() > 0)
            {
                Glide.with(getContext()).load(user.avatar).placeholder(R.drawable.img_guest_default_circle).circleCrop().into(avatarImage);
                Glide.with(getContext()).load(user.avatar).placeholder(R.drawable.img_guest_default_circle).circleCrop().into(hostAvatarImage);
            }
            else
            {
                avatarImage.setBackground(getContext().getDrawable(DrawableResourceIds.avatarBackground));
                Bitmap bitmap = Imagehelper.createBitmapFromName(getContext(), user.name, false);
                if (bitmap != null)
                {
                    avatarImage.setImageBitmap(bitmap);
                    hostAvatarImage.setImageBitmap(bitmap);
                }
            }
            userNameText.setText(getDisplayName(user));
        }
        else
        {
            hostAvatarImage.setImageResource(DrawableResourceIds.guestAvatar);
            loginLayout.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == ViewIds.notificationButton) // su kien mo man hinh thong bao
        {
            final BaseActivity activity = (BaseActivity) getContext();

            final Runnable notificationAction = new Runnable()
            {
                @Override
                public void run()
                {
                    Intent intent = new Intent(getActivity(), NotificationActivity.class);
                    getActivity().startActivityForResult(intent, CodeUtils.NOTIFICATION);
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            };

            // When logged out, the dialog's action installs a one-shot activity callback and then
            // shows login. The callback opens notifications only for a CodeUtils.LOGIN request
            // that returns RESULT_OK.
            if (MyVnExpress.isLoggedIn(getContext()))
            {
                notificationAction.run();
            }
            else
            {
                LoginDialog.loadDialog(getContext(), "Chưa đăng nhập", "Bạn cần đăng nhập để xem thông báo.", new Runnable()
                {
                    @Override
                    public void run()
                    {
                        activity.setCallback(new BaseActivity.ActivityCallback()
                        {
                            @Override
                            public void onCallback(int requestCode, int resultCode)
                            {
                                if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK)
                                {
                                    notificationAction.run();
                                }

                                // Removed after any result, so a later unrelated result cannot
                                // reopen notifications.
                                activity.setCallback(null);
                            }
                        });
                        ActivityLogin.show(activity);
                    }
                });
            }
        }
        else if (id == ViewIds.searchText) // su kien tim kiem bai viet
        {
            Intent intent = new Intent(getActivity(), ClassUtils.getActivitySearch(getContext()));
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        }
        else if (id == ViewIds.loginLayout) // su kien click chon dang ky dang nhap trong button menu
        {
            ActivityLogin.show(getActivity());
        }
        else if (id == ViewIds.userLayout)
        {
            if (MyVnExpress.isLoggedIn(getContext()))
            {
                Intent intent = new Intent(getActivity(), AccountSettingActivityEVNE.class);
                getActivity().startActivityForResult(intent, CodeUtils.ACCOUNT_SETTING);
            }
            else
            {
                // A tap while logged out only refreshes the section, which then switches to the
                // login prompt.
                updateUserSection();
            }

        }
        else if (id == ViewIds.settingsLayout) // su kien khi click vao menu cai dat
        {
            Intent intent = new Intent(getActivity(), AppSettingActivity.class);
            getActivity().startActivityForResult(intent, CodeUtils.APP_SETTING);
        }
        else if (id == ViewIds.sortLayout)
        {
            Intent intent = new Intent(getActivity(), SortCateActivity.class);
            getActivity().startActivityForResult(intent, CodeUtils.SORT);
        }
        else if (id == ViewIds.laterReadLayout) // su kien click vao menu de xem sau
        {
            // Before leaving, hides the activity's alert view with its animation if it is
            // currently visible.
            if (getContext() instanceof BaseActivity)
            {
                BaseActivity a = (BaseActivity) getContext();
                View view = a.getAppAlertView();
                if (view != null && view.getVisibility() == View.VISIBLE)
                {
                    AnimationManager.hideViewFaceAnimation(view, a);
                }
            }


            VnExpress.trackingClick(getContext(), "Item-XemSau", "Click-Item", "Menu");
            Intent intent = new Intent(getActivity(), LaterReadActivity.class);
            getActivity().startActivity(intent);
        }
        else if (id == ViewIds.editionLayout)
        {
            String pageName = ConfigUtils.isVnExpressApp(getContext()) ? "VNE" : "EVNE";
            VnExpress.trackingClickCustom(getContext(), "Edition", pageName, "Switch_edition_menu");

            Intent intent = new Intent(getActivity(), EditionAppActivityEVnE.class);
            getActivity().startActivity(intent);
        }
        else if (id == ViewIds.updateLayout) // su kien click update app
        {
            Intent intent = new Intent(getActivity(), ReleaseActivity.class);
            getActivity().startActivity(intent);
        }
        else if (id == ViewIds.mailText) // su kien click vao gui mail
        {
            AppUtils.sendMail(getContext(), "feedback@news.example");
        }
        else if (id == ViewIds.hiddenSectionsText) // su kien click an bao
        {
            // Same target and request code as sortLayout and sortImage.
            Intent intent = new Intent(getActivity(), SortCateActivity.class);
            getActivity().startActivityForResult(intent, CodeUtils.SORT);
        }
        else if (id == ViewIds.internationalAppButton)
        {
            AppUtils.openAppInGooglePlayStore(getActivity(), "com.example.international");
        }
        else if (id == ViewIds.celebrityAppButton)
        {
            AppUtils.openAppInGooglePlayStore(getActivity(), "com.example.celebrity");
        }
        else if (id == ViewIds.runningAppButton)
        {
            AppUtils.openAppInGooglePlayStore(getActivity(), "com.example.running");
        }
        else if (id == ViewIds.hotlineText1) // Hotline
        {
            // Each hotline dials only when the host context is a BaseActivity.
            if (getContext() instanceof BaseActivity)
            {
                BaseActivity a = (BaseActivity) getContext();
                if (a != null)
                {
                    AppUtils.makePhoneCall(a, "tel:+15550100001");
                }

            }
        }
        else if (id == ViewIds.hotlineText2) // Hotline
        {
            if (getContext() instanceof BaseActivity)
            {
                BaseActivity a = (BaseActivity) getContext();
                if (a != null)
                {
                    AppUtils.makePhoneCall(a, "tel:+15550100002");
                }

            }
        }
        else if (id == ViewIds.hotlineText3) // Hotline
        {
            if (getContext() instanceof BaseActivity)
            {
                BaseActivity a = (BaseActivity) getContext();
                if (a != null)
                {
                    AppUtils.makePhoneCall(a, "tel:+15550100003");
                }

            }
        }
        else if (id == ViewIds.sortImage) // su kien click vao an bai
        {
            Intent intent = new Intent(getActivity(), SortCateActivity.class);
            getActivity().startActivityForResult(intent, CodeUtils.SORT);
        }
        else if (id == ViewIds.settingsImage) // su kien click vao cai dat
        {
            Intent intent = new Intent(getActivity(), AppSettingActivity.class);
            getActivity().startActivityForResult(intent, CodeUtils.APP_SETTING);
        }
        else if (id == ViewIds.headerAvatarImage) // su kien click vao menu tai khoan
        {
            // Chooses between account settings and login based on the stored user, not on
            // isLoggedIn.
            User user = MyVnExpress.getUser(getHostActivity());
            if (user != null)
            {
                Intent intent = new Intent(getActivity(), AccountSettingActivityEVNE.class);
                getActivity().startActivityForResult(intent, CodeUtils.ACCOUNT_SETTING);
            }
            else
            {
                ActivityLogin.show(getActivity());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(LayoutIds.layoutHomeCategory, container, false);
        isVnExpressApp = ConfigUtils.isVnExpressApp(getContext());

        // The view lookups come first because updateHiddenCount, updateUserSection,
        // bindClickListeners and refreshTheme all use these fields.
        scrollView = rootView.findViewById(ViewIds.scrollView);
        headerBox = rootView.findViewById(ViewIds.headerBox);
        headerLayout = rootView.findViewById(ViewIds.headerLayout);
        logoImage = rootView.findViewById(ViewIds.logoImage);
        lineView = rootView.findViewById(ViewIds.headerDivider);
        titleText = rootView.findViewById(ViewIds.titleText);
        scrollTopLayout = rootView.findViewById(ViewIds.scrollTopLayout);
        sortImage = rootView.findViewById(ViewIds.sortImage);
        settingsImage = rootView.findViewById(ViewIds.settingsImage);
        hostAvatarImage = rootView.findViewById(ViewIds.headerAvatarImage);
        searchText = rootView.findViewById(ViewIds.searchText);
        searchLayout = rootView.findViewById(ViewIds.searchLayout);
        categoryRecycler = rootView.findViewById(ViewIds.categoryRecycler);
        bottomContainer = rootView.findViewById(ViewIds.bottomContainer);
        loginLayout = rootView.findViewById(ViewIds.loginLayout);
        userLayout = rootView.findViewById(ViewIds.userLayout);

        sortLayout = rootView.findViewById(ViewIds.sortLayout);
        laterReadLayout = rootView.findViewById(ViewIds.laterReadLayout);
        editionLayout = rootView.findViewById(ViewIds.editionLayout);
        updateLayout = rootView.findViewById(ViewIds.updateLayout);

        bottomLayout = rootView.findViewById(ViewIds.bottomLayout);
        settingsLayout = rootView.findViewById(ViewIds.settingsLayout);

        hiddenSectionsText = rootView.findViewById(ViewIds.hiddenSectionsText);
        mailText = rootView.findViewById(ViewIds.mailText);
        hotlineText3 = rootView.findViewById(ViewIds.hotlineText3);
        avatarImage = rootView.findViewById(ViewIds.avatarImage);
        userNameText = rootView.findViewById(ViewIds.userNameText);

        hotlineText1 = rootView.findViewById(ViewIds.hotlineText1);
        hotlineText2 = rootView.findViewById(ViewIds.hotlineText2);

        feedbackBox = rootView.findViewById(ViewIds.feedbackBox);

        // On a first creation, enabledCategories is still null here, so the hidden-sections text
        // starts hidden until onResume or the delayed refresh counts again.
        updateHiddenCount();
        wasLoggedIn = MyVnExpress.isLoggedIn(getContext());
        // With nested scrolling off, the list moves with the outer NestedScrollView instead of
        // scrolling on its own.
        categoryRecycler.setNestedScrollingEnabled(false);
        loadCategories();

        LayoutInflater inflater1 = LayoutInflater.from(getHostActivity());
        LayoutInflater.from(getHostActivity());
        categoryRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        // With no categories, no adapter is attached, and the adapter steps in
        // refreshCategoriesDelayed and refreshTheme are then skipped.
        if (categories != null && categories.size() > 0)
        {
            categoryAdapter = new CategoryListAdapter(this, inflater1);
            categoryRecycler.setAdapter(categoryAdapter);
        }

        scrollView.animate().translationY(0).start();

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener()
        {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
            {
                // Reports scrollY when moving down and -scrollY otherwise to the host activity.
                if (getHostActivity() instanceof BaseActivity)
                {
                    ((BaseActivity) getHostActivity()).setScrollLenght(scrollY > oldScrollY ? scrollY : -scrollY);
                }

                // Shows the scroll-top layout past the px2dp(168.0) threshold and hides it below.
                // The visibility checks make each animation run only on a change, not on every
                // scroll event.
                if (scrollY >= AppUtils.px2dp(168.0))
                {
                    if (scrollTopLayout.getVisibility() == View.GONE)
                    {
                        scrollTopLayout.setVisibility(View.VISIBLE);
                        AnimationManager.showViewFaceAnimation(scrollTopLayout, getActivity());
                    }

                }
                else
                {
                    if (scrollTopLayout.getVisibility() == View.VISIBLE)
                    {
                        AnimationManager.hideViewFaceAnimation(scrollTopLayout, getActivity());
                        scrollTopLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        // This listener is created but never stored or registered, so onChanged is never called
        // from here.
        new OnDataRefreshListener()
        {
            @Override
            public void onChanged(boolean isRefresh)
            {
                loadCategories();
                if (categoryAdapter != null)
                {
                    // A refresh collapses every category by clearing isviewmore before notifying.
                    if (isRefresh)
                    {
                        for (int i = 0; i < categories.size(); i++)
                        {
                            Category category = (Category) categories.get(i);
                            category.isviewmore = false;
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        };

        // updateUserSection runs before bindClickListeners; both rely on the views found above.
        updateUserSection();
        bindClickListeners();
        // The bottom view is created in code and added to bottomContainer; refreshTheme later
        // calls reloadLayout on it.
        newsroomBottomView = new ItemViewInfoNewsroomBottom(getContext(), false, true, true);
        bottomContainer.addView(newsroomBottomView);

        rootView.setId(1238);
        // The root view carries this fragment as its tag, so code holding the view can reach the
        // fragment.
        rootView.setTag(this);
        FontUtils.validateFonts(scrollView);
        FontUtils.validateFonts(searchLayout);

        if (feedbackBox != null)
        {
            feedbackBox.loadBoxFromMenu(true);
        }

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Cleared on every resume so the next bind pass can hand out the expand label again.
        bottomBarShown = false;
        // resumeSkipped is consumed once. After a podcast tap, the return skips the theme, user
        // section, hidden count, category reload and update entry.
        if (!resumeSkipped)
        {
            refreshTheme();
            updateUserSection();
            updateHiddenCount();
            refreshCategoriesDelayed();

            UpdateConfig config = DynamicConfig.getUpdateConfig(getContext());
            // The update entry is visible only when a config exists and reports an update.
            if (config != null && config.hasUpdate())
            {
                updateLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                updateLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            resumeSkipped = false;
        }

        // Compares with the state recorded in onCreateView. wasLoggedIn is not reassigned here, so
        // once the state differs this runs on every later resume.
        if (wasLoggedIn != MyVnExpress.isLoggedIn(getContext()))
        {
            updateUserSection();
        }
    }

    /**
     * Picks day or night colors and drawables from ConfigUtils.isNightMode for the header, search
     * box, menu titles, dividers and background. It then rebinds the category list so rows re-read
     * night mode in bindCategory, and reloads the bottom and feedback views. Every menuTitle and
     * menuDivider id used here must exist in the inflated layout.
     */
    public void refreshTheme()
    {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());

        titleText.setTextColor(Color.parseColor(isNightMode ? "#DEFFFFFF" : "#B42652"));

        lineView.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));

        logoImage.setImageResource(isNightMode ? R.drawable.logo_vnexpress_nm : R.drawable.logo_vnexpress);
        headerBox.setBackgroundResource(isNightMode ? R.drawable.bg_header_box_primary_nm : R.drawable.bg_header_box);
        headerLayout.setBackgroundColor(getContext().getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));

        searchLayout.setBackground(getContext().getDrawable(isNightMode ? R.drawable.bg_view_search_nm : R.drawable.bg_gray));

        ((TextView) rootView.findViewById(ViewIds.menuTitle1)).setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        ((TextView) rootView.findViewById(ViewIds.menuTitle2)).setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        ((TextView) rootView.findViewById(ViewIds.menuTitle3)).setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        ((TextView) rootView.findViewById(ViewIds.menuTitle4)).setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        ((TextView) rootView.findViewById(ViewIds.menuTitle5)).setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        ((TextView) rootView.findViewById(ViewIds.menuTitle6)).setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        ((TextView) rootView.findViewById(ViewIds.menuTitle7)).setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        ((TextView) rootView.findViewById(ViewIds.menuTitle8)).setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        ((TextView) rootView.findViewById(ViewIds.menuTitle9)).setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        ((TextView) rootView.findViewById(ViewIds.menuTitle10)).setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));

        rootView.setBackgroundColor(getContext().getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));

        userNameText.setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));

        rootView.findViewById(ViewIds.menuDivider1).setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));

        rootView.findViewById(ViewIds.menuDivider2).setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        rootView.findViewById(ViewIds.menuDivider3).setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        rootView.findViewById(ViewIds.menuDivider4).setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        rootView.findViewById(ViewIds.menuDivider5).setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        rootView.findViewById(ViewIds.menuDivider6).setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        rootView.findViewById(ViewIds.menuDivider7).setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        rootView.findViewById(ViewIds.menuDivider8).setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        rootView.findViewById(ViewIds.menuDivider9).setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        rootView.findViewById(ViewIds.menuDivider10).setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        rootView.findViewById(ViewIds.menuDivider11).setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        rootView.findViewById(ViewIds.menuDivider12).setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        rootView.findViewById(ViewIds.menuDivider13).setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));

        if (categoryRecycler != null && categoryRecycler.getAdapter() != null)
        {
            categoryRecycler.getAdapter().notifyDataSetChanged();
        }

        if (newsroomBottomView != null)
        {
            newsroomBottomView.reloadLayout();
        }

        if (feedbackBox != null)
        {
            feedbackBox.loadBoxFromMenu(true);
        }
    }

    /**
     * Holds one top-level row's views, found by id once when the holder is created. divider is
     * declared below the constructor but assigned inside it.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleText;
        RecyclerView childRecycler;
        LinearLayout headerLayout;
        LinearLayout expandLayout;
        TextView expandText;
        ImageView arrowIcon;

        CategoryViewHolder(View item)
        {
            super(item);
            headerLayout = item.findViewById(ViewIds.categoryHeaderLayout);
            titleText = item.findViewById(ViewIds.categoryTitleText);
            childRecycler = item.findViewById(ViewIds.childRecycler);
            expandLayout = item.findViewById(ViewIds.expandLayout);

            expandText = item.findViewById(ViewIds.expandText);
            arrowIcon = item.findViewById(ViewIds.arrowIcon);
            divider = item.findViewById(ViewIds.categoryDivider);
        }

        View divider;
    }

    /**
     * Holds one nested subcategory row's views, found by id once when the holder is created.
     */
    static class ChildViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleText;
        View divider;
        LinearLayout itemLayout;
        ImageView hotIcon;

        ChildViewHolder(View item)
        {
            super(item);

            titleText = item.findViewById(ViewIds.childTitleText);
            divider = item.findViewById(ViewIds.childDivider);
            itemLayout = item.findViewById(ViewIds.childItemLayout);
            hotIcon = item.findViewById(ViewIds.childHotIcon);
        }
    }
 }
