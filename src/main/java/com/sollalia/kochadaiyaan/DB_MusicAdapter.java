/*
 * Wraps the track table with open, insert, query, update and delete calls. Each open builds a
 * fresh helper and replaces the shared database field. Insert, update and delete open and close
 * the database themselves, while both queries leave it open so the returned cursor stays readable
 * until Close.
 */
package com.sollalia.kochadaiyaan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DB_MusicAdapter {

	Context context;
	DB_DatabaseHelper openHelper_ob;
	SQLiteDatabase database_ob;

	public DB_MusicAdapter(Context c) {
		context = c;
	}

	public DB_MusicAdapter opnToRead() {

		openHelper_ob = new DB_DatabaseHelper(context,
				DB_DatabaseHelper.DATABASE_NAME, null,
				DB_DatabaseHelper.VERSION);

		database_ob = openHelper_ob.getReadableDatabase();

		return this;
	}

	public DB_MusicAdapter opnToWrite() {

		openHelper_ob = new DB_DatabaseHelper(context,
				DB_DatabaseHelper.DATABASE_NAME, null,
				DB_DatabaseHelper.VERSION);
		database_ob = openHelper_ob.getWritableDatabase();

		return this;
	}

	/**
	 * Closes only the handle from the most recent open, so an open must come first.
	 */
	public void Close() {
		database_ob.close();
	}

	public long insertDetails(String mtrackname,String mtrackurl) {
		ContentValues contentValues = new ContentValues();

		contentValues.put(DB_DatabaseHelper._MTRACKNAME, mtrackname);
		contentValues.put(DB_DatabaseHelper._MTRACKURL, mtrackurl);
		opnToWrite();
		// Returns the new row id, or -1 if the insert failed.
		long val = database_ob.insert(DB_DatabaseHelper.T_MYALBUM, null,contentValues);
		Close();

		return val;

	}

	public Cursor queryName() {
		String[] cols = { DB_DatabaseHelper.KEY_ID,
				DB_DatabaseHelper._MTRACKNAME,
				DB_DatabaseHelper._MTRACKURL };

		opnToWrite();
		Cursor c = database_ob.query(DB_DatabaseHelper.T_MYALBUM, cols, null,
				null, null, null, null);
		return c;
	}

	public Cursor queryAll(int nameId) {
		String[] cols = { DB_DatabaseHelper.KEY_ID,
				DB_DatabaseHelper._MTRACKNAME,
				DB_DatabaseHelper._MTRACKURL };

		opnToWrite();
		// The id is joined into the clause, so nameId 2 gives _id=2 and at most one row, since _id
		// is the primary key.
		Cursor c = database_ob.query(DB_DatabaseHelper.T_MYALBUM, cols,
				DB_DatabaseHelper.KEY_ID + "=" + nameId, null, null, null, null);
		return c;
	}

	public long updateldetail(int rowId, String mtrackname, String mtrackurl) {
		ContentValues contentValues = new ContentValues();

		contentValues.put(DB_DatabaseHelper._MTRACKNAME, mtrackname);
		contentValues.put(DB_DatabaseHelper._MTRACKURL, mtrackurl);

		opnToWrite();
		// Returns the count of changed rows, 0 when no row has that id.
		long val = database_ob.update(DB_DatabaseHelper.T_MYALBUM,
				contentValues, DB_DatabaseHelper.KEY_ID + "=" + rowId, null);
		Close();

		return val;
	}

	public int deletOneRecord(String mtrackname) {

		// A null name becomes the text null through String.valueOf, so only rows with that literal
		// name are removed.
		opnToWrite();
		// Rows are matched on the track name, not on _id, so every row sharing that name is
		// deleted.
		int val = database_ob.delete(DB_DatabaseHelper.T_MYALBUM,
				DB_DatabaseHelper._MTRACKNAME + "=?",
				new String[] { String.valueOf(mtrackname) });
		Close();

		return val;

	}


}
