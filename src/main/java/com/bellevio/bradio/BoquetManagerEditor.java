/*
 * An activity that lists the bouquets of RadioService's bouquet manager through a
 * BouquetSpinnerAdapter. Item clicks and the add, remove and rename buttons are each handled by a
 * listener given this activity, which holds the adapter and `selectedIndex`. `selectedIndex`
 * starts at -1, before any item is chosen.
 */
package com.bellevio.bradio;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.bellevio.gmradio.R;

public class BoquetManagerEditor extends Activity
{
	BouquetSpinnerAdapter adapter = null;
	int selectedIndex = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bouqet_manager_editor);
		ListView bouquetList = findViewById(R.id.bouqet_manager_list_view);

		adapter = new BouquetSpinnerAdapter(getBaseContext(),
				RadioService.getBouquetManager());
		bouquetList.setAdapter(adapter);
		
		final Button btnAdd = findViewById(R.id.bouqet_manager_add);
		final Button btnRemove = findViewById(R.id.bouqet_manager_remove);
		final Button btnEditName = findViewById(R.id.bouqet_manager_edit);
		
		bouquetList.setOnItemClickListener(new BouquetItemClickListener(this));
		
		btnAdd.setOnClickListener(new AddBouquetListener(this));
		
		btnRemove.setOnClickListener(new RemoveBouquetListener(this));
		
		btnEditName.setOnClickListener(new BouquetNameClickListener(this));
	}

	@Override
	protected void onDestroy() 
	{
		// The adapter is removed from the manager's listeners so the manager doesn't keep calling
		// an adapter whose activity is finished.
		RadioService.getBouquetManager().removeListener(adapter);
		super.onDestroy();
	}
}
