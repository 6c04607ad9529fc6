/*
 * Custom toggle view built from an inflated layout. It has an indicator image tinted with the
 * theme's selected or not-selected color, a background image that takes clicks, a text label and
 * an optional image. XML attributes are read before initViews, because initViews applies the
 * stored text, image and text size. The checked state can be true only while the toggle is
 * enabled, and each change recolors the indicator.
 */
package com.bellevio.bradio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevio.gmradio.R;

import app.theme.Theme;

public class ToggleButton extends RelativeLayout {

    private ImageView indicatorView = null;
    private ImageView backgroundView = null;
    private boolean checked = false;
    /**
     * Stored by setOnClickListener instead of being given to the layout itself; package-visible so
     * other classes in the package can reach it.
     */
    OnClickListener clickListener = null;
    /**
     * 0 means no image, and initViews then leaves the image view untouched.
     */
    private int imageResId = 0;
    private TextView textView = null;
    private String text = "";
    private boolean enabled = true;
    private ImageView imageView = null;
    /**
     * A negative value means no size was given, so the layout's own text size is kept.
     */
    private float textSize = -1;
	private Theme themeManager = null;
	/**
	 * Registered with the shared theme in initViews.
	 */
	private Theme.ThemeListener themeListener = new ToggleStateListener(this);

	// Helpers

	final void updateColors() {
		// Does nothing until initViews has found the indicator and fetched the theme.
		if (indicatorView != null && themeManager != null) {
			indicatorView.setColorFilter(themeManager.getColor(checked ? "ColorSelected" : "ColorNotSelected"));
		}
	}

	// Implementation

    void initViews() {
    	// Inflating with this as root adds the layout's views as children, so the lookups below
    	// search them.
    	RelativeLayout.inflate(getContext(), R.layout.toggle_button_layout, this);

    	indicatorView = findViewById(R.id.ivLedIndicator);
        backgroundView = findViewById(R.id.ivToggleButtonBackground);
        textView = findViewById(R.id.tvToggleButtonText);
        imageView = findViewById(R.id.ivToggleButtonImage);

        // theme images
    	textView.setText(text);
    	themeManager = ThemeSettings.getInstance();
		themeManager.addListener(themeListener);
    	if (indicatorView != null) {
    		updateColors();
    	}
    	if (backgroundView != null) {
            // Clicks are taken by the background view, not by this layout.
            backgroundView.setOnClickListener(new ToggleClickListener(this));
    	}
        if (imageView != null && imageResId != 0) {
        	imageView.setImageResource(imageResId);
        }
        if (textView != null && textSize >= 0) {
        	textView.setTextSize(textSize);
        }
    }

    void readAttributes(Context context, AttributeSet attrs) {
        // Indexes 0 to 4 read enabled, checked, the image resource, the text and the text size.
        // Unset entries fall back to true, false, 0, null and -1.
        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.ToggleButton, 0, 0);

        try {
        	text = styledAttrs.getString(3);
        	enabled = styledAttrs.getBoolean(0, true);
        	checked = styledAttrs.getBoolean(1, false);
        	imageResId = styledAttrs.getResourceId(2, 0);
        	textSize = styledAttrs.getDimension(4, -1);
        } finally {
            // recycle runs in finally, so the TypedArray is returned even if a getter throws.
            styledAttrs.recycle();
        }
    }

    // Public interface

    public boolean isToggleEnabled() {
        return enabled;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getText() {
        return text;
    }

    public void setChecked(boolean checked) {
        if (!isToggleEnabled()) {
            // A disabled toggle is forced unchecked, so setChecked(true) on it clears the state
            // instead.
            checked = false;
        }
        // Colors update only on a real change; repeating the current state does nothing.
        if (this.checked != checked) {
            this.checked = checked;
            updateColors();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    /**
     * The background image view takes the touches, so a long press is heard there too.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        backgroundView.setOnLongClickListener(l);
    }

    public void setText(String text) {
        this.text = text;
        if (textView != null) {
            this.textView.setText(text);
        }
    }

    // Initialization

    public ToggleButton(Context context) {
        super(context);
        // Without attributes, text stays empty, enabled true and checked false, with no image and
        // no text size.
        initViews();
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read first, because initViews applies what they set.
        readAttributes(context, attrs);
        initViews();
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initViews();
    }
}
