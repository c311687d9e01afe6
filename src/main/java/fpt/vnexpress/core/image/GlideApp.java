/*
 * Static entry points that forward straight to Glide, with each with overload casting the returned
 * request manager to GlideRequests so callers can chain typed requests. The cast succeeds only
 * when Glide hands back a GlideRequests instance; otherwise it throws ClassCastException at the
 * call site. The remaining methods pass their arguments through unchanged and keep no state of
 * their own.
 */
package fpt.vnexpress.core.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static shortcuts to {@link Glide} whose request managers are returned as {@link GlideRequests}.
 */
public final class GlideApp {

  private GlideApp() { /* Utility class */ }

  /**
   * @see Glide#enableHardwareBitmaps()
   */
  @SuppressLint("VisibleForTests")
  public static void enableHardwareBitmaps() {
    Glide.enableHardwareBitmaps();
  }

  /** @see Glide#get(Context) */
  public static Glide get(Context context) {
    return Glide.get(context);
  }

  /** @see Glide#getPhotoCacheDir(Context) */
  public static File getPhotoCacheDir(Context context) {
    return Glide.getPhotoCacheDir(context);
  }

  /** @see Glide#getPhotoCacheDir(Context, String) */
  public static File getPhotoCacheDir(Context context, String cacheName) {
    return Glide.getPhotoCacheDir(context, cacheName);
  }

  /**
   * @see Glide#init(Glide)
   */
  @Deprecated
  @SuppressLint("VisibleForTests")
  public static void init(Glide glide) {
    Glide.init(glide);
  }

  /**
   * @see Glide#init(Context, GlideBuilder)
   */
  @SuppressLint("VisibleForTests")
  public static void init(Context context, GlideBuilder builder) {
    // Sets up Glide from the given builder rather than by the lazy setup that get and with trigger
    // on first use.
    Glide.init(context, builder);
  }

  /**
   * @see Glide#isInitialized()
   */
  @SuppressLint("VisibleForTests")
  public static void isInitialized() {
    Glide.isInitialized();
  }

  /**
   * @see Glide#tearDown()
   */
  @SuppressLint("VisibleForTests")
  public static void tearDown() {
    Glide.tearDown();
  }

  /** @see Glide#with(Context) */
  public static GlideRequests with(Context context) {
    // Glide scopes the returned manager by the context: an Activity context ties requests to that
    // screen's lifecycle, while an application context ties them to the application.
    return (GlideRequests) Glide.with(context);
  }

  /** @see Glide#with(Activity) */
  @Deprecated
  public static GlideRequests with(Activity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  /** @see Glide#with(FragmentActivity) */
  public static GlideRequests with(FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  /** @see Glide#with(android.app.Fragment) */
  @Deprecated
  public static GlideRequests with(android.app.Fragment fragment) {
    // Serves the framework Fragment type; androidx fragments go through the overload below.
    return (GlideRequests) Glide.with(fragment);
  }

  /** @see Glide#with(Fragment) */
  public static GlideRequests with(Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  /** @see Glide#with(View) */
  public static GlideRequests with(View view) {
    // Glide looks up the Fragment or Activity holding the view to decide the request's lifecycle.
    return (GlideRequests) Glide.with(view);
  }
}
