/*
 * Holds the fields of one supplement order in a single shared instance.
 * XiXiSupplementOrderSQLiteManager blanks it and then fills it from the database, and callers read
 * it through the getters. Every caller of getInstance gets this same object, so each load replaces
 * the values every other holder sees.
 */
package com.elbelix.internal;

public class XiXiSupplementOrder 
{
	/**
	 * Created lazily by getInstance and never replaced after that.
	 */
	private static XiXiSupplementOrder xixisupplementorder = null;
	/**
	 * Stays 0 when no matching row was loaded, because the manager resets it to 0 before querying.
	 */
	private int id = 0;
	private String orderno = "";
	private String userid = "";
	private String username = "";
	private String serverid = "";
	private String rolename = "";
	private String topupitem = "";
	private String paytype = "";
	private String linkorderno = "";
	private String callbackinfo = "";
	private String supplementtype = "";
	
	/**
	 * The first call creates the instance and later calls return that same one.
	 */
	public static XiXiSupplementOrder getInstance() 
    {
		if(xixisupplementorder == null)
		{
			xixisupplementorder = new XiXiSupplementOrder();
		}
        
        return xixisupplementorder;
    }
	
	public void setID(int ID)
	{
		this.id = ID;
	}
	
	public int getID()
	{
		return this.id;
	}
	
	public void setUserID(String UserID)
	{
		this.userid = UserID;
	}
	
	public String getUserID()
	{
		return this.userid;
	}
	
	public void setUserName(String UserName)
	{
		this.username = UserName;
	}
	
	public String getUserName()
	{
		return this.username;
	}
	
	public void setServerID(String ServerID)
	{
		this.serverid = ServerID;
	}
	
	public String getServerID()
	{
		return this.serverid;
	}
	
	public void setRoleName(String RoleName)
	{
		this.rolename = RoleName;
	}
	
	public String getRoleName()
	{
		return this.rolename;
	}
	
	public void setTopupItem(String TopupItem)
	{
		this.topupitem = TopupItem;
	}
	
	public String getTopupItem()
	{
		return this.topupitem;
	}
	
	public void setPayType(String PayType)
	{
		this.paytype = PayType;
	}
	
	public String getPayType()
	{
		return this.paytype;
	}
	
	public void setOrderNo(String OrderNo)
	{
		this.orderno = OrderNo;
	}
	
	public String getOrderNo()
	{
		return this.orderno;
	}
	
	public void setCallbackinfo(String Callbackinfo)
	{
		this.callbackinfo = Callbackinfo;
	}
	
	public String getCallbackinfo()
	{
		return this.callbackinfo;
	}
	
	public void setLinkOrderNo(String LinkOrderNo)
	{
		this.linkorderno = LinkOrderNo;
	}
	
	public String getLinkOrderNo()
	{
		return this.linkorderno;
	}
	
	public void setSupplementType(String SupplementType)
	{
		this.supplementtype = SupplementType;
	}
	
	public String getSupplementType()
	{
		return this.supplementtype;
	}
}
