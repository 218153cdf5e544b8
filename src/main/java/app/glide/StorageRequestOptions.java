/*
 * Options counterpart of StorageRequestBuilder: a final subclass of x0.f_2 whose overrides call
 * the same-named superclass method and cast the result back, so a ClassCastException surfaces if
 * an inherited call yields another class. StorageRequestManager.r relies on applyOptions to turn
 * options of other classes into this one.
 */
package app.glide;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;

import h0.k_2;

import o0.l_2;

import app.request.a_2;

public final class StorageRequestOptions extends x0.f_2 {

    @Override
    @CheckResult
    @NonNull
    public a_2 A(boolean enabled) {
        return (StorageRequestOptions) super.A(enabled);
    }

    @CheckResult
    @NonNull
    public StorageRequestOptions applyOptions(@NonNull a_2<?> options) {
        // The only method that is not an override: it accepts options of any type argument, passes
        // them to super.a and casts the result. StorageRequestManager calls it on a new, empty
        // instance.
        return (StorageRequestOptions) super.a(options);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 a(@NonNull a_2 options) {
        // Makes the same call as applyOptions, so both behave identically for the same argument.
        return (StorageRequestOptions) super.a(options);
    }

    @Override
    @NonNull
    public a_2 b() {
        return (StorageRequestOptions) super.b();
    }

    @Override
    @CheckResult
    public a_2 c_6() {
        return (StorageRequestOptions) super.c_6();
    }

    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        // Calls super.c_6 directly rather than this class's c_6, though both end in the same cast.
        return (StorageRequestOptions) super.c_6();
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 d(@NonNull Class resourceClass) {
        return (StorageRequestOptions) super.d(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 g(@NonNull k_2 strategy) {
        return (StorageRequestOptions) super.g(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 h(@NonNull l_2 strategy) {
        return (StorageRequestOptions) super.h(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 i(@DrawableRes int resId) {
        return (StorageRequestOptions) super.i(resId);
    }

    @Override
    @NonNull
    public a_2 k() {
        // Sets the inherited field v and returns this same instance, with no copy and no
        // superclass call.
        v = true;
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 l() {
        return (StorageRequestOptions) super.l();
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 m() {
        return (StorageRequestOptions) super.m();
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 n() {
        return (StorageRequestOptions) super.n();
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 p(int width, int height) {
        return (StorageRequestOptions) super.p(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 q(@DrawableRes int resId) {
        return (StorageRequestOptions) super.q(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 r(@NonNull Priority priority) {
        return (StorageRequestOptions) super.r(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 t(@NonNull f0.f_2 option, @NonNull Object value) {
        return (StorageRequestOptions) super.t(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 u(@NonNull f0.e_2 key) {
        return (StorageRequestOptions) super.u(key);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 v(boolean enabled) {
        return (StorageRequestOptions) super.v(enabled);
    }

    @Override
    @CheckResult
    @NonNull
    public a_2 w(@NonNull f0.k_2 transformation) {
        // Goes to the inherited x with true, not to super.w.
        return (StorageRequestOptions) x(transformation, true);
    }

}
