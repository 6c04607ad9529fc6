/*
 * Lists the entries of a FlagSetting as switch rows and lets the user select, enable and reorder
 * them. Each entry is an int whose low 31 bits are an id and whose top bit marks it enabled; a row
 * shows the name and icon for the id and a switch for the bit. Flipping a switch rewrites that bit
 * in the setting, tapping a row selects it and tells the selection listeners, and the move methods
 * reorder the selected id. Each change to the setting's list reaches an AdapterRefreshListener,
 * which redraws the rows.
 */
package app.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bellevio.gmradio.R;

import java.util.ArrayList;

public class FlagListAdapter extends ArrayAdapter<Integer> {

    /**
     * Per-row view holder stored as the row's tag; flag holds the full entry value, enabled bit
     * included, of the row it is bound to, and changes when getView recycles the row.
     */
    private class FlagItemHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        public ImageView icon = null;
        public TextView nameView = null;
        public Switch switchView = null;
        public RelativeLayout rowLayout = null;
        public int flag = 0;
        public boolean highlighted = false;

        public void setHighlighted(boolean value) {
            if (rowLayout != null) {
                // Selected rows get the lighter background colour, others the normal one.
                rowLayout.setBackgroundColor(value ? getContext().getResources().getColor(R.color.background_light_light) : getContext().getResources().getColor(R.color.background_light));
            }
        }
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Update the flag markers (set or reset)
            for (int i = 0; i < flagSetting.getItemCount(); i++) {
                // Matches by id only, ignoring the enabled bit, then stores the id with the bit
                // set or cleared; e.g. id 4 checked becomes 0x80000004. setItem skips equal
                // values, so re-checking a row that is already on notifies nobody.
                if ((flagSetting.getItem(i) & 0x7fffffff) == (flag & 0x7fffffff)) {
                    int item = flag & 0x7fffffff;
                    if (isChecked) {
                        item |= 0x80000000;
                    }
                    flagSetting.setItem(i, item);
                    break;
                }
            }
        }

        @Override
        public void onClick(View v) {
            selectHolder(this);
        }
    }

    /**
     * Called with the selected row's full entry value, enabled bit included.
     */
    public interface  FlagSelectionListener {
        void onFlagSelected(int flag);
    }

    private final int[] flagValues = new int[] {
            16,
            32,
            8,
            4,
            2,
            1,
    };

    FlagSetting flagSetting = null;
    private Context context = null;
    private FlagItemHolder selectedHolder = null;
    /**
     * Masked id of the selected entry, or -1 before any selection; it outlives row recycling so
     * getView can re-highlight the right row.
     */
    private int selectedFlag = -1;
    private ArrayList<FlagSelectionListener> selectionListeners = new ArrayList<>();


    //------------------------------------------------------------------

    public FlagListAdapter(Context context, FlagSetting flagSetting) {
        super(context, R.layout.staion_image_item_layout);
        this.context = context;
        this.flagSetting = flagSetting;
        flagSetting.addListener(new AdapterRefreshListener(this));
    }

    //------------------------------------------------------------------

    private void selectHolder(FlagItemHolder holder) {

        // Reselecting the current holder does nothing, so rebinding the same selected row fires no
        // listener.
        if (holder != selectedHolder) {
            if (selectedHolder != null) {
                selectedHolder.setHighlighted(false);
            }

            selectedHolder = holder;

            if (selectedHolder != null) {
                selectedFlag = selectedHolder.flag & 0x7fffffff;
                selectedHolder.setHighlighted(true);
            }

            for (FlagSelectionListener l : selectionListeners) {
                // Listeners get the raw value, e.g. 0x80000004 for enabled id 4, while
                // selectedFlag keeps only 4.
                l.onFlagSelected(holder.flag);
            }
        }
    }

    //------------------------------------------------------------------

    public int indexOfFlag(int flag) {
        // Strips the enabled bit so both forms of an id find the same index.
        flag &= 0x7fffffff;
        for (int i = 0; i < flagSetting.getItemCount(); i++) {
            // A null entry becomes -1, which no masked id can equal since masked values are never
            // negative.
            int f = flagSetting.getItem(i) != null ? flagSetting.getItem(i) & 0x7fffffff : -1;
            if (f == flag) {
                return i;
            }
        }
        return -1;
    }

    //------------------------------------------------------------------

    public void moveSelectedDown() {
        // The move matches by id, so the enabled state travels with the item. The id survives row
        // recycling; with no row selected it is -1, which matches no item.
        flagSetting.moveFlagDown(selectedFlag);
    }

    //------------------------------------------------------------------

    public void addSelectionListener(FlagSelectionListener listener) {
        if (!selectionListeners.contains(listener)) {
            selectionListeners.add(listener);
        }
    }

    //------------------------------------------------------------------

    public Drawable getFlagIcon(int flag) {
        Drawable result = null;

        // Ids without an icon give null, which clears the row's image.
        switch (flag) {
            case 2:
                result = context.getResources().getDrawable(R.drawable.baseline_drive_eta_white_48);
                break;
            case 1:
                result = context.getResources().getDrawable(R.drawable.baseline_info_white_48);
                break;
            case 4:
                result = context.getResources().getDrawable(R.drawable.stereo);
                break;
        }

        return result;
    }

    //------------------------------------------------------------------

    public void moveSelectedUp() {
        flagSetting.moveFlagUp(selectedFlag);
    }

    //------------------------------------------------------------------

    public String getFlagName(int flag) {
        switch (flag) {
            case 8:
                return "Clock";
            case 32:
                return "Frequency";
            case 2:
                return "Traffic Programme";
            case 1:
                return "Traffic Announcemnt";
            case 4:
                return "Stereo Indicator";
            case 16:
                return "Program Info";
            case 64:
                return "Program Type";
            case 128:
                return "Bouquet Editor";
        }
        return "";
    }

    //------------------------------------------------------------------

    @Override
    public int getCount() {
        // Count and items come from the setting's list, so rows follow the setting rather than the
        // adapter's own array.
        return flagSetting.getItemCount();
    }

    //------------------------------------------------------------------

    @Override
    public Integer getItem(int i) {
        if (i >= 0 && i <= getCount()) {
            return flagSetting.getItem(i);
        } else {
            return 0;
        }
    }

    //------------------------------------------------------------------

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        if (view == null) {
            // A new row is built once and its holder registered as both switch and row click
            // listener; later calls reuse it through the tag.
            view = LayoutInflater.from(context).inflate(R.layout.setting_panel_bool, parent, false);
            FlagItemHolder holder = new FlagItemHolder();
            holder.nameView = view.findViewById(R.id.tvDisplayName);
            holder.icon =view.findViewById(R.id.ivIcon);
            holder.switchView = view.findViewById(R.id.cbxValue);
            holder.rowLayout = view.findViewById(R.id.settingBoolLayout);
            holder.rowLayout.setOnClickListener(holder);
            view.setTag(holder);
            holder.switchView.setOnCheckedChangeListener(holder);
        }

        FlagItemHolder holder = (FlagItemHolder) view.getTag();
        // flag must be set before setChecked below, because setChecked can fire the holder's check
        // listener, which would otherwise rewrite the previous entry of a recycled row.
        holder.flag = getItem(i);
        holder.nameView.setText(getFlagName(getItem(i) & 0x7fffffff));
        holder.icon.setImageDrawable(getFlagIcon(getItem(i) & 0x7fffffff));
        // The switch mirrors the enabled bit; any check callback this fires writes back a value
        // equal to the stored one, so binding causes no refresh.
        holder.switchView.setChecked((getItem(i) & 0x80000000) != 0);

        // A recycled row showing the selected id is highlighted again; every other row is cleared,
        // since it may still carry a highlight from an earlier binding.
        if ((holder.flag & 0x7fffffff) == selectedFlag) {
            selectHolder(holder);
        }
        else {
            holder.setHighlighted(false);
        }

        return view;
    }

    //------------------------------------------------------------------

}
