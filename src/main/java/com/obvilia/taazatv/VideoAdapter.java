/*
 * Adapts a list of Content items into rows for the Main screen. Each row shows the title and
 * description in an Arial Narrow typeface and an image loaded by ImageLoader from the first image
 * URL. A tap on the row's add icon opens a QuickAction popup. Choosing its favourite item copies
 * every field of that row's Content into the database through insertFav, and Main.showDialog then
 * reports whether the item was already stored.
 */
package com.obvilia.taazatv;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavevia.bean.Category;
import com.quavevia.bean.Content;
import com.quavevia.database.Database;
import com.quavevia.util.ActionItem;
import com.quavevia.util.QuickAction;

import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<Content> {

	/**
	 * Typed as Main, not Context, because the click handler calls its showDialog.
	 */
	public Main context = null;
	public ArrayList<Category> list_category = null;
	public ArrayList<Content> list_content = null;
	/**
	 * Action ids that onItemClick compares to pick the database insert.
	 */
	private static final int ID_ADD_TO_FAV = 1;
	private static final int ID_WATCH_LATER = 2;
	public Database db;

	/**
	 * Of the three font paths only ARIAL is used in getView.
	 */
	private String ARIAL = "fonts/ARIALN_0.TTF";
	private String FONTPATH = "fonts/NORTON_.ttf";
	private String PATH = "fonts/myriadpro_regular.otf";
	public ImageLoader imageLoader;

	public VideoAdapter(Main context, ArrayList<Content> list) {
		// The same list goes to ArrayAdapter, so the row count and list_content stay in step.
		super(context, R.layout.listitems, list);
		this.context = context;
		this.list_content = list;
		db = Database.getInstance(context);

		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.listitem_related, parent,
				false);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.img);

		TextView text_title = (TextView) rowView.findViewById(R.id.title);
		TextView text_desc = (TextView) rowView.findViewById(R.id.desc);
		RelativeLayout relativeLayout = (RelativeLayout) rowView
				.findViewById(R.id.video_list_layout);
		text_title.setText(list_content.get(position).getTitle());
		text_desc.setText(list_content.get(position).getDescription());
		// Whitespace around the URL is trimmed before ImageLoader uses it.
		imageLoader.DisplayImage(list_content.get(position).getImageUrl1()
				.trim(), imageView);
		System.out
				.println("----------image    "
						+ list_content.get(position).getImageUrl2());
		Typeface tf = Typeface.createFromAsset(context.getAssets(), ARIAL);

		text_title.setTypeface(tf);
		text_desc.setTypeface(tf);
		ImageView addTo = (ImageView) rowView.findViewById(R.id.addTo);
		addTo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActionItem addItem = new ActionItem(ID_ADD_TO_FAV,
						"Add To Favourite", context.getResources().getDrawable(
								R.drawable.my_fav));
				// A new popup with a single favourite item is built on every tap.
				QuickAction mQuickAction = new QuickAction(context, 1);
				mQuickAction.addActionItem(addItem);
				mQuickAction
						.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
							public void onItemClick(QuickAction source, int pos,
									int actionId) {
								// A result of -1 counts as already stored and shows the error
								// icon. Any other value counts as added.
								if (actionId == ID_ADD_TO_FAV) {
									if (db.insertFav(list_content
											.get(position).getUid(),
											list_content.get(position)
													.getTitle(), list_content
													.get(position)
													.getDescription(),
											list_content.get(position)
													.getImageUrl1(),
											list_content.get(position)
													.getImageUrl2(),
											list_content.get(position)
													.getImageUrl3(),
											list_content.get(position)
													.getUrl2g(), list_content
													.get(position).getUrl3g(),
											list_content.get(position)
													.getMediaAllow(),
											list_content.get(position)
													.getMediaDeny(),
											list_content.get(position)
													.getDvrid(), list_content
													.get(position).getRating(),
											list_content.get(position)
													.getViews(), list_content
													.get(position)
													.getMediaStatus()) == -1) {
										context.showDialog(
												R.drawable.error_icon,
												"Already in list");
									} else {
										context.showDialog(
												R.drawable.my_fav,
												"Added in Favourites");
									}
								} else if (actionId == ID_WATCH_LATER) {

									// Works like the favourite branch but uses the watch-later
									// insert and its own messages.
									if (db.insertWatchLater(list_content
											.get(position).getUid(),
											list_content.get(position)
													.getTitle(), list_content
													.get(position)
													.getDescription(),
											list_content.get(position)
													.getImageUrl1(),
											list_content.get(position)
													.getImageUrl2(),
											list_content.get(position)
													.getImageUrl3(),
											list_content.get(position)
													.getUrl2g(), list_content
													.get(position).getUrl3g(),
											list_content.get(position)
													.getMediaAllow(),
											list_content.get(position)
													.getMediaDeny(),
											list_content.get(position)
													.getDvrid(), list_content
													.get(position).getRating(),
											list_content.get(position)
													.getViews(), list_content
													.get(position)
													.getMediaStatus()) == -1) {
										context.showDialog(
												R.drawable.error_icon,
												"Already in Watch Later list");
									} else {
										context.showDialog(
												R.drawable.watch_later,
												"Added to Watch Later");
									}
								}
							}
						});
				// The popup is anchored to the tapped add icon.
				mQuickAction.show(v);

			}
		});
		return rowView;
	}
}
