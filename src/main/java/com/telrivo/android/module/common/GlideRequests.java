/*
 * A Glide request manager whose builder methods return a GlideRequest instead of a plain
 * RequestBuilder. The typed methods (asBitmap, loadString, downloadOnly and the rest) call the
 * matching RequestManager method on super and cast the result. The overrides of RequestManager's
 * own names, and the aliases c, f, g, h, i and j, only forward to those typed methods. The casts
 * hold because the superclass builds its builders through as(), which this class routes to asType.
 */
package com.telrivo.android.module.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * 生成Glide时需要的一个类
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /*
     * 将设置的选项包装为GlideOptions
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // GlideOptions are stored as they are; any other RequestOptions are applied onto a fresh
        // GlideOptions, so the stored options are always of that subclass.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().applyOptions(toSet));
        }
    }

    @NonNull
    @CheckResult
    @SuppressWarnings("unchecked")
    public <ResourceType> GlideRequest<ResourceType> asType(
            @NonNull Class<ResourceType> resourceClass) {
        // Every typed builder ends here: the overridden as() forwards to this method, and the
        // superclass's as, load and download methods go through as(), so each of them yields a
        // GlideRequest bound to this manager.
        return new GlideRequest<>(glide, /*requestManager=*/this, resourceClass, context);
    }

    @NonNull
    public GlideRequests applyOptions(@NonNull RequestOptions toApply) {
        // The superclass returns itself, so the cast back holds. It must call super, because the
        // applyDefaultRequestOptions override below forwards here and calling it without super
        // would recurse until the stack overflows.
        return (GlideRequests) super.applyDefaultRequestOptions(toApply);
    }

    @NonNull
    public GlideRequests setDefaultOptions(@NonNull RequestOptions toSet) {
        // Calls super for the same reason: the setDefaultRequestOptions override forwards here.
        return (GlideRequests) super.setDefaultRequestOptions(toSet);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // The superclass builds this through as(Bitmap.class), which lands in asType, so the cast
        // to GlideRequest succeeds.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadBitmap(@Nullable Bitmap bitmap) {
        // Calls super.load directly, because the load(Bitmap) override below forwards to this
        // method and would otherwise recurse endlessly; the same holds for every load method here.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadDrawable(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadString(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadUri(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadFile(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadResourceId(
            @DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @CheckResult
    @Deprecated
    public GlideRequest<Drawable> loadUrl(@Nullable URL url) {
        // Deprecated to match the deprecated load(URL) that it backs.
        return (GlideRequest<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadBytes(@Nullable byte[] bytes) {
        return (GlideRequest<Drawable>) super.load(bytes);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadObject(@Nullable Object object) {
        return (GlideRequest<Drawable>) super.load(object);
    }

    @NonNull
    @CheckResult
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @NonNull
    @CheckResult
    public GlideRequest<File> downloadOnly(@Nullable Object model) {
        // The names cross over: the download(Object) override forwards here and this calls
        // super.download, while the no-argument downloadOnly() override goes to
        // downloadOnlyRequest.
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<File> downloadOnlyRequest() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    // 以下方法把RequestManager的方法转到本类对应的方法

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable Bitmap bitmap) {
        // These overrides keep the RequestManager signatures, so a caller holding a plain
        // RequestManager still gets a GlideRequest at runtime, typed only as RequestBuilder.
        return loadBitmap(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable Drawable drawable) {
        return loadDrawable(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable Uri uri) {
        return loadUri(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable File file) {
        return loadFile(file);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder as(@NonNull Class resourceClass) {
        // The raw Class is handed on as is, so the builder's resource type is whatever class the
        // caller passes.
        return asType(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return loadResourceId(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable String string) {
        return loadString(string);
    }

    @Override
    @Deprecated
    @CheckResult
    public RequestBuilder load(@Nullable URL url) {
        return loadUrl(url);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable byte[] bytes) {
        return loadBytes(bytes);
    }

    @CheckResult
    @NonNull
    public Object c(@Nullable Bitmap bitmap) {
        // The c overloads mirror the load overloads one to one and return Object. Java picks the
        // overload from the argument's static type, so a Bitmap goes to loadBitmap and a Uri to
        // loadUri.
        return loadBitmap(bitmap);
    }

    @CheckResult
    @NonNull
    public Object c(@Nullable Uri uri) {
        return loadUri(uri);
    }

    @CheckResult
    @NonNull
    public Object c(@Nullable File file) {
        return loadFile(file);
    }

    @CheckResult
    @NonNull
    public Object c(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return loadResourceId(resourceId);
    }

    @CheckResult
    @NonNull
    public Object c(@Nullable Object object) {
        // Reached only when the argument's static type is Object; e.g. a String held in an Object
        // variable comes here and goes to super.load(Object), not to loadString.
        return loadObject(object);
    }

    @CheckResult
    @NonNull
    public Object c(@Nullable String string) {
        return loadString(string);
    }

    @Deprecated
    @CheckResult
    public Object c(@Nullable URL url) {
        return loadUrl(url);
    }

    @CheckResult
    @NonNull
    public Object c(@Nullable byte[] bytes) {
        return loadBytes(bytes);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder download(@Nullable Object model) {
        return downloadOnly(model);
    }

    @Override
    @NonNull
    public RequestManager setDefaultRequestOptions(@NonNull RequestOptions toSet) {
        return setDefaultOptions(toSet);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable Object object) {
        return loadObject(object);
    }

    @Override
    @NonNull
    public RequestManager applyDefaultRequestOptions(@NonNull RequestOptions toApply) {
        return applyOptions(toApply);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder downloadOnly() {
        return downloadOnlyRequest();
    }

    @CheckResult
    @NonNull
    public Object f(@Nullable Drawable drawable) {
        // f is the Drawable counterpart of the c overloads.
        return loadDrawable(drawable);
    }

    @CheckResult
    @NonNull
    public RequestBuilder g() {
        // The no-argument aliases map g to asFile, h to asDrawable, i to asGif and j to asBitmap.
        return asFile();
    }

    @CheckResult
    @NonNull
    public RequestBuilder h() {
        return asDrawable();
    }

    @CheckResult
    @NonNull
    public RequestBuilder i() {
        return asGif();
    }

    @CheckResult
    @NonNull
    public RequestBuilder j() {
        return asBitmap();
    }

}
