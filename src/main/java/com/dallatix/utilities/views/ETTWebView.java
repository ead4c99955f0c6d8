package com.dallatix.utilities.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.dallatix.ettutilities.R;

public class ETTWebView extends WebView{

	public ETTWebView(Context context) {
		super(context);
	}

	public ETTWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAttributes(context, attrs, 0, 0);
	}

	public ETTWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAttributes(context, attrs, defStyle, 0);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ETTWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setAttributes(context, attrs, defStyleAttr, defStyleRes);
	}

	private void setAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ETTWebView, defStyleAttr, defStyleRes);
		try {
			String htmlPath = ta.getString(R.styleable.ETTWebView_htmlFileAssets);
			if (htmlPath != null) {
				setHtmlAssets(htmlPath);
			}
		}
		finally {
			ta.recycle();
		}
	}


	public void setHtmlAssets(String htmlPath) {
		this.loadUrl("file:///android_asset/" + htmlPath);
	}

	public void setHtmlText(String html) {
		this.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
	}

	public void setHtmlText(String html, String encoding) {
		this.loadDataWithBaseURL("file:///android_asset/", html, "text/html", encoding, null);
	}

	/**
	 * The font file is looked up under assets/fonts/ by fontName, which also serves as the CSS
	 * family name. parseColor goes into the CSS color rule unchanged.
	 */
	public void setHtmlText(String html, String fontName, int fontSize, String parseColor) {
		this.loadDataWithBaseURL("file:///android_asset/", formatHtmlWithFont(html, fontName, fontSize, parseColor), "text/html", "utf-8", null);
	}

	/**
	 * Values are inserted into the CSS text as given; for example, fontSize 14 gives the rule
	 * "font-size: 14;".
	 */
	private static String formatHtmlWithFont (String html, String fontName, int fontSize, String hashColor){
		String formattedTxt = "<html>\n" +
				"<head>\n" +
				"<style type=\"text/css\">\n" +
				"@font-face {\n" +
				"    font-family: " + fontName + ";\n" +
				"    src: url(\"file:///android_asset/fonts/" + fontName + "\")\n" +
				"}\n" +
				"body {\n" +
				"    font-family: " + fontName + ";\n" +
				"    font-size: " + fontSize + ";\n" +
				"    color: " + hashColor + ";\n" +
				"}\n" +
				"</style>\n" +
				"</head>\n" +
				"<body>\n" +
				html +
				"</body>\n" +
				"</html>";		
		return formattedTxt;
	}

}
