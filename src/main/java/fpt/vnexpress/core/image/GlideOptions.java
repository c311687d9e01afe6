/*
 * Request options for Glide whose chained calls keep returning GlideOptions. Each instance
 * override delegates to RequestOptions and casts the result back, which holds because the
 * superclass returns this instance or a clone of it, and a clone keeps the runtime class. Static
 * factories start a fresh, unlocked GlideOptions per call, except six parameterless ones that
 * build one instance on first use, mark it autoClone and keep it in a static field. Because of
 * autoClone, changes made through those shared instances go to a copy and leave the cached options
 * as they were.
 */
package fpt.vnexpress.core.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose builder methods return {@link GlideOptions} instead of {@link RequestOptions}.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
  /**
   * Caches for the six shared factories; each stays null until its factory first runs and is then
   * reused by every later caller.
   */
  private static GlideOptions fitCenterTransform0;
  private static GlideOptions centerInsideTransform1;
  private static GlideOptions centerCropTransform2;
  private static GlideOptions circleCropTransform3;
  private static GlideOptions noTransformation4;
  private static GlideOptions noAnimation5;

  /**
   * Non-cached factories return an unlocked instance that the caller may go on changing in place.
   */
  public static GlideOptions diskCacheStrategyOf(DiskCacheStrategy arg) {
    return new GlideOptions().diskCacheStrategy(arg);
  }

  public static GlideOptions priorityOf(Priority arg) {
    return new GlideOptions().priority(arg);
  }

  public static GlideOptions placeholderOf(Drawable arg) {
    return new GlideOptions().placeholder(arg);
  }

  /**
   * The int overloads take a drawable resource id rather than a Drawable.
   */
  public static GlideOptions placeholderOf(int arg) {
    return new GlideOptions().placeholder(arg);
  }

  public static GlideOptions errorOf(Drawable arg) {
    return new GlideOptions().error(arg);
  }

  public static GlideOptions errorOf(int arg) {
    return new GlideOptions().error(arg);
  }

  public static GlideOptions skipMemoryCacheOf(boolean arg) {
    return new GlideOptions().skipMemoryCache(arg);
  }

  /**
   * overrideOf(300, 200) asks for a 300 by 200 pixel target; the one-argument form below uses the
   * same value for both sides.
   */
  public static GlideOptions overrideOf(int arg1, int arg2) {
    return new GlideOptions().override(arg1, arg2);
  }

  public static GlideOptions overrideOf(int arg) {
    return new GlideOptions().override(arg);
  }

  public static GlideOptions signatureOf(Key arg) {
    return new GlideOptions().signature(arg);
  }

  // Shared, auto-cloned instance created on first use
  public static GlideOptions fitCenterTransform() {
    if (fitCenterTransform0 == null) {
      // autoClone also locks the options, which is what forces later edits onto a copy.
      fitCenterTransform0 = new GlideOptions().fitCenter().autoClone();
    }
    return fitCenterTransform0;
  }

  public static GlideOptions centerInsideTransform() {
    if (centerInsideTransform1 == null) {
      centerInsideTransform1 = new GlideOptions().centerInside().autoClone();
    }
    return centerInsideTransform1;
  }

  public static GlideOptions centerCropTransform() {
    if (centerCropTransform2 == null) {
      centerCropTransform2 = new GlideOptions().centerCrop().autoClone();
    }
    return centerCropTransform2;
  }

  public static GlideOptions circleCropTransform() {
    if (circleCropTransform3 == null) {
      circleCropTransform3 = new GlideOptions().circleCrop().autoClone();
    }
    return circleCropTransform3;
  }

  /**
   * Not cached, since the transformation differs per call.
   */
  public static GlideOptions bitmapTransform(Transformation<Bitmap> arg) {
    return new GlideOptions().transform(arg);
  }

  public static GlideOptions noTransformation() {
    if (noTransformation4 == null) {
      noTransformation4 = new GlideOptions().dontTransform().autoClone();
    }
    return noTransformation4;
  }

  /**
   * T ties the value's type to the option key at compile time.
   */
  public static <T> GlideOptions option(Option<T> arg1, T arg2) {
    return new GlideOptions().set(arg1, arg2);
  }

  public static GlideOptions decodeTypeOf(Class<?> arg) {
    return new GlideOptions().decode(arg);
  }

  public static GlideOptions formatOf(DecodeFormat arg) {
    return new GlideOptions().format(arg);
  }

  /**
   * The value is the video frame time in microseconds that Glide's video decoder reads.
   */
  public static GlideOptions frameOf(long arg) {
    return new GlideOptions().frame(arg);
  }

  public static GlideOptions downsampleOf(DownsampleStrategy arg) {
    return new GlideOptions().downsample(arg);
  }

  public static GlideOptions timeoutOf(int arg) {
    return new GlideOptions().timeout(arg);
  }

  /**
   * Quality is a 0 to 100 value, as Bitmap.compress takes, used when Glide encodes bitmaps.
   */
  public static GlideOptions encodeQualityOf(int arg) {
    return new GlideOptions().encodeQuality(arg);
  }

  public static GlideOptions encodeFormatOf(Bitmap.CompressFormat arg) {
    return new GlideOptions().encodeFormat(arg);
  }

  public static GlideOptions noAnimation() {
    if (noAnimation5 == null) {
      noAnimation5 = new GlideOptions().dontAnimate().autoClone();
    }
    return noAnimation5;
  }

  /**
   * Glide rejects values outside 0 to 1; 0.5 on a 400-pixel target loads a 200-pixel image.
   */
  public static GlideOptions sizeMultiplierOf(float arg) {
    return new GlideOptions().sizeMultiplier(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#apply(BaseRequestOptions)
   */
  @Override
  public GlideOptions apply(BaseRequestOptions<?> arg) {
    // Settings made on arg replace the matching ones here, and settings that arg leaves unset are
    // kept.
    return (GlideOptions) super.apply(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#skipMemoryCache(boolean)
   */
  @Override
  public GlideOptions skipMemoryCache(boolean arg) {
    // When true, the loaded resource is neither read from nor written to the memory cache.
    return (GlideOptions) super.skipMemoryCache(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#override(int, int)
   */
  @Override
  public GlideOptions override(int arg1, int arg2) {
    return (GlideOptions) super.override(arg1, arg2);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#override(int)
   */
  @Override
  public GlideOptions override(int arg) {
    return (GlideOptions) super.override(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#lock()
   */
  @Override
  public GlideOptions lock() {
    // Once locked, any further change throws IllegalStateException unless autoClone is on.
    return (GlideOptions) super.lock();
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#autoClone()
   */
  @Override
  public GlideOptions autoClone() {
    // Locks the options and makes each later change return a changed copy instead of throwing.
    return (GlideOptions) super.autoClone();
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#priority(Priority)
   */
  @Override
  public GlideOptions priority(Priority arg) {
    // Priority orders this load against others waiting to run in Glide.
    return (GlideOptions) super.priority(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#error(Drawable)
   */
  @Override
  public GlideOptions error(Drawable arg) {
    return (GlideOptions) super.error(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#error(int)
   */
  @Override
  public GlideOptions error(int arg) {
    // The error drawable shows when the load fails, and also for a null model if no fallback is
    // set.
    return (GlideOptions) super.error(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#placeholder(Drawable)
   */
  @Override
  public GlideOptions placeholder(Drawable arg) {
    // Shown while the load is in progress.
    return (GlideOptions) super.placeholder(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#placeholder(int)
   */
  @Override
  public GlideOptions placeholder(int arg) {
    return (GlideOptions) super.placeholder(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#fallback(Drawable)
   */
  @Override
  public GlideOptions fallback(Drawable arg) {
    // Shown instead of the error drawable when the model itself is null.
    return (GlideOptions) super.fallback(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#fallback(int)
   */
  @Override
  public GlideOptions fallback(int arg) {
    return (GlideOptions) super.fallback(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#centerCrop()
   */
  @Override
  public GlideOptions centerCrop() {
    // Each built-in scaling transform replaces any transformation set before it.
    return (GlideOptions) super.centerCrop();
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#fitCenter()
   */
  @Override
  public GlideOptions fitCenter() {
    return (GlideOptions) super.fitCenter();
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#centerInside()
   */
  @Override
  public GlideOptions centerInside() {
    return (GlideOptions) super.centerInside();
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#circleCrop()
   */
  @Override
  public GlideOptions circleCrop() {
    return (GlideOptions) super.circleCrop();
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#transform(Transformation)
   */
  @Override
  public GlideOptions transform(Transformation<Bitmap> arg) {
    // A later transform call replaces earlier bitmap transformations instead of adding to them.
    return (GlideOptions) super.transform(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#transform(Transformation...)
   */
  @Override
  @SuppressWarnings({"unchecked", "varargs"})
  @SafeVarargs
  public final GlideOptions transform(Transformation<Bitmap>... arg) {
    // Applies several transformations in the given order as one combined transformation.
    return (GlideOptions) super.transform(arg);
  }

  /**
   * @deprecated
   */
  @Override
  @SuppressWarnings({"unchecked", "varargs"})
  @SafeVarargs
  @Deprecated
  public final GlideOptions transforms(Transformation<Bitmap>... arg) {
    // Deprecated name for the varargs transform.
    return (GlideOptions) super.transforms(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#transform(Class,
   *     Transformation)
   */
  @Override
  public <Y> GlideOptions transform(Class<Y> arg1, Transformation<Y> arg2) {
    // Applies only to resources of the given class.
    return (GlideOptions) super.transform(arg1, arg2);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#optionalTransform(Transformation)
   */
  @Override
  public GlideOptions optionalTransform(Transformation<Bitmap> arg) {
    // Unlike transform, a resource type this transformation cannot handle is loaded untransformed
    // instead of failing the load.
    return (GlideOptions) super.optionalTransform(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#optionalTransform(Class,
   *     Transformation)
   */
  @Override
  public <Y> GlideOptions optionalTransform(Class<Y> arg1, Transformation<Y> arg2) {
    return (GlideOptions) super.optionalTransform(arg1, arg2);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#optionalFitCenter()
   */
  @Override
  public GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#optionalCenterInside()
   */
  @Override
  public GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#optionalCenterCrop()
   */
  @Override
  public GlideOptions optionalCenterCrop() {
    return (GlideOptions) super.optionalCenterCrop();
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#optionalCircleCrop()
   */
  @Override
  public GlideOptions optionalCircleCrop() {
    return (GlideOptions) super.optionalCircleCrop();
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#set(Option, Object)
   */
  @Override
  public <Y> GlideOptions set(Option<Y> arg1, Y arg2) {
    // Setting the same option again replaces its value.
    return (GlideOptions) super.set(arg1, arg2);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#decode(Class)
   */
  @Override
  public GlideOptions decode(Class<?> arg) {
    // Sets the resource class the load decodes to.
    return (GlideOptions) super.decode(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#disallowHardwareConfig()
   */
  @Override
  public GlideOptions disallowHardwareConfig() {
    // Stops Glide from decoding into hardware bitmaps, which cannot be drawn on a software canvas.
    return (GlideOptions) super.disallowHardwareConfig();
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#format(DecodeFormat)
   */
  @Override
  public GlideOptions format(DecodeFormat arg) {
    // Preferred decode format, such as PREFER_RGB_565 to use fewer bytes per pixel.
    return (GlideOptions) super.format(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#frame(long)
   */
  @Override
  public GlideOptions frame(long arg) {
    return (GlideOptions) super.frame(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#downsample(DownsampleStrategy)
   */
  @Override
  public GlideOptions downsample(DownsampleStrategy arg) {
    // Decides how the source is scaled down to the target size while decoding.
    return (GlideOptions) super.downsample(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#timeout(int)
   */
  @Override
  public GlideOptions timeout(int arg) {
    // Timeout in milliseconds for fetching remote data.
    return (GlideOptions) super.timeout(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#encodeQuality(int)
   */
  @Override
  public GlideOptions encodeQuality(int arg) {
    return (GlideOptions) super.encodeQuality(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#encodeFormat(Bitmap.CompressFormat)
   */
  @Override
  public GlideOptions encodeFormat(Bitmap.CompressFormat arg) {
    // Compression format Glide uses when it encodes bitmaps it writes to disk cache.
    return (GlideOptions) super.encodeFormat(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#dontAnimate()
   */
  @Override
  public GlideOptions dontAnimate() {
    // Decodes animated GIFs as a still first frame rather than animating them.
    return (GlideOptions) super.dontAnimate();
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#dontTransform()
   */
  @Override
  public GlideOptions dontTransform() {
    // Clears transformations set earlier and stops Glide from adding one from an ImageView's scale
    // type.
    return (GlideOptions) super.dontTransform();
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#diskCacheStrategy(DiskCacheStrategy)
   */
  @Override
  public GlideOptions diskCacheStrategy(DiskCacheStrategy arg) {
    // Chooses which of the source data and the decoded resource are written to disk cache.
    return (GlideOptions) super.diskCacheStrategy(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#signature(Key)
   */
  @Override
  public GlideOptions signature(Key arg) {
    // The key is mixed into cache keys, so a new signature for the same model misses older cache
    // entries.
    return (GlideOptions) super.signature(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#sizeMultiplier(float)
   */
  @Override
  public GlideOptions sizeMultiplier(float arg) {
    return (GlideOptions) super.sizeMultiplier(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#useUnlimitedSourceGeneratorsPool(boolean)
   */
  @Override
  public GlideOptions useUnlimitedSourceGeneratorsPool(boolean arg) {
    return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#useAnimationPool(boolean)
   */
  @Override
  public GlideOptions useAnimationPool(boolean arg) {
    return (GlideOptions) super.useAnimationPool(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#onlyRetrieveFromCache(boolean)
   */
  @Override
  public GlideOptions onlyRetrieveFromCache(boolean arg) {
    // When true, a resource missing from every cache fails the load instead of being fetched.
    return (GlideOptions) super.onlyRetrieveFromCache(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#theme(Resources.Theme)
   */
  @Override
  public GlideOptions theme(Resources.Theme arg) {
    // Theme used to resolve drawables loaded from resource ids.
    return (GlideOptions) super.theme(arg);
  }

  /**
   * @see
   *     com.bumptech.glide.request.RequestOptions#clone()
   */
  @SuppressWarnings("CheckResult")
  @Override
  public GlideOptions clone() {
    // The copy is unlocked with autoClone off, so a caller can edit a shared cached instance
    // through it without affecting other users.
    return (GlideOptions) super.clone();
  }
}
