/*
 * A horizontal bar view that shows a configurable row of radio status items: TA, TP and stereo
 * icons, a clock, the frequency, PI and PTY texts, and a bouquet selector. XML attributes choose
 * the gravity and which settings list supplies the items. rebuildItems recreates the child views
 * from that list and keeps references to them, and InfoBarStateListener reads those references to
 * update the views. An attach listener binds to RadioService when the view is attached and unbinds
 * it on detach, and a settings listener rebuilds the bar when its own list changes. After each
 * rebuild or connection, pushServiceState copies the service's current state into the views.
 */
package com.bellevio.bradio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.settings.SettingsStore;

import com.bellevio.gmradio.R;

import java.util.ArrayList;
import java.util.List;

public class InfoBar extends LinearLayout {

    /**
     * View references set by rebuildItems; each stays null unless its item is in the configured
     * list, and the state listener checks for null to skip missing items.
     */
    AutoSizeTextView clockText = null;
    AutoSizeTextView ptyText = null;
    /**
     * Non-null from bindToService until unbindFromService; while it is set, bindToService makes no
     * second bindService call.
     */
    private ServiceConnection serviceConnection = null;
    /**
     * Set by InfoBarServiceConnection on connect and cleared on disconnect or unbind;
     * pushServiceState does nothing while it is null.
     */
    RadioService radioService = null;
    ImageView taIcon = null;
    ImageView stereoIcon = null;
    ImageView tpIcon = null;
    AutoSizeTextView piText = null;
    AutoSizeTextView frequencyText = null;
    /**
     * Container inside the inflated layout that holds every item view; initViews sets it before
     * the first rebuild.
     */
    private LinearLayout itemLayout = null;
    /**
     * Built once by getItemList and shared by every InfoBar.
     */
    private static List<Integer> cachedItemList = null;
    View bouquetSelector = null;
    /**
     * 0 is centred, 1 is left, 2 is right, and any other value is centred.
     */
    private int gravity = 0;
    /**
     * Values 0 to 3 select the top-left, top-center, top-right or bottom-center item list; any
     * other value gives an empty bar.
     */
    private int itemSet = 0;
    /**
     * Receives message 0, which createClockText queues for the clock text.
     */
    private Handler updateHandler = new ClockHandler(this);
    private BouquetManager.StationListener stationListener = new InfoBarBouquetListener(this);
    SettingsStore.SettingsValueListener preferenceListener = new InfoBarPreferenceListener(this);
    RadioStateListener stateListener = new InfoBarStateListener(this);
    /**
     * Settings key of this bar's item list, compared by InfoBarPreferenceListener; only
     * readAttributes sets it.
     */
    String itemListKey = "";

    /**
     * Without attributes, gravity and itemSet stay 0, so the bar shows the top-left items centred,
     * and itemListKey stays empty.
     */
    public InfoBar(Context context) {
        super(context);
        initViews();
    }

