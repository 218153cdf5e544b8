/*
 * Builds the pages of a detail ViewPager from a list of Section objects, and picks each page's
 * view by its viewType: a full-screen image, a playing exercise video, a muscle view, or
 * scrollable info text with an optional native ad. Built views are kept in views under their
 * type's index, so destroy() can later stop the player and detach the muscle listener. Native ads
 * load through loadNativeAd, whose subscriptions gather in disposables; NativeAdBinder then writes
 * nativeAd and nativeAdView back onto the adapter. destroy() ends all this: it disposes pending
 * loads, releases the ad and sets destroyed so that a late result is dropped.
 */
package app.view;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import com.cybelio.homeworkouts.room.entity.core.Exercise;
import com.cybelio.homeworkouts.view.details.MuscleView;
import com.cybelio.homeworkouts.view.video.VideoPresenter;
import com.home.workouts.professional.R;

import app.log.Log2;
import app.model.ItemType;
import app.model.Section;
import app.ui.util.PremiumUtils;
import app.ui.util.UiUtils;
import app.util.ServiceLocator;
import app.ui.viewholder.CollectionItemHolder;
import app.ui.holder.NativeAdViewHolder;
import app.snap.GravitySnapHelper;
import ui.adapter.ItemAdapter;
import ui.adapter.ViewHolderRegistry;
import ui.adapter.ItemWrapper;
import app.offers.ResultEvent;
import com.google.android.gms.ads.nativead.NativeAd;
import exercise.media.PlayerView;
import image.ImageRequestType;
import types.Difficulty;

import java.util.List;

public class DetailPagerAdapter extends PagerAdapter {

	/**
	 * The page order is the pager order: position n shows pages.get(n), and getCount returns the
	 * list's size.
	 */
	public final List<Section<?>> pages;
	/**
	 * Holds every native ad subscription. After destroy() disposes it, RxJava disposes any
	 * observer added later at once, so a load started after destroy is cancelled immediately.
	 */
	public final CompositeDisposable disposables = new CompositeDisposable();
	/**
	 * Keyed by ItemType index rather than by position, so it holds at most one view per type; a
	 * second page of the same type replaces the first entry.
	 */
	public final SparseArrayCompat<View> views = new SparseArrayCompat<>();
	public final View.OnClickListener clickListener;

	/**
	 * Set by destroy(). NativeAdBinder reads it and destroys an ad that arrives afterwards instead
	 * of showing it.
	 */
	public boolean destroyed;
	/**
	 * Both ad fields are written by NativeAdBinder on a successful load and released by
	 * releaseNativeAd.
	 */
	public NativeAdViewHolder nativeAdView;
	public ItemWrapper<NativeAd> nativeAd;

	public DetailPagerAdapter(final List<Section<?>> pages, final View.OnClickListener clickListener) {
		this.pages = pages;
		this.clickListener = clickListener;
	}

	/**
	 * Destroys the loaded ad and its view holder, skipping whichever is absent. It also runs on
	 * load errors and non-success results, when neither may be set yet.
	 */
	public final void releaseNativeAd() {
		if(nativeAd != null && nativeAd.item != null) {
			nativeAd.item.destroy();
		}
		if(nativeAdView != null) {
			nativeAdView.destroy(true);
		}
	}

	/**
	 * Inflated without a parent, so it takes its layout params from the column it is added to. The
	 * scrolling movement method lets long text scroll inside the TextView itself.
	 */
	public final TextView createInfoView(final Context context, String value) {
		final TextView infoText = (TextView)View.inflate(context, R.layout.layout_text_info, null);
		infoText.setText(value);
		infoText.setMovementMethod(new ScrollingMovementMethod());
		attachClickListener(infoText);
		return infoText;
	}

