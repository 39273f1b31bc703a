/*
 * Defines and seeds the SQLite table of tracks, each row holding an autoincrement _id, a required
 * name and a required URL. The open helper runs onCreate on first open and onUpgrade once VERSION
 * is raised above the stored version.
 */
package com.sollalia.kochadaiyaan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DB_DatabaseHelper extends SQLiteOpenHelper {

	static final String DATABASE_NAME = "MYHYDERABAD_DB.db";
	public static final int VERSION = 1;

	public DB_DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	// 1st TIME 
	@Override
	public void onCreate(SQLiteDatabase db) {

		String InsertQUERY1 = "insert into T_MYALBUM values(1,'Atadhu','http://tracks.example/MP3Songs/Athadu/03_Adharaku.mp3')";
		String InsertQUERY2 = "insert into T_MYALBUM values(2,'Dookudu','http://tracks.example/MP3Songs/Dookudu/02_Guruvaram.mp3')";
		String InsertQUERY3 = "insert into T_MYALBUM values(3,'Khaleja','http://tracks.example/MP3Songs/Khaleja/01_Sada_Siva.mp3')";
		// The table must exist before the inserts; the seed rows take ids 1 to 3, so the next
		// autoincrement insert gets 4.
		db.execSQL(QUERY);
		db.execSQL(InsertQUERY1);
		db.execSQL(InsertQUERY2);
		db.execSQL(InsertQUERY3);
	}

	// if version is updated
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Dropping and recreating discards every row added since, leaving only the three seed
		// rows.
		db.execSQL("drop table " + T_MYALBUM);
		onCreate(db);
	}

	// TABLE CREATION

	public static final String KEY_ID = "_id";

	public static final String T_MYALBUM = "T_MYALBUM";
	public static final String _MTRACKNAME = "_MTRACKNAME";
	public static final String _MTRACKURL = "_MTRACKURL";
	

	public static final String QUERY = "create table " + T_MYALBUM + ""
			+ " (_id integer primary key autoincrement, " + _MTRACKNAME
			+ " text not null, " + _MTRACKURL + " text not null " + ");";

}
