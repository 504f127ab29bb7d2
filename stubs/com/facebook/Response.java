/* Stand-in for the Facebook SDK 3 Response: carries nothing. */
package com.facebook;

public class Response {
}
