/*
 * Backs the bouquet editor's station list. Rows are read straight from the bouquet, and an
 * observer registered in the constructor refreshes the list on each bouquet change. getView builds
 * or reuses rows and keeps a weakly held holder for each row. setSelectedStation walks these
 * holders to repaint the grey highlight on the row whose station is the selected one, compared by
 * reference.
 */
package com.bellevio.bradio;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevio.gmradio.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

//! Provide a list adapter for the current bouquet's stations.
public class BouquetStationAdapter extends ArrayAdapter<RadioStation> {
	/**
	 * Caches a row's views and the station it currently shows, so the highlight can be recomputed
	 * without looking the views up again.
	 */
	private class BouquetItemHolder
	{
		public ImageView icon = null;
		public TextView nameView = null;
		public TextView frequencyView = null;
		public LinearLayout background = null;
		public RadioStation station = null;
	}

	/**
	 * Weak references let discarded rows be collected; entries whose holder is gone are pruned in
	 * setSelectedStation.
	 */
	private ArrayList<WeakReference<BouquetItemHolder>> holders = new ArrayList<>();

	//! Return the currently selected station.
	RadioStation getSelectedStation() {
		return selectedStation;
	}
	//! Update the selection, drop holders of collected rows and highlight the selected row.
	public void setSelectedStation(RadioStation station) {
		selectedStation = station;
		for(int i = 0; i < holders.size(); i++) {
			BouquetItemHolder holder = holders.get(i).get();
			if(holder == null)
			{
				// Removing at i shifts the next entry into slot i, so i is stepped back to visit
				// it on the next pass.
				holders.remove(i);
				i--;
			}
			else
			{
				// This is a reference comparison: a different station object with the same content
				// is not highlighted.
				if(holder.station == station) {
					holder.background.setBackgroundColor(Color.argb(255, 136, 136, 136));
				}
				else {
					holder.background.setBackgroundColor(Color.argb(0, 0, 0, 0));
				}
			}
		}
	}

	//! Return the item count for the underlying bouquet.
	@Override
	public int getCount() {
		// The count comes from the bouquet, since the base adapter is constructed without items.
		return bouquet.getCount();
	}

	//! Return the station at the requested position.
	@Override
	public RadioStation getItem(int index) {
		return bouquet.getStation(index);
	}


	//! Return a stable item id based on the list position.
	@Override
	public long getItemId(int position) {
		return position;
	}

	//! Inflate or reuse a list row and bind the station data.
	@Override
	public View getView(int index, View view, ViewGroup parent) {
		BouquetItemHolder holder = null;
		if(view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.bouquet_adapter_item, parent, false);
			holder = new BouquetItemHolder();
			holder.nameView = view.findViewById(R.id.tvName);
			holder.frequencyView = view.findViewById(R.id.tvFreq);
			holder.icon = view.findViewById(R.id.ivIcon);
			holder.background = view.findViewById(R.id.bouquet_background_layout);
			view.setTag(holder);
			holders.add(new WeakReference<>(holder));
		}
		// The holder is read back from the tag in both branches, so a recycled view reuses the
		// holder created when it was inflated.
		holder = (BouquetItemHolder)view.getTag();

		holder.nameView.setText(bouquet.getStation(index).getDisplayName());
		// The frequency is divided by 1,000,000 for display, so 101500000 shows as "101.5".
		holder.frequencyView.setText(Double.toString(bouquet.getStation(index).getFrequency()/1000000.0));
		holder.icon.setImageBitmap(bouquet.getStation(index).getBitmap());
		// Storing the station lets setSelectedStation match this row later.
		holder.station = bouquet.getStation(index);
		if(holder.station == selectedStation) {
			holder.background.setBackgroundColor(Color.argb(255, 136, 136, 136));
		}
		else {
			holder.background.setBackgroundColor(Color.argb(0, 0, 0, 0));
		}

		return view;
	}

	/**
	 * This field initialiser runs before the constructor body, so the observer already exists when
	 * the constructor registers it.
	 */
	RadioStationBouquet.StationObserver bouquetObserver = new BouquetAdapterObserver(this);
	private RadioStationBouquet bouquet = null;
	private Context context = null;
	private RadioStation selectedStation = null;
	
	public BouquetStationAdapter( Context context,  RadioStationBouquet bouquet) {
		super(context, R.layout.bouquet_adapter_item);
		this.bouquet = bouquet;
		// The bouquet must be non-null, because addObserver is called on it here.
		this.bouquet.addObserver(bouquetObserver);
		this.context = context;
	}
}
