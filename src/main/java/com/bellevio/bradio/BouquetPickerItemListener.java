/*
 * Makes the bouquet behind the tapped dialog row current. The row index is used directly as the
 * bouquet manager's index, which works because the picker filled its rows in that same order.
 */
package com.bellevio.bradio;

import android.content.DialogInterface;

class BouquetPickerItemListener
implements DialogInterface.OnClickListener {
    final BouquetPickerClickListener pickerListener;

    BouquetPickerItemListener(BouquetPickerClickListener listener) {
        this.pickerListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int bouquetIndex) {
        RadioService.getBouquetManager().setCurrentBouquet(RadioService.getBouquetManager().getBouquet(bouquetIndex));
    }
}
