// Stand-in for the helper library's queued request: the callback to run.
package com.framework.net;

public class AbHttpItem {
	public AbHttpCallback callback;
}
