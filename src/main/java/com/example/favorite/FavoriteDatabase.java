/*
 * Stores favourite names in a one-table SQLite database through SQLiteOpenHelper. Each row holds
 * an auto-assigned id and the name in column fvid. Callers insert, look up and delete by name.
 * Duplicate names are not blocked, and a delete removes all matching rows.
 */
package com.example.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDatabase extends SQLiteOpenHelper {

	public FavoriteDatabase(Context context) {
		super(context, "AddtoFavvideo", null, 1);
	}

	public enum DatabaseHolder {
		INSTANCE;

		/**
		 * Only the first init opens a writable database; later calls replace helper but keep that
		 * database.
		 */
		private boolean firstInit = true;
		private SQLiteDatabase database;
		FavoriteDatabase helper;

		public void init(Context context) {
			helper = new FavoriteDatabase(context);
			if (firstInit) {
				firstInit = false;
				database = helper.getWritableDatabase();
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The id column is INTEGER PRIMARY KEY, so SQLite assigns it on insert, and fvid sits at
		// cursor index 1.
		String CREATE_VIDEO_TABLE = "CREATE TABLE Favoritevideo(id INTEGER PRIMARY KEY,"
				+ "fvid TEXT)";
		db.execSQL(CREATE_VIDEO_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so stored favourites are lost, and then it is
		// recreated empty.
		db.execSQL("DROP TABLE IF EXISTS Favoritevideo");
		onCreate(db);
	}

	public void insertFavorite(FavoriteEntry entry) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("fvid", entry.getName());

		db.insert("Favoritevideo", null, values);
		db.close();
	}

	public List<FavoriteEntry> getAllFavorites() {
		List<FavoriteEntry> favList = new ArrayList<FavoriteEntry>();

		String selectQuery = "SELECT  * FROM Favoritevideo";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				FavoriteEntry entry = new FavoriteEntry();
				// Index 1 is fvid, because SELECT * returns id first.
				entry.setName(cursor.getString(1));
				favList.add(entry);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return favList;
	}

	public List<FavoriteEntry> findFavorites(String name) {
		List<FavoriteEntry> favList = new ArrayList<FavoriteEntry>();

		String selectQuery = "SELECT  * FROM Favoritevideo WHERE fvid=?";

		SQLiteDatabase db = this.getWritableDatabase();
		// The name is bound as a parameter, so quotes in a file name don't change the query.
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(name) });

		if (cursor.moveToFirst()) {
			do {
				FavoriteEntry entry = new FavoriteEntry();

				entry.setName(cursor.getString(1));
				favList.add(entry);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return favList;
	}

	public void deleteFavorite(FavoriteEntry entry) {
		SQLiteDatabase db = this.getWritableDatabase();

		db.delete("Favoritevideo", "fvid" + " = ?",
				new String[] { String.valueOf(entry.getName()) });
		db.close();
	}

}
