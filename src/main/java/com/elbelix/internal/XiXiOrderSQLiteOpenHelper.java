/*
 * Defines the local order database file and its single orderinfo table. The column names are
 * public so the manager can build its SQL from them.
 */
package com.elbelix.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elbelix.model.GraphObject;

public class XiXiOrderSQLiteOpenHelper extends SQLiteOpenHelper
{	
	/**
	 * The schema version is 1. onUpgrade does nothing, so raising the version would leave the
	 * existing table unchanged.
	 */
	private static String DataBase_Name = "elbelix_Orderinfo.db";
    private static int VERSION = 1;
    
    public static String Table_Name = "orderinfo";
    public static String ID = "_id";
    public static String UserID = "userid";
    public static String UserName = "username";
    public static String ServerID = "serverid";
    public static String Purchaseinfo = "purchaseinfo";
    public static String LinkOrderNo = "linkorderno";
  
	public XiXiOrderSQLiteOpenHelper()
	{
		super(GraphObject.getInstance().getContext(), DataBase_Name, null, VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{		
		Log.v("XiXiOrderSQLiteOpenHelper","tests#onCreate#1");
		boolean isDo = true;        	
	    
		// Counts tables with this name in sqlite_master and creates the table only when that count
		// is 0, so an existing table is left as it is.
		Cursor cursor = db.rawQuery("select count(1) from sqlite_master where type='table' and name='" + Table_Name + "'", null);
		        
		while (cursor.moveToNext()) 
		{
		    int count = cursor.getInt(0);
		    if (count > 0) 
		    {
		    	isDo = false;
		    }
		}
		cursor.close();

		Log.v("XiXiOrderSQLiteOpenHelper","tests#onCreate#2#" + isDo);
		if(isDo )
		{
			 // The _id column autoincrements. Every other column is VARCHAR, and none is marked
			 // unique.
			 db.execSQL("CREATE TABLE " + Table_Name + "(" +
					 ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
					 UserID + " VARCHAR," +
					 UserName + " VARCHAR," +
					 ServerID + " VARCHAR," +
					 LinkOrderNo + " VARCHAR," +
					 Purchaseinfo + " VARCHAR)");	        
		}
		
	}
	
	//onUpgrade是檢查SQLite資料庫版本升級(version)時才會被呼叫
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{		
		
	}
	
	@Override
	public void onOpen(SQLiteDatabase db)
	{
		super.onOpen(db);				
	}
	
}
