// Stand-in for the DiscreteScrollView library's DSVOrientation: the direction items are laid out in.
package com.yarolegovich.discretescrollview;

public enum DSVOrientation {
    HORIZONTAL
}
