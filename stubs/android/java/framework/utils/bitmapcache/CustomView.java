package framework.utils.bitmapcache;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the library's bitmap-cache image view: the app only uses it as an ImageView in its
 * layouts and hands it to Glide (GlideUtils, ImageHelperUtils) to load pictures.
 */
public class CustomView extends ImageView {

	public CustomView(Context context) {
		super(context);
	}

	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
