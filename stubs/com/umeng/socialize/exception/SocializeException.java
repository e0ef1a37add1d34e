// Stand-in for the Umeng share SDK's error type.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
}
