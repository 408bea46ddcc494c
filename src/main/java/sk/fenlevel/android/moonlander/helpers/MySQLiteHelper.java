/*
 * Defines the local SQLite schema, a single scores table, and lets Android's SQLiteOpenHelper
 * create it on first open and rebuild it when the stored version differs from DATABASE_VERSION.
 * The column name constants are public so callers can write queries that match the table exactly.
 */
package sk.fenlevel.android.moonlander.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper
{
	public static final String TABLE_SCORES	= "scores";
	public static final String COLUMN_ID	= "_id";
	public static final String COLUMN_MISSION = "mission";
	public static final String COLUMN_WORLD = "world";
	public static final String COLUMN_TIME	= "time";
	public static final String COLUMN_FUEL	= "fuel";
	public static final String COLUMN_HEALTH= "health";
	/**
	 * Lists the columns in the same order as the create statement, so it can be passed directly as
	 * a query projection.
	 */
	public static final String[] ALL_COLUMNS = new String[] {COLUMN_ID, COLUMN_MISSION, COLUMN_WORLD, COLUMN_TIME, COLUMN_FUEL, COLUMN_HEALTH};
	
	private final static String DATABASE_NAME	= "localScores.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, and that deletes
	 * every stored score.
	 */
	private final static int DATABASE_VERSION	= 10;
	
	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
	      + TABLE_SCORES 
	      + "( " 
	      + COLUMN_ID + " integer primary key autoincrement, " 
	      + COLUMN_MISSION + " INTEGER NOT NULL, "
	      + COLUMN_WORLD + " INTEGER NOT NULL, "
	      + COLUMN_TIME + " INTEGER NOT NULL, "
	      + COLUMN_FUEL + " INTEGER NOT NULL, "
	      + COLUMN_HEALTH + " INTEGER NOT NULL" 
	      + " );"
	      ;

	public MySQLiteHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Runs only when the database file does not exist yet.
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Upgrades do not migrate rows: the table is dropped and recreated empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCORES);
		onCreate(db);
	}

}
