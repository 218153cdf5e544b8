package app.ui.util;

import android.app.Activity;

import app.factory.t_2;

import premium.startup.m_2;
import premium.startup.p_2;
import premium.startup.r_2;

import com.home.workouts.professional.R;

import di.d1_2;
import di.k1_2;

import java.util.Objects;

import uh.y_2;

import app.offers.c0_2;
import app.offers.d0_2;
import app.offers.d_2;
import app.offers.u_2;

public class PremiumUtils {

    public static boolean isPremium() {
        return cg.h.w.a().g();
    }

    public static void reloadPremium() {
        cg.h.w.a().h();
    }

    /**
     * The undelivered-exceptions handler is installed only while hh.a_2.a is null, so later calls
     * keep the first one.
     */
    public static t_2 getPremiumStatusAsync() {
        cg.h premiumHelper = cg.h.w.a();
        if (hh.a_2.a == null) {
            premiumHelper.e().k(4, null, "PremiumHelper set an undelivered exceptions handler");
            p_2 handler = new p_2(premiumHelper);
            hh.a_2.a = new v6.p_2(handler);
        }
        t_2 result;
        // When this check passes, the result fails immediately with an IllegalStateException
        // instead of running the block.
        if (premiumHelper.f.i()) {
            c0_2.b_2 failure = new c0_2.b_2(new IllegalStateException("App is purchased"));
            result = new fh.b_2<>(failure);
        } else {
            m_2 block = new m_2(premiumHelper, null);
            mh.h context = mh.h.c;
            context.get(k1_2.b_2.c);
            d1_2 scope = d1_2.c;
            ji.c_2 source = new ji.c_2(scope, context, block);
            fh.a_2 single = new fh.a_2<>(source);
            yg.d_2 scheduler = zg.a_2.a;
            // Throws NullPointerException with "scheduler == null" if the scheduler is unset.
            Objects.requireNonNull(scheduler, "scheduler == null");
            result = new fh.c_2<>(single, scheduler);
        }
        return result;
    }

    public static void contactSupport(Activity activity) {
        String email = activity.getString(R.string.zipoapps_support_email);
        String vipEmail = activity.getString(R.string.zipoapps_vip_support_email);
        Objects.requireNonNull(email, "email");

        u_2.c(
                activity,
                email,
                vipEmail
        );
    }

    /**
     * Each call registers another callback on the Application, so calling it twice for one
     * activity registers two.
     */
    public static void trackActivityLifecycle(Activity activity) {
        cg.h premiumHelper = cg.h.w.a();
        r_2 purchaseQualifier = new r_2(premiumHelper);
        String activityName = ((uh.e_2) y_2.a(activity.getClass())).d();
        activity.getApplication().registerActivityLifecycleCallbacks(
                new d_2(activity, activityName, purchaseQualifier)
        );
    }

    public static void showInterstitialAd(Activity activity, String source) {
        Objects.requireNonNull(source, "source");
        cg.h.w.a();
        qg.b_2.i.a(activity, source, -1);
    }

    /**
     * openTerms and openPrivacyPolicy differ only in the key passed to g().
     */
    public static void openTerms(Activity activity) {
        Objects.requireNonNull(activity, "activity");
        d0_2.o(activity, cg.h.w.a().g.g(eg.b_2.z));
    }

    public static void openPrivacyPolicy(Activity activity) {
        Objects.requireNonNull(activity, "activity");
        d0_2.o(activity, cg.h.w.a().g.g(eg.b_2.y));
    }
}
