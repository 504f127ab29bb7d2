/*
 * Stores supplement orders in a table and moves them through a two-value flag in the
 * supplementtype column. saveSupplementOrderInfo inserts a row with whatever flag it is given.
 * getSupplementOrderInfo loads one row flagged '0' into the shared XiXiSupplementOrder.
 * updateOrderInfo then flags that row '1' so later loads skip it, or deleteOrderInfo removes it.
 * Each write runs in its own transaction on a freshly opened writable handle.
 */
package com.elbelix.internal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class XiXiSupplementOrderSQLiteManager 
{
	private SQLiteDatabase db;
	private XiXiSupplementOrderSQLiteOpenHelper xixisupplementordersqlhelper;
	private int iRows = 0;
	
	private String sQuery;
	private Cursor cursor;
	private HashMap<String,String> hashmap = null;
	private ArrayList<HashMap<String,Object>> arraymap = null;
	
	public XiXiSupplementOrderSQLiteManager()
	{
		Log.v("XiXiOrderSQLiteManager","tests#1");
		xixisupplementordersqlhelper = new XiXiSupplementOrderSQLiteOpenHelper();
	}
	
	/**
	 * Resets every field of the shared order before querying, so a result with ID 0 and empty
	 * strings means no row with flag '0' exists. Without an order by, which matching row comes
	 * back is not fixed.
	 */
	public XiXiSupplementOrder getSupplementOrderInfo()
	{
		XiXiSupplementOrder supplementorder = XiXiSupplementOrder.getInstance();
		supplementorder.setID(0);
		supplementorder.setUserID("");
		supplementorder.setUserName("");
		supplementorder.setServerID("");
		supplementorder.setRoleName("");
		supplementorder.setTopupItem("");
		supplementorder.setPayType("");
		supplementorder.setOrderNo("");
		supplementorder.setCallbackinfo("");
		supplementorder.setLinkOrderNo("");
		supplementorder.setSupplementType("");
		// Cursor indexes 0 to 10 follow this select list, not the table's column order, so the
		// setters below depend on it.
		sQuery = "select " 
				+ xixisupplementordersqlhelper.UserID 
				+ "," 
				+ xixisupplementordersqlhelper.UserName 
				+ "," 
				+ xixisupplementordersqlhelper.ServerID 
				+ " ," 
				+ xixisupplementordersqlhelper.RoleName 
				+ "," 
				+ xixisupplementordersqlhelper.TopupItem 
				+ ","
				+ xixisupplementordersqlhelper.PayType 
				+ ","
				+ xixisupplementordersqlhelper.OrderNo 
				+ ","
				+ xixisupplementordersqlhelper.Callbackinfo 
				+ ","
				+ xixisupplementordersqlhelper.LinkOrderNo 
				+ ","
				+ xixisupplementordersqlhelper.SupplementType
				+ ","
				+ xixisupplementordersqlhelper.ID
	   			+ " from " 
	   			+ xixisupplementordersqlhelper.Table_Name 
	   			+ " where " 
	   			+ xixisupplementordersqlhelper.SupplementType
	   			+ "='" 
	   			+ "0" 
    			+ "' limit 1";
	    	
	    db = xixisupplementordersqlhelper.getReadableDatabase();
	    cursor = db.rawQuery(sQuery,null);
	    	 
	    if(cursor.moveToNext()) 
	    {
	    	supplementorder.setUserID(cursor.getString(0));
			supplementorder.setUserName(cursor.getString(1));
			supplementorder.setServerID(cursor.getString(2));
			supplementorder.setRoleName(cursor.getString(3));
			supplementorder.setTopupItem(cursor.getString(4));
			supplementorder.setPayType(cursor.getString(5));
			supplementorder.setOrderNo(cursor.getString(6));
			supplementorder.setCallbackinfo(cursor.getString(7));
			supplementorder.setLinkOrderNo(cursor.getString(8));
			supplementorder.setSupplementType(cursor.getString(9));
			// _id is read as text and parsed. It is always an autoincrement integer here, so
			// parsing succeeds.
			supplementorder.setID(Integer.parseInt(cursor.getString(10)));
	    }
	    cursor.close();
	    db.close(); 
	    return supplementorder;
	}
	
	/**
	 * The arguments bind to the insert column list in its own order, which differs from the
	 * parameter order of this method and from the select above. String.valueOf turns a null
	 * argument into the text "null".
	 */
	public void saveSupplementOrderInfo(String UserID,String UserName,String ServerID,String LinkOrderNo,String Callbackinfo,String RoleName,String TopupItem,String PayType,String OrderNo,String SupplementType)
	{
		db = xixisupplementordersqlhelper.getWritableDatabase();
		db.beginTransaction();
		try
		{
			sQuery = "insert into " 
    				+ xixisupplementordersqlhelper.Table_Name 
    				+ " ("
    				+ xixisupplementordersqlhelper.UserID
    				+ ","
    				+ xixisupplementordersqlhelper.UserName
    				+ ","
    				+ xixisupplementordersqlhelper.ServerID
    				+ ","
    				+ xixisupplementordersqlhelper.LinkOrderNo
    				+ ","
    				+ xixisupplementordersqlhelper.Callbackinfo
    				+ ","
    				+ xixisupplementordersqlhelper.RoleName
    				+ ","
    				+ xixisupplementordersqlhelper.TopupItem
    				+ ","
    				+ xixisupplementordersqlhelper.PayType
    				+ ","
    				+ xixisupplementordersqlhelper.OrderNo
    				+ ","
    				+ xixisupplementordersqlhelper.SupplementType
    				+ ") "
    				+ "values "
    				+ "(?,?,?,?,?,?,?,?,?,?)";
    		
    		db.execSQL(sQuery, new Object[] {
    				String.valueOf(UserID),
    				String.valueOf(UserName),
    				String.valueOf(ServerID),
    				String.valueOf(LinkOrderNo),
    				String.valueOf(Callbackinfo),
    				String.valueOf(RoleName),
    				String.valueOf(TopupItem),
    				String.valueOf(PayType),
    				String.valueOf(OrderNo),
    				String.valueOf(SupplementType) });
    		db.setTransactionSuccessful();
		}
    	finally
    	{
    		// Ending without setTransactionSuccessful rolls the insert back when execSQL throws.
    		db.endTransaction();
    	}
	}
	
	/**
	 * Example: after a load returns ID 7, updateOrderInfo(7) sets its flag to '1', and the next
	 * getSupplementOrderInfo skips row 7. An ID that matches no row changes nothing.
	 */
	public void updateOrderInfo(int ID)
	{
		db = xixisupplementordersqlhelper.getWritableDatabase();
		db.beginTransaction();
		try
		{
			sQuery = "update "
    				+ xixisupplementordersqlhelper.Table_Name 
    				+ " set " 
    				+ xixisupplementordersqlhelper.SupplementType 
    				+ " = '1' where " 
    				+ xixisupplementordersqlhelper.ID 
    				+ " = " 
    				+ ID;
			
			db.execSQL(sQuery);
    		db.setTransactionSuccessful();
		}
    	finally
    	{
    		db.endTransaction();
    	}
	}
	
	/**
	 * ID is an int, so it can be concatenated straight into the SQL. An ID that matches no row
	 * deletes nothing.
	 */
	public void deleteOrderInfo(int ID)
	{
		db = xixisupplementordersqlhelper.getWritableDatabase();
		db.beginTransaction();
		try
		{
			sQuery = "delete from "
    				+ xixisupplementordersqlhelper.Table_Name 
    				+ " where " 
    				+ xixisupplementordersqlhelper.ID 
    				+ " = " 
    				+ ID;
			
			db.execSQL(sQuery);
    		db.setTransactionSuccessful();
		}
    	finally
    	{
    		db.endTransaction();
    	}
	}
}
