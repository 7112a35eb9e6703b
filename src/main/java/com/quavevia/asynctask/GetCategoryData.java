/*
 * Reads category rows from the database on a background thread. Each row becomes a Category with
 * column 1 as its title and column 6 as its URL. The list is passed to Main.categoryAdapter on the
 * UI thread. A fixed "QUAVEVIA TV LIVE" entry with no URL is appended only when at least one row
 * exists, so an empty table yields an empty list.
 */
package com.quavevia.asynctask;

import android.database.Cursor;
import android.os.AsyncTask;

import com.quavevia.bean.Category;
import com.quavevia.database.Database;
import com.obvilia.taazatv.Main;

import java.util.ArrayList;

public class GetCategoryData extends AsyncTask<Void, Void, Void>
{
	private ArrayList<Category> category;
	private Main context;
	private Database dbHandler;

	public GetCategoryData(Main context)
	{
		this.context = context;
		category = new ArrayList<Category>();
		dbHandler = Database.getInstance(context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		
			Cursor cursor =dbHandler.getCategory();
			Category cat;
			if (cursor.moveToFirst()) {
				do {
					cat = new Category();
					cat.setTitle(cursor.getString(1));
					cat.setCategoryUrl(cursor.getString(6));
					category.add(cat);
				} while (cursor.moveToNext());
				// Added after the loop so it is always last.
				cat=new Category();
				cat.setTitle("QUAVEVIA TV LIVE");																					
				category.add(cat);
			}
			cursor.close();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		context.categoryAdapter(category);
	}



}
