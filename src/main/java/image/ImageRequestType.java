package image;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.home.workouts.professional.R;

/**
 * The app's image loader, registered in the ServiceLocator. Loads pictures through Glide: asset
 * images by their AssetPaths URI, drawables by id and remote photos by Uri. A picture that is
 * missing or fails to load shows the placeholder art.
 */
public class ImageRequestType {

    /**
     * How a picture is shown: FADE cross-fades it in, CENTER_INSIDE scales it down to fit whole.
     */
    public enum ImageOption {
        FADE, CENTER_INSIDE
    }

    /**
     * Loads the image at path (e.g. AssetPaths.EXERCISE_IMAGE_PATH + ...) into view.
     */
    public void load(ImageView view, String path, ImageOption... options) {
        into(Glide.with(view).load(path), view, options);
    }

    /**
     * Loads the drawable resource into view.
     */
    public void load(ImageView view, @DrawableRes int drawable, ImageOption... options) {
        into(Glide.with(view).load(drawable), view, options);
    }

    /**
     * Loads a photo from uri into view, cropped to a circle when circle is set. The placeholder
     * shows while it loads and error when there is no photo or it fails.
     */
    public void load(Uri uri, ImageView view, boolean circle, @DrawableRes int placeholder, @DrawableRes int error) {
        RequestBuilder<Drawable> request = Glide.with(view).load(uri).placeholder(placeholder).error(error);
        if (circle) {
            request = request.circleCrop();
        }
        request.into(view);
    }

    private static void into(RequestBuilder<Drawable> request, ImageView view, ImageOption... options) {
        request = request.error(R.drawable.image_placeholder);
        for (ImageOption option : options) {
            switch (option) {
                case FADE:
                    request = request.transition(DrawableTransitionOptions.withCrossFade());
                    break;
                case CENTER_INSIDE:
                    request = request.centerInside();
                    break;
            }
        }
        request.into(view);
    }
}
