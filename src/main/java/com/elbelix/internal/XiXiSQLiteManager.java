/*
 * Keeps one row of login details per user name in the userinfo table that the helper defines, and
 * reads that data back. saveUserInfo first counts rows with the given name, then updates or
 * inserts on a writable handle. saveServerInfo later fills the server columns of that same row.
 * Every save stamps logindate with datetime('now'), and readLastLogin uses it to pick the newest
 * row. Each method reopens the database and overwrites the shared db, cursor and sQuery fields, so
 * these hold only the last call's values.
 */
package com.elbelix.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class XiXiSQLiteManager 
{
	private SQLiteDatabase db;
	private XiXiSQLiteOpenHelper xixisqlhelper;
	/**
	 * Set only inside the count loop of saveUserInfo; count(1) always yields one row, so each call
	 * overwrites it.
	 */
	private int iRows = 0;
	
	private String sQuery;
	private Cursor cursor;
	private HashMap<String,String> hashmap = null;
	private ArrayList<HashMap<String,Object>> arraymap = null;
	
	public XiXiSQLiteManager()
	{
		Log.v("XiXiSQLiteManager","tests#1");
		xixisqlhelper = new XiXiSQLiteOpenHelper();
	}
	
	public void saveUserInfo(String UserName,String Password)
	{
		// Counting matches decides between update and insert, which keeps a single row per name as
		// long as rows are added only here.
		sQuery = "select count(1) from " 
    			+ xixisqlhelper.Table_Name 
    			+ " where " 
    			+ xixisqlhelper.UserName 
    			+ "=?";
    	
    	db = xixisqlhelper.getReadableDatabase();
    	// String.valueOf turns a null name into the text "null", so a null argument matches or
    	// creates a row named "null".
    	cursor = db.rawQuery(sQuery,new String[] { String.valueOf(UserName) });
    	 
    	while(cursor.moveToNext()) 
    	{
    		iRows=cursor.getInt(0);//获取第一列的值,第一列的索引从0开始
    	}
    	cursor.close();
    
    	db = xixisqlhelper.getWritableDatabase();
    	
    	// Example: on an empty table, saving "a" with "p" finds 0 rows and inserts
    	// ("a","p",'','',now); saving "a" again with "q" finds 1 row and only changes the password
    	// and logindate, leaving the server columns as they were.
    	if(iRows > 0)
    	{
    		//存在此记录，更新
    		db.execSQL("update " 
    				+ xixisqlhelper.Table_Name 
    				+ " set " 
    				+ xixisqlhelper.Password 
    				+ "=?,"
    				+ xixisqlhelper.IsLastLogin
    				+ "=datetime('now')"
    				+ " where "
    				+ xixisqlhelper.UserName
    				+ "=?",
    				new Object[] { String.valueOf(Password), String.valueOf(UserName) }); 
    	}
    	else
    	{
    		//不存在此记录，新增
    		db.execSQL("insert into " 
    				+ xixisqlhelper.Table_Name 
    				+ "("
    				+ xixisqlhelper.UserName
    				+ ","
    				+ xixisqlhelper.Password
    				+ ","
    				+ xixisqlhelper.ServerName
    				+ ","
    				+ xixisqlhelper.ServerID
    				+ ","
    				+ xixisqlhelper.IsLastLogin
    				+ ") values(?,?,'"
    				+ ""
    				+ "','"
    				+ ""
    				+ "',"
    				+ "datetime('now'"
    				+ "))",
    				new Object[] { String.valueOf(UserName), String.valueOf(Password) }); 
    	} 
    	db.close(); 
	}

	/**
	 * Updates only rows whose user name matches, inside a transaction. If no row has that name,
	 * nothing is written.
	 */
	public void saveServerInfo(String UserName,String ServerName,String ServerID)
	{
		db = xixisqlhelper.getWritableDatabase();
		db.beginTransaction();
		try
		{
			sQuery = "update " 
	    			+ xixisqlhelper.Table_Name 
	    			+ " set " 
	    			+ xixisqlhelper.ServerName 
	    			+ "=?,"
	    			+ xixisqlhelper.ServerID
	    			+ "=?,"
	    			+ xixisqlhelper.IsLastLogin
	    			+ "=datetime('now')"
	    			+ " where "
	    			+ xixisqlhelper.UserName
	    			+ "=?";
			
			db.execSQL(sQuery, new Object[] { String.valueOf(ServerName), String.valueOf(ServerID), String.valueOf(UserName) });
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}
	
	/**
	 * logindate holds SQLite 'YYYY-MM-DD HH:MM:SS' text, so sorting it as text gives time order.
	 * On an empty table the loop never runs and the map comes back with no keys.
	 */
	public HashMap<String,String> readLastLogin()
	{
		db = xixisqlhelper.getReadableDatabase();
		hashmap=new HashMap<String,String>();
		sQuery = "select " 
    			+ xixisqlhelper.UserName 
    			+ "," 
    			+ xixisqlhelper.Password 
    			+ "," 
    			+ xixisqlhelper.ServerName 
    			+ "," 
    			+ xixisqlhelper.ServerID 
    			+ " from " 
    			+ xixisqlhelper.Table_Name
    			+ " order by "
    			+ xixisqlhelper.IsLastLogin
    			+ " desc limit 1";
    	
		cursor = db.rawQuery(sQuery,null);
		while(cursor.moveToNext())
		{
			hashmap.put("username", cursor.getString(0));
			hashmap.put("password", cursor.getString(1));
			hashmap.put("servername", cursor.getString(2));
			hashmap.put("serverid", cursor.getString(3));
		} 
		cursor.close();
		db.close();
		return hashmap;
		
	}
	
	/**
	 * Returns every row in table order, each as a map with the same four keys as readLastLogin. An
	 * empty table gives an empty list.
	 */
	public ArrayList<HashMap<String,Object>> readLogin()
	{
		arraymap = new ArrayList<HashMap<String,Object>>();
		db = xixisqlhelper.getReadableDatabase();
		sQuery = "select " 
    			+ xixisqlhelper.UserName 
    			+ "," 
    			+ xixisqlhelper.Password 
    			+ "," 
    			+ xixisqlhelper.ServerName 
    			+ "," 
    			+ xixisqlhelper.ServerID 
    			+ " from " 
    			+ xixisqlhelper.Table_Name;
    	
    	cursor = db.rawQuery(sQuery,null);
    	while(cursor.moveToNext()) 
    	{   
    		HashMap<String,Object> readline = new HashMap<String,Object>();
    		readline.put("username", cursor.getString(0));
    		readline.put("password", cursor.getString(1));
    		readline.put("servername", cursor.getString(2));
    		readline.put("serverid", cursor.getString(3));
    		arraymap.add(readline);
    	}
    	cursor.close();
    	db.close();
    	return arraymap;
	}

	/**
	 * Returns "" when no row matches. If several rows share the name, only the first one is read.
	 */
	public String getPassword(String Account)
	{
		String sPassword="";
		db = xixisqlhelper.getReadableDatabase();
		sQuery = "select " 
    			+ xixisqlhelper.Password
    			+ " from " 
    			+ xixisqlhelper.Table_Name
    			+ " where "
    			+ xixisqlhelper.UserName 
    			+ "=?";
    	
    	cursor = db.rawQuery(sQuery,new String[] { String.valueOf(Account) });
    	if(cursor.moveToNext()) 
    	{
    		sPassword=cursor.getString(0);//获取第一列的值,第一列的索引从0开始
    	} 
    	cursor.close();
    	
    	return sPassword;
	}
	
	/**
	 * count(1) returns exactly one row, so the loop sets iCount once and an empty table gives 0.
	 */
	public int getCount()
	{
		int iCount=0;
		db = xixisqlhelper.getReadableDatabase();
		sQuery = "select count(1)"
    			+ " from " 
    			+ xixisqlhelper.Table_Name;
    	
    	
    	cursor = db.rawQuery(sQuery,null);
    	
    	while(cursor.moveToNext()) 
    	{
    		iCount=cursor.getInt(0);//获取第一列的值,第一列的索引从0开始
    	}
    	cursor.close();
		
		return iCount;
	}
	
	/**
	 * Deletes every row with that name. Because the transaction is ended before close, an
	 * exception from execSQL leaves nothing deleted.
	 */
	public void deleteUser(String Account)
	{
		db = xixisqlhelper.getWritableDatabase();
		db.beginTransaction();
		try
		{
			sQuery = "delete" 
	    			+ " from " 
	    			+ xixisqlhelper.Table_Name
	    			+ " where "
	    			+ xixisqlhelper.UserName 
	    			+ "=?";
			
			db.execSQL(sQuery, new Object[] { String.valueOf(Account) });
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
		db.close();
	}
}
