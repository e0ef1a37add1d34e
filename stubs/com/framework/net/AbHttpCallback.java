// Stand-in for the helper library's request callback: get() runs off the main thread, then update() on it.
package com.framework.net;

public interface AbHttpCallback {
	void get();

	void update();
}
