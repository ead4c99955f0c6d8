/*
 * A Button that takes its font from a file in the app's assets and can show HTML-formatted text.
 * The font comes from the typefaceAssets attribute of the ETTTextView styleable when the button is
 * inflated from XML, or from a direct call. Each constructor that receives an AttributeSet passes
 * its style arguments to setAttributes, which calls setTypefaceFromAssets only when that attribute
 * is set.
 */
package com.dallatix.utilities.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.dallatix.ettutilities.R;

public class ETTButton extends Button {

	public ETTButton(Context context) {
		super(context);
	}

	public ETTButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttributes(context, attrs, 0, 0);
	}

	public ETTButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAttributes(context, attrs, defStyle, 0);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ETTButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setAttributes(context, attrs, defStyleAttr, defStyleRes);
	}
	
	/**
	 * Attributes are resolved against the given default style attribute and resource, so a font
	 * set in a theme or style also applies. The TypedArray is recycled in finally even if loading
	 * the font throws.
	 */
	private void setAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ETTTextView, defStyleAttr, defStyleRes);
		try {
			String font = ta.getString(R.styleable.ETTTextView_typefaceAssets);
			if (font != null) {
				setTypefaceFromAssets(font);
			}
		}
		finally {
			ta.recycle();
		}
	}

	public void setTypefaceFromAssets(String font) {
		setTypefaceFromAssets(font, null);
	}

	public void setTypefaceFromAssets(String font, Integer typeface) {
		if (this.getContext() == null) {
			Log.e("", "Exception, context is null.");
		}
		// A null style falls back to the normal style.
		typeface = (typeface == null) ? Typeface.NORMAL : typeface; 
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), font);
		if (tf == null) {
			Log.e("", "Exception, Typeface not found in path: " + font);		
		}
		setTypeface(tf, typeface);
	}

	/**
	 * Html.fromHtml parses the markup into styled text, so tags such as <b> appear as formatting
	 * rather than as characters.
	 */
	public void setHtmlText(String html) {
		this.setText(Html.fromHtml(html));
	}
}
