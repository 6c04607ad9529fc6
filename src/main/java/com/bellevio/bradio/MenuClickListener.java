/*
 * Acts on the main menu choice by its position. Items 0, 1, 2, 7 and 8 start the BouquetEditor,
 * BoquetManagerEditor, ThemeEditor, AutoscanDialog and SettingsActivity screens. Items 3 and 4
 * flip the frequency bar and fullscreen flags. Item 5 flips stereo, and item 6 opens the font size
 * dialog.
 */
package com.bellevio.bradio;

import android.content.DialogInterface;
import android.content.Intent;

class MenuClickListener implements DialogInterface.OnClickListener
{final MainMenuClickListener owner;
	
	MenuClickListener(MainMenuClickListener owner)
	{this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{if (which==0)
		{owner.activity.startActivity(new Intent(owner.activity.getBaseContext(),BouquetEditor.class));
		}
		
		if (which==1)
		{owner.activity.startActivity(new Intent(owner.activity.getBaseContext(),BoquetManagerEditor.class));
		}
		
		if (which==2)
		{owner.activity.startActivity(new Intent(owner.activity.getBaseContext(),ThemeEditor.class));
		}
		
		if (which ==3)
		{UiSettings.setFreqBarVisible(!UiSettings.isFreqBarVisible());
		}
		
		if (which ==4)
		{UiSettings.setFullscreen(!UiSettings.isFullscreen());
		}
		
		if (which==5)
		{AppSettings.setStereoOn(!AppSettings.isStereoOn());
            // Stereo is saved at once, and the service gets the new value only while the activity
            // is bound to it.
            AppSettings.saveSettings(owner.activity.getApplicationContext());
            if (owner.activity.radioService!=null)
            {owner.activity.radioService.setStereoEnabled(AppSettings.isStereoOn());
            }
	}	
	
	if (which==6)
	{owner.activity.showFontSizeDialog();
	}
	
	if (which==7)
	{owner.activity.startActivity(new Intent(owner.activity.getBaseContext(),AutoscanDialog.class));
	}

    if (which==8)
    {owner.activity.startActivity(new Intent(owner.activity.getBaseContext(),SettingsActivity.class));
    }
}
}
