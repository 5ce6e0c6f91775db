/*
 * Wraps Glide's RequestOptions so that every option call returns GlideOptions and chains stay
 * typed; each instance setter forwards to one RequestOptions method and casts the result back.
 * Static of* factories start a new instance and apply one option. The getOptions* methods build
 * six shared instances on first use, each carrying one transform or flag, and pass them through
 * autoClone, so a later change made on a shared instance lands on a copy and the shared object
 * stays as built.
 */
package com.telrivo.android.module.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestOptions} whose setters return this type, with lazily created shared instances.
 */
public final class GlideOptions extends RequestOptions
        implements Cloneable {
    /**
     * One shared instance per getOptions* method; each stays null until its getter first runs and
     * is then returned on every later call.
     */
    private static GlideOptions cachedOptionsOne;
    private static GlideOptions cachedOptionsTwo;
    private static GlideOptions cachedOptionsThree;
    private static GlideOptions cachedOptionsFour;
    private static GlideOptions cachedOptionsFive;
    private static GlideOptions cachedOptionsSix;

    /**
     * Starts a new instance with the target size scaled by value; e.g. 0.5 on a 400x200 view loads
     * about 200x100 pixels.
     */
    @CheckResult
    @NonNull
    public static GlideOptions ofSizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0) float value) {
        return new GlideOptions().setSizeMultiplier(value);
    }


    /**
     * Each of* factory builds a new instance per call, so callers can chain more setters on the
     * result without affecting anyone else.
     */
    @CheckResult
    @NonNull
    public static GlideOptions ofDiskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return new GlideOptions().setDiskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofPriority(@NonNull com.bumptech.glide.Priority value) {
        return new GlideOptions().setPriority(value);
    }

    /**
     * The placeholder shows while the load runs; the drawable form and the resource-id form set
     * the same option in two ways.
     */
    @CheckResult
    @NonNull
    public static GlideOptions ofPlaceholder(@Nullable Drawable drawable) {
        return new GlideOptions().setPlaceholder(drawable);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofPlaceholderRes(@DrawableRes int id) {
        return new GlideOptions().setPlaceholderRes(id);
    }

    /**
     * The error image shows when the load fails; it too comes in a drawable form and a resource-id
     * form.
     */
    @CheckResult
    @NonNull
    public static GlideOptions ofErrorDrawable(@Nullable Drawable drawable) {
        return new GlideOptions().setErrorDrawable(drawable);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofErrorRes(@DrawableRes int id) {
        return new GlideOptions().setErrorRes(id);
    }

    /**
     * The argument goes to setFlagFour, which calls skipMemoryCache: true keeps the load out of
     * Glide's in-memory cache.
     */
    @CheckResult
    @NonNull
    public static GlideOptions ofFlag(boolean skip) {
        return new GlideOptions().setFlagFour(skip);
    }

    /**
     * Fixes the decoded size in pixels instead of using the target view's size; e.g. 100, 100
     * loads a 100x100 image.
     */
    @CheckResult
    @NonNull
    public static GlideOptions ofOverrideSize(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        return new GlideOptions().setOverrideSize(width, height);
    }

    /**
     * Timeout in milliseconds for the HTTP requests Glide makes to fetch the image.
     */
    @CheckResult
    @NonNull
    public static GlideOptions ofTimeout(@IntRange(from = 0) int value) {
        return new GlideOptions().setTimeout(value);
    }

    /**
     * Chooses the bitmap decode format, for example trading colour depth for lower memory use.
     */
    @CheckResult
    @NonNull
    public static GlideOptions ofOption(@NonNull com.bumptech.glide.load.DecodeFormat val) {
        return new GlideOptions().setOption(val);
    }

    /**
     * setFlagEight is fitCenter; because of the null check, the first call builds the instance and
     * every later call returns that same instance.
     */
    @CheckResult
    @NonNull
    public static GlideOptions getOptionsOne() {
        if (cachedOptionsOne == null) {
            cachedOptionsOne = new GlideOptions().setFlagEight().lockOptions();
        }
        return cachedOptionsOne;
    }

    /**
     * setFlagTen is centerInside, built once and shared like getOptionsOne.
     */
    @CheckResult
    @NonNull
    public static GlideOptions getOptionsTwo() {
        if (cachedOptionsTwo == null) {
            cachedOptionsTwo = new GlideOptions().setFlagTen().lockOptions();
        }
        return cachedOptionsTwo;
    }

    /**
     * setFlagSix is centerCrop, built once and shared.
     */
    @CheckResult
    @NonNull
    public static GlideOptions getOptionsThree() {
        if (cachedOptionsThree == null) {
            cachedOptionsThree = new GlideOptions().setFlagSix().lockOptions();
        }
        return cachedOptionsThree;
    }

    /**
     * setFlagTwelve is circleCrop, built once and shared.
     */
    @CheckResult
    @NonNull
    public static GlideOptions getOptionsFour() {
        if (cachedOptionsFour == null) {
            cachedOptionsFour = new GlideOptions().setFlagTwelve().lockOptions();
        }
        return cachedOptionsFour;
    }

    @CheckResult
    @NonNull
    public static GlideOptions getOptionsFive() {
        // setFlagThirteen is dontTransform, so loads using this instance keep the image
        // untransformed.
        if (cachedOptionsFive == null) {
            cachedOptionsFive = new GlideOptions().setFlagThirteen().lockOptions();
        }
        return cachedOptionsFive;
    }


    @CheckResult
    @NonNull
    public static GlideOptions getOptionsSix() {
        // setFlagFourteen is dontAnimate, so loads using this instance decode only static images.
        if (cachedOptionsSix == null) {
            cachedOptionsSix = new GlideOptions().setFlagFourteen().lockOptions();
        }
        return cachedOptionsSix;
    }


    /**
     * Starts an instance that applies one bitmap transformation as a required transform.
     */
    @CheckResult
    @NonNull
    public static GlideOptions ofBitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        return new GlideOptions().setBitmapTransform(transformation);
    }

    /**
     * Stores a typed Option value for decoders and encoders to read; the shared type parameter T
     * means a value of the wrong type does not compile.
     */
    @CheckResult
    @NonNull
    public static <T> GlideOptions ofOptionValue(@NonNull Option<T> option, @NonNull T t) {
        return new GlideOptions().setOptionValue(option, t);
    }

    /**
     * Sets the resource class Glide decodes into, e.g. Bitmap.class.
     */
    @CheckResult
    @NonNull
    public static GlideOptions ofResourceType(@NonNull Class<?> clazz) {
        return new GlideOptions().setResourceClass(clazz);
    }

    /**
     * The key joins the cache key, so changing it makes Glide treat the same model as a new entry
     * rather than reuse earlier cached results.
     */
    @CheckResult
    @NonNull
    public static GlideOptions ofKey(@NonNull com.bumptech.glide.load.Key key) {
        return new GlideOptions().setKey(key);
    }

    /**
     * Time, in microseconds, of the video frame to decode.
     */
    @CheckResult
    @NonNull
    public static GlideOptions ofFrameTime(@IntRange(from = 0) long value) {
        return new GlideOptions().setFrameTime(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofDownsample(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return new GlideOptions().setDownsample(strategy);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofRetryCount(@IntRange(from = 0) int value) {
        return new GlideOptions().setRetryCount(value);
    }

    /**
     * Compression quality from 0 to 100, used when bitmaps are encoded for the disk cache.
     */
    @CheckResult
    @NonNull
    public static GlideOptions ofQuality(
            @IntRange(from = 0, to = 100) int value) {
        return new GlideOptions().setQuality(value);
    }

    @CheckResult
    @NonNull
    public static GlideOptions ofCompressFormat(
            @NonNull Bitmap.CompressFormat value) {
        return new GlideOptions().setCompressFormat(value);
    }


    /**
     * Each instance setter calls one RequestOptions method and casts the result back to
     * GlideOptions; the cast holds because the parent returns either this object or a clone of it,
     * and a clone keeps the runtime class.
     */
    @CheckResult
    @NonNull
    public final GlideOptions setSizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0) float value) {
        return (GlideOptions) super.sizeMultiplier(value);
    }

    /**
     * useUnlimitedSourceGeneratorsPool: with true, the load runs on Glide's unbounded source
     * executor.
     */
    @CheckResult
    @NonNull
    public final GlideOptions setFlagOne(boolean flag) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * useAnimationPool: with true, the load runs on Glide's executor for animated resources.
     */
    @CheckResult
    @NonNull
    public final GlideOptions setFlagTwo(boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }

    /**
     * onlyRetrieveFromCache: with true, the load fails instead of fetching from the source when
     * the resource is not cached.
     */
    @CheckResult
    @NonNull
    public final GlideOptions setFlagThree(boolean flag) {
        return (GlideOptions) super.onlyRetrieveFromCache(flag);
    }

    @CheckResult
    @NonNull
    public final GlideOptions setDiskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public final GlideOptions setPriority(@NonNull com.bumptech.glide.Priority value) {
        return (GlideOptions) super.priority(value);
    }

    @CheckResult
    @NonNull
    public final GlideOptions setPlaceholder(@Nullable Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideOptions setPlaceholderRes(@DrawableRes int id) {
        return (GlideOptions) super.placeholder(id);
    }

    @CheckResult
    @NonNull
    public final GlideOptions setErrorDrawable(@Nullable Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideOptions setErrorRes(@DrawableRes int id) {
        return (GlideOptions) super.error(id);
    }

    /**
     * The fallback image shows when the model to load is null, as distinct from the error image,
     * which covers failed loads.
     */
    @CheckResult
    @NonNull
    public final GlideOptions setFallback(@Nullable Drawable drawable) {
        return (GlideOptions) super.fallback(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideOptions setFallbackRes(@DrawableRes int id) {
        return (GlideOptions) super.fallback(id);
    }

    /**
     * The theme is used to resolve drawable resource ids such as the placeholder and error
     * resources.
     */
    @CheckResult
    @NonNull
    public final GlideOptions applyTheme(@Nullable Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    /**
     * skipMemoryCache, the same option that ofFlag sets.
     */
    @CheckResult
    @NonNull
    public final GlideOptions setFlagFour(boolean flag) {
        return (GlideOptions) super.skipMemoryCache(flag);
    }

    @CheckResult
    @NonNull
    public final GlideOptions setOverrideSize(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @CheckResult
    @NonNull
    public final GlideOptions setTimeout(int value) {
        return (GlideOptions) super.timeout(value);
    }

    @CheckResult
    @NonNull
    public final GlideOptions setOption(@NonNull com.bumptech.glide.load.DecodeFormat val) {
        return (GlideOptions) super.format(val);
    }

    @CheckResult
    @NonNull
    public final <T> GlideOptions setOptionValue(@NonNull Option<T> val, @NonNull T t) {
        return (GlideOptions) super.set(val, t);
    }

    @CheckResult
    @NonNull
    public final GlideOptions setResourceClass(@NonNull Class<?> clazz) {
        return (GlideOptions) super.decode(clazz);
    }

    @CheckResult
    @NonNull
    public final GlideOptions setCompressFormat(@NonNull Bitmap.CompressFormat value) {
        return (GlideOptions) super.encodeFormat(value);
    }

    @CheckResult
    @NonNull
    public final GlideOptions setQuality(@IntRange(from = 0, to = 100) int value) {
        return (GlideOptions) super.encodeQuality(value);
    }

    @CheckResult
    @NonNull
    public final GlideOptions setFrameTime(@IntRange(from = 0) long value) {
        return (GlideOptions) super.frame(value);
    }

    @CheckResult
    @NonNull
    public final GlideOptions setKey(@NonNull com.bumptech.glide.load.Key key) {
        return (GlideOptions) super.signature(key);
    }

    /**
     * Stops Glide from decoding into hardware bitmaps, which cannot have their pixels read or be
     * drawn in software.
     */
    @CheckResult
    @NonNull
    public final GlideOptions disallowHardwareConfig() {
        return (GlideOptions) super.disallowHardwareConfig();
    }

    @CheckResult
    @NonNull
    public final GlideOptions setDownsample(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    public final GlideOptions setRetryCount(@IntRange(from = 0) int value) {
        return (GlideOptions) super.timeout(value);
    }

    /**
     * setFlagFive to setFlagTwelve map in order to optionalCenterCrop, centerCrop,
     * optionalFitCenter, fitCenter, optionalCenterInside, centerInside, optionalCircleCrop and
     * circleCrop. Odd numbers are the optional forms, which skip resource types that have no
     * matching transformation; even numbers are the required forms.
     */
    @CheckResult
    @NonNull
    public final GlideOptions setFlagFive() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    public final GlideOptions setFlagSix() {
        return (GlideOptions) super.centerCrop();
    }

    @CheckResult
    @NonNull
    public final GlideOptions setFlagSeven() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @CheckResult
    @NonNull
    public final GlideOptions setFlagEight() {
        return (GlideOptions) super.fitCenter();
    }

    @CheckResult
    @NonNull
    public final GlideOptions setFlagNine() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @CheckResult
    @NonNull
    public final GlideOptions setFlagTen() {
        return (GlideOptions) super.centerInside();
    }

    @CheckResult
    @NonNull
    public final GlideOptions setFlagEleven() {
        return (GlideOptions) super.optionalCircleCrop();
    }

    @CheckResult
    @NonNull
    public final GlideOptions setFlagTwelve() {
        return (GlideOptions) super.circleCrop();
    }

    @CheckResult
    @NonNull
    public final GlideOptions setBitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideOptions setTransformations(@NonNull Transformation<Bitmap>... transformations) {
        // The transformations run in the order given; e.g. centerCrop then circleCrop first crops
        // to the target and then cuts the circle.
        return (GlideOptions) super.transforms(transformations);
    }

    /**
     * Optional form of setBitmapTransform: resource types the transformation cannot handle are
     * left as they are.
     */
    @CheckResult
    @NonNull
    public final GlideOptions addBitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.optionalTransform(transformation);
    }

    /**
     * Applies the transformation only to resources of class clazz, in optional form; setTransform
     * below is the required form.
     */
    @CheckResult
    @NonNull
    public final <T> GlideOptions addTransform(@NonNull Class<T> clazz,
                                               @NonNull Transformation<T> transformation) {
        return (GlideOptions) super.optionalTransform(clazz, transformation);
    }

    @CheckResult
    @NonNull
    public final <T> GlideOptions setTransform(@NonNull Class<T> clazz,
                                               @NonNull Transformation<T> transformation) {
        return (GlideOptions) super.transform(clazz, transformation);
    }


    /**
     * dontAnimate makes Glide decode static images only, so an animated source shows a single
     * frame.
     */
    @CheckResult
    @NonNull
    public final GlideOptions setFlagFourteen() {
        return (GlideOptions) super.dontAnimate();
    }

    /**
     * dontTransform removes every transformation set earlier on this instance, for all resource
     * classes.
     */
    @CheckResult
    @NonNull
    public final GlideOptions setFlagThirteen() {
        return (GlideOptions) super.dontTransform();
    }

    /**
     * Copies over only the options explicitly set on other; options left unset there keep their
     * current values here.
     */
    @CheckResult
    @NonNull
    public final GlideOptions applyOptions(@NonNull RequestOptions other) {
        return (GlideOptions) super.apply(other);
    }

    /**
     * After lock, any further change to this instance throws instead of altering it.
     */
    @NonNull
    public final GlideOptions setFlagFifteen() {
        return (GlideOptions) super.lock();
    }

    /**
     * autoClone locks the instance but makes each later setter work on a clone, which the
     * getOptions* caches rely on.
     */
    @NonNull
    public final GlideOptions lockOptions() {
        return (GlideOptions) super.autoClone();
    }


    /**
     * Returns a copy the caller can change without touching this instance.
     */
    @CheckResult
    public final GlideOptions cloneOptions() {
        return (GlideOptions) super.clone();
    }
}
