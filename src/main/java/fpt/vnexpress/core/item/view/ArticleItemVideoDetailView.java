/*
 * Builds and binds one cell of a video list for a single article. setUpViews builds the view tree
 * once, choosing an item type from the article. load then fills in the title, a category label
 * with publish time, the video player and the thumbnail, and wires the bookmark, share and comment
 * buttons of the bottom bar. A dark overlay covers the cell unless the article is marked active,
 * and tapping the overlay reports the article's position to the EndVideoListener. load works on
 * views created by setUpViews, and callers supply the listener, category and article list through
 * setters.
 */
package fpt.vnexpress.core.item.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.SpecialItemView;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.listener.CommentToolListener;
import fpt.vnexpress.core.listener.EndVideoListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.ui.AutoPlayChecker;
import fpt.vnexpress.core.model.ui.Gender;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoThumb;
import fpt.vnexpress.core.video.miniplayer.MiniVideoPlayer;
import fpt.vnexpress.core.view.BookmarkSlider;
import fpt.vnexpress.core.view.BottomCellVideoDetailView;
import fpt.vnexpress.core.view.ExViewText;
import fpt.vnexpress.core.view.ThumbnailView;

import java.util.ArrayList;

/**
 * The lint suppression allows a constructor that takes an Article, so this view is built only from
 * code and never inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class ArticleItemVideoDetailView extends FrameLayout implements ItemListener<Article> {
	/**
	 * Horizontal row that holds timeWeb. It is created only for the VIDEO_DETAILS layout.
	 */
	protected LinearLayout rootView;
	protected ThumbnailView imageView;
	/**
	 * Created only in the VIDEO_DETAILS branch of setUpViews, so it stays null for every other
	 * item type, and load and setRecyclerView check for that.
	 */
	protected VideoPlayer videoPlayer;
	/**
	 * titleView and timeWeb are recreated on every setUpViews call; timeWeb shows the coloured
	 * category label followed by the relative publish time.
	 */
	protected TextView titleView, leadView, timeWeb;
	protected View lineView;

	protected BottomCellVideoDetailView bottomView;
	/**
	 * Set through setCategory, but load may overwrite it from the article's top-level category,
	 * the bundled list, or a fetched article detail.
	 */
	protected Category category;
	protected Article article;
	protected ArrayList<Article> articles;
	/**
	 * Chosen in setUpViews; it drives both the layout switch there and the thumbnail size in
	 * getThumbnailUrl.
	 */
	protected ArticleItemType itemType;
	private MiniVideoPlayer miniVideoPlayer;
	private RecyclerView rcv_View;
	private FrameLayout videoContainer;
	private boolean isActived = false;
	private View.OnClickListener clickListener;
	private Context context;
	private int position;
	/**
	 * Translucent overlay stacked above the cell content, shown for inactive articles and hidden
	 * for the active one.
	 */
	private LinearLayout lnTransparent;
	private AutoPlayChecker autoPlayChecker;


	/**
	 * Must be set before the user taps the overlay or the comment button, because those handlers
	 * call it directly.
	 */
	private EndVideoListener endVideoListener;


	private CommentToolListener commentToolListener;

	/**
	 * Ensures the thumbnail fade-in runs only for the first image Glide delivers to this view.
	 */
	private boolean imageLoaded;



	/**
	 * Only stores the context and article; no child views exist until setUpViews runs.
	 */
	public ArticleItemVideoDetailView(Context context, Article article) {
		super(context);
		this.context = context;
		this.article = article;
	}

	public Article getArticle() {
		return article;
	}

	public ArrayList<Article> getArticles() {
		return articles;
	}

	public Category getCategory() {
		return category;
	}

	public EndVideoListener getEndVideoListener() {
		return endVideoListener;
	}

	public VideoPlayer getVideoPlayer() {
		return videoPlayer;
	}

	/**
	 * Binding reads the article field given to the constructor, not the rcv or model arguments.
	 * Click handlers are attached only when bottomView exists, and the data binding below stops at
	 * its first exception.
	 */
	@Override
	public void load(RecyclerView rcv, Article model) {
		if (bottomView!=null){
			bottomView.getMarkVideo().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Articles with id -1 cannot be bookmarked, and the tap is ignored.
					if (article.articleId == -1 || getContext()==null) {
						return;
					}
					// Only a BaseActivity host is handled, because the deferred login flow below
					// registers its result callback through BaseActivity.setCallback.
					if(getContext() instanceof BaseActivity){
						BaseActivity activity = (BaseActivity) getContext();
						Runnable task = new Runnable() {
							@Override
							public void run() {
								// Runs once the bookmark operation finishes: it restores the mark
								// icon, hides the spinner and rebinds the bottom bar so the new
								// saved state shows, then hands the article to the activity if it
								// is a SimpleCallback.
								Runnable rb = new Runnable() {
									@Override
									public void run() {
										bottomView.getMarkView().setVisibility(VISIBLE);
										bottomView.getProgressBar().setVisibility(GONE);
										bottomView.load(article, article.getAuthor() != null);

									if (activity instanceof SimpleCallback<?>) {
										((SimpleCallback<Article>) activity).onResponse(article);
									}
									}
								};

								// Toggles the bookmark. A saved article is deleted and any other
								// article is saved with the current category, and the spinner
								// replaces the icon while BookmarkSlider works.
								if (SavedUtils.isSaved(getContext(),article.articleId)){
									bottomView.getMarkView().setVisibility(GONE);
									bottomView.getProgressBar().setVisibility(VISIBLE);
									BookmarkSlider.get(getContext()).deleteSavedArticle(article,rb,null);
								}else {
									bottomView.getMarkView().setVisibility(GONE);
									bottomView.getProgressBar().setVisibility(VISIBLE);
									BookmarkSlider.get(getContext()).saveArticle(article,category,rb,null);
								}
							}
						};

						// A logged-in user bookmarks at once. Otherwise a login dialog is shown;
						// confirming it registers a one-shot activity callback and opens the login
						// screen. The bookmark runs only for a LOGIN request that returns
						// RESULT_OK, and the callback is cleared in either case.
						if (MyVnExpress.isLoggedIn(getContext())) {
							task.run();
						} else {
							LoginDialog.loadDialog(getContext(),
									"Chưa đăng nhập",
									"Bạn cần đăng nhập để lưu tin.",
									new Runnable() {
										@Override
										public void run() {
											activity.setCallback(new BaseActivity.ActivityCallback() {
												@Override
												public void onCallback(int requestCode, int resultCode) {
													if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
														task.run();
													}
													activity.setCallback(null);
												}
											});
											ActivityLogin.show(activity);
										}
									});
						}
					}

				}
			});




			bottomView.getShareVideo().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if(article != null) {
							// Html.fromHtml strips markup from the title before sharing, and the
							// share is then recorded by two separate tracking calls.
							VnExpress.share(context, Html.fromHtml(article.title).toString(), article.shareUrl, article);
							EClick.trackingLA3Share(getContext(), article);
							VnExpress.trackingShareVideoGTM(getContext(), article);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// With at least one comment, this opens the comment detail activity, passing the
			// article as JSON plus its comment URL, with request code 3. With no comments, it asks
			// the host to open its comment tool (if it is a CommentToolListener) and tells
			// endVideoListener.
			bottomView.getCommentView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if(article.totalComment>0)
						{
							ClassUtils.getActivityCommentDetail(getContext());

							Runnable task = new Runnable() {
								@Override
								public void run() {
									try {

										endVideoListener.onOpenCommentPage();

										Intent intent = new Intent(context,ClassUtils.getActivityCommentDetail(getContext()));
										intent.putExtra("12_extra_data", AppUtils.GSON.toJson(article));
										intent.putExtra("13_extra_url", article.getCommentUrl(context));
										((Activity) getContext()).startActivityForResult(intent, 3);

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							};

							task.run();
						}else{

							if(context instanceof CommentToolListener){
								commentToolListener = (CommentToolListener) context;
								commentToolListener.onClickComment();
							}
							endVideoListener.onCommentVideo(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		// Any exception in this block is only printed, so fields after the failing step stay
		// unbound.
		try {
			// The gender result is used only to prefix the title with five spaces when it is not
			// NONE.
			Gender gender = Gender.getGender(article);
			validateColors();
			bottomView.load(article, article != null && article.getAuthor() != null);
			bottomView.checkViews(article, itemType);

			if (imageView != null && article.thumbnailUrl != null) {
				imageView.checkArticle(article);
				// Both callbacks return false, so Glide still sets the drawable or error image
				// itself; the success path only adds a one-time fade from alpha 0 to 1.
				RequestListener mListener = new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						if(resource != null){
							if(!imageLoaded){
								imageView.animate().cancel();
								imageView.setAlpha(0f);
								imageView.animate().alpha(1f).start();
								imageLoaded = true;
							}
						}
						return false;
					}
				};

				if(article.thumbnailUrl.endsWith("gif")){
					Glide.with(getContext())
							.load(getThumbnailUrl(article))
							.apply(new RequestOptions().dontTransform().dontAnimate().error(R.drawable.img_article_dedault_thumb)
									.diskCacheStrategy(DiskCacheStrategy.ALL))
							.listener(mListener)
							.into(imageView);
				}else{
					Glide.with(getContext())
							.load(getThumbnailUrl(article))
							.apply(new RequestOptions().dontTransform().dontAnimate().error(R.drawable.img_article_dedault_thumb)
									.diskCacheStrategy(DiskCacheStrategy.ALL))
							.listener(mListener)
							.into(imageView);
				}
			}

			if (titleView != null && article.title != null) {
				titleView.setText(((gender != Gender.NONE) ? "     " : "") + Html.fromHtml(article.title).toString());
			}

			// The active article's overlay fades out and is removed from view; every other cell's
			// overlay fades in and dims it.
			if(article.isActived){
				AnimationManager.startFadeOutAnimation(lnTransparent);
				lnTransparent.setVisibility(View.GONE);
			}else{
				AnimationManager.startFadeInAnimation(lnTransparent);
				lnTransparent.setVisibility(View.VISIBLE);
			}

			lnTransparent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the stored article.position rather than the adapter position, so the
					// model's position must be kept current.
					endVideoListener.onItemClick(article.position);
				}
			});

			if (timeWeb != null && article.publishTime != 0) {
				// The category comes from the top-level id of the article's original category and
				// replaces whatever setCategory stored.
				int id = Category.getTopLevelId(context, article.originalCate);
				category = Category.getCategory(context, id);
				String definition = "Video";

				// fall back to the category from the bundled category list
				if(category==null || category.categoryId==1003834){
					String json = AppUtils.getRawData(context, R.raw.android_categories_v783);

					if (json != null) {
						Category[] array = AppUtils.GSON.fromJson(json, Category[].class);
						for (int i = 0; i < array.length; i++) {
							Category item = array[i];
							if(item.categoryId == 1003834){
								category = item;
							}
						}
					}

					if (category != null) {
						// Only in this fallback branch does the label become the name of the child
						// whose id equals originalCate. If several children match, the last one
						// wins; if none match, the label stays "Video".
						for (int i = 0; i < category.children.length; i++) {
							if (article.originalCate == category.children[i].categoryId) {
								definition = category.children[i].cateName;
							}
						}
					}
				}

				// A child category with an empty name falls back to the default label.
				if (definition.equals("")) {
					definition = "Video";
				}
				String color ="#C44773";
				String color2 = "#7d344e";
				// The bar and label are #C44773 for the active article and #7d344e otherwise. For
				// example, an inactive item labelled Video renders "<font color=#7d344e><b>|</b>
				// Video</font> " followed by the TimeRemain text.
				final String format = "<font color="+(article.isActived?color:color2) +"><b>|</b> "+definition+"</font> ";
				timeWeb.setText(Html.fromHtml(format + new TimeRemain(article.publishTime, true).toString(getContext())));

				ArialFontUtils.validateFonts(timeWeb);
			}

			if (videoPlayer != null) {
				Video video = article.getVideoAutoPlay();

				if (video!=null){
					String tmp = video.thumbnailUrl;
					// A video thumbnail that is missing or, once trimmed, does not start with
					// "http" is replaced by the article thumbnail. In that case the title also
					// turns grey and the time row is hidden.
					if (tmp==null || !tmp.trim().startsWith("http")){
						video.thumbnailUrl = article.thumbnailUrl;
						if(titleView!=null){
							titleView.setTextColor(Color.parseColor("#AAAAAA"));
						}
						if(timeWeb!=null){
							timeWeb.setVisibility(View.GONE);
						}
					}
				}

				// The player is loaded even when the video is null, so the cell renders before any
				// detail fetch completes.
				videoPlayer.load(video, VideoThumb.DisplayType.BOTTOM_LEFT, false, false);
				videoPlayer.getVideoEngine().setArticle(article);
				videoPlayer.getVideoEngine().setVideo(video);

				if(video == null){
					// When the list article has no autoplay video, the full detail is fetched and
					// its video is loaded instead. category takes the response's category, while
					// the engine keeps the list article. A null response leaves the cell as it is.
					ApiAdapter.getArticleDetail(getContext(), article.articleId, 1, false, new Callback<Article<Article>>() {
						@Override
						public void onResponse(@Nullable Article<Article> data, @Nullable String message) throws Exception {
							if (data == null) {
								return;
							}
							category = data.category;
							Video video = data.getVideoAutoPlay();
							if(video != null){
								String tmp = video.thumbnailUrl;
								if (tmp==null || !tmp.trim().startsWith("http")){
									video.thumbnailUrl = article.thumbnailUrl;
								}
								videoPlayer.load(video, VideoThumb.DisplayType.BOTTOM_LEFT, false, false);
								videoPlayer.getVideoEngine().setArticle(article);
								videoPlayer.getVideoEngine().setVideo(video);
							}
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setArticles(ArrayList<Article> articles) {
		this.articles = articles;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public void setEndVideoListener(EndVideoListener endVideoListener) {
		this.endVideoListener = endVideoListener;
	}

	/**
	 * The player receives the list only if it already exists, so setUpViews must run first for the
	 * player to get it.
	 */
	public void setRecyclerView(RecyclerView rcv) {
		rcv_View = rcv;
		if (videoPlayer != null)
			videoPlayer.setRecyclerView(rcv);
	}

	public void setUpViews() {
		setUpViews(null);
	}

	/**
	 * Builds the cell's view tree. Call it once before load; calling it again adds a further
	 * container to this view.
	 */
	public void setUpViews(ItemTypeDetector specialType) {
		try {
			if (article == null)
				return;

			Context context = getContext();
			boolean isNight = ConfigUtils.isNightMode(context);

			// A host that implements AutoPlayChecker is kept for later autoplay checks.
			if(context instanceof  AutoPlayChecker){
				autoPlayChecker = (AutoPlayChecker) context;
			}

			// An explicit detector's type wins. Only that path can yield VIDEO_DETAILS, the one
			// type for which the switch below builds the player, title and bottom bar.
			if (specialType != null) {
				itemType = specialType.getType();

			} else {
				ArticleType type = article.getArticleType();
				// Example: an article with one autoplay video, a shareUrl outside
				// video.vnexpress.net and no cellTag falls to the last branch. Its video fields
				// are cleared, and it becomes BIG_THUMBNAIL at position 0 without noTop,
				// SMALL_THUMBNAIL otherwise.
				if (article.getVideoAutoPlay()!=null && type != ArticleType.GALlERY && type != ArticleType.INFOGRAPHIC) {
					if(article.getVideoSize()>1){
						itemType = ArticleItemType.BIG_THUMBNAIL;
					}else{
						// shareUrl must be non-null here; a null makes contains throw, and the
						// outer catch then abandons the whole setup.
						if(article.shareUrl.contains("video.vnexpress.net")){
							itemType = ArticleItemType.VIDEO;
						} else if (article.cellTag != null){
							itemType = ArticleItemType.VIDEO;
						} else {
							// Clears the video data on the shared article model itself, so later
							// users of the same Article see it without a video.
							article.checkObject = null;
							article.video = null;

							if(article.position == 0 && !article.noTop) {
								itemType = ArticleItemType.BIG_THUMBNAIL;
							}else{
								itemType = ArticleItemType.SMALL_THUMBNAIL;
							}
						}
					}
				} else {
					if(article.position == 0 && !article.noTop){
						itemType = ArticleItemType.BIG_THUMBNAIL;
					}else {
						itemType = type == ArticleType.GALlERY ?
								ArticleItemType.BIG_THUMBNAIL : ArticleItemType.SMALL_THUMBNAIL;
					}
				}
			}

			Gender.getGender(article);
			if (isNight) {
				setBackgroundColor(Color.parseColor("#212121"));
			}

			titleView = new ExViewText(context);

			timeWeb = new ExViewText(context);

			bottomView = new BottomCellVideoDetailView(context, article);
			LinearLayout.LayoutParams layoutParamsBottomView = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int marginBottomView = 8;
			// Sizes go through AppUtils.px2dp: 8 for the bottom bar's side margins, and 16 on all
			// sides for the title and time row.
			layoutParamsBottomView.leftMargin = layoutParamsBottomView.rightMargin = AppUtils.px2dp(marginBottomView);
			bottomView.setLayoutParams(layoutParamsBottomView);
			FrameLayout layoutContainer = new FrameLayout(context);

			LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			LinearLayout rootLayout = new LinearLayout(context);
			rootLayout.setId(R.id.article);
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			layoutContainer.addView(rootLayout, rootLayoutParams);

			// The overlay fills the container on top of rootLayout. #48000000 is black at alpha
			// 0x48, about 28 percent opacity.
			lnTransparent = new LinearLayout(context);
			LinearLayout.LayoutParams rootLayoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			layoutContainer.addView(lnTransparent, rootLayoutParams1);

			lnTransparent.setBackgroundColor(Color.parseColor("#48000000"));

			switch (itemType) {
			case VIDEO_DETAILS:
				videoPlayer = new VideoPlayer(context);
				videoPlayer.setArticle(article, "Video Portal");
				videoContainer = new FrameLayout(context);
				videoContainer.addView(videoPlayer);
				// Title size comes from the item type, drawn bold with 2 dp of extra line spacing.
				TextUtils.setTextSize(titleView, itemType.titleSize);
				titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
				titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()),1);
				rootLayout.addView(videoContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				LinearLayout.LayoutParams layoutParamsTitle = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				int marginTitle = 16;
				layoutParamsTitle.rightMargin = layoutParamsTitle.leftMargin = layoutParamsTitle.bottomMargin
						= layoutParamsTitle.topMargin = AppUtils.px2dp(marginTitle);
				rootLayout.addView(titleView, layoutParamsTitle);

				rootView = new LinearLayout(getContext());
				rootView.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				rootView.setOrientation(LinearLayout.HORIZONTAL);

				LinearLayout.LayoutParams layoutParamsTimeWeb = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				int marginTimeWeb = 16;
				layoutParamsTimeWeb.rightMargin = layoutParamsTimeWeb.leftMargin = layoutParamsTimeWeb.bottomMargin
						= layoutParamsTimeWeb.topMargin = AppUtils.px2dp(marginTimeWeb);
				rootView.addView(timeWeb, layoutParamsTimeWeb);
				rootLayout.addView(rootView);

				if (article.position != 0 || article.noLead || article.noTop) {
				} else {
				}

				// Uses the shorter screen side so the player width is the same in both
				// orientations; a 1080x2340 screen gives w = 1080. The ratio is 1x1 for square
				// videos and 16x9 otherwise.
				int w = (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
				Video v = article.getVideoAutoPlay();

				(v != null && v.is1x1() ? ImageRatio.SIZE_1x1 : ImageRatio.SIZE_16x9).load(videoPlayer,w);
				rootLayout.addView(bottomView);
				break;
			default:
				break;
			}

			if(titleView!=null){
				titleView.setId(R.id.title);
			}

			if (imageView != null) {
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setBackgroundColor(Color.parseColor("#E4E4E4"));
			}

			// Articles with a cellTag get a special frame from SpecialItemView, and the cell
			// content is placed inside its item_container.
			if (article.cellTag != null) {
				View specialView = SpecialItemView.getView(context, article.cellTag);
				if (specialView != null) {
					FrameLayout container = (FrameLayout) specialView.findViewById(R.id.item_container);
					container.addView(rootLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					addView(specialView);

					if(article.cellTag.id==403){
						LogUtils.error("");

					}
				}
			}

			// The container is added directly only if nothing else has already attached it.
			if(layoutContainer.getParent()==null) {
				addView(layoutContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}

			int resId = R.drawable.bg_cell_light;

			// Applied last, this drawable replaces any background colour set earlier in this
			// method.
			setBackgroundResource(resId);
			// Fonts are applied after the text views exist; the time row's font is set in load
			// instead.
			MerriweatherFontUtils.validateFonts(titleView);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void setViewListVideo(MiniVideoPlayer miniVideoPlayer){
		this.miniVideoPlayer = miniVideoPlayer;
	}


	/**
	 * The active article's title and time are white and all others are #B8B8B8. If timeWeb is
	 * null, only the title is coloured.
	 */
	public void validateColors() {
		if (getContext() != null && article != null) {

			if (article.isActived) {
				if (titleView != null)
					titleView.setTextColor(Color.parseColor("#ffffff"));
				if (timeWeb == null)
					return;
				timeWeb.setTextColor(Color.parseColor("#ffffff"));
			} else {
				if (titleView != null) {
					titleView.setTextColor(Color.parseColor("#B8B8B8"));
				}
				if (timeWeb == null)
					return;
				timeWeb.setTextColor(Color.parseColor("#B8B8B8"));
			}
		}
	}

	/**
	 * Maps the item type to a resize preset: rectangle for big and video cells, small rectangle
	 * for small cells, and square using the author's thumbnail for PER_THUMBNAIL. PER_TEXT gives
	 * null, and other types use the raw URL.
	 */
	private String getThumbnailUrl(Article article) {
		switch (itemType) {
			case PER_TEXT:
				return null;
			case BIG_THUMBNAIL:
			case VIDEO:
				return ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext());
			case SMALL_THUMBNAIL:
				return ImageResize.RECTANGLE_SMALL.getThumbnailUrl(article.thumbnailUrl, getContext());
			case PER_THUMBNAIL:
				return ImageResize.SQUARE.getThumbnailUrl(article.getAuthor().thumbnailUrl, getContext());
			default:
				return article.thumbnailUrl;
		}
	}
}
