/*
 * Defines the supplement order database file, its table and its column names as static strings for
 * XiXiSupplementOrderSQLiteManager to build SQL from. SQLiteOpenHelper calls onCreate when the
 * file is new. onCreate checks sqlite_master and creates the table only if no table of that name
 * exists. Every column except the autoincrement _id is VARCHAR, so values such as order numbers
 * and the '0' or '1' flag are stored and read as text.
 */
package com.elbelix.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.elbelix.model.GraphObject;

public class XiXiSupplementOrderSQLiteOpenHelper extends SQLiteOpenHelper
{
	private static String DataBase_Name = "elbelix_Orderinfo.db";
	private static int VERSION = 1;
	
	public static String Table_Name = "supplementorderinfo";
	
	public static String ID = BaseColumns._ID;
	public static String UserID = "userid";
	public static String UserName = "username";
	public static String ServerID = "serverid";
	public static String RoleName = "rolename";
	public static String TopupItem = "topupitem";
	public static String PayType = "paytype";
	public static String OrderNo = "orderno";
	public static String Callbackinfo = "callbackinfo";
	public static String LinkOrderNo = "linkorderno";
	/**
	 * The manager writes '0' or '1' here: it loads rows holding '0' and sets a row to '1' once it
	 * is handled.
	 */
	public static String SupplementType = "supplementtype";
	
	public XiXiSupplementOrderSQLiteOpenHelper()
	{
		// Needs GraphObject's shared instance to already hold a context, as the userinfo helper
		// does.
		super(GraphObject.getInstance().getContext(),DataBase_Name,null,VERSION); 
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Log.v("XiXiOrderSQLiteOpenHelper","tests#onCreate#1");  
		boolean isDo = true;
		 
		// Builds the name from Table_Name, so renaming the table keeps this check in step.
		String sSql = "select count(1) from sqlite_master where type='table' and name='" + Table_Name + "'";
		Cursor c = db.rawQuery(sSql, null);
		while(c.moveToNext()) 
		{
			 //获取第一列的值,第一列的索引从0开始
	    	 if(c.getInt(0)>0)
	    	 {
	    		 isDo = false;
	    	 }	 
	    }	
	    c.close();
	    Log.v("XiXiOrderSQLiteOpenHelper","tests#onCreate#2#" + isDo);
	    if(isDo)
	    {
        	// The table's column order differs from the manager's insert and select lists. Those
        	// lists name their columns, so the order here does not matter to them.
        	String strSql = "CREATE TABLE " 
                		+ Table_Name 
                		+ "(" 
                		+ ID 
                		+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
                		+ UserID 
                		+ " VARCHAR," 
                		+ UserName 
                		+ " VARCHAR,"
                		+ ServerID
                		+ " VARCHAR,"
                		+ LinkOrderNo
                		+ " VARCHAR,"
                		+ Callbackinfo
                		+ " VARCHAR,"
                		+ RoleName
                		+ " VARCHAR,"
                		+ TopupItem
                		+ " VARCHAR,"
                		+ PayType
                		+ " VARCHAR,"
                		+ OrderNo
                		+ " VARCHAR,"
                		+ SupplementType
                		+ " VARCHAR)";
        	db.execSQL(strSql); 
	    }
	}

	/**
	 * Empty, so with VERSION 1 there is no migration path for schema changes.
	 */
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
