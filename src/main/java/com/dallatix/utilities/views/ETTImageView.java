/*
 * An ImageView that loads its picture from the app's assets, or from a drawable resource looked up
 * by name, and can also show an asset image blurred. It keeps the constructing Context in
 * mContext, which the loaders use to reach the AssetManager or the package name.
 */
package com.dallatix.utilities.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.dallatix.utilities.utility.ImageUtility;

import java.io.IOException;
import java.io.InputStream;

public class ETTImageView extends ImageView {
	private Context mContext;

	public ETTImageView(Context context) {
		super(context);
		this.mContext = context;
	}

	public ETTImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public ETTImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ETTImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.mContext = context;
	}

	/**
	 * A null path is logged and an empty path is ignored, leaving the current image in place. A
	 * read failure is logged rather than thrown, and try-with-resources closes the stream after
	 * the drawable is decoded.
	 */
	public void setImageAssets(String pathImage) {
		if (pathImage == null) {
			Log.e("setImageAssets()", "Path Image cannot be null.");
		} else if (!pathImage.isEmpty()){
			try (InputStream in = mContext.getAssets().open(pathImage)) {
				Drawable d = Drawable.createFromStream(in, null);
				this.setImageDrawable(d);
			} catch (IOException e) {
				Log.e("setImageAssets()", e.toString());
			}
		}
	}
	
	/**
	 * Everything from the last dot on is dropped, so "icon.png" looks up drawable "icon" and
	 * "a.b.png" looks up "a.b". getIdentifier returns 0 when no drawable has that name.
	 */
	public void setImageResourceByName(String name){
		String newName = null;
			
		if (name.contains(".")){
			newName = name.substring(0, name.lastIndexOf('.'));
		}else{
			newName=name;
		}
		this.setImageResource(getResources().getIdentifier(newName, "drawable", mContext.getPackageName() ));  
	}

	/**
	 * Follows the same path rules as setImageAssets. The decoded drawable is turned into a bitmap
	 * by ImageUtility, then passed through createBlurredImage with 100 before it is displayed.
	 */
	public void setBlurredImageAssets(String pathImage) {
		if (pathImage == null) {
			Log.e("setBlurredImageAssets()", "Path Image cannot be null.");
		} else if (!pathImage.isEmpty()){
			try (InputStream in = mContext.getAssets().open(pathImage)) {
				Drawable d = Drawable.createFromStream(in, null);
				Bitmap bitmapImage = ImageUtility.convertDrawableToBitmap(d);
				bitmapImage = ImageUtility.createBlurredImage(bitmapImage, 100);
				this.setImageBitmap(bitmapImage);
			} catch (IOException e) {
				Log.e("setBlurredImageAssets()", e.toString());
			}
		}
	}

}
