/*
 * An activity sized like a dialog that binds to RadioService when created and wires the start/stop
 * button to AutoscanButtonListener. The scan listener and service connection both get this
 * activity, and the `service` field stays null until set elsewhere. On destroy, a running scan is
 * stopped and the service is unbound.
 */
package com.bellevio.bradio;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellevio.gmradio.R;

public class AutoscanDialog extends AppCompatActivity {
    RadioService service = null;
    Button startStopButton = null;
    ProgressBar scanProgress = null;
    TextView frequencyText = null;
    RadioStateListener2 scanListener = new ScanProgressListener(this);
    private ServiceConnection connection = new AutoscanServiceConnection(this);
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_auto_scan);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is the screen width minus 100 px and the height is half the screen height. For
        // example, a 1280x720 display gives a 1180x360 window.
        getWindow().setLayout(metrics.widthPixels - 100, metrics.heightPixels / 2);
        startStopButton = this.findViewById(R.id.btnStartStop);
        scanProgress = this.findViewById(R.id.pbScanProgress);
        frequencyText = this.findViewById(R.id.tvFreq);
        if (service == null) {
            Intent intent = new Intent(this, RadioService.class);
            bindService(intent, connection, BIND_AUTO_CREATE);
        }
        startStopButton.setOnClickListener(new AutoscanButtonListener(this));
    }

    @Override
    protected void onDestroy() {
        // Stopping and unbinding need a service, so with none set both are skipped. A scan still
        // running is stopped before unbinding.
        if (service != null) {
            if (service.getAutoScan().isScanning())
                service.getAutoScan().stopScan();
            this.unbindService(connection);
        }
        super.onDestroy();
    }
}
