package exercise.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AnimRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.tips.TipCallback;
import app.tips.TipKey;
import app.tips.TipPresenter;

import com.cybelio.homeworkouts.model.data.RevealData;
import com.home.workouts.professional.R;

/**
 * Base of the app's activities. Shows getLayoutId() (by default a toolbar over the base_navigator
 * fragment container), uses the layout's Toolbar as the action bar, swaps fragments in containers
 * and schedules tips through its tip presenter.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Presenter of this screen's tips, created in onCreate.
     */
    public TipCallback tipPresenter;

    /**
     * True while a dialog fragment of this activity is started (on screen).
     */
    public boolean dialogShowing = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof DialogFragment) {
                    dialogShowing = true;
                }
            }

            @Override
            public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof DialogFragment) {
                    dialogShowing = false;
                }
            }
        }, false);

        setContentView(getLayoutId());
        initViews();
        tipPresenter = new TipPresenter(this);
    }

    /**
     * The layout set in onCreate. Subclasses that call setContentView themselves call initViews()
     * after it.
     */
    @LayoutRes
    public int getLayoutId() {
        return R.layout.activity_base;
    }

    /**
     * Uses the first Toolbar of the current content view as the action bar. Does nothing when the
     * layout has none.
     */
    public void initViews() {
        final Toolbar toolbar = findToolbar(findViewById(android.R.id.content));
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * The view snackbars are shown above; null shows them at the bottom of the root view.
     */
    public View getAnchorView() {
        return null;
    }

    /**
     * Sets the action bar's title, subtitle and back arrow. A null subtitle removes it.
     */
    public void updateToolbar(String title, String subtitle, boolean showBack) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setSubtitle(subtitle);
            actionBar.setDisplayHomeAsUpEnabled(showBack);
        }
    }

    /**
     * The back arrow acts as the back button.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the fragment in the container, with the given animations (0 for none). Not added
     * to the back stack.
     */
    public void showFragment(Fragment fragment, @IdRes int containerId, @AnimRes int enterAnim, @AnimRes int exitAnim) {
        commitFragment(fragment, containerId, enterAnim, exitAnim, false);
    }

    /**
     * Replaces the fragment in the container, fading it in when animate is set.
     */
    public void showFragment(Fragment fragment, @IdRes int containerId, boolean animate, boolean addToBackStack) {
        commitFragment(fragment, containerId,
                animate ? android.R.anim.fade_in : 0,
                animate ? android.R.anim.fade_out : 0,
                addToBackStack);
    }

    /**
     * Removes the fragment from its container, also while the screen is stopped. A null fragment
     * is ignored.
     */
    public void removeFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Finds an added fragment by its own id (not its container's): the id a BaseStateFragment
     * keeps in its arguments, or the id of the fragment's root view. Null when none matches.
     */
    public Fragment getFragment(@IdRes int fragmentId) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            final Bundle args = fragment.getArguments();
            final String key = "com.home.workouts.professional.fragment.id.key";
            if (args != null && args.containsKey(key) && args.getInt(key) == fragmentId) {
                return fragment;
            }
            if (fragment.getView() != null && fragment.getView().getId() == fragmentId) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Schedules the tip group now. Seen tips are not shown again (see TipPresenter.scheduleTip).
     */
    public void showTip(TipKey tipKey) {
        if (tipPresenter != null) {
            tipPresenter.scheduleTip(tipKey, 0L);
        }
    }

    /**
     * Reveal from the point (x, y) over the whole content view, fading from the theme's accent
     * color to its background color.
     */
    public RevealData createRevealData(int x, int y) {
        final View content = findViewById(android.R.id.content);
        final TypedArray colors = obtainStyledAttributes(new int[]{R.attr.colorAccent, android.R.attr.colorBackground});
        final int startColor = colors.getColor(0, 0);
        final int endColor = colors.getColor(1, 0);
        colors.recycle();
        return new RevealData(x, y, content.getWidth(), content.getHeight(), startColor, endColor);
    }

    /**
     * One replace transaction; 0 animations mean none.
     */
    private void commitFragment(Fragment fragment, @IdRes int containerId, @AnimRes int enterAnim,
                                @AnimRes int exitAnim, boolean addToBackStack) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim);
        transaction.replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Depth-first search for a Toolbar in the view tree; null when there is none.
     */
    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                final Toolbar toolbar = findToolbar(group.getChildAt(i));
                if (toolbar != null) {
                    return toolbar;
                }
            }
        }
        return null;
    }
}
