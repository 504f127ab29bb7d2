/*
 * Action codes in two groups: HANDLE for login, register, fast register and top-up, and ACTION for
 * screens. Both groups reuse the values 1 to 3.
 */
package com.elbelix.model;

public class GraphDoType {
	public final static int COM_ELBELIX_HANDLE_LOGIN = 1;
	public final static int COM_ELBELIX_HANDLE_REGISTER = 2;
	public final static int COM_ELBELIX_HANDLE_FASTREGISTER = 3;
	public final static int COM_ELBELIX_HANDLE_TOPUP = 4;
	
	public final static int COM_ELBELIX_ACTION_TOENTER = 1;
	public final static int COM_ELBELIX_ACTION_TOINGAME = 2;
	public final static int COM_ELBELIX_ACTION_TOTOPUP = 3;

}
