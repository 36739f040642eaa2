/*
 * Helpers around Universal Image Loader, plus bitmap scaling. Each display method builds its own
 * DisplayImageOptions and hands the URL and the view to the ImageLoader singleton, which must be
 * initialised before these are called. The methods differ in placeholders, caching and shape.
 */
package com.dalrivio.app.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.dalrivio.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageUtils {

	// 缩放
	public static Bitmap scale(Bitmap bmp, double scale_width, double scale_height) {
		double scaleWidth = scale_width; // 产生缩放的比例
		double scaleHeight = scale_height;
		int srcWidth = bmp.getWidth();
		int srcHeight = bmp.getHeight();
		Matrix matrix = new Matrix();
		// These are factors, not sizes: 0.5 and 0.5 turn a 200x100 bitmap into 100x50. Filtering
		// is on, and a new bitmap is returned.
		matrix.postScale((float) scaleWidth, (float) scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, srcWidth, srcHeight, matrix, true);
		return resizedBitmap;
	}
	
	
	public static void displayCircleImage(final String imageUrl, final  ImageView imgView) {
		
		DisplayImageOptions options;
		{
			// A corner radius of 100 px rounds an image of up to 200x200 into a full circle. The
			// head drawable shows on failure or for an empty URL, and memory caching is off.
			options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.head)//
					.showImageForEmptyUri(R.drawable.head)//
					.bitmapConfig(Bitmap.Config.RGB_565)//
					.displayer(new RoundedBitmapDisplayer(100))
					.cacheInMemory(false)//
					.build();//
		}

		ImageLoader.getInstance().displayImage(imageUrl, imgView, options);

	}
	
	public static void displayImage(final String imageUrl, final  ImageView imgView) {
		
		DisplayImageOptions options;
		{
			options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)//
			.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();//
		}
		
		// With checkActualViewSize set to false, the loader sizes the image from the view's layout
		// parameters rather than its measured size.
		ImageAware imageAware = new ImageViewAware(imgView,false);
		ImageLoader.getInstance().displayImage(imageUrl, imageAware, options);

	}
	
	
	public static void displayImage(final String imageUrl, final  ImageView imgView, int defaultImage) {
		
		DisplayImageOptions options;
		{
			// The same drawable shows while loading, on failure and for an empty URL.
			options = new DisplayImageOptions.Builder()
			.showImageOnFail(defaultImage)//
			.showImageOnLoading(defaultImage)//
			.showImageForEmptyUri(defaultImage)//
			.cacheInMemory(true)//
			.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();//
		}
		
		ImageAware imageAware = new ImageViewAware(imgView, false);
		ImageLoader.getInstance().displayImage(imageUrl, imageAware, options);

	}	
	
	
	public static void loadImage(final String imageUrl, final ImageLoadingListener imageLoadingListener) {

		DisplayImageOptions options;
		{
			options = new DisplayImageOptions.Builder().cacheInMemory(true)//
					.cacheOnDisk(true)//
					.bitmapConfig(Bitmap.Config.RGB_565)//
					.build();//
			// Loads without a view; the bitmap or the failure arrives through
			// imageLoadingListener.
			ImageLoader.getInstance().loadImage(imageUrl, options, imageLoadingListener);

		}

	}
}
