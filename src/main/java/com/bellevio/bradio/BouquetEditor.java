/*
 * An activity with two side-by-side panes, each holding a BouquetEditorFragment in its own frame.
 * Each arrow button's listener gets this activity and moves data between the panes through
 * addStationToBouquet, which adds one pane's current station to the other pane's bouquet.
 */
package com.bellevio.bradio;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.bellevio.gmradio.R;

public class BouquetEditor extends Activity
{
	FrameLayout leftFrame = null;
	FrameLayout rightFrame = null;
	
	BouquetEditorFragment leftFragment = null;
	BouquetEditorFragment rightFragment = null;
	
	/**
	 * The station is added only when the source has a current station and the target has a
	 * bouquet. The default bouquets are saved on every call, even when nothing was added.
	 */
	void addStationToBouquet(BouquetEditorFragment fromFragment, BouquetEditorFragment toFragment)
	{
		RadioStation station = fromFragment.getCurrentStation();
		RadioStationBouquet bouquet = toFragment.getBouquet();
		if ((station != null) && (bouquet != null))
		{
			bouquet.add(station);
		}
		RadioService.getBouquetManager().saveDefaultBouquets();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		
		setContentView(R.layout.activity_bouquet_editor);
		
		leftFrame = findViewById(R.id.frameLayoutLeft);
		rightFrame = findViewById(R.id.frameLayoutRight);
		
		leftFragment = new BouquetEditorFragment();
		rightFragment = new BouquetEditorFragment();
		
		FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
		// Replacing drops the panes restored on a re-creation, so each side shows only the new one.
		fragmentTransaction.replace(R.id.frameLayoutLeft, leftFragment);
		fragmentTransaction.commit();

		FragmentTransaction fragmentTransaction2 = this.getFragmentManager().beginTransaction();
		fragmentTransaction2.replace(R.id.frameLayoutRight, rightFragment);
		fragmentTransaction2.commit();
		
		final ImageButton rightToLeft = findViewById(R.id.bouquet_editor_btnrtl);
		final ImageButton leftToRight = findViewById(R.id.bouquet_editor_btnltr);
		
		rightToLeft.setOnClickListener(new BouquetEditorForwardClickListener(this));
		
		leftToRight.setOnClickListener(new BouquetEditorBackClickListener(this));
	 }

}
