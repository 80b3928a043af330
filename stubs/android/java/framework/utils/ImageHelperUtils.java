package framework.utils;

import android.content.res.Resources;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Stand-in for the library's image loading helper: loads a picture URL into an ImageView with
 * Glide, using the application context so a load outlives the screen that started it.
 */
public class ImageHelperUtils {

	private ImageHelperUtils() {
	}

	/**
	 * Each of the four numbers may be -1 for "none": the drawables shown while loading and on
	 * failure (looked up in res), and the size to decode to (used only when both are positive).
	 */
	public static void getImageLoaderView(Resources res, ImageView imageView, String url, int loadingImageId,
			int failImageId, int width, int height) {
		DrawableRequestBuilder<String> request = Glide.with(imageView.getContext().getApplicationContext()).load(url);
		if (loadingImageId != -1) {
			request = request.placeholder(res.getDrawable(loadingImageId));
		}
		if (failImageId != -1) {
			request = request.error(res.getDrawable(failImageId));
		}
		if (width > 0 && height > 0) {
			request = request.override(width, height);
		}
		request.into(imageView);
	}
}
