/*
 * Shows views sorted into titled groups inside a vertical layout. Callers add views with
 * addToGroup, and onCreateView then builds one GroupView per group name, in HashMap iteration
 * order, and adds that group's views to it. A view added after the fragment's view was built is
 * not shown until it is built again.
 */
package com.bellevio.bradio;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import com.bellevio.gmradio.R;

public class GroupedViewFragment extends Fragment
{private LinearLayout layout = null;
	/**
	 * Maps each group title to its views; a null or empty title is stored under the empty string.
	 */
	private HashMap<String,ArrayList<View>> groups = new HashMap<String,ArrayList<View>>();
	
	public GroupedViewFragment()
	{}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View result = inflater.inflate(R.layout.layout_vertical, container,false);
		layout = result.findViewById(R.id.verticalLayout);

		ViewGroup.LayoutParams groupParams = layout.getLayoutParams();

		Object[] groupNames = groups.keySet().toArray();

		for (Object groupName: groupNames)
		{groupParams.width= LinearLayout.LayoutParams.MATCH_PARENT;
			groupParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;

			GroupView groupView = new GroupView(getContext());
			groupView.setTitle(groupName.toString());
			layout.addView(groupView,groupParams);

			ArrayList<View> items = groups.get(groupName);
			for(View item: items)
			{groupView.addItem(item);
			}
	}
	
	return result;
}
	
public void addToGroup(View v, String group)
{if (group == null || group.isEmpty())
	{group="";
	}
	
	if (!groups.containsKey(group))
	{groups.put(group, new ArrayList<View>());
}
groups.get(group).add(v);
}

/**
 * One titled group, which inflates its layout into itself and adds items to the inner rootLayout.
 */
private class GroupView extends LinearLayout
{private LinearLayout rootLayout = null;
	private TextView titleView = null;
	private String title = "";
	
	public GroupView(Context ctx)
	{super(ctx);
	initViews();
}
	
	private void initViews()
	{inflate(this.getContext(), R.layout.settings_group_layout, this);
		rootLayout = findViewById(R.id.rootLayout);
		
		titleView = findViewById(R.id.tvTitle);
		titleView.setText(title);
	}
	
	public void addItem(View item)
	{if (rootLayout!=null && item != null)
		{LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
		
		// Every item shares rootLayout's own params object, which is set to full width, content
		// height and margins of 16, 2, 2, 2.
		param.width = LayoutParams.MATCH_PARENT;
		param.height = LayoutParams.WRAP_CONTENT;
		param.setMargins(16, 2, 2, 2);
		
		rootLayout.addView(item, param);
		}
}
	
	/**
	 * A null title becomes the empty string; the text view is updated only if initViews has
	 * already found it.
	 */
	public void setTitle(String title)
	{this.title = title;
		if (this.title ==null)
		{this.title ="";
		}
	
		if (titleView!=null)
		{titleView.setText(this.title);
		}
	}			
}
}
