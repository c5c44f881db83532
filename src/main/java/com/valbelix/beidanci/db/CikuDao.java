/*
 * Keeps the word-list table in the app's SQLite database beidanci.db and looks up a list's display
 * name by its short name. One process-wide instance is shared. On first open, onCreate builds the
 * table and seeds it with a single row.
 */
package com.valbelix.beidanci.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valbelix.beidanci.entity.Ciku;

public class CikuDao extends SQLiteOpenHelper {
	private static CikuDao instance;

	private CikuDao(Context context) {
		super(context, "beidanci.db", null, 1);
	}

	public static synchronized CikuDao getInstance(Context context) {
		if(instance == null) {
			// The application context is stored rather than the caller's, so the singleton never
			// keeps an activity alive.
			instance = new CikuDao(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// short_name is the primary key, so a short name maps to at most one row.
		db.execSQL("CREATE TABLE ciku (short_name TEXT PRIMARY KEY, name TEXT NOT NULL)");
		// The seeded short name, ciku_03, is also the default that WordListUtil reads from
		// preferences.
		db.execSQL("INSERT INTO ciku (short_name, name) VALUES (?, ?)", new Object[] {"ciku_03", "大学英语四级"});
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// The word list stored under shortName, or null when there is none.
	public Ciku getCiku(String shortName) {
		// Try-with-resources closes the cursor on every path. The database itself stays open
		// inside the helper for reuse.
		try (Cursor cursor = getReadableDatabase().rawQuery("SELECT name FROM ciku WHERE short_name = ?", new String[] {shortName})) {
			if(!cursor.moveToFirst()) {
				return null;
			}
			// Only the name column is read, so name is the only field filled in.
			Ciku ciku = new Ciku();
			ciku.name = cursor.getString(0);
			return ciku;
		}
	}
}
