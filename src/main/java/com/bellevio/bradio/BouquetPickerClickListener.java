/*
 * Shows a dialog that lists every bouquet held by the shared bouquet manager, by name. A tap on a
 * row goes to BouquetPickerItemListener, which makes that bouquet current. The info bar's bouquet
 * selector supplies the dialog's context and its title string.
 */
package com.bellevio.bradio;

import android.app.AlertDialog;
import android.view.View;

import com.bellevio.gmradio.R;

class BouquetPickerClickListener implements View.OnClickListener {
    final InfoBar.BouquetSelector selector;

    BouquetPickerClickListener(InfoBar.BouquetSelector bouquetSelector) {
        this.selector = bouquetSelector;
    }

    @Override
    public void onClick(View unused) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.selector.getContext());
        builder.setTitle(this.selector.getResources().getString(R.string.select_bouquet));
        int n = RadioService.getBouquetManager().getBouquetCount();
        String[] names = new String[n];
        int i = 0;
        // Row i of the dialog holds bouquet i, so the index the item listener receives can be
        // passed straight back to getBouquet.
        while (i < n) {
            names[i] = RadioService.getBouquetManager().getBouquet(i).getName();
            ++i;
        }
        builder.setItems(names, new BouquetPickerItemListener(this));
        builder.show();
    }
}
