/*
 * Stores dynamic ad slot records in one SQLite table, Levels, through SQLiteOpenHelper. addAd
 * writes one DynamicAdData per slotid, inserting when no row holds that slotid and updating
 * otherwise. getAds reads every row back into new DynamicAdData objects bound to the given
 * activity, and deleteAllAds empties the table. The booleans hd and active are stored as 1 or 0,
 * and onCreate builds the table the first time the database is opened.
 */
package com.sytera.webaccess;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class AdDatabase extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;

	/**
	 * The schema has no primary key or unique constraint, so keeping one row per slotid depends on
	 * addAd checking before it inserts.
	 */
	private static final String DICTIONARY_TABLE_CREATE = "CREATE TABLE Levels (updatetime INTEGER, slotid TEXT, adurl TEXT,imgurl TEXT,hd TINYINT(1),x FLOAT,y FLOAT,active INTEGER);";

	public static final String TABLE_NAME = "Levels";
	private static String DATABASE_NAME = "DynamicAds";

	public static final String[] TABLE_COLUMNS = new String[] { "updatetime",
			"slotid", "adurl", "imgurl", "hd", "x", "y", "active" };

	public static long promoTime = 60 * 60 * 1000;

	/**
	 * Opens or creates the database named DynamicAds at version 1; onCreate runs only when the
	 * table does not yet exist.
	 */
	public AdDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DICTIONARY_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public ArrayList<DynamicAdData> getAds(Activity activity) {
		ArrayList<DynamicAdData> ads = new ArrayList<DynamicAdData>(0);

		SQLiteDatabase db = getReadableDatabase();

		// Reads all columns with no filter or ordering, so rows come back in whatever order SQLite
		// returns them.
		Cursor c = db.query(TABLE_NAME, TABLE_COLUMNS, null, null, null, null,
				null);

		if (c != null) {

			int updatetime = c.getColumnIndex("updatetime");
			int slotid = c.getColumnIndex("slotid");
			int adurl = c.getColumnIndex("adurl");
			int imgurl = c.getColumnIndex("imgurl");
			int hd = c.getColumnIndex("hd");
			int x = c.getColumnIndex("x");
			int y = c.getColumnIndex("y");
			int active = c.getColumnIndex("active");

			// On an empty table moveToFirst is false, so the list stays empty and the cursor is
			// still closed.
			if (c.moveToFirst()) {
				do {

					DynamicAdData ad = new DynamicAdData(activity);
					ad.updatetime = c.getLong(updatetime);
					ad.slotid = c.getString(slotid);
					ad.adurl = c.getString(adurl);
					ad.imgurl = c.getString(imgurl);
					// Any stored value other than 1 becomes false.
					ad.hd = c.getInt(hd) == 1 ? true : false;
					ad.x = c.getFloat(x);
					ad.y = c.getFloat(y);
					ad.setActive(c.getInt(active) == 1 ? true : false);

					ads.add(ad);

				} while (c.moveToNext());
			}
			c.close();

		}

		return ads;
	}

	/**
	 * Upserts by slotid: the SELECT finds rows already holding this slot; a count of zero leads to
	 * an INSERT of all eight columns, and otherwise an UPDATE rewrites every column except slotid.
	 */
	public void addAd(DynamicAdData ad) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery("SELECT slotid FROM " + TABLE_NAME
				+ " WHERE slotid = " + DatabaseUtils.sqlEscapeString(ad.slotid),
				null);

		if (c.getCount() == 0) {
			db = getWritableDatabase();
			String query;
			if (ad.getActive()) {
				// Every value, numbers included, is quoted through sqlEscapeString, so a slotid of
				// it's becomes 'it''s'; string concatenation turns a null field into the text
				// null. The two branches differ only in the active literal, 1 or 0.
				query = "INSERT INTO " + TABLE_NAME + "(updatetime,slotid,adurl,imgurl,hd,x,y,active) VALUES ("
					+ DatabaseUtils.sqlEscapeString("" + ad.updatetime) + ","
					+ DatabaseUtils.sqlEscapeString("" + ad.slotid) + ","
					+ DatabaseUtils.sqlEscapeString("" + ad.adurl) + ","
					+ DatabaseUtils.sqlEscapeString("" + ad.imgurl) + ","
					+ DatabaseUtils.sqlEscapeString(ad.hd ? "1" : "0") + ","
					+ DatabaseUtils.sqlEscapeString("" + ad.x) + ","
					+ DatabaseUtils.sqlEscapeString("" + ad.y) + ","
					+ DatabaseUtils.sqlEscapeString("1") + ")";

			} else {
				query = "INSERT INTO " + TABLE_NAME + "(updatetime,slotid,adurl,imgurl,hd,x,y,active) VALUES ("
					+ DatabaseUtils.sqlEscapeString("" + ad.updatetime) + ","
					+ DatabaseUtils.sqlEscapeString("" + ad.slotid) + ","
					+ DatabaseUtils.sqlEscapeString("" + ad.adurl) + ","
					+ DatabaseUtils.sqlEscapeString("" + ad.imgurl) + ","
					+ DatabaseUtils.sqlEscapeString(ad.hd ? "1" : "0") + ","
					+ DatabaseUtils.sqlEscapeString("" + ad.x) + ","
					+ DatabaseUtils.sqlEscapeString("" + ad.y) + ","
					+ DatabaseUtils.sqlEscapeString("0") + ")";
				
			}
			db.execSQL(query);
			
		} else {
			String query;
			if (ad.getActive()) {
				// Matches on slotid, so every row with that slot receives the same values.
				query = "UPDATE " + TABLE_NAME + " SET "
					+ " updatetime=" + DatabaseUtils.sqlEscapeString("" + ad.updatetime)
					+ ", adurl=" + DatabaseUtils.sqlEscapeString("" + ad.adurl)
					+ ", imgurl=" + DatabaseUtils.sqlEscapeString("" + ad.imgurl)
					+ ", hd=" + DatabaseUtils.sqlEscapeString(ad.hd ? "1" : "0")
					+ ", x=" + DatabaseUtils.sqlEscapeString("" + ad.x)
					+ ", y=" + DatabaseUtils.sqlEscapeString("" + ad.y)
					+ ", active=" + DatabaseUtils.sqlEscapeString("1")
					+ " WHERE slotid=" + DatabaseUtils.sqlEscapeString("" + ad.slotid);
			} else {
				query = "UPDATE " + TABLE_NAME + " SET "
					+ " updatetime=" + DatabaseUtils.sqlEscapeString("" + ad.updatetime)
					+ ", adurl=" + DatabaseUtils.sqlEscapeString("" + ad.adurl)
					+ ", imgurl=" + DatabaseUtils.sqlEscapeString("" + ad.imgurl)
					+ ", hd=" + DatabaseUtils.sqlEscapeString(ad.hd ? "1" : "0")
					+ ", x=" + DatabaseUtils.sqlEscapeString("" + ad.x)
					+ ", y=" + DatabaseUtils.sqlEscapeString("" + ad.y)
					+ ", active=" + DatabaseUtils.sqlEscapeString("0")
					+ " WHERE slotid=" + DatabaseUtils.sqlEscapeString("" + ad.slotid);
			}
			db = getWritableDatabase();
			db.execSQL(query);
			
		}
		c.close();
	}
	
	/**
	 * Removes every row but keeps the table, so later addAd calls insert again.
	 */
	public void deleteAllAds(){
		String query = "DELETE FROM " + TABLE_NAME;
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(query);
	}

}
