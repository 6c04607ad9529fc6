/*
 * On click, adds a bouquet named "New" holding one new RadioStation to the shared bouquet manager,
 * then saves the bouquets.
 */
package com.bellevio.bradio;

import android.view.View;

class AddBouquetListener implements View.OnClickListener
{final BoquetManagerEditor editor;
	
	AddBouquetListener(BoquetManagerEditor editor)
	{this.editor = editor;
	}
	
	@Override
	public void onClick(View v)
	{RadioService.getBouquetManager().addBouquet("New").add(new RadioStation());
		RadioService.getBouquetManager().saveDefaultBouquets();
	}
}
