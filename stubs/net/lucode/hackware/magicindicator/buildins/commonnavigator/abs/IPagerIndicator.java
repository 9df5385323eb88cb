// Working replacement for MagicIndicator's IPagerIndicator: a view that follows the titles as pages scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /**
     * Gets the title views themselves here, unlike MagicIndicator, whose indicators get a list of
     * PositionData bounds.
     */
    void onPositionDataProvide(List<IPagerTitleView> titles);
}
