package com.bellevio.bradio;

import android.view.View;

class RemoveBouquetListener implements View.OnClickListener
{final BoquetManagerEditor editor;
	
	RemoveBouquetListener(BoquetManagerEditor editor)
	{this.editor = editor;
	}
	
	@Override
	public void onClick(View v)
	{RadioStationBouquet temp = editor.adapter.getBouquetAt(editor.selectedIndex);
	
	if (temp != null)
		{if (RadioService.getBouquetManager().getBouquetCount()>1)
			{RadioService.getBouquetManager().removeBouquet(temp);
			}
		}
	
	RadioService.getBouquetManager().saveDefaultBouquets();
}
}