    public InfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews();
    }

    public InfoBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initViews();
    }

    public InfoBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
        initViews();
    }

    /**
     * Appends a wrap-content icon, centred vertically with 2px margins, to itemLayout and returns
     * it; the order of calls sets the order on screen.
     */
    private ImageView createIconView(int resId){
        ImageView icon = new ImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lp.setMargins(2,2,2,2);
        lp.gravity = Gravity.CENTER_VERTICAL;

        icon.setImageDrawable(getResources().getDrawable(resId));
        icon.setAdjustViewBounds(true);
        itemLayout.addView(icon, lp);

        return icon;
    }

    /**
     * Appends a BouquetSelector that fills the bar's height, so its label and arrow get the full
     * row.
     */
    private View createBouquetSelector(){
        View selector = new BouquetSelector(getContext());
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        itemLayout.addView(selector, params);
        return selector;
    }

    /**
     * Any queued message 0 is removed before a new one is sent, so a rebuild does not leave a
     * second message 0 queued beside a pending one.
     */
    private View createClockText(){
        updateHandler.removeMessages(0);
        clockText = createTextView();
        updateHandler.sendEmptyMessage(0);
        return clockText;
    }

    /**
     * Every text item shares this setup: 22dip text, centred, full bar height and 2px margins,
     * appended in call order.
     */
    private AutoSizeTextView createTextView(){
        AutoSizeTextView text = new AutoSizeTextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        params.setMargins(2,2,2,2);
        text.setGravity(Gravity.CENTER);
        itemLayout.addView(text, params);
        return text;
    }
    //Inflates the layout and builds the configured items
    private void initViews() {
        // Inflation has to come first, because itemLayout is looked up in the inflated layout and
        // rebuildItems fills it.
        LayoutInflater.from(getContext()).inflate(R.layout.info_bar, this);
        RadioService.getBouquetManager().addListener(stationListener);
        itemLayout = findViewById(R.id.layout_infoBar);

        // Settings are initialised before rebuildItems reads the item lists from them.
        UiSettings.init(getContext());

        rebuildItems();
        UiSettings.addListener(preferenceListener);

        // Binding happens only through this listener, on attach and detach, and not in the
        // constructor.
        addOnAttachStateChangeListener(new InfoBarAttachListener(this));
    }

    //Static list of the item flags that can be shown in an info bar
    public static synchronized List<Integer> getItemList(){
        // Built lazily under the class lock, so two callers cannot both build it. Each value is
        // one item flag: 1 TA, 2 TP, 4 stereo, 8 clock, 16 PI, 32 frequency, 64 PTY, 128 bouquet.
        // Every caller gets the same list instance.
        if(cachedItemList == null){
            cachedItemList = new ArrayList<>();
            cachedItemList.add(1);
            cachedItemList.add(2);
            cachedItemList.add(4);
            cachedItemList.add(8);
            cachedItemList.add(16);
            cachedItemList.add(32);
            cachedItemList.add(64);
            cachedItemList.add(128);
        }
        return cachedItemList;
    }

    //Update all UI that needs some more info go sync with the services state
    final void pushServiceState(){
        // The views are left as they are when unbound; InfoBarServiceConnection calls this again
        // once connected.
        if(radioService != null){
            stateListener.onStereoChanged(radioService.isStereoActive());
            stateListener.onTaChanged(radioService.isTaActive());
            stateListener.onTpChanged(radioService.isTp());
            stateListener.onFrequencyChanged(radioService.getFrequency());
            stateListener.onPiChanged(radioService.getPi());
            stateListener.onPtyChanged(radioService.getPty());
        }
    }

    //This create as connection with the radio service if it doesn't exist already
    //and updates UI to match services state.
    public void bindToService(){
        // Listening starts again on an attach that follows a detach; adding twice is a no-op.
        RadioService.getBouquetManager().addListener(stationListener);
        UiSettings.addListener(preferenceListener);
        // A second attach while a connection is still held does not bind again.
        if(serviceConnection == null) {
            serviceConnection = new InfoBarServiceConnection(this);
            this.getContext().bindService(new Intent(this.getContext(), RadioService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
        // If already connected, the views are refreshed now; otherwise onServiceConnected will do
        // it.
        if(radioService != null){
            pushServiceState();
        }
    }

    //read XML attributes for this view
    void readAttributes(Context context, AttributeSet attrs){
        // Index 1 holds the gravity and index 0 the item set, both defaulting to 0; recycle runs
        // even if reading throws.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.InfoBar,0,0);
        try{
            gravity = attributes.getInteger(1, 0);
            itemSet = attributes.getInteger(0, 0);
        }finally{
            attributes.recycle();
        }

        // These keys are the same strings InfoBarEditorDialog accepts in its "Name" extra.
        switch(itemSet){
            case 0 :
                itemListKey = "TopLeftInfoBarItems";
                break;
            case 1:
                itemListKey = "TopCenterInfoBarItems";
                break;
            case 2:
                itemListKey = "TopRightInfoBarItems";
                break;
            case 3:
                itemListKey = "BottomCenterInfoBarItems";
                break;
            default:
                itemListKey = "";
                break;
        }
    }

    //This draws the info bar item by item and does the gravity setting
    public synchronized void rebuildItems(){
        // The old item views are removed before their references are cleared below, so no stale
        // view stays on screen.
        itemLayout.removeAllViews();
        switch(gravity){
            case 0 :
                itemLayout.setGravity(Gravity.CENTER);
                break;
            case 1:
                itemLayout.setGravity(Gravity.LEFT);
                break;
            case 2:
                itemLayout.setGravity(Gravity.RIGHT);
                break;
            default:
                itemLayout.setGravity(Gravity.CENTER);
                break;
        }

        //Reset view references
        taIcon = null;
        stereoIcon = null;
        tpIcon = null;
        clockText = null;
        piText = null;
        ptyText = null;
        frequencyText = null;
        // The old selector's click listener is detached before the reference is dropped.
        if(bouquetSelector != null){
            bouquetSelector.setOnClickListener(null);
            bouquetSelector = null;
        }
        List<Integer> itemList = null;

        // The list is re-read from the settings on each rebuild, so a rebuild always reflects the
        // latest values.
        switch(itemSet){
            case 0 :
                itemList = UiSettings.getTopLeftInfoBarItems();
                break;
            case 1:
                itemList = UiSettings.getTopCenterInfoBarItems();
                break;
            case 2:
                itemList = UiSettings.getTopRightInfoBarItems();
                break;
            case 3:
                itemList = UiSettings.getBottomCenterInfoBarItems();
                break;
            default:
                itemList = new ArrayList<>();
                break;
        }

        //Create the info bar UI one item at a time; stored item ids carry the sign bit
        for(int i = 0 ; i < itemList.size(); i++) {
            // Each id is a flag from getItemList with the sign bit added: -2147483647 is
            // Integer.MIN_VALUE + 1, the TA flag; the others are stereo 4, TP 2, clock 8,
            // frequency 32, PI 16, PTY 64 and bouquet 128. The Integer is unboxed, so the
            // comparison is numeric. A duplicate id adds a second view, but the field keeps only
            // the last one, so only that view is updated.
            if (itemList.get(i) == -2147483647) {
                taIcon = createIconView(R.drawable.baseline_info_white_48);
            }
            if (itemList.get(i) == -2147483644) {
                stereoIcon = createIconView(R.drawable.stereo);
            }
            if (itemList.get(i) == -2147483646) {
                tpIcon = createIconView(R.drawable.baseline_drive_eta_white_48);
            }
            if (itemList.get(i) == -2147483640) {
                createClockText();
            }
            if (itemList.get(i) == -2147483616) {
                frequencyText = createTextView();
            }

            if (itemList.get(i) == -2147483632) {
                piText = createTextView();
            }
            if (itemList.get(i) == -2147483584) {
                ptyText = createTextView();
            }

            if (itemList.get(i) == -2147483520) {
                bouquetSelector = createBouquetSelector();
            }
        }

        // New views start blank, so they are filled from the service at once when it is bound.
        pushServiceState();
    }

    //unregister from our radio service, removes all refs to the service
    public void unbindFromService(){
        // Fields are cleared before unbinding, so a repeated call does nothing. Errors from
        // unbindService are ignored. Android does not call onServiceDisconnected on unbind, so the
        // bar stops listening here, to the bouquets and the settings too.
        RadioService.getBouquetManager().removeListener(stationListener);
        UiSettings.removeListener(preferenceListener);
        // The connection is copied to a local so the fields can be cleared before unbindService
        // runs.
        ServiceConnection conn = serviceConnection;
        if(conn != null) {
            // The state listener is removed before the service reference is dropped, so the
            // service stops calling into a detached bar.
            if(radioService != null) {
                radioService.removeListener(stateListener);
            }
            radioService = null;
            serviceConnection = null;
            try {
                getContext().unbindService(conn);
            }catch(Exception ex){

            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // unbindFromService already removes stationListener; removing it again here has the same
        // effect.
        unbindFromService();

        RadioService.getBouquetManager().removeListener(stationListener);
        super.finalize();
    }

    //BouquetSelector is a view that has a label showing the users current bouquet and a clickable
    //arrow.
    class BouquetSelector extends LinearLayout{
        /**
         * Label showing the current bouquet's name; clicks on it open the same picker as the
         * arrow.
         */
        AutoSizeTextView nameText = null;
        ImageView arrowIcon = null;
        /**
         * Bouquet read when the selector is built; null if the manager had none at that time.
         */
        RadioStationBouquet bouquet = null;
        private View.OnClickListener clickListener = new BouquetPickerClickListener(this);
        /**
         * Registered with the bouquet in the constructor only when a bouquet exists.
         */
        RadioStationBouquet.StationObserver bouquetObserver = new InfoBarBouquetListener2(this);
        private BouquetManager.StationListener stationListener = new InfoBarBouquetChangeListener(this);

        public BouquetSelector(Context context) {
            super(context);
            // The bouquet is read once here; later changes reach the selector only through the
            // listeners.
            bouquet = RadioService.getBouquetManager().getCurrentBouquet();
            //AutoSizeTextView nameText
            nameText = new AutoSizeTextView(getContext());
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.FILL_PARENT);

            params.setMargins(2,2,2,2);
            nameText.setGravity(Gravity.CENTER);
            addView(nameText, params);
            nameText.setClickable(true);
            nameText.setOnClickListener(clickListener);
            // With no current bouquet, the label stays empty and no observer is added.
            if(bouquet != null) {
                nameText.setText(bouquet.getName());
                bouquet.addObserver(bouquetObserver);
            }
            //End setup for AutoSizeTextView nameText

            //Setup for arrow icon
            arrowIcon = new ImageView(getContext());
            LayoutParams iconParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            // The arrow has no right margin, so it sits at the selector's right edge.
            iconParams.setMargins(2,2,0,2);
            iconParams.gravity = Gravity.CENTER_VERTICAL;

            arrowIcon.setImageDrawable(getResources().getDrawable(R.drawable.baseline_arrow_drop_down_24));
            arrowIcon.setAdjustViewBounds(true);
            arrowIcon.setClickable(true);
            arrowIcon.setOnClickListener(clickListener);
            addView(arrowIcon, iconParams);
            // The selector starts listening as soon as it is built, before it is attached.
            RadioService.getBouquetManager().addListener(stationListener);
        }

        // The selector listens while it is shown: a rebuild or the bar's detach removes it.
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            RadioService.getBouquetManager().addListener(stationListener);
        }

        @Override
        protected void onDetachedFromWindow() {
            RadioService.getBouquetManager().removeListener(stationListener);
            super.onDetachedFromWindow();
        }

        @Override
        protected void finalize() throws Throwable {
            // Both click listeners are cleared, and each view is checked for null first.
            if(arrowIcon != null){
                arrowIcon.setOnClickListener(null);
            }
            if(nameText != null){
                nameText.setOnClickListener(null);
            }
            RadioService.getBouquetManager().removeListener(stationListener);
            super.finalize();
        }
    }
}
