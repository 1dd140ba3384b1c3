// Stand-in for the HorizontalWheel library's OnWheelScrollListener: told when a wheel scroll starts and ends.
package com.techdew.lib.HorizontalWheel;

public interface OnWheelScrollListener {

    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
