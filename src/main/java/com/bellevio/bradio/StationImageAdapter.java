/*
 * Lists the PNG images in one folder for choosing a station image, with a leading "none" entry.
 * The constructor puts the none label at position 0, then appends the absolute path of each file
 * ending in .png in any letter case. getItem turns position 0 into an empty string. getView shows
 * the default station drawable for position 0, loads other images from their paths, and labels
 * each row with its path minus the folder prefix.
 */
package com.bellevio.bradio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevio.gmradio.R;

import java.io.File;
import java.util.ArrayList;

public class StationImageAdapter extends ArrayAdapter<String> {

	private class StationImageHolder
	{
		public ImageView icon = null;
		public TextView label = null;
	}

	private Context context = null;
	private String folderPath = "";
	ArrayList<String> imagePaths = new ArrayList<>();



	/**
	 * A path that is not a directory, or a folder whose listing returns null, adds nothing and
	 * leaves only the none entry.
	 */
	private void loadImagesFromDir(String path) {
		File folder = new File(path);
        if (!folder.isDirectory()) {
            return;
        }
        // Files are added in listFiles order, which is unspecified.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }

        for (int i = 0; i < files.length; i++) {
            // Upper-casing makes the check case-insensitive, so logo.png and LOGO.PNG both match.
            if (!files[i].getName().toUpperCase().endsWith(".PNG")) {
                continue;
            }
            imagePaths.add(files[i].getAbsolutePath());
        }
    }

	public StationImageAdapter(Context context, String folder) {
		super(context, R.layout.staion_image_item_layout);
		this.context = context;
		this.folderPath = folder;
		imagePaths.add(0,context.getResources().getString(R.string.none_item));
		loadImagesFromDir(folder);
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	@Override
	public String getItem(int index) {
		// Position 0 holds a display label rather than a path, so it is reported as an empty
		// string meaning no image.
		if(index == 0) {
			return "";
		}
		return imagePaths.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StationImageHolder holder = null;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.staion_image_item_layout, parent,false);
			holder = new StationImageHolder();
			holder.label = convertView.findViewById(R.id.tvStationImageItemText);
			holder.icon = convertView.findViewById(R.id.ivStationImageItemImage);
			convertView.setTag(holder);
		}
		holder = (StationImageHolder)convertView.getTag();

		// Any exception while loading is swallowed, leaving whatever image the recycled row showed
		// before.
		try {
			Drawable image = null;
			if (position == 0) {
				image = context.getDrawable(R.drawable.station_default);
			} else {
				image = Drawable.createFromPath(imagePaths.get(position));
			}
			holder.icon.setImageDrawable(image);
		}catch (Exception e){}

		// Stripping the folder path shortens the label: with folder /a/b, the path /a/b/x.png
		// shows as /x.png.
		holder.label.setText(imagePaths.get(position).replace(folderPath,""));

		return convertView;
	}
}
