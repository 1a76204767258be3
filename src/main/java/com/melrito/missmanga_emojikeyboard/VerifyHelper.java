/*
 * Keeps a small SQLite database with a list of named bundle flags and an unlock row. checkBundle
 * and checkUnlock scan every row of their table. insertBundle appends a row, and insertUnlock
 * keeps the unlock state in the row with id 1.
 */
package com.melrito.missmanga_emojikeyboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VerifyHelper extends SQLiteOpenHelper{
	private static final String DATABASE_NAME = "VerifyDBN.db";
	private static final String COLUMN_ID = "id";
	private static final String BUNDLE_TABLE = "Bundle";
	private static final String BUNDLE_COLUMN_NAME = "name";
	private static final String UNLOCKED_TABLE = "Unlocked";
	private static final String UNLOCKED_COLUMN_NAME = "unlocked";
	/**
	 * Raising this number makes onUpgrade drop both tables, losing every stored flag.
	 */
	private static final int DB_VERSION = 3;
	
	
	public VerifyHelper(Context context) {
		super(context, DATABASE_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The integer primary key lets SQLite assign ids to bundle rows inserted without one.
		db.execSQL("create table "+BUNDLE_TABLE+"("+COLUMN_ID+" integer primary key, "+BUNDLE_COLUMN_NAME+" text)");
		db.execSQL("create table "+UNLOCKED_TABLE+"("+COLUMN_ID+" integer primary key, "+UNLOCKED_COLUMN_NAME+" integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + BUNDLE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + UNLOCKED_TABLE);
		onCreate(db);
	}
	
	public boolean checkBundle(String checking_bundle){
		SQLiteDatabase db = this.getReadableDatabase();
		// Linear scan by exact string match; duplicate names do no harm because the first hit
		// returns true.
		Cursor res =  db.rawQuery( "select * from "+BUNDLE_TABLE+"", null );
		res.moveToFirst();
		
		while(res.isAfterLast() == false){
			if(checking_bundle.equals(res.getString(res.getColumnIndex(BUNDLE_COLUMN_NAME)))){
				return true;
			}
			res.moveToNext();
		}
		return false;
	}
	
	/**
	 * Appends without checking for an existing name, so callers check first; the result is true
	 * whatever insert returns.
	 */
	public boolean insertBundle(String inserting_bundle){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(BUNDLE_COLUMN_NAME, inserting_bundle);
		db.insert(BUNDLE_TABLE, null, contentValues);
		return true;
	}
	
	public boolean checkUnlock(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res =  db.rawQuery( "select * from "+UNLOCKED_TABLE+"", null );
		res.moveToFirst();
		
		while(res.isAfterLast() == false){
			// Any row holding 1 counts as unlocked; an empty table means locked.
			if(res.getInt(res.getColumnIndex(UNLOCKED_COLUMN_NAME))==1){
				return true;
			}
			res.moveToNext();
		}
		return false;
	}
	
	public boolean insertUnlock(int inserting_unlock){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// A fixed id of 1 keeps at most one unlock row, which the conflict handling below relies
		// on.
		contentValues.put(COLUMN_ID, 1);
		contentValues.put(UNLOCKED_COLUMN_NAME, inserting_unlock);
		// Row already present: fall back to updating it
		long id = db.insertWithOnConflict(UNLOCKED_TABLE, null, contentValues,SQLiteDatabase.CONFLICT_IGNORE);
		// CONFLICT_IGNORE makes the insert return -1 when id 1 exists, so the update overwrites
		// that same row.
		if(id==-1){
			db.update(UNLOCKED_TABLE, contentValues, "id=?", new String[] { Integer.toString(1) } );
		}
		return true;
	}
}
