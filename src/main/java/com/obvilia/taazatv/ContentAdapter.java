/*
 * Builds list rows for content items. Each row shows a title, a view count, a description over a
 * partly see-through panel, and an image fetched through ImageLoader. Rows alternate between two
 * background colours. The adapter must be created from a Main activity, because the constructor
 * casts its context to that type.
 */
package com.obvilia.taazatv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavevia.bean.Content;

import java.util.ArrayList;

public class ContentAdapter extends ArrayAdapter<Content> {


	Main context=null;
	ArrayList<Content> list=null;
	private String FONTPATH="fonts/NORTON_.ttf";
	private  String PATH="fonts/myriadpro_regular.otf";
	public ImageLoader imageLoader; 
	/**
	 * Throws ClassCastException if context is not a Main. The ImageLoader is built with the
	 * application context, not the activity.
	 */
	public ContentAdapter(Context context,ArrayList<Content> list) {
		super(context, R.layout.channel_list_inside, list);

		this.context = (Main) context;
		this.list=list;
		
		imageLoader = new ImageLoader( context.getApplicationContext());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = layoutInflater.inflate(R.layout.channel_list_inside, parent,
				false);
		RelativeLayout channelList=(RelativeLayout) rowView
				.findViewById(R.id.channel_list);
		ImageView channelImage=(ImageView) rowView
				.findViewById(R.id.channel_image);
		TextView channelName=(TextView) rowView
				.findViewById(R.id.channel_name);

		TextView channelViews=(TextView) rowView
				.findViewById(R.id.channel_views);

		TextView channelDesc=(TextView) rowView.findViewById(R.id.channel_desc);

		Typeface tf = Typeface.createFromAsset(context.getAssets(),FONTPATH);
		channelName.setTypeface(tf);
		Typeface font = Typeface.createFromAsset(context.getAssets(),PATH);
		channelViews.setTypeface(font);
		channelDesc.setTypeface(font);
		RelativeLayout inside=(RelativeLayout)rowView.findViewById(R.id.desc);

		// The count is joined to the label as text, so a value of 1200 is shown as "1200 Views".
		channelViews.setText(list.get(position).getViews()+" Views");
		channelDesc.setText(list.get(position).getDescription());
		channelName.setText(list.get(position).getTitle());
		// An alpha of 150 out of 255 leaves the description panel's background partly transparent.
		inside.getBackground().setAlpha(150);
		// Uses the third image URL with surrounding whitespace trimmed, so the URL must not be
		// null.
		imageLoader.DisplayImage(list.get(position).getImageUrl3().trim(), channelImage);
		// Even positions get white and odd positions light grey, so rows 0, 1 and 2 are white,
		// grey and white.
		if(position%2==0){

			channelList.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		else
			channelList.setBackgroundColor(Color.parseColor("#ebebeb"));

		
		return rowView;

	}
	
}
