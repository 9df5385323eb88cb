// Working replacement for MagicIndicator's ColorTransitionPagerTitleView: a centred title whose color blends between normal and selected as pages scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.support.v4.graphics.ColorUtils;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private int mNormalColor, mSelectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMaxLines(1);
    }

    /**
     * Sets the text color at once on selection and deselection, unlike MagicIndicator, where this
     * class leaves onSelected and onDeselected empty and changes color only through onEnter and
     * onLeave.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(ColorUtils.blendARGB(mSelectedColor, mNormalColor, leavePercent));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ColorUtils.blendARGB(mNormalColor, mSelectedColor, enterPercent));
    }

    @Override
    public int getContentLeft() {
        return (getWidth() + getPaddingLeft() - getPaddingRight()) / 2 - (int) (getPaint().measureText(getText().toString()) / 2);
    }

    @Override
    public int getContentTop() {
        return (int) ((getHeight() - getPaint().descent() + getPaint().ascent()) / 2);
    }

    @Override
    public int getContentRight() {
        return (getWidth() + getPaddingLeft() - getPaddingRight()) / 2 + (int) (getPaint().measureText(getText().toString()) / 2);
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }
}
