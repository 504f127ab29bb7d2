/*
 * Names seven ad interaction events by string codes "1" through "7", such as close, view, click
 * and login; compare them with equals.
 */
package com.elbelix.model;

/**
 * This class is used to marking ADactiontype.
 * 
 */

public class ADActionType {
	public final static String Close = "1";
	public final static String View = "2";
	public final static String Click = "3";
	public final static String DownloadOpen = "4";
	public final static String Register = "5";
	public final static String Login = "6";
	public final static String ActiveGame = "7";
}
