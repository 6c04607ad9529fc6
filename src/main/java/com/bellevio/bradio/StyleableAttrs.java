package com.bellevio.bradio;

import com.bellevio.gmradio.R;

/**
 * Attribute arrays for obtainStyledAttributes, in the index order their readers use. aapt gives
 * the custom attrs ids in their declaration order in res/values/attrs.xml and sorts each
 * R.styleable array by id, so these arrays are ascending as obtainStyledAttributes requires and
 * their indices follow the declaration order. Reordering the attrs there changes the indices.
 */
final class StyleableAttrs {
    /** InfoBar: 0 itemSet, 1 gravity. */
    static final int[] InfoBar = R.styleable.InfoBar;

    /** ToggleButton: 0 enabled, 1 checked, 2 image, 3 text, 4 textSize. */
    static final int[] ToggleButton = R.styleable.ToggleButton;

    private StyleableAttrs() {
    }
}
