/*
 * Holds two mutable static settings: a debug flag and the server base address.
 */
package com.app.minutes.base;

public class Constans {

	public static boolean DEBUG =true;

	public static String SERVER_URL = "http://localhost:8086/";
}
