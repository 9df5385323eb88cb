/*
 * A custom title bar that inflates R.layout.ui_appbar into itself and exposes setters for a title,
 * left and right text, three image slots, a divider and a status-bar spacer. The constructors
 * inflate first and only then apply default colours or XML attributes, because every setter works
 * on the child views looked up in init. The background colour kept in bgcolor decides the text
 * colour and the status-bar colour argument: near-white backgrounds get dark text, others white
 * text. backEnable records that a back arrow or left text is shown, so later text-colour changes
 * also tint the left image. The context must be a BaseActivity whenever a status-bar colour is
 * set.
 */
package com.teltarix.kmreader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.teltarix.kmreader.R;
import com.teltarix.kmreader.base.BaseActivity;
import com.teltarix.kmreader.util.ColorUtils;
import com.teltarix.kmreader.util.LxcAnimationUtil;
import com.teltarix.kmreader.util.StatusbarUtils;
import com.teltarix.kmreader.util.ViewUtils;

public class AppTitleBar extends LinearLayout {
	Context mContext;

	public ImageView mLeftImage;
	public ImageView mLeftImageOne;
	public ImageView mRightImage;
	public TextView mText;
	public TextView mLeftText;
	public TextView mRightText;
	LinearLayout mView;
	/**
	 * Spacer sized to the status bar; isTransparentBar is the only place that shows or hides it.
	 */
	View flagview;
	/**
	 * Used only as a divider: its background colour, top padding and visibility are set, nothing
	 * else.
	 */
	Spinner appbar_lines;
	/**
	 * True once a back listener is installed or left text is shown; setTextsColor tints the left
	 * image only while it is true.
	 */
	boolean backEnable = false;
	/**
	 * Last background colour applied. A value of 0 makes setBgColor skip the text and status-bar
	 * update.
	 */
	public int bgcolor = 0;
	ImageView titleTip;

	/**
	 * Integer.MAX_VALUE marks that no text colour has been chosen yet, so setBackOnClickListener
	 * leaves the arrow untinted.
	 */
	int textcolor = Integer.MAX_VALUE;

	/**
	 * 左侧文本边距和标题文本之间的最小间距
	 */
	private static final int SIZE_TEXT_INTERVAL = 80;

	/**
	 * Holds the title; setLeftImageOne changes its side margins so the title stays clear of the
	 * extra left image.
	 */
	public LinearLayout llTitleText;

	/**
	 * Returns the bar height in pixels: the minimum title bar height, plus the status bar height
	 * when transparentBar is true, mView exists and the API level is 19 or higher. In that case
	 * the spacer is also resized and shown. Example: a minimum of 48 and a status bar of 24 gives
	 * 72, otherwise 48. It also resets the status-bar colour argument from bgcolor.
	 */
	public int isTransparentBar(boolean transparentBar) {
		int hight = mContext.getResources().getDimensionPixelSize(R.dimen.titlebar_min_hight);
		if (mView != null && Build.VERSION.SDK_INT >= 19 && transparentBar) {
			flagview.setVisibility(View.VISIBLE);
			int statusHight = StatusbarUtils.getStatusBarHeight(mContext);
			// A width of -1 is MATCH_PARENT, so the spacer spans the bar and is exactly as tall as
			// the status bar.
			LayoutParams params = new LayoutParams(-1, statusHight);
			flagview.setLayoutParams(params);
			hight += statusHight;
		} else {
			flagview.setVisibility(View.GONE);
		}
		// Passes false for near-white backgrounds and true otherwise, the same choice setBgColor
		// makes when it picks dark or white text.
		if (ColorUtils.isColorSimilar(Color.WHITE, bgcolor)) {
			StatusbarUtils.setStatusbarTextColor(((BaseActivity) mContext).getWindow(), false);
		} else {
			StatusbarUtils.setStatusbarTextColor(((BaseActivity) mContext).getWindow(), true);
		}
		return hight;
	}

	/**
	 * Only stores the default colours and paints nothing until a setter runs. Because textcolor is
	 * now a real colour, a later setBackOnClickListener tints the arrow at once.
	 */
	public AppTitleBar(Context context) {
		super(context);
		mContext = context;
		init();
		bgcolor = getResources().getColor(R.color.titlebar_bg_color);
		textcolor = getResources().getColor(R.color.titlebar_text_color);
	}

