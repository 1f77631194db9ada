package com.ml.oracletests;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

// One row per option: its text and a check box bound to its Model
public class InteractiveArrayAdapter extends ArrayAdapter<Model> {
	private final Activity context;

	public InteractiveArrayAdapter(Activity context, List<Model> list) {
		super(context, R.layout.rowbuttonlayout, list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = context.getLayoutInflater().inflate(R.layout.rowbuttonlayout,
					parent, false);
			((CheckBox) view.findViewById(R.id.check))
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							((Model) buttonView.getTag()).setSelected(isChecked);
						}
					});
		}
		Model model = getItem(position);
		CheckBox check = (CheckBox) view.findViewById(R.id.check);
		// The tag is set first, so the listener marks this row's own Model when it is reused
		check.setTag(model);
		check.setChecked(model.isSelected());
		((TextView) view.findViewById(R.id.label)).setText(model.getName());
		return view;
	}
}
