/*
 * Defines the userinfo database file, its table and its column names as static strings, which
 * XiXiSQLiteManager concatenates into its SQL. SQLiteOpenHelper runs onCreate when the file is
 * first created, and onCreate builds the table only if sqlite_master does not list it yet.
 */
package com.elbelix.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.elbelix.model.GraphObject;

public class XiXiSQLiteOpenHelper extends SQLiteOpenHelper 
{
	private static String DataBase_Name = "elbelix_userinfo.db";
	private static int VERSION = 1;
	
	public static String Table_Name = "userinfo";
	public static String ID = BaseColumns._ID;
	public static String UserName = "username";
	public static String Password = "password";
	public static String ServerName = "servername";
	public static String ServerID = "serverid";
	/**
	 * Filled with datetime('now') on every save; readLastLogin sorts on it.
	 */
	public static String IsLastLogin = "logindate";
	
	public XiXiSQLiteOpenHelper() 
	{ 
	    // Needs GraphObject's shared instance to already hold a context when this runs.
	    super(GraphObject.getInstance().getContext(),DataBase_Name,null,VERSION); 
	    Log.v("XiXiSQLiteOpenHelper","create database");
	} 

	@Override 
	public void onCreate(SQLiteDatabase db)
	{
		Log.v("XiXiSQLiteManager","tests#onCreate#1");  
		boolean isDo = true;
		 
		// The table name is written here as a literal, so it must match Table_Name.
		String sSql = "select count(1) from sqlite_master where type='table' and name='userinfo'";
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
	    Log.v("XiXiSQLiteManager","tests#onCreate#2#" + isDo);
	    if(isDo)
	    {
	    	String strSql = "CREATE TABLE " 
	        		+ Table_Name 
	        		+ "(" 
	        		+ ID 
	        		+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
	        		+ UserName 
	        		+ " VARCHAR," 
	        		+ Password 
	        		+ " VARCHAR,"
	        		+ ServerName
	        		+ " VARCHAR,"
	        		+ ServerID
	        		+ " VARCHAR,"
	        		+ IsLastLogin
	        		+ " DATETIME)";
	    	db.execSQL(strSql); 
	    }
	    
	    Log.v("XiXiSQLiteManager","tests#onCreate#3#");
	} 

	/**
	 * Empty, so raising VERSION would open the new version with the old schema unchanged.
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
