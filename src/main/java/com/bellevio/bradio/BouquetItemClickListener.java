/*
 * Records the tapped list position as the editor's selectedIndex, which RemoveBouquetListener
 * later uses to pick the bouquet to delete.
 */
package com.bellevio.bradio;

import android.view.View;
import android.widget.AdapterView;

class BouquetItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final BoquetManagerEditor editor;

	BouquetItemClickListener(BoquetManagerEditor editor)
	{this.editor = editor;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{editor.selectedIndex= position;
}
}
