/*
 * Stores, looks up and deletes saved purchase records, keyed by a linked order number, in the
 * local SQLite table defined by XiXiOrderSQLiteOpenHelper. Each call opens the database through
 * the helper and builds its SQL from the helper's column names, passing the values as bound
 * parameters.
 */
package com.elbelix.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elbelix.ElbeLix;

import java.util.ArrayList;
import java.util.HashMap;

public class XiXiOrderSQLiteManager 
{
	private XiXiOrderSQLiteOpenHelper xixiordersqlhelper;	
	/**
	 * The query, database and cursor are fields that each call overwrites, so all calls on one
	 * instance share them.
	 */
	private SQLiteDatabase db;
	private Cursor cursor;
	
	private String sQuery;
	private int iRows = 0;
	private HashMap<String,String> hashmap = null;
	private ArrayList<HashMap<String,Object>> arraymap = null;
	
	public XiXiOrderSQLiteManager()
	{		
		Log.v("XiXiOrderSQLiteManager","tests#1");
		xixiordersqlhelper = new XiXiOrderSQLiteOpenHelper();		
	}
		
	/**
	 * Returns an empty string when no row matches. Otherwise the first matching row becomes the
	 * stored purchase info followed by AccountID, Account, gameid and ServerID pairs. For example,
	 * info P, user 7, name u, game 3 and server s1 give
	 * P|AccountID=7|Account=u|gameid=3|ServerID=s1.
	 */
	public String getOrderInfo(String LinkOrderNo)
	{
		String sOrderInfo = "";
			
		sQuery = "select " + XiXiOrderSQLiteOpenHelper.Purchaseinfo + "," + 
						     XiXiOrderSQLiteOpenHelper.UserID + "," +
							 XiXiOrderSQLiteOpenHelper.UserName + "," +
						     XiXiOrderSQLiteOpenHelper.ServerID + 
						     " from " + XiXiOrderSQLiteOpenHelper.Table_Name + 
							 " where " + XiXiOrderSQLiteOpenHelper.LinkOrderNo + "=?";		
		
		db = xixiordersqlhelper.getReadableDatabase();		
		cursor = db.rawQuery(sQuery, new String[] { String.valueOf(LinkOrderNo) });
		
		if ( cursor.moveToNext() )
		{
			sOrderInfo = cursor.getString(0);
    		sOrderInfo += "|AccountID=" + cursor.getString(1);
    		sOrderInfo += "|Account=" + cursor.getString(2);
    		sOrderInfo += "|gameid=" + ElbeLix.getInstance().getGameID();
    		sOrderInfo += "|ServerID=" + cursor.getString(3);
    	}
		cursor.close();
		db.close();
		return sOrderInfo;
	}
	
	/**
	 * Inserts one row inside a transaction. Nothing prevents a second row with the same
	 * LinkOrderNo, and a null argument is stored as the text null because of String.valueOf.
	 */
	public void saveOrderInfo(String UserID,String UserName,String ServerID,String LinkOrderNo,String Purchaseinfo)
	{		
		db = xixiordersqlhelper.getWritableDatabase();
		
		db.beginTransaction();
	    try {
	    	
	    	sQuery = "insert into "+ XiXiOrderSQLiteOpenHelper.Table_Name +
					" (" + XiXiOrderSQLiteOpenHelper.UserID + 
					"," + XiXiOrderSQLiteOpenHelper.UserName + 
					"," + XiXiOrderSQLiteOpenHelper.ServerID + 
					"," + XiXiOrderSQLiteOpenHelper.LinkOrderNo + 
					"," + XiXiOrderSQLiteOpenHelper.Purchaseinfo + 
					") values (?,?,?,?,?)";
	    	
	    	db.execSQL(sQuery, new Object[] { String.valueOf(UserID), String.valueOf(UserName),
	    			String.valueOf(ServerID), String.valueOf(LinkOrderNo), String.valueOf(Purchaseinfo) });

            db.setTransactionSuccessful();
	    } finally {
	    	
	        db.endTransaction();
	    }	    
	}
	
	/**
	 * Removes every row with the given LinkOrderNo, duplicates included, inside a transaction.
	 */
	public void deleteOrderInfo(String LinkOrderNo)
	{
		db = xixiordersqlhelper.getWritableDatabase();
		
		db.beginTransaction();
	    try {	    	
	    	sQuery = "delete from " + XiXiOrderSQLiteOpenHelper.Table_Name + " where " + XiXiOrderSQLiteOpenHelper.LinkOrderNo + " = ?";
	    	db.execSQL(sQuery, new Object[] { String.valueOf(LinkOrderNo) });

            db.setTransactionSuccessful();
	    } finally {
	    	
	        db.endTransaction();
	    }
	    
	}

}
