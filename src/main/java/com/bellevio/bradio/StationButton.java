/*
 * Shows a station tile whose border and fill follow the shared theme. initViews inflates the
 * layout into this view and registers a listener with the theme. It then applies the stored
 * selection state and any image set before the views existed. setSelected picks named theme colors
 * for the border stroke and fill.
 */
package com.bellevio.bradio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.theme.Theme;

import com.bellevio.gmradio.R;

public class StationButton extends com.bellevio.bradio.RadioStationItemView {

	ImageView stationImage = null;
	Drawable image = null;
	RelativeLayout buttonLayout = null;
	boolean selected = false;
	TextView stationText = null;
	Theme colorScheme = null;
	ImageView borderImage = null;
	private Theme.ThemeListener colorSchemeListener = new ViewSelectionThemeListener(this);

	public StationButton(Context context) {
		super(context);
		initViews();
	}

	void initViews() {
		RelativeLayout.inflate(this.getContext(), R.layout.white_station_button_layout, StationButton.this);
		stationImage = findViewById(R.id.btnStationButton);
		buttonLayout = findViewById(R.id.buttonLayout);
		stationText = findViewById(R.id.txtStationText);
		borderImage = findViewById(R.id.ivBorder);
		colorScheme = ThemeSettings.getInstance();
		colorScheme.addListener(colorSchemeListener);
		setSelected(selected);
		stationImage.setImageDrawable(image);
	}

	@Override
	protected void setImage(Drawable image) {
		this.image = image;
		if (stationImage != null) {
			stationImage.setImageDrawable(this.image);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		if (borderImage != null && colorScheme != null) {
			this.selected = selected;
			GradientDrawable border = (GradientDrawable) borderImage.getDrawable();
			if (selected) {
				border.setStroke(3, colorScheme.getColor("ColorSelected"));
				border.setColor(colorScheme.getColor("ColorStationButtonSelected"));
			} else {
				border.setStroke(3, colorScheme.getColor("ColorNotSelected"));
				border.setColor(colorScheme.getColor("ColorStationButton"));
			}
		}
	}

	@Override
	protected void setText(String text) {
		stationText.setText(text);
	}
}
