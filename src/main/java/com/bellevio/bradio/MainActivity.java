/*
 * The main radio screen. onCreate loads UI and app settings, finds the views, wires them to
 * listeners, binds RadioService and subscribes to the shared bouquet manager, theme and UI
 * settings. It then keeps station info, frequency bar and font sizes in step with those sources.
 * Order matters: fullscreen window features are requested before setContentView, and the base text
 * sizes are read before any scaling. onDestroy unbinds the service and removes the listeners that
 * onCreate added.
 */
package com.bellevio.bradio;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.settings.SettingsStore;
import app.theme.Theme;

import com.bellevio.gmradio.R;

public class MainActivity extends Activity {
    TextView stationNameView = null;
    TextView titleView = null;
    ImageButton nextButton = null;
    ImageButton prevButton = null;
    ImageView stationImage = null;
    RadioStation currentStation = null;
    ImageButton seekNextButton = null;
    ImageButton seekPrevButton = null;
    /**
     * Set to the most recently created activity in onCreate; onDestroy here does not clear it.
     */
    public static MainActivity instance;
    /**
     * Null until the service connection delivers the service, and again after releaseService;
     * every use in this class checks for null first.
     */
    RadioService radioService = null;
    ViewPager stationsPager = null;
    ToggleButton fmToggle = null;
    ToggleButton amToggle = null;
    ToggleButton taToggle = null;
    ToggleButton powerToggle = null;
    ToggleButton afToggle = null;
    ToggleButton settingsToggle = null;
    /**
     * Starts true and is set false by releaseService; onStart, onResume and onRestart pass it to
     * setAudioActive.
     */
    boolean powerOn = true;

    ViewPagerIndicator stationsIndicator = null;
    View accentBarTop = null;
    View accentBarBottom = null;
    LinearLayout rootLayout = null;
    private Handler handler = null;
    View topBar = null;
    View bottomBar = null;
    FrequencyBar freqBar = null;
    private boolean freqBarVisible = false;
    RadioStationBouquet bouquet = null;

    /**
     * Pixel sizes read from the layout; the shown size is base times font scale, for example 40 px
     * at scale 1.2 gives 48 px.
     */
    float stationNameTextSize = 0;
    float titleTextSize = 0;

