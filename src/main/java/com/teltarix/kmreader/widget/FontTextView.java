/*
 * Text view that picks its font from an integer XML attribute, loading one of three bundled asset
 * fonts or the system default, and forces a single line ending in an ellipsis. The attribute
 * constructors run init, which stores the context needed for asset access before applying the
 * font; the one-argument constructor only stores the context, keeping the stock font and line
 * settings.
 */
package com.teltarix.kmreader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.teltarix.kmreader.R;

// 自定义字体类
public class FontTextView extends AppCompatTextView {
    /**
     * Values 0 to 2 select an asset font; -1 or any other value falls back to Typeface.DEFAULT.
     */
    private static final int TYPEFACE_DIN_BOLD = 0;
    private static final int TYPEFACE_DIN_REGULAR = 1;
    private static final int TYPEFACE_HAN_SERIF_BOLD = 2;
    private static final int TYPEFACE_NORMAL = -1;

    private Context context;

    public FontTextView(Context context) {
        super(context);
        this.context = context;
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }
    private void init(Context context,AttributeSet attrs){
        try{
            this.context = context;
            // Reads the first attribute of the styleable, defaulting to TYPEFACE_NORMAL when
            // unset.
            TypedArray array = getContext().obtainStyledAttributes(attrs,R.styleable.FontTextView_styleable);
            setTypeface(array.getInteger(0, TYPEFACE_NORMAL));
            setSingleLine(true);
            this.setEllipsize(TextUtils.TruncateAt.END);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * 定义新的方法加载本地字体库
     * @params innerTypefaceValue 传递过来的字体样式值 封装到本地的字体名称
     */
    private Typeface getCustomTypeface(int innerTypefaceValue) {
        if (innerTypefaceValue == TYPEFACE_DIN_BOLD) {
            return Typeface.createFromAsset(context.getAssets(), "font/DIN-Bold.otf");
        } else if (innerTypefaceValue == TYPEFACE_DIN_REGULAR) {
            return Typeface.createFromAsset(context.getAssets(), "font/DIN-Regular.otf");
        } else if (innerTypefaceValue == TYPEFACE_HAN_SERIF_BOLD) {
            return Typeface.createFromAsset(context.getAssets(), "font/Source-Han-Serif-CN-Bold.ttf");
        }
        return Typeface.DEFAULT;
    }

    /**
     * Each call loads the font file again; setTypeface(1), for example, loads DIN-Regular.
     */
    public void setTypeface(int innerTypefaceValue) {
        Typeface typefaceCustom = getCustomTypeface(innerTypefaceValue);
        if (typefaceCustom != null) {
            setTypeface(typefaceCustom);
        }
    }
}
