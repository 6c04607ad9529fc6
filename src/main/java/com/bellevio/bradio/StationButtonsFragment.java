package com.bellevio.bradio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Shows a page of five station buttons; buttonIndex is the absolute bouquet index of the first
 * one.
 */
public class StationButtonsFragment extends Fragment {
	/**
	 * Slot i shows the station at absolute index buttonIndex + i.
	 */
	private RadioStationItemView[] buttons = new RadioStationItemView[5];
	private int buttonIndex = 0;
	/**
	 * Buttons at or beyond this count are created invisible; it is read only when the buttons are
	 * built.
	 */
	private int visibleCount = 1;
	private RadioStationItemView firstButton = null;
	private RadioStationItemView secondButton = null;
	private RadioStationItemView thirdButton = null;
	private RadioStationItemView fourthButton = null;
	private RadioStationItemView fifthButton = null;
	RadioService radioService = null;
	private ServiceConnection serviceConnection = new RadioServiceConnection(this);
	private boolean bound = false;

	private BouquetManager.StationListener bouquetListener = new StationSlotListener(this);
	public int getVisibleCount() {
		return visibleCount;
	}

	public void setVisibleCount(int newCount) {
		visibleCount = newCount;
	}

	//! Refresh the station buttons.
	@Override
	public void onResume() {
		super.onResume();
		refreshButtons();
	}


	//! Map a button view to its absolute station index.
	//! Return the mapped index or -1 if the view does not match a slot.
	int indexOfButton(View view) {
		// E.g. with buttonIndex 10, the third button maps to station 12.
		if (view == firstButton) {
			return buttonIndex;
		}
		if (view == secondButton) {
			return buttonIndex + 1;
		}
		if (view == thirdButton) {
			return buttonIndex + 2;
		}
		if (view == fourthButton) {
			return buttonIndex + 3;
		}
		if(view == fifthButton) {
			return buttonIndex + 4;
		}

		return -1;
	}

	//! Disconnect the bound service connection if present.
	//! Release service state to avoid leaking the bound connection.
	private synchronized void unbindRadioService() {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		// Cleared before unbinding so no caller reaches the service after release. A binding whose
		// connection has not arrived, or was lost, is released too.
		if (bound) {
			bound = false;
			radioService = null;
			activity.unbindService(serviceConnection);
		}
	}

	//! Detach listeners and release the bound service before super cleanup.
	@Override
	public void onDestroy() {
		// The listener is removed first so no refresh reaches this fragment during teardown.
		RadioService.getBouquetManager().removeListener(bouquetListener);
		unbindRadioService();
		super.onDestroy();
	}

	//! Show the station with the given absolute index on its button, if that button is on this page.
	public void updateButton(int stationIndex) {
		RadioStationBouquet bouquet = RadioService.getBouquetManager().currentBouquet;
		if (bouquet == null) {
			return;
		}
		for(int i = 0; i < buttons.length; i++) {
			if (buttons[i] == null) {
				continue;
			}
			// Only the slot that matches the requested absolute index is touched.
			if (this.buttonIndex + i != stationIndex) {
				continue;
			}
			RadioStation station = bouquet.getStation(i + this.buttonIndex);
			buttons[i].setRadioStation(station);
			// Identity comparison with the service's current station.
			buttons[i].setSelected(RadioService.getBouquetManager().getCurrentStation() == station);
			if (station == null) {
				// INVISIBLE keeps the slot's width so the other buttons do not shift.
				buttons[i].setVisibility(View.INVISIBLE);
			} else{
				buttons[i].setVisibility(View.VISIBLE);
			}
		}
	}

	//! Update every button of the current page.
	public void refreshButtons() {
		if (RadioService.getBouquetManager().currentBouquet != null) {
			// Covers absolute indices buttonIndex to buttonIndex + 4; each call scans all five
			// slots.
			for(int i = buttonIndex; i < buttonIndex + buttons.length; i++) {
				updateButton(i);
			}
		}
	}

	public void setButtonIndex(int newIndex) {
		if (buttonIndex != newIndex) {
			buttonIndex = newIndex;
			Bundle args = new Bundle();
			// Stored under "BUTTON_INDEX", the key read back when the view is built, so a
			// recreated fragment shows the same page.
			args.putInt("BUTTON_INDEX", this.buttonIndex);
			setArguments(args);
		}
		refreshButtons();
	}

	//! Bind to the radio service once the fragment view is ready.
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Activity activity = getActivity();
		// Binding is skipped when already connected.
		if (activity != null && radioService == null) {
			bound = activity.bindService(new Intent(activity, RadioService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	//! Build the quick-select buttons and register for station changes.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setRetainInstance(true);
		Bundle args = getArguments();
		if (args != null) {
			// Defaults to page start 0 when no index was stored.
			buttonIndex = args.getInt("BUTTON_INDEX",0);
		}

		View.OnClickListener clickListener = new StationButtonClickListener(this);
		View.OnLongClickListener longClickListener = new StationButtonLongClickListener(this);

		LinearLayout layout = new LinearLayout(getContext());
		// Width 0 with weight 1 splits the row evenly among the five buttons.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		for(int i = 0; i < 5; i++) {
			params.setMargins(5, 0, 5, 0);
			params.weight = 1.0f;
			RadioStationItemView view = new RadioStationItemViewFactory().createItemView(getContext());
			view.setLongClickable(true);
			view.setOnClickListener(clickListener);
			view.setOnLongClickListener(longClickListener);
			if(i >= this.getVisibleCount()){
				view.setVisibility(View.INVISIBLE);
			}
			layout.addView(view,params);
			if(i == 0) {
				firstButton = view;
			}else {
				if(i == 1) {
					secondButton = view;
				}else {
					if(i == 2) {
						thirdButton = view;
					}else {
						if(i == 3) {
							fourthButton = view;
						}else {
							if(i == 4) {
								fifthButton = view;
							}
						}
					}
				}
			}

		}
		// The array mirrors the named fields so the slot loops and indexOfButton agree.
		buttons[0] = firstButton;
		buttons[1] = secondButton;
		buttons[2] = thirdButton;
		buttons[3] = fourthButton;
		buttons[4] = fifthButton;
		// Removed again before the service is unbound at teardown.
		RadioService.getBouquetManager().addListener(bouquetListener);
		refreshButtons();
		return layout;
	}

	//! Show alternative frequencies for a station.
	//! Allow the user to clear alternatives or tune to a specific frequency.
	public void showAlternativeFrequencies(RadioStation station, int stationIndex) {
		List alternatives = station.getAlternativeFrequencies();
		// No dialog for a station without alternatives.
		if (alternatives.size() <= 0) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(station.getDisplayName() + " Frequencies");
		// One extra slot for "Remove All", which the listener recognises as the last index.
		String[] options = new String[(alternatives.size() + 1)];
		for (int i = 0; i < alternatives.size(); i++) {
			// Integers shown in MHz, e.g. 98500000 gives "98.5 Mhz".
			options[i] = Double.toString(((Integer) alternatives.get(i)).doubleValue() / 1.0E6d) + " Mhz";
		}
		options[options.length - 1] = "Remove All";
		builder.setItems(options, new AlternativeFrequencyListener(this, options, alternatives, station));
		builder.show();
	}


}
