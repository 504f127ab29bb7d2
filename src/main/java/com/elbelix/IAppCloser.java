/*
 * Defines a one-method contract, close(), for objects other code can ask to close.
 */
package com.elbelix;

public interface IAppCloser {
	public void close();
}
