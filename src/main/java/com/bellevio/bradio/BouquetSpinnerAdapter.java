/*
 * Spinner adapter that shows the bouquets of a BouquetManager by name. Count and items are read
 * straight from the manager rather than from ArrayAdapter's own list. The constructor registers
 * the adapter as a manager listener, and the list is refreshed when a bouquet is added or removed.
 * Each row carries a holder that observes the bouquet it shows, so a rename updates the text
 * without rebinding. getView moves that observer whenever a recycled row starts showing a
 * different bouquet, and finalize removes the manager registration.
 */
package com.bellevio.bradio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bellevio.gmradio.R;

public class BouquetSpinnerAdapter extends ArrayAdapter<String> implements BouquetManager.StationListener {

    private BouquetManager bouquetSource = null;

    /**
     * Row tag that observes the bouquet bound to its row; only name changes have any effect, and
     * they rewrite the row text.
     */
    private class BouquetItemHolder implements RadioStationBouquet.StationObserver {
        RadioStationBouquet bouquet = null;
        TextView nameView = null;

        public void onStationAdded(int position, RadioStation station) {

        }

        @Override
        public void onStationRemoved(int position, RadioStation station) {

        }

        @Override
        public void onNameChanged(String name) {
            if(nameView != null) {
                nameView.setText(name);
            }
        }
    }

    public RadioStationBouquet getBouquetAt(int position) {
        // Out-of-range positions, negatives included, return null without asking the manager.
        if(position>= 0 && position < bouquetSource.getBouquetCount()) {
            return bouquetSource.getBouquet(position);
        }
        return null;
    }

    public BouquetSpinnerAdapter(Context context,BouquetManager source) {
        // The -1 layout id is never inflated, because getView and getDropDownView are both
        // overridden and build their rows from string_item.
        super(context,-1);
        bouquetSource = source;
        bouquetSource.addListener(this);

    }

    @Override
    public void onStationChanged(RadioStation station, int stationIndex) {

    }

    @Override
    public void onBouquetAdded(RadioStationBouquet bouquet) {
        notifyDataSetChanged();
    }

    @Override
    public void onBouquetRemoved(RadioStationBouquet bouquet) {
        notifyDataSetChanged();
    }

    @Override
    public void onBouquetChanged(RadioStationBouquet bouquet) {

    }

    @Override
    protected void finalize() throws Throwable {
        bouquetSource.removeListener(this);
        super.finalize();
    }

    public int getCount() {
        return bouquetSource.getBouquetCount();
    }

    /**
     * Out-of-range positions return an empty string rather than null.
     */
    public String getItem(int position) {
        if(position>= 0 && position < bouquetSource.getBouquetCount()) {
            return bouquetSource.getBouquet(position).getName();
        }
        return "";
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when bouquets are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {

        View view_ = view;
        BouquetItemHolder holder;
        if(view_ == null) {
            view_ = LayoutInflater.from(getContext()).inflate(R.layout.string_item, container, false);
            holder = new BouquetItemHolder();
            holder.nameView = view_.findViewById(R.id.string_item_text_view);
            view_.setTag(holder);
        } else {
            holder = (BouquetItemHolder) view_.getTag();
        }

        RadioStationBouquet bouquet = bouquetSource.getBouquet(position);
        // The observer is rebound only when a recycled row now shows a different bouquet. The old
        // bouquet therefore stops writing into this view, and each holder observes at most one
        // bouquet.
        if(holder.bouquet != bouquet) {
            if(holder.bouquet != null) {
                holder.bouquet.removeObserver(holder);
            }
            holder.bouquet = bouquet;
            if(holder.bouquet != null) {
                holder.bouquet.addObserver(holder);
            }
        }

        String name = bouquet.getName();
        if(name == null || name.isEmpty()) {
            name = "N/A";
        }

        if(holder.nameView != null) {
            holder.nameView.setText(name);
        }

        return view_;
    }

    public View getDropDownView(int position, View view, ViewGroup container) {
        // Dropdown rows use the same layout and binding as the closed spinner.
        return getView(position, view, container);
    }
}
