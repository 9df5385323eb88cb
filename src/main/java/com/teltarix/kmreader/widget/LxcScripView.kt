/*
 * Builds a compound row by inflating a layout into this RelativeLayout and keeping references to
 * its text and image children, then exposes setters that change text, visibility, click listeners
 * and images on those children. Every constructor calls init first so the lateinit references
 * exist; the XML constructors then call initAttr, which reads lxc_* attributes from the res-auto
 * namespace and copies them onto the children. Each image setter also makes its image visible.
 */
package com.teltarix.kmreader.widget

import android.content.Context
import android.graphics.Bitmap
import android.support.annotation.DrawableRes
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.teltarix.kmreader.R

/**
 * Single row with left text, optional bottom text, right text and images,
 * configurable through the lxc_* attributes.
 */
class LxcScripView : RelativeLayout {

    constructor(context: Context) : super(context) {
        // Only init runs here, so no lxc_* values are applied and every child keeps what the
        // inflated layout gives it.
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
        // initAttr must follow init because it writes to the lateinit views, which would throw if
        // read before init assigns them.
        initAttr(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
        initAttr(attrs)
    }

    lateinit var leftTextView: TextView
    lateinit var leftBottomTextView: TextView
    lateinit var rightTextView: TextView
    lateinit var leftImage: ImageView
    lateinit var rightImage: ImageView
    lateinit var text_right_img: ImageView
    /**
     * These hold the values read by initAttr; the text setters write to the views directly and
     * never update these fields.
     */
    var left_Text = ""
    var left_Bottom_Text = ""
    var right_Text = ""
    /**
     * Zero means no image attribute was found, and initAttr applies only a nonzero id.
     */
    var left_ImageRes: Int = 0
    var right_ImageRes: Int = 0

    fun setOnLeftTextClickListener(click: View.OnClickListener) {
        leftTextView.setOnClickListener(click)
    }

    fun setLeftText(text: String) {
        leftTextView.text = text
    }

    fun setLeftBottomText(text: String) {
        leftBottomTextView.text = text
    }

    fun setRightText(text: String) {
        rightTextView.text = text
    }

    fun setLeftTextVisable(visibility: Boolean) {
        leftTextView.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun setRightImageVisable(visibility: Boolean) {
        rightImage.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun setLeftBottomTextVisable(visibility: Boolean) {
        leftBottomTextView.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun setRighTextVisable(visibility: Boolean) {
        rightTextView.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun setOnRightTextClickListener(click: View.OnClickListener) {
        rightTextView.setOnClickListener(click)
    }

    fun setOnLeftImageClickListener(click: View.OnClickListener) {
        leftImage.setOnClickListener(click)
    }

    fun setLeftImage(@DrawableRes res: Int) {
        leftImage.setImageResource(res)
        leftImage.visibility = View.VISIBLE
    }

    /**
     * Besides showing the bitmap, this forces a redraw with invalidate, which the other image
     * setters do not call.
     */
    fun setLeftImageBitmap(bitmap: Bitmap) {
        leftImage.setImageBitmap(bitmap)
        leftImage.visibility = View.VISIBLE
        invalidate()
    }


    fun setRightImage(@DrawableRes res: Int) {
        rightImage.setImageResource(res)
        rightImage.visibility = View.VISIBLE
    }

    fun setRightImageBitmap(bitmap: Bitmap) {
        rightImage.setImageBitmap(bitmap)
        rightImage.visibility = View.VISIBLE
    }


    fun setTextRightImage(@DrawableRes res: Int) {
        text_right_img.setImageResource(res)
        text_right_img.visibility = View.VISIBLE
    }



    fun setTextRightImageBitmap(bitmap: Bitmap) {
        text_right_img.setImageBitmap(bitmap)
        text_right_img.visibility = View.VISIBLE
    }


    fun init() {
        // With this as the root, the layout's children are attached to this view, so the lookups
        // below search its own hierarchy.
        val view = View.inflate(context, R.layout.ui_icon_singletext, this)
        leftTextView = view.findViewById<View>(R.id.single_left_text) as TextView
        leftBottomTextView = view.findViewById<View>(R.id.single_left_bottom_text) as TextView
        rightTextView = view.findViewById<View>(R.id.single_right_text) as TextView
        leftImage = view.findViewById<View>(R.id.single_left_image) as ImageView
        rightImage = view.findViewById<View>(R.id.right_img) as ImageView
        text_right_img = view.findViewById<View>(R.id.text_right_img) as ImageView
    }

    private fun initAttr(attrs: AttributeSet) {

        // getAttributeResourceValue returns the default 0 when the attribute is absent or holds a
        // literal instead of a resource reference, and 0 sends the code below to the raw value.
        val R_Text = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "lxc_rightText", 0)
        val g_Text = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "lxc_leftText", 0)
        val B_Text = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "lxc_leftBottomText", 0)

        try {
            // Example: lxc_leftText="@string/title" gives a nonzero id resolved by getString,
            // while lxc_leftText="Title" gives 0 and the literal "Title" is read. If the attribute
            // is absent, the null result fails Kotlin's non-null check, the exception is
            // swallowed, and the field stays "".
            left_Text = if (g_Text == 0) attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "lxc_leftText") else resources.getString(g_Text)
        } catch (e: Exception) {
        }

        try {
            left_Bottom_Text = if (B_Text == 0) attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "lxc_leftBottomText") else resources.getString(B_Text)
        } catch (e: Exception) {
        }

        try {
            right_Text = if (R_Text == 0) attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "lxc_rightText") else resources.getString(R_Text)
        } catch (e: Exception) {
        }

        try {
            left_ImageRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "lxc_leftImage", 0)
        } catch (e: Exception) {
        }

        try {
            right_ImageRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "lxc_rightImage", 0)
        } catch (e: Exception) {
        }

        // An empty left text leaves the view's visibility unchanged.
        leftTextView.text = if (TextUtils.isEmpty(left_Text)) "" else left_Text

        // The bottom and right texts are made visible only when non-empty; otherwise their
        // visibility stays as the layout sets it.
        leftBottomTextView.text = if (TextUtils.isEmpty(left_Bottom_Text)) "" else {
            setLeftBottomTextVisable(true)
            left_Bottom_Text
        }

        rightTextView.text = if (TextUtils.isEmpty(right_Text)) "" else {
            setRighTextVisable(true)
            right_Text
        }


        // Unlike the right image below, the left image's visibility is not changed, so it shows
        // only if the layout already leaves it visible.
        if (left_ImageRes != 0) {
            leftImage.setImageResource(left_ImageRes)
        }

        if (right_ImageRes != 0) {
            rightImage.visibility = View.VISIBLE
            rightImage.setImageResource(right_ImageRes)
        }

    }

}
