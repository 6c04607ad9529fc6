/*
 * Deletes the bouquet at the editor's selected index unless it is the only one left, then saves
 * the bouquets whether or not anything was removed.
 */
package com.bellevio.bradio;

import android.view.View;

class RemoveBouquetListener implements View.OnClickListener
{final BoquetManagerEditor editor;
	
	RemoveBouquetListener(BoquetManagerEditor editor)
	{this.editor = editor;
	}
	
	@Override
	public void onClick(View v)
	{RadioStationBouquet bouquet = editor.adapter.getBouquetAt(editor.selectedIndex);
	
	if (bouquet != null)
		{if (RadioService.getBouquetManager().getBouquetCount()>1)
			{RadioService.getBouquetManager().removeBouquet(bouquet);
			}
		}
	
	RadioService.getBouquetManager().saveDefaultBouquets();
}
}