    /**
     * Reapplies the frequency bar and font scale on any UI settings change; SettingsChangeListener
     * recreates the activity for fullscreen. Text sizes are derived from base sizes captured once
     * in onCreate, so repeated changes do not compound.
     */
    private final SettingsStore.SettingsValueListener settingsListener =
        new SettingsStore.SettingsValueListener() {
            @Override
            public void onValueChanged(String key, Object value) {
                // Runs on every settings change, whatever key changed, so the bar visibility and
                // both text sizes are re-applied each time.
                setFrequencyBarVisible(UiSettings.isFreqBarVisible());

                if (stationNameView != null) {
                    stationNameView.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX, stationNameTextSize * UiSettings.getFontScale());
                }
                if (titleView != null) {
                    titleView.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX, titleTextSize * UiSettings.getFontScale());
                }
            }
        };

    /**
     * The frequency bar and the station name trade places, so exactly one of them is visible;
     * INVISIBLE keeps the hidden view's space in the layout.
     */
    void setFrequencyBarVisible(boolean visible) {
        // Writing through UiSettings also stores the choice, since the settings store saves itself
        // on each change once initialised.
        UiSettings.setFreqBarVisible(visible);
        freqBarVisible = visible;
        if(freqBar != null) {
            if(visible) {
                freqBar.setVisibility(View.VISIBLE);
            }
            else {
                freqBar.setVisibility(View.INVISIBLE);
            }
        }
        if(stationNameView != null) {
            if(visible) {
                stationNameView.setVisibility(View.INVISIBLE);
            }
            else {
                stationNameView.setVisibility(View.VISIBLE);
            }
        }
    }

    private final SettingsStore.SettingsValueListener settingsChangeListener = new SettingsChangeListener(this);

    Handler uiHandler = new StationSwitchHandler(this);

    StationListener stationListener = new CurrentStationListener(this);

    BouquetManager.StationListener stationChangeListener = new StationBouquetListener(this);

    BouquetManager.StationListener stationSelectionListener = new StationSelectionListener(this);

    RadioStateListener serviceObserver = new MainPlayerListener(this);

    ServiceConnection sConn = new MainServiceConnection(this);

    BouquetPagerAdapter stationsAdapter = null;

    // обновление информации о радиостанции
    final void updateStationInfo() {
        // With no current station nothing is updated, and the views keep whatever they showed
        // before.
        if(currentStation != null) {
            // получаем имя радиостанции
            if (stationNameView != null) {
                stationNameView.setText(currentStation.getDisplayName());
            }

            // название трека
            if (titleView != null) {
                titleView.setText(currentStation.getCurrentTitle());
            }

            if (stationImage != null) {
                stationImage.setImageDrawable(currentStation.getImage());
                // MULTIPLY by rgb(50, 50, 50) scales each colour channel to about 50/255, roughly
                // 20 %, darkening the station image behind the text.
                stationImage.setColorFilter(Color.rgb(50, 50, 50), PorterDuff.Mode.MULTIPLY);
            }
        }
    }



    private android.support.v4.view.PagerAdapter pagerListener = null;

    final void onMuteChanged(boolean isRadioOn) {

    }

    final void onPlaybackChanged(boolean isRadioOn) {

    }

    final void onStateChanged(boolean enabled) {

    }

    // обновление кнопки автоматической смены частоты
    final void updateAfToggle() {
        // The AF state comes from AppSettings and is pushed to the service, only when bound, and
        // to the toggle button.
        boolean checked = AppSettings.isAfOn();
        if(radioService != null) {
            radioService.setAfEnabled(checked);
        }
        if(afToggle != null) {
            afToggle.setChecked(checked);
        }
    }

    final void updateFrequencyBar() {
        // Needs both the bar and a bound service; band limits, step and the AM flag are applied
        // before the current frequency.
        if(freqBar != null && radioService != null) {
            freqBar.setBand(radioService.getMinFrequency(),
            radioService.getMaxFrequency(), radioService.getStep(), radioService.isAm());
            freqBar.setFreq(radioService.getFrequency());
        }
    }

    Theme themeManager = null;
    private Theme.ThemeListener themeListener = new ThemeChangeListener(this);

    /**
     * The UiSettings.init call does nothing if onCreate has already initialised it. The listener
     * is then called once by hand with the current colours and wallpaper, so the screen is themed
     * at once rather than on the next theme change.
     */
    private void initTheme() {
        UiSettings.init(this.getApplicationContext());
        AppSettings.loadSettings(this.getApplicationContext());

        themeManager = ThemeSettings.getInstance();
        themeManager.addListener(themeListener);
        themeListener.onColorChanged(ThemeSettings.getInstance(), "");
        themeListener.onImageChanged("Wallpaper", themeManager.getImage("Wallpaper"));
    }

    final void onServiceStarted() {
    }

    // отключение от службы
    final void releaseService() {
        // Audio is switched off through the service while it is still bound, then the connection
        // is dropped; nulling radioService makes later lifecycle callbacks skip it.
        RadioService.getBouquetManager().removeListener(stationChangeListener);
        powerOn = false;

        if(radioService != null) {
            radioService.setAudioActive(powerOn);
        }
        if (sConn != null) unbindService(sConn);
        radioService = null;
    }

    // запрос разрешения на доступ к данным
    final private int permissionRequestCode = 101;
    /**
     * Asks for external storage write access only when it is currently denied; the answer comes
     * back through onRequestPermissionsResult with permissionRequestCode 101.
     */
    void requestStoragePermission() {
        // Проверка разрешения
        if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_DENIED) {
            // Запросс разрешения у юзера
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    permissionRequestCode);
        }
    }

    // диалог для выбора масштаба шрифта
    void showFontSizeDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle(getResources().getString(R.string.setFontSize));
        dialog.setMessage("");

        LinearLayout dialogLayout = new LinearLayout(this);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        TextView valueText = new TextView(this);

        // The label shows the scale as a float, for example "1.2" for a stored value of 12.
        valueText.setText(getResources().getString(R.string.scaling) + ": " + Float.toString(UiSettings.getFontScale()));
        valueText.setPadding(10, 10, 10, 10);

        float currentScale = UiSettings.getFontScale();
        SeekBar seekBar = new SeekBar(this);
        // Progress is scale × 10 − 5, so the range 0..10 covers scales 0.5 to 1.5; scale 1.2 gives
        // 12 − 5 = 7. A scale of 2.0 gives 15, which SeekBar clamps to its maximum of 10.
        seekBar.setMax(10);
        seekBar.setProgress(((int)(10.0f*currentScale))-5);

        dialogLayout.addView(seekBar);
        dialogLayout.addView(valueText);
        dialog.setView(dialogLayout);

        seekBar.setOnSeekBarChangeListener(new ScaleSeekBarListener(this, seekBar, valueText));

        dialog.setPositiveButton(getResources().getString(R.string.ok),
                new ScaleConfirmListener(this, seekBar));

        dialog.setNegativeButton(getResources().getString(R.string.cancel),
                new ScaleResetListener(this));

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        // Settings must be loaded here because requestWindowFeature has to be called before
        // setContentView adds content, and the fullscreen choice comes from UiSettings.
        UiSettings.init(this.getApplicationContext());
        AppSettings.loadSettings(getApplicationContext());

        if(UiSettings.isFullscreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The crash handler covers only the thread running onCreate, the main thread.
        Thread.currentThread().setUncaughtExceptionHandler(
                new CrashHandler(this.getBaseContext()));

        // The request is made before the layout is set; a denial finishes the activity in
        // onRequestPermissionsResult.
        requestStoragePermission();
        setContentView(R.layout.activity_main);

        rootLayout = findViewById(R.id.mainActivityRootLayout);
        stationsPager = findViewById(R.id.vpStations);
        stationsAdapter = new BouquetPagerAdapter(getFragmentManager());
        stationsPager.setAdapter(stationsAdapter);

        amToggle = findViewById(R.id.btnAm);
        fmToggle = findViewById(R.id.btnFm);
        taToggle = findViewById(R.id.btnTa);
        powerToggle = findViewById(R.id.btnPower);
        afToggle = findViewById(R.id.btnAf);
        settingsToggle = findViewById(R.id.btnSettings);
        stationsIndicator = findViewById(R.id.stationsPagerIndicator);
        stationsIndicator.setViewPager(stationsPager);
        stationNameView = findViewById(R.id.tvStationName);
        titleView = findViewById(R.id.tvTitle);
        prevButton = findViewById(R.id.btnPrev);
        nextButton = findViewById(R.id.btnNext);
        seekNextButton = findViewById(R.id.btnSeekNext);
        seekPrevButton = findViewById(R.id.btnSeekPrev);
        accentBarTop = findViewById(R.id.accentBarTop);
        accentBarBottom = findViewById(R.id.accentBarBottom);
        bottomBar = findViewById(R.id.layoutBottomBar);
        topBar = findViewById(R.id.layoutTopBar);
        freqBar = findViewById(R.id.freqBar);

        // getTextSize returns pixels, so the scaled sizes are set back with COMPLEX_UNIT_PX to
        // avoid a second density conversion.
        stationNameTextSize = stationNameView.getTextSize();
        titleTextSize = titleView.getTextSize();

        // A second init is a no-op here, because appContext was already set at the start of
        // onCreate.
        UiSettings.init(this.getApplicationContext());
        stationNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        stationNameTextSize * UiSettings.getFontScale());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                titleTextSize * UiSettings.getFontScale());

        updateStationInfo();

        freqBar.setOnFreqBarChangeListener(new MainFrequencyBarListener(this));

        nextButton.setOnClickListener(new MainPauseClickListener(this));
        prevButton.setOnClickListener(new MainPlayClickListener2(this));
        seekNextButton.setOnClickListener(new  MainPlayClickListener(this));
        seekPrevButton.setOnClickListener(new  MainStopClickListener(this));

        // The bouquet manager is static and outlives this activity, so onDestroy removes this
        // listener again.
        RadioService.getBouquetManager().addListener(stationSelectionListener);

        if (handler != null) handler.sendEmptyMessage(0);
        if(radioService == null) {
            // bindService is asynchronous; the service reaches radioService later through sConn,
            // and BIND_AUTO_CREATE starts it if it is not running.
            bindService(new Intent(this, RadioService.class), sConn, BIND_AUTO_CREATE);
        }

        powerToggle.setChecked(powerOn);

        if(radioService != null) {
            radioService.setMuted(false);
            radioService.setStereoEnabled(AppSettings.isStereoOn());
        }

        onServiceStarted();
        updateAfToggle();

        fmToggle.setOnClickListener(new MainPlayToggleClickListener(this));
        amToggle.setOnClickListener(new PlayToggleListener(this));
        taToggle.setOnClickListener(new ServiceSaveListener(this));
        powerToggle.setOnClickListener(new FinishClickListener(this));
        powerToggle.setOnLongClickListener(new ToggleLongClickListener(this));
        afToggle.setOnClickListener(new SaveAndRefreshListener(this));
        settingsToggle.setOnClickListener(new MainMenuClickListener(this));

        // Theming runs after all views are found, so the theme listener has views to colour.
        initTheme();
        // Both settings listeners are registered last and removed in onDestroy.
        UiSettings.addListener(settingsListener);
        UiSettings.addListener(settingsChangeListener);
    }

    @Override
    protected void onDestroy() {
        Log.d("BRadio", "MainActivity destroyed");
        // releaseService runs first; it removes stationChangeListener, silences audio and unbinds.
        releaseService();
        UiSettings.removeListener(this.settingsListener);
        UiSettings.removeListener(this.settingsChangeListener);
        // The shared bouquet manager and the current station stop calling this screen.
        RadioService.getBouquetManager().removeListener(stationSelectionListener);
        RadioService.getBouquetManager().removeListener(stationsAdapter.bouquetListener);
        if (currentStation != null) {
            currentStation.removeRadioStationListener(stationListener);
        }
        super.onDestroy();
    }

    long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With action 2, a back press more than 2000 ms after the last toast shows a toast and is
        // consumed. A press at t = 0 (lastBackPressTime starts at 0) shows it, and a press at 1500
        // ms gives 1500, not > 2000, so it falls through to super. Action 1 sends the task to the
        // background, and any other action goes straight to super.
        long currentTime = System.currentTimeMillis();
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&
            ((currentTime-lastBackPressTime)>2000) && (
                UiSettings.getBackButtonAction() == 2))
        {
            Toast.makeText(getBaseContext(),
                    R.string.press_again_exit, Toast.LENGTH_SHORT
            ).show();
            lastBackPressTime = currentTime;
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_BACK && (
                UiSettings.getBackButtonAction() == 1)) {
            this.moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An empty grantResults, as on a cancelled request, also finishes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case permissionRequestCode: {
                // Only the first result is checked because this code requests exactly one
                // permission; a denial closes the screen.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    finish();
                }
                return;
            }
        }
    }

    @Override
    protected void onRestart() {
        // Each callback that makes the screen visible again re-applies powerOn to the bound
        // service; before binding completes they do nothing.
        super.onRestart();
        if(radioService != null) {
            radioService.setAudioActive(powerOn);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(radioService != null) {
            radioService.setAudioActive(powerOn);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(radioService != null) {
            radioService.setAudioActive(powerOn);
        }
    }

    public MainActivity() {
    }
}