	/**
	 * The steps run in order: the views looked up by type index are used to stop the exercise
	 * player and remove the muscle grid listener, then pending ad loads are disposed, the shown ad
	 * is released and destroyed is set. The instanceof checks skip views that are missing or of
	 * another class.
	 */
	public void destroy() {
		final View exercise = views.get(ItemType.EXERCISE.getIndex());
		if(exercise instanceof PlayerView) {
			((PlayerView)exercise).destroy();
		}
		final View muscle = views.get(ItemType.MUSCLE.getIndex());
		if(muscle instanceof MuscleView) {
			((MuscleView)muscle).filterGrid.setOnSelectListener(null);
		}
		disposables.dispose();
		releaseNativeAd();
		destroyed = true;
	}

	/**
	 * A PlayerView gets a PageTouchListener, which fires clickListener on touch down, instead of a
	 * click listener. Any other non-null view gets clickListener directly. With no listener,
	 * nothing is attached.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public final void attachClickListener(final View item) {
		if(this.clickListener == null) {
			return;
		}
		if(item instanceof PlayerView) {
			item.setOnTouchListener(new PageTouchListener(this, item));
		}
		else if(item != null) {
			item.setOnClickListener(this.clickListener);
		}
	}

	@Override
	public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
		// Removes the view from the container. A player is destroyed here and its entry in views
		// dropped; other entries stay, so destroy() still reaches them.
		container.removeView((View)object);
		if(object instanceof PlayerView) {
			((PlayerView)object).destroy();
			final int index = views.indexOfValue((View)object);
			// indexOfValue returns -1 when the player is no longer in views, for example after a
			// later page of the same type replaced it.
			if(index >= 0) {
				views.removeAt(index);
			}
		}
	}

	/**
	 * The subscription goes into disposables, so destroy() cancels a load that has not finished.
	 * NativeAdBinder places the result into this container; an error is treated like a Failure.
	 */
	public final void loadNativeAd(LinearLayout container) {
		final CompositeDisposable disposables = this.disposables;
		// Emits a ResultEvent that carries the ad; NativeAdBinder shows the ad only for a Success
		// and releases ad state on anything else.
		final Single<ResultEvent<NativeAd>> nativeAdSource = PremiumUtils.getPremiumStatusAsync();
		final NativeAdBinder binder = new NativeAdBinder(this, container);
		// Logs the error and releases any ad still held from an earlier load.
		final Consumer<Throwable> errorHandler = error -> {
			Log2.error("Native ad not available: " + error);
			releaseNativeAd();
		};
		// ConsumerSingleObserver is itself a Disposable, which is what lets it be added to
		// disposables below.
		final ConsumerSingleObserver<ResultEvent<NativeAd>> observer = new ConsumerSingleObserver<>(binder, errorHandler);
		nativeAdSource.subscribe(observer);
		disposables.add(observer);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
		// Each case sets imagePager to the page's root view and adds it to the container.
		// section.data is cast to the type the case expects, so a mismatched Section throws
		// ClassCastException.
		final Section<?> section = this.pages.get(position);
		final Context context = container.getContext();
		View imagePager;
		switch(section.viewType) {
		case IMAGE:
			imagePager = UiUtils.addFullScreenImageView(container);
			// The image is loaded centered inside the view's bounds, with a fade.
			ServiceLocator.get(ImageRequestType.class).load((ImageView)imagePager, (String)section.data, ImageRequestType.ImageOption.CENTER_INSIDE, ImageRequestType.ImageOption.FADE);
			break;

		case EXERCISE: {
			final VideoPresenter exercisePager = new VideoPresenter(context);
			imagePager = exercisePager.getView();
			container.addView(imagePager);
			final Exercise exercise = (Exercise)section.data;
			// The clip plays at the exercise's predefined speed for EASY and starts right away
			// through resume().
			float speed = exercise.getPredefinedSpeedValue(Difficulty.EASY);
			exercisePager.playSource(exercise.getFolder(), exercise.getResource(), speed, null);
			exercisePager.resume();
			break;
		}

		case MUSCLE: {
			final MuscleView musclePager = new MuscleView(context);
			imagePager = musclePager;
			container.addView(imagePager);
			musclePager.setMuscles(section.data);
			musclePager.applySelection();
			break;
		}

		case INFO_COLLECTION: {
			// Layout: a viewport-filling scroll view holding a vertical column of, in order, a
			// horizontal collection list, the info text and an ad placeholder.
			final NestedScrollView scrollView = new NestedScrollView(context);
			imagePager = scrollView;
			scrollView.setFillViewport(true);
			container.addView(imagePager);
			final LinearLayout parentView = new LinearLayout(context);
			scrollView.addView(parentView);
			parentView.setOrientation(LinearLayout.VERTICAL);
			// getLayoutParams() is non-null here only because parentView was just added to
			// scrollView; moving this line above that addView would throw a NullPointerException.
			// The page's full width: a wrapped column would take the width of its only wrapped
			// child, the ad slot, which is 0 until an ad shows.
			parentView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			final RecyclerView recyclerView = (RecyclerView)View.inflate(context, R.layout.layout_universal_recycle, null);
			parentView.addView(recyclerView);
			final int margin = recyclerView.getResources().getDimensionPixelSize(R.dimen.material_margin);
			// Side padding with clipToPadding off lets items scroll through the margin instead of
			// being cut off at it.
			recyclerView.setPadding(margin, 0, margin, 0);
			recyclerView.setHasFixedSize(true);
			recyclerView.setBackground(null);
			recyclerView.setClipToPadding(false);
			attachClickListener(recyclerView);
			final LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
			recyclerViewLayoutManager.setAutoMeasureEnabled(true);
			recyclerView.setLayoutManager(recyclerViewLayoutManager);
			// Snaps the list so that the first visible item settles at the start edge after a
			// fling.
			new GravitySnapHelper(Gravity.START).attachToRecyclerView(recyclerView);
			final ViewHolderRegistry viewHolderRegistry = ViewHolderRegistry.of(12, CollectionItemHolder.class, R.layout.recycle_collection_item);
			final List items = section.items;
			recyclerView.setAdapter(new ItemAdapter<>(context, items, viewHolderRegistry));
			final TextView infoText = createInfoView(context, (String)section.data);
			infoText.setPadding(margin, margin, margin, margin);
			parentView.addView(infoText);
			// The ad goes into its own placeholder after the text, so NativeAdBinder inserting at
			// index 0 still leaves the ad below the text.
			final LinearLayout adPlaceHolder = new LinearLayout(context);
			parentView.addView(adPlaceHolder);
			adPlaceHolder.setOrientation(LinearLayout.VERTICAL);
			adPlaceHolder.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			// Premium users get no ad load, which leaves the placeholder empty.
			if(!PremiumUtils.isPremium()) {
				loadNativeAd(adPlaceHolder);
			}
			break;
		}

		case INFO: {
			// Here the hierarchy is built before it is added to the container, and the ad goes
			// straight into parentView. Because NativeAdBinder inserts at index 0, the ad ends up
			// above the info text, and the LayoutTransition animates that insertion.
			final NestedScrollView scrollView = new NestedScrollView(context);
			imagePager = scrollView;
			scrollView.setFillViewport(true);
			TextView infoText = createInfoView(container.getContext(), (String)section.data);
			final LinearLayout parentView = new LinearLayout(context);
			parentView.setOrientation(LinearLayout.VERTICAL);
			parentView.setLayoutTransition(new LayoutTransition());
			parentView.addView(infoText);
			if(!PremiumUtils.isPremium()) {
				loadNativeAd(parentView);
			}
			scrollView.addView(parentView);
			container.addView(imagePager);
			break;
		}

		default:
			// A viewType with no case here fails fast instead of returning no page.
			throw new RuntimeException("Invalid page data type: " + section.viewType);
		}

		// The root also gets the click listener; for a PlayerView root this means a touch listener
		// instead.
		attachClickListener(imagePager);
		// Stored under the type index that destroy() uses to find the player and the muscle view.
		this.views.put(section.viewType.getIndex(), imagePager);
		return imagePager;
	}

	@Override
	public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}
}
