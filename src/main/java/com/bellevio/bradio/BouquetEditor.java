package com.bellevio.bradio;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.bellevio.gmradio.R;

/**
 * Two editor fragments side by side; the arrow buttons move the current station of one side into
 * the bouquet of the other.
 */
public class BouquetEditor extends a.a.c.a.o
{
	FrameLayout leftFrame = null;
	FrameLayout rightFrame = null;
	
	BouquetEditorFragment leftFragment = null;
	BouquetEditorFragment rightFragment = null;
	
	/**
	 * The add is skipped when either side has no station or bouquet, but the bouquet manager is
	 * saved in every case.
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
		
		a.a.c.a.F fragmentTransaction = this.b().a();
		// Replacing drops the panes restored on a re-creation, so each side shows only the new one.
		fragmentTransaction.b(R.id.frameLayoutLeft, leftFragment);
		fragmentTransaction.a();

		a.a.c.a.F fragmentTransaction2 = this.b().a();
		fragmentTransaction2.b(R.id.frameLayoutRight, rightFragment);
		fragmentTransaction2.a();
		
		final ImageButton rightToLeft = findViewById(R.id.bouquet_editor_btnrtl);
		final ImageButton leftToRight = findViewById(R.id.bouquet_editor_btnltr);
		
		rightToLeft.setOnClickListener(new BouquetEditorForwardClickListener(this));
		
		leftToRight.setOnClickListener(new BouquetEditorBackClickListener(this));
	 }

}
