/*
 * Keeps Glide's fluent calls typed as StorageRequestBuilder: most overrides call the superclass
 * method of the same name and cast its result back to this class. Each cast throws
 * ClassCastException if the inherited call returns an object of another class, so these methods
 * depend on the superclass producing instances of the runtime class. Instances come from
 * StorageRequestManager.as, which passes the manager, the transcode class and the context straight
 * to the superclass constructor.
 */
package app.glide;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

import o0.l_2;

import app.request.a_2;

public class StorageRequestBuilder<TranscodeType> extends RequestBuilder {

    public StorageRequestBuilder(@NonNull Glide glide,
                                 @NonNull RequestManager requestManager,
                                 @NonNull Class transcodeClass,
                                 @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 A(boolean enabled) {
        // The cast checks at run time that the result is still a StorageRequestBuilder, while the
        // declared return type stays a_2.
        return (StorageRequestBuilder) super.A(enabled);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder B(@Nullable x0.e_2 listener) {
        return (StorageRequestBuilder) super.B(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder apply(@NonNull a_2 options) {
        return (StorageRequestBuilder) super.apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@Nullable Uri uri) {
        // Routes to the inherited L rather than super.load, the same path K takes for an arbitrary
        // model.
        return (StorageRequestBuilder) L(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (StorageRequestBuilder) super.load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder K(@Nullable Object model) {
        return (StorageRequestBuilder) L(model);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder transition(@NonNull TransitionOptions transitionOptions) {
        return (StorageRequestBuilder) super.transition(transitionOptions);
    }

    @Override
    @CheckResult
    public StorageRequestBuilder<TranscodeType> c_6() {
        // clone relies on this override, so both return the same kind of object.
        return (StorageRequestBuilder) super.c_6();
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 a(@NonNull a_2 options) {
        // Unlike the other overrides, a calls no same-named superclass method but forwards to
        // super.apply, so a and apply make the same call for the same options.
        return (StorageRequestBuilder) super.apply(options);
    }

    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        // Delegates to c_6 rather than Object.clone, and c_6 declares no checked exception.
        return c_6();
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 d(@NonNull Class resourceClass) {
        return (StorageRequestBuilder) super.d(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 g(@NonNull h0.k_2 strategy) {
        return (StorageRequestBuilder) super.g(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 h(@NonNull l_2 strategy) {
        return (StorageRequestBuilder) super.h(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 i(@DrawableRes int resId) {
        return (StorageRequestBuilder) super.i(resId);
    }

    @Override
    @NonNull
    public a_2 k() {
        // Sets the inherited field v and returns this very instance, with no superclass call and
        // no cast.
        v = true;
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 l() {
        return (StorageRequestBuilder) super.l();
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 m() {
        return (StorageRequestBuilder) super.m();
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 n() {
        return (StorageRequestBuilder) super.n();
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 p(int width, int height) {
        return (StorageRequestBuilder) super.p(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 q(@DrawableRes int resId) {
        return (StorageRequestBuilder) super.q(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 r(@NonNull Priority priority) {
        return (StorageRequestBuilder) super.r(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 t(@NonNull f0.f_2 option, @NonNull Object value) {
        return (StorageRequestBuilder) super.t(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 u(@NonNull f0.e_2 key) {
        return (StorageRequestBuilder) super.u(key);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 v(boolean enabled) {
        return (StorageRequestBuilder) super.v(enabled);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 w(@NonNull f0.k_2 transformation) {
        // Calls the inherited x with the transformation and true instead of super.w.
        return (StorageRequestBuilder) x(transformation, true);
    }

}
