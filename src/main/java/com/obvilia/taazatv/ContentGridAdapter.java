/*
 * Supplies content rows to an adapter view and lets the user save an item to local database lists
 * from a popup menu. getView fills each row's text and image, then gives the row's add button a
 * listener. That listener builds a QuickAction menu when tapped. Choosing an action copies every
 * field of the item at that position into the database. The result is reported through the Main
 * activity's showDialog, with a different icon and text for a new entry and for a duplicate.
 */
package com.obvilia.taazatv;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavevia.bean.Content;
import com.quavevia.database.Database;
import com.quavevia.util.ActionItem;
import com.quavevia.util.QuickAction;

import java.util.ArrayList;

public class ContentGridAdapter extends BaseAdapter {

	ArrayList<Content> list = null;
	private String FONTPATH = "fonts/NORTON_.ttf";
	private String PATH = "fonts/myriadpro_regular.otf";
	public ImageLoader imageLoader;
	private Main context;
	public Database db;
	/**
	 * The menu's click handler compares the chosen actionId with these two values to decide
	 * between insertFav and insertWatchLater.
	 */
	private static final int ID_ADD_TO_FAV = 1;
	private static final int ID_WATCH_LATER = 2;

	/**
	 * Builds the image loader from the application context and gets the database through
	 * Database.getInstance.
	 */
	public ContentGridAdapter(Main context, ArrayList<Content> list) {
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context.getApplicationContext());
		db = Database.getInstance(context);
	}

	@Override
	public int getCount() {
		// The row count comes from the list alone. getItem and getItemId return null and 0, so
		// code that needs an item reads it from list by position.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = layoutInflater.inflate(R.layout.channel_list_inside,
				parent, false);
		RelativeLayout channelList = (RelativeLayout) rowView
				.findViewById(R.id.channel_list);
		ImageView channelImage = (ImageView) rowView
				.findViewById(R.id.channel_image);
		TextView channelName = (TextView) rowView.findViewById(R.id.channel_name);

		TextView channelViews = (TextView) rowView
				.findViewById(R.id.channel_views);
		TextView channelDesc = (TextView) rowView.findViewById(R.id.channel_desc);

		Typeface.createFromAsset(context.getAssets(), FONTPATH);
		Typeface.createFromAsset(context.getAssets(), PATH);
		ImageView addTo = (ImageView) rowView.findViewById(R.id.addTo);

		addTo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu is rebuilt on every tap of the add button, with one entry carrying
				// ID_ADD_TO_FAV and the favourite icon.
				final ActionItem addItem = new ActionItem(ID_ADD_TO_FAV,
						"Add To Favourite", context.getResources().getDrawable(
								R.drawable.my_fav));
				final QuickAction quickaction = new QuickAction(context, 1);
				quickaction.addActionItem(addItem);
				quickaction
						.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
							@Override
							public void onItemClick(QuickAction source, int pos,
									int actionId) {
								if (actionId == ID_ADD_TO_FAV) {
									// Copies all fourteen fields of the item into the favourites
									// store. A return of -1 is reported as the item already being
									// there; any other value is reported as added.
									long insertValue = db.insertFav(list
											.get(position).getUid(), list
											.get(position).getTitle(), list
											.get(position).getDescription(), list
											.get(position).getImageUrl1(), list
											.get(position).getImageUrl2(), list
											.get(position).getImageUrl3(), list
											.get(position).getUrl2g(), list
											.get(position).getUrl3g(), list
											.get(position).getMediaAllow(), list
											.get(position).getMediaDeny(), list
											.get(position).getDvrid(), list
											.get(position).getRating(), list
											.get(position).getViews(), list
											.get(position).getMediaStatus());
									if (insertValue == -1) {
										context.showDialog(R.drawable.error_icon,
												"Already Present in Favourite");
									} else {
										context.showDialog(R.drawable.my_fav,
												"Added to Favourite");
									}

								} else if (actionId == ID_WATCH_LATER) {
									// Copies the same fourteen fields into the watch-later store,
									// with the same -1 rule for an item that is already present.
									long insertValue = db.insertWatchLater(
											list.get(position).getUid(), list
													.get(position).getTitle(), list
													.get(position)
													.getDescription(), list.get(
													position).getImageUrl1(),
											list.get(position).getImageUrl2(),
											list.get(position).getImageUrl3(), list
													.get(position).getUrl2g(), list
													.get(position).getUrl3g(), list
													.get(position).getMediaAllow(),
											list.get(position).getMediaDeny(),
											list.get(position).getDvrid(), list
													.get(position).getRating(),
											list.get(position).getViews(), list
													.get(position).getMediaStatus());
									if (insertValue == -1) {
										context.showDialog(R.drawable.error_icon,
												"Already Present in Watch Later");
									} else {
										context.showDialog(R.drawable.watch_later,
												"Added to Watch Later");
									}
								}
							}
						});
				// Anchors the popup to the add button that was tapped.
				quickaction.show(v);
			}
		});

		channelViews.setText(list.get(position).getViews() + " Views");
		channelDesc.setText(list.get(position).getDescription());
		channelName.setText(list.get(position).getTitle());
		// Uses the first image URL, trimmed, where ContentAdapter uses the third.
		imageLoader.DisplayImage(list.get(position).getImageUrl1().trim(),
				channelImage);
		return rowView;
	}
}