	/**
	 * init must run before initAttr, which writes into the views that init looked up.
	 */
	public AppTitleBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
		initAttr(attrs);
	}

	public AppTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init();
		initAttr(attrs);
	}

	/**
	 * Ignores a zero id or a missing view. Otherwise it shows the image and gives the title
	 * container 80 px margins on both sides, which requires llTitleText to sit in a FrameLayout.
	 */
	public void setLeftImageOne(int imgResource) {
		if (mLeftImageOne != null && imgResource != 0) {
			setLeftImageOneVisibility(true);
			mLeftImageOne.setImageResource(imgResource);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llTitleText.getLayoutParams();
			layoutParams.setMargins(SIZE_TEXT_INTERVAL, 0, SIZE_TEXT_INTERVAL, 0);
			llTitleText.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Zero resource ids and missing views are ignored; a valid id also makes the image visible.
	 */
	public void setLeftImage(int imgResource) {
		if (mLeftImage != null && imgResource != 0) {
			setLeftImageVisibility(true);
			mLeftImage.setImageResource(imgResource);
		}
	}

	public void setRightImage(int imgResource) {
		if (mRightImage != null && imgResource != 0) {
			setRightImageVisibility(true);
			mRightImage.setImageResource(imgResource);
		}
	}

	public TextView getTitleTextView(){
		return mText;
	}

	/**
	 * Repaints with bgcolor at the given alpha by parsing ColorUtils' hex string. bgcolor itself
	 * is not changed, so every call starts from the same base colour.
	 */
	public void setBgAlpha(float alpha) {
		mView.setBackgroundColor(Color.parseColor(ColorUtils.getColorHexa(alpha,bgcolor)));
	}

	/**
	 * A colour of 0 is still painted, but the text and status-bar colours are left as they were.
	 */
	public void setBgColor(int bgcolor) {
		this.bgcolor = bgcolor;
		mView.setBackgroundColor(bgcolor);
		if (bgcolor != 0) {
			if (ColorUtils.isColorSimilar(Color.WHITE, this.bgcolor)) {
				setTextsColor(mContext.getResources().getColor(R.color.base_text_break));
				StatusbarUtils.setStatusbarTextColor(((BaseActivity) mContext).getWindow(), false);
			} else {
				setTextsColor(mContext.getResources().getColor(R.color.base_text_white));
				StatusbarUtils.setStatusbarTextColor(((BaseActivity) mContext).getWindow(), true);
			}
		}
	}

	/**
	 * Returns early when the colour is unchanged. On API 19+ it animates from the current bgcolor
	 * to the new colour with duration 800; below that it switches at once. It then updates text
	 * and status-bar colours the same way setBgColor does.
	 */
	public void setBgColorGradual(@ColorInt int bgcolor) {
		if (this.bgcolor == bgcolor) {
			return;
		}

		if (Build.VERSION.SDK_INT >= 19) {
			new LxcAnimationUtil(mView).startGradientColors(800, this.bgcolor, bgcolor);
		} else {
			mView.setBackgroundColor(bgcolor);
		}

		this.bgcolor = bgcolor;

		if (bgcolor != 0) {
			if (ColorUtils.isColorSimilar(Color.WHITE, this.bgcolor)) {
				setTextsColor(mContext.getResources().getColor(R.color.base_text_break));
				StatusbarUtils.setStatusbarTextColor(((BaseActivity) mContext).getWindow(), false);
			} else {
				setTextsColor(mContext.getResources().getColor(R.color.base_text_white));
				StatusbarUtils.setStatusbarTextColor(((BaseActivity) mContext).getWindow(), true);
			}
		}
	}

	public void setBg(int res) {
		mView.setBackgroundResource(res);
	}

	public void setLinesColor(int color) {
		if (appbar_lines != null) {
			appbar_lines.setBackgroundColor(color);
		}
	}

	/**
	 * Stores the colour for later back buttons and applies it to all three text views. The left
	 * image is recoloured only when backEnable is set.
	 */
	public void setTextsColor(@ColorInt int color) {
		textcolor = color;
		mLeftText.setTextColor(color);
		mText.setTextColor(color);
		mRightText.setTextColor(color);
		if (backEnable) {
			setBackColor(color);
		}
	}

	/**
	 * Checks backEnable itself because callers can reach it directly, not only through
	 * setTextsColor.
	 */
	public void setBackColor(int color) {
		if (backEnable) {
			setLeftImageColor(color);
		}
	}

	public void setLeftImageColor(int color) {
		if (mLeftImage != null) {
			ColorUtils.setImageColor(mLeftImage, color);
		}
	}

	public void setRightImageColor(int color) {
		if (mRightImage != null) {
			ColorUtils.setImageColor(mRightImage, color);
		}
	}

	/**
	 * Always keeps vertical centring and ORs in the requested horizontal gravity. The cast
	 * requires the title's parent to lay it out with LinearLayout params.
	 */
	public void setTitleTextGravity(int gravity) {
		LayoutParams layoutParams = (LayoutParams) mText.getLayoutParams();
		layoutParams.gravity = Gravity.CENTER_VERTICAL | gravity;
		mText.setLayoutParams(layoutParams);
	}

	public void setLeftImageBitmap(Bitmap bitmap_logo) {
		if (mLeftImage != null && bitmap_logo != null) {
			setLeftImageVisibility(true);
			mLeftImage.setImageBitmap(bitmap_logo);
		}
	}

	public void setRightImageBitmap(Bitmap bitmap_logo) {
		if (mRightImage != null && bitmap_logo != null) {
			setRightImageVisibility(true);
			mRightImage.setImageBitmap(bitmap_logo);
		}
	}

	/**
	 * Null or empty text hides the title and sets it without animation. Any other text shows the
	 * title and fades in only if it differs from what is shown.
	 */
	public void setTitleText(String text) {
		if (mText != null) {
			if (TextUtils.isEmpty(text)) {
				setTitleVisibility(false);
				mText.setText(text);
			} else {
				setTitleVisibility(true);
				setTextForAnim(mText, text);
			}
		}
	}

	public void setTitleText(int res) {
		String titleText = mContext.getResources().getString(res);
		setTitleText(titleText);
	}

	/**
	 * Showing left text also sets backEnable through setLeftTextVisibility, so later setTextsColor
	 * calls tint the left image.
	 */
	public void setLeftText(String str) {
		if (mLeftText != null) {
			setLeftTextVisibility(true);
			setTextForAnim(mLeftText, str);
		}
	}

	public void setRightText(String str) {
		if (mRightText != null) {
			setRightTextVisibility(true);
			setTextForAnim(mRightText, str);
		}
	}

	public void setRightTextColor(@ColorInt int color) {
		if (mRightText != null) {
			mRightText.setTextColor(color);
		}
	}

	public void setLinesVisibility(boolean visibility) {
		if (appbar_lines != null) {
			appbar_lines.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The divider's thickness comes from its top padding, converted from dip to pixels.
	 */
	public void setLinesSize(int dip) {
		if (appbar_lines != null) {
			appbar_lines.setPadding(0, (int) ViewUtils.dip2px(mContext, dip), 0, 0);
		}
	}

	public ImageView getTitleTip() {
		return titleTip;
	}

	/**
	 * Only replaces the stored reference. setTitleTextOnClickListener attaches its listener to
	 * whatever view is stored here, so that view must not be null by then.
	 */
	public void setTitleTip(ImageView titleTip) {
		this.titleTip = titleTip;
	}

	public void setTitleVisibility(boolean visibility) {
		if (mText != null) {
			mText.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
	}

	public void setLeftTextVisibility(boolean visibility) {
		if (mLeftText != null) {
			mLeftText.setVisibility(visibility ? View.VISIBLE : View.GONE);
			// Hiding the left text clears backEnable even when a back listener had set it.
			backEnable = visibility;
		}
	}

	public void setRightTextVisibility(boolean visibility) {
		if (mRightText != null) {
			mRightText.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
	}

	public void setLeftImageOneVisibility(boolean visibility) {
		if (mLeftImageOne != null) {
			mLeftImageOne.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
	}

	public void setLeftImageVisibility(boolean visibility) {
		if (mLeftImage != null) {
			mLeftImage.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
	}

	public void setRightImageVisibility(boolean visibility) {
		if (mRightImage != null) {
			mRightImage.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The same listener also goes on the title tip image, and the title is made visible.
	 */
	public void setTitleTextOnClickListener(OnClickListener listener) {
		if (mText != null) {
			mText.setOnClickListener(listener);
			titleTip.setOnClickListener(listener);
			setTitleVisibility(true);
		}
	}

	public void setRightTextOnClickListener(OnClickListener listener) {
		if (mRightText != null) {
			mRightText.setOnClickListener(listener);
			setRightTextVisibility(true);
		}
	}

	public void setLeftImageOneOnClickListener(OnClickListener listener) {
		if (mLeftImageOne != null) {
			mLeftImageOne.setOnClickListener(listener);
			setLeftImageOneVisibility(true);
		}
	}

	public void setLeftImageOnClickListener(OnClickListener listener) {
		if (mLeftImage != null) {
			mLeftImage.setOnClickListener(listener);
			setLeftImageVisibility(true);
		}
	}

	public void setLeftTextOnClickListener(OnClickListener listener) {
		if (mLeftText != null) {
			mLeftText.setOnClickListener(listener);
			setLeftTextVisibility(true);
		}
	}

	public void setRightImageOnClickListener(OnClickListener listener) {
		if (mRightImage != null) {
			mRightImage.setOnClickListener(listener);
			setRightImageVisibility(true);
		}
	}
	/**
	 * backEnable is set before the arrow is installed so that later colour changes tint it. The
	 * arrow is tinted immediately only if a text colour has already been stored.
	 */
	public void setBackOnClickListener(OnClickListener listener) {
		backEnable = true;
		setLeftImageOnClickListener(listener);
		setLeftImage(R.drawable.ic_titlebar_back_btn);
		if (textcolor != Integer.MAX_VALUE) {
			setLeftImageColor(textcolor);
		}
	}

	/**
	 * Does nothing when the text is already shown, so repeated calls do not restart the fade.
	 * Otherwise it sets the text and fades alpha from 0 to 1 with duration 400.
	 */
	private void setTextForAnim(final TextView textView, String text){
		if (!textView.getText().toString().equals(text)) {
			textView.setText(text);
			LxcAnimationUtil animation = new LxcAnimationUtil(textView);
			animation.addAnimation(LxcAnimationUtil.AnimaType.ALPHA, 0, 1)
					.setDuration(400)
					.start();
		}
	}

	/**
	 * Inflates into this bar as parent, so the looked-up children live inside it. mView's id comes
	 * from com.teltarix.readxszj.R rather than this module's R.
	 */
	private void init() {
		View view = View.inflate(mContext, R.layout.ui_appbar, this);
		mView = view.findViewById(com.teltarix.readxszj.R.id.titlebar_layout);
		mLeftImage = view.findViewById(R.id.left_image);
		mLeftImageOne = view.findViewById(R.id.left_image_one);
		mRightImage = view.findViewById(R.id.right_image);
		mLeftText = view.findViewById(R.id.left_text);
		llTitleText = view.findViewById(R.id.ll_title_text);
		mRightText = view.findViewById(R.id.right_text);
		mText = view.findViewById(R.id.title_text);
		flagview = view.findViewById(R.id.flagview);
		appbar_lines = view.findViewById(R.id.appbar_lines);
		titleTip = view.findViewById(R.id.title_tip);
	}

	/**
	 * Reads custom attributes from the res-auto namespace, so attrs must be non-null. Each text
	 * attribute may be a string resource or a literal.
	 */
	private void initAttr(AttributeSet attrs) {

		// A resource reference wins; if there is none, the raw attribute value is used, which is
		// null when the attribute is absent.
		int titleId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "titleText", 0);
		String titilText = "";
		if (titleId == 0) {
			titilText = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "titleText");
		} else {
			titilText = getResources().getString(titleId);
		}

		int rightTextId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "rightText", 0);
		int leftTextId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "leftText", 0);

		String leftText = "";
		String rightText = "";

		if (leftTextId == 0) {
			leftText = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "leftText");
		} else {
			leftText = getResources().getString(leftTextId);
		}

		if (rightTextId == 0) {
			rightText = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "rightText");
		} else {
			rightText = getResources().getString(rightTextId);
		}

		int leftImageId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "leftImage", 0);
		int rightImageId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "rightImage", 0);
		// setBgColor and textsColor are read as colour resource ids, not raw colours. The
		// background falls back to R.color.titlebar_bg_color, and MAX_VALUE means no text colour
		// was given.
		int bgcolor = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "setBgColor", R.color.titlebar_bg_color);
		int textscolor = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "textsColor", Integer.MAX_VALUE);

		this.bgcolor = getResources().getColor(bgcolor);

		// Going through setBgColor also picks the text and status-bar colours, which an explicit
		// textsColor further down then overrides.
		setBgColor(this.bgcolor);

		// Texts here are set without the fade, and showing left text this way leaves backEnable
		// unchanged.
		if (!TextUtils.isEmpty(titilText)) {
			mText.setText(titilText);
			mText.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(leftText)) {
			mLeftText.setText(leftText);
			mLeftText.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(rightText)) {
			mRightText.setText(rightText);
			mRightText.setVisibility(View.VISIBLE);
		}

		if (leftImageId != 0) {
			setLeftImage(leftImageId);
		}

		if (rightImageId != 0) {
			setRightImage(rightImageId);
		}

		if (textscolor != Integer.MAX_VALUE) {
			setTextsColor(getResources().getColor(textscolor));
		}
	}
}
