package stb;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads pictures from the server into image views through Universal Image Loader.
 */
public class ImageDisplayer {

	public static void load(ImageView view, String url) {
		getLoader(view).displayImage(url, view);
	}

	/**
	 * @param defaultRes shown while the picture loads, and instead of a missing or broken one
	 */
	public static void load(ImageView view, String url, int defaultRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).build();
		getLoader(view).displayImage(url, view, options);
	}

	private static ImageLoader getLoader(ImageView view) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
		}
		return loader;
	}

}
