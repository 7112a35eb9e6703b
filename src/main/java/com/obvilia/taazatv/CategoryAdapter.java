/*
 * Renders each category as one row of a list widget, showing its title in upper case in a font
 * loaded from the app's assets.
 */
package com.obvilia.taazatv;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavevia.bean.Category;

import java.util.ArrayList;
import java.util.Locale;

public class CategoryAdapter extends ArrayAdapter<Category> {

	public Context context;
	private ArrayList<Category> list = new ArrayList<Category>();

	/**
	 * Hands the same list to the base adapter, which takes the row count from it, and keeps a
	 * reference so getView can read titles by position.
	 */
	public CategoryAdapter(Context context, ArrayList<Category> list) {
		super(context, R.layout.category_inside_layout, list);

		this.context = context;
		this.list=list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = layoutInflater.inflate(
				R.layout.category_inside_layout, parent, false);
		TextView category = (TextView) rowView
				.findViewById(R.id.category_name);
		LinearLayout relativeLayout = (LinearLayout) rowView.findViewById(R.id.category_inside_layout);
		String FONTPATH = "fonts/myriadpro_regular.otf";
		Typeface tf = Typeface.createFromAsset(context.getAssets(), FONTPATH);
		category.setTypeface(tf);

		try {
			// Locale.ENGLISH keeps the upper-casing the same whatever the device language is. Any
			// exception, such as one from a null title, is printed, and the row is returned with
			// no text.
			category.setText(list.get(position).getTitle().toUpperCase(Locale.ENGLISH));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowView;

	}

}
