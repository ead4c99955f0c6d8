package com.dallatix.utilities.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.dallatix.ettutilities.R;

import java.util.Locale;

public class ETTTextView extends TextView {

	public ETTTextView(Context context) {
		super(context);
	}
	
	public ETTTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttributes(context, attrs, 0, 0);
	}

	public ETTTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setAttributes(context, attrs, defStyleAttr, 0);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ETTTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setAttributes(context, attrs, defStyleAttr, defStyleRes);
	}

	private void setAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ETTTextView, defStyleAttr, defStyleRes);
		try {
			String font = ta.getString(R.styleable.ETTTextView_typefaceAssets);
			boolean underline = ta.getBoolean(R.styleable.ETTTextView_underline, false);
			// The font is applied before the underline. The underline wraps whatever text the
			// superclass constructor already set from XML.
			if (font != null) {
				setTypefaceFromAssets(font);
			}
			if (underline) {
				setUnderline();
			}
		} finally {
			ta.recycle();
		}
	}

	private void setUnderline() {
		// The span is added over the text as it is, so its characters and styling stay.
		SpannableString underlined = new SpannableString(this.getText());
		underlined.setSpan(new UnderlineSpan(), 0, underlined.length(), 0);
		this.setText(underlined);
	}

	public void setTypefaceFromAssets(String font) {
		setTypefaceFromAssets(font, null);
	}
	
	/**
	 * Method that change the typeface restrict to Asset
	 * @param font, this parameter is the path inside the assets folder
	 * @param typeface, Typeface attribute, bold, italic...
	 */
	public void setTypefaceFromAssets(String font, Integer typeface) {
		if (this.getContext() == null) {
			Log.e("setTypefaceFromAssets", "Context cannot be null.");
		} else{
			typeface = (typeface == null) ? Typeface.NORMAL : typeface;
			try{
				Typeface tf = Typeface.createFromAsset(getContext().getAssets(), font);
				if (tf == null) {
					Log.e("setTypefaceFromAssets", "Typeface not found in path: " + font);		
				}else{
					setTypeface(tf, typeface);
				}
			}catch(RuntimeException RE){
				Log.e("setTypefaceFromAssets", "Cannot load font " + font + ". Are you sure is in the right path?");
			}
		}
	}

	public void setHtmlText(String html) {
		if (html == null) {
			Log.e("setHtmlText", "html text cannot be null");		
		}else{
			this.setText(Html.fromHtml(html));			
		}
	}
	
	public void setHtmlText(Spannable html) {
		if (html == null) {
			Log.e("setHtmlText", "html spannable cannot be null");		
		}else{
		// The styled text is set as it is, spans included.
		this.setText(html);
		}

	}


	/**
	 * Method that change the text of the View to Upper case
	 */
	public void convertTextToUppeCase (){
		// Uses the device's default locale, so case mapping follows the device language, as with
		// the Turkish dotted i.
		this.setText(this.getText().toString().toUpperCase(Locale.getDefault()));
	}	

}
