package com.quavevia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * The app's SQLite store: the cached category, CONTENT and live feeds, and the user's fav and
 * watchlater lists. Rows are read by column position, so column order matters: _id first, then
 * the fields in the order below.
 */
public class Database extends SQLiteOpenHelper
{
	private static final String[] CATEGORY_FIELDS = { "title", "description", "imageUrl1",
			"imageUrl2", "imageUrl3", "categoryUrl", "mediaAllow", "mediaDeny", "mediaStatus" };
	private static final String[] CONTENT_FIELDS = { "uid", "title", "description", "imageUrl1",
			"imageUrl2", "imageUrl3", "url2g", "url3g", "mediaAllow", "mediaDeny", "dvrid", "rating",
			"views", "mediaStatus" };
	private static final String ID = "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
	private static final String CONTENT_COLUMNS = TextUtils.join(" TEXT, ", CONTENT_FIELDS) + " TEXT";

	private static Database instance;

	private Database(Context context)
	{
		super(context, "quavevia.db", null, 1);
	}

	public static synchronized Database getInstance(Context context)
	{
		if (instance == null)
			instance = new Database(context.getApplicationContext());
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE category (" + ID + TextUtils.join(" TEXT, ", CATEGORY_FIELDS) + " TEXT)");
		db.execSQL("CREATE TABLE CONTENT (" + ID + CONTENT_COLUMNS + ", contentParent TEXT)");
		// A uid is kept once per list, so a second insert of it returns -1.
		db.execSQL("CREATE TABLE fav (" + ID + CONTENT_COLUMNS + ", UNIQUE (uid))");
		db.execSQL("CREATE TABLE watchlater (" + ID + CONTENT_COLUMNS + ", UNIQUE (uid))");
		db.execSQL("CREATE TABLE live (" + ID + CONTENT_COLUMNS + ", contentParent TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Only version 1 exists.
	}

	/** Pairs names with values in order. */
	private static ContentValues values(String[] names, String... values)
	{
		ContentValues cv = new ContentValues();
		for (int i = 0; i < names.length; i++)
			cv.put(names[i], values[i]);
		return cv;
	}

	/** Inserts the 14 content fields into table, plus contentParent when parent is not null. */
	private long insert(String table, String parent, String... fields)
	{
		ContentValues cv = values(CONTENT_FIELDS, fields);
		if (parent != null)
			cv.put("contentParent", parent);
		return getWritableDatabase().insert(table, null, cv);
	}

	/**
	 * True when "SELECT * FROM " + clause returns a row. The clause is used as given, so callers
	 * must quote any values in it.
	 */
	public boolean checkData(String clause)
	{
		Cursor c = getReadableDatabase().rawQuery("SELECT * FROM " + clause, null);
		boolean found = c.moveToFirst();
		c.close();
		return found;
	}

	public Cursor getCategory()
	{
		return getReadableDatabase().query("category", null, null, null, null, null, null);
	}

	public void insertCategory(String title, String description, String imageUrl1,
			String imageUrl2, String imageUrl3, String categoryUrl, String mediaAllow,
			String mediaDeny, String mediaStatus)
	{
		getWritableDatabase().insert("category", null, values(CATEGORY_FIELDS, title, description,
				imageUrl1, imageUrl2, imageUrl3, categoryUrl, mediaAllow, mediaDeny, mediaStatus));
	}

	public void insertContent(String parent, String uid, String title, String description,
			String imageUrl1, String imageUrl2, String imageUrl3, String url2g, String url3g,
			String mediaAllow, String mediaDeny, String dvrid, String rating, String views,
			String mediaStatus)
	{
		insert("CONTENT", parent, uid, title, description, imageUrl1, imageUrl2, imageUrl3, url2g,
				url3g, mediaAllow, mediaDeny, dvrid, rating, views, mediaStatus);
	}

	public Cursor getContent(String parent)
	{
		return getReadableDatabase().query("CONTENT", null, "contentParent = ?",
				new String[] { parent }, null, null, null);
	}

	/** Returns the new row id, or -1 when uid is already a favourite. */
	public long insertFav(String uid, String title, String description, String imageUrl1,
			String imageUrl2, String imageUrl3, String url2g, String url3g, String mediaAllow,
			String mediaDeny, String dvrid, String rating, String views, String mediaStatus)
	{
		return insert("fav", null, uid, title, description, imageUrl1, imageUrl2, imageUrl3,
				url2g, url3g, mediaAllow, mediaDeny, dvrid, rating, views, mediaStatus);
	}

	/** Returns the new row id, or -1 when uid is already in watch later. */
	public long insertWatchLater(String uid, String title, String description, String imageUrl1,
			String imageUrl2, String imageUrl3, String url2g, String url3g, String mediaAllow,
			String mediaDeny, String dvrid, String rating, String views, String mediaStatus)
	{
		return insert("watchlater", null, uid, title, description, imageUrl1, imageUrl2,
				imageUrl3, url2g, url3g, mediaAllow, mediaDeny, dvrid, rating, views, mediaStatus);
	}

	public Cursor getFav()
	{
		return getReadableDatabase().query("fav", null, null, null, null, null, null);
	}

	public Cursor getWatchLater()
	{
		return getReadableDatabase().query("watchlater", null, null, null, null, null, null);
	}

	public void insertLive(String parent, String uid, String title, String description,
			String imageUrl1, String imageUrl2, String imageUrl3, String url2g, String url3g,
			String mediaAllow, String mediaDeny, String dvrid, String rating, String views,
			String mediaStatus)
	{
		insert("live", parent, uid, title, description, imageUrl1, imageUrl2, imageUrl3, url2g,
				url3g, mediaAllow, mediaDeny, dvrid, rating, views, mediaStatus);
	}

	public Cursor getLive()
	{
		return getReadableDatabase().query("live", null, null, null, null, null, null);
	}

	/** True when a live row is stored. */
	public boolean isLive()
	{
		return checkData("live");
	}

	/**
	 * Empties the cached feeds (category, CONTENT and live) so they are loaded afresh; fav and
	 * watchlater are kept.
	 */
	public void deleteDB()
	{
		SQLiteDatabase db = getWritableDatabase();
		db.delete("category", null, null);
		db.delete("CONTENT", null, null);
		db.delete("live", null, null);
	}
}
