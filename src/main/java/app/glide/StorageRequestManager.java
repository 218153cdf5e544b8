/*
 * Makes Glide hand out StorageRequestBuilder and StorageRequestOptions for this manager. as
 * creates every builder as a StorageRequestBuilder, j and the load overloads start from as or k
 * and cast, and r ensures any options passed to the superclass are StorageRequestOptions.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import u0.o_2;

public class StorageRequestManager extends RequestManager {

    public StorageRequestManager(@NonNull Glide glide,
                                 @NonNull u0.j lifecycle,
                                 @NonNull o_2 treeNode,
                                 @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder as(@NonNull Class resourceType) {
        return new StorageRequestBuilder<>(glide, this, resourceType, context);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder j() {
        // Builds a Bitmap request and applies the shared RequestManager.m options to it.
        return (StorageRequestBuilder) as(Bitmap.class).apply(RequestManager.m);
    }

    @Override
    @NonNull
    @CheckResult
    public RequestBuilder k() {
        // The cast holds only if the superclass k builds through the overridden as; otherwise it
        // throws ClassCastException.
        return (StorageRequestBuilder) super.k();
    }

    @NonNull
    @Override
    @CheckResult
    public RequestBuilder load(@Nullable Uri uri) {
        return (StorageRequestBuilder) k().load(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public RequestBuilder load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (StorageRequestBuilder) k().load(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public RequestBuilder load(@Nullable Object model) {
        // Object models go through the builder's K, which the builder routes to L.
        return (StorageRequestBuilder) k().K(model);
    }

    @Override
    public void r(@NonNull x0.f_2 options) {
        // Options of another class are passed through applyOptions on a fresh
        // StorageRequestOptions before being handed on, so the superclass only ever receives this
        // subclass.
        if (options instanceof StorageRequestOptions) {
            super.r(options);
        } else {
            super.r(new StorageRequestOptions().applyOptions(options));
        }
    }

}
