package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/** Stand-in: the line under the titles; the navigator places it under the title of the current page. */
public interface IPagerIndicator {
    /** left/right of the selected title, in the navigator's coordinates. */
    void onTitleBoundsChanged(View title);
}
