// Stand-in for a colour-picker library's dialog builder: the dialog shows a grid of colour
// swatches, hues around the wheel from the initial colour, and hands the tapped one to OK.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import com.flask.colorpicker.ColorPickerView;

public class ColorPickerDialogBuilder {
    private final Context context;
    private int initialColour = Color.WHITE;
    private ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
    private boolean withAlpha = false;
    private int density = 8;
    private String okText = null;
    private ColorPickerClickListener okListener = null;
    private String cancelText = null;
    private DialogInterface.OnClickListener cancelListener = null;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    /** The colour shown selected first. */
    public ColorPickerDialogBuilder initialColor(int initialColour) {
        this.initialColour = initialColour;
        return this;
    }

    /** The wheel type; FLOWER is the only one, laid out as the swatch grid. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    /** Whether the swatches keep the initial colour's alpha; otherwise they are opaque. */
    public ColorPickerDialogBuilder showAlphaSlider(boolean withAlpha) {
        this.withAlpha = withAlpha;
        return this;
    }

    /** The number of colours to choose from, at least 1. */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    /** The OK button, which hands the picked colour to the listener. */
    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        okText = text;
        okListener = listener;
        return this;
    }

    /** The cancel button. */
    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        cancelText = text;
        cancelListener = listener;
        return this;
    }

    /**
     * The density colours: the initial one first, then hues in equal steps around the wheel at
     * its saturation and value. A colour with next to no hue (grey, black, white) gives the other
     * swatches full saturation and value, so they differ.
     */
    int[] colours() {
        int count = Math.max(1, density);
        int alpha = withAlpha ? Color.alpha(initialColour) : 0xFF;
        float[] hsv = new float[3];
        Color.colorToHSV(initialColour, hsv);
        if (hsv[1] < 0.2f || hsv[2] < 0.2f) {
            hsv[1] = 1f;
            hsv[2] = 1f;
        }
        int[] result = new int[count];
        result[0] = (initialColour & 0x00FFFFFF) | (alpha << 24);
        float startHue = hsv[0];
        for (int i = 1; i < count; i++) {
            hsv[0] = (startHue + i * 360f / count) % 360f;
            result[i] = Color.HSVToColor(alpha, hsv);
        }
        return result;
    }

    /** Builds the dialog; the initial colour starts selected, a tap selects another. */
    public AlertDialog build() {
        final int[] colours = colours();
        final int[] selected = {0};
        final View[] swatches = new View[colours.length];
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        int margin = (int) (6 * density);

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(Math.min(colours.length, 4));
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        for (int i = 0; i < colours.length; i++) {
            final int index = i;
            View swatch = new View(context);
            swatch.setClickable(true);
            swatch.setFocusable(true);
            swatch.setContentDescription(String.format("#%08X", colours[i]));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected[0] = index;
                    markSelected(swatches, colours, index);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
            swatches[i] = swatch;
        }
        markSelected(swatches, colours, 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(grid);
        if (okText != null) {
            builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (okListener != null) {
                        int colour = colours[selected[0]];
                        okListener.onClick(dialog, colour, new Integer[] {colour});
                    }
                }
            });
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        return builder.create();
    }

    /** Draws each swatch in its colour; the selected one gets a thick contrasting border. */
    private void markSelected(View[] swatches, int[] colours, int selectedIndex) {
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < swatches.length; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(colours[i]);
            shape.setCornerRadius(6 * density);
            if (i == selectedIndex) {
                boolean light = Color.luminance(colours[i]) > 0.5f;
                shape.setStroke((int) (4 * density), light ? Color.BLACK : Color.WHITE);
            } else {
                shape.setStroke((int) density, Color.GRAY);
            }
            swatches[i].setBackground(shape);
            swatches[i].setSelected(i == selectedIndex);
        }
    }
}
