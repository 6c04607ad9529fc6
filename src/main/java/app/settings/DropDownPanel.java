/*
 * Shows an IntSetting as a row with its key and the current option's label, and lets the user pick
 * a value from a dialog. Options are id and label pairs in a list that grows on demand: findOption
 * adds a placeholder for an unknown id, setOptionLabel names it, showDialog lists labels in list
 * order, and the item and change listeners write the chosen id and refresh the shown label.
 */
package app.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevio.gmradio.R;

import java.util.ArrayList;

public class DropDownPanel extends SettingPanel {

    ImageView arrowIcon = null;
    TextView labelView = null;
    TextView valueView = null;
    IntSetting intSetting = null;

    ArrayList<DropDownOption> options = new ArrayList<>();

    //---------------------------------------------------

    public DropDownPanel(Context context, IntSetting setting) {
        super(context, setting);
        LinearLayout.inflate(context, R.layout.dopdown_view, this);
        intSetting = setting;
        arrowIcon = findViewById(R.id.ivDropDown);
        labelView = findViewById(R.id.tvText);
        valueView = findViewById(R.id.tvValue);
        arrowIcon.setClickable(false);
        valueView.setClickable(false);
        labelView.setText(setting.getKey());
        // The current value gets an option at once; with an unset setting getIntValue gives 0, so
        // an option with id 0 and label "0" is added here.
        valueView.setText(findOption(setting.getIntValue()).label);
        this.setClickable(true);
        this.setOnClickListener(new DropDownClickListener(this));
        setting.addListener(new DropDownChangeListener(this));
    }

    //---------------------------------------------------

    final DropDownOption findOption(int value) {
        for (DropDownOption o : options) {
            if (o.id == value)
                return o;
        }
        DropDownOption result = new DropDownOption();
        result.id = value;
        result.label = Integer.toString(value);
        options.add(result);
        return result;
    }

    //---------------------------------------------------

    public void setOptionLabel(int value, String label) {
        DropDownOption option = findOption(value);
        option.label = label;
        // Re-reads the current value's label in case the renamed option is the one on show.
        valueView.setText(findOption(intSetting.getIntValue()).label);
    }

    //---------------------------------------------------

    final void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String[] items = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            items[i] = options.get(i).label;
        }
        builder.setItems(items, new DropDownItemListener(this));
        builder.show();
    }

    //---------------------------------------------------

    class DropDownOption {
        public int id = 0;
        public String label = "";
    }

    //---------------------------------------------------

}
