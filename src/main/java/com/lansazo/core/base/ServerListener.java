package com.lansazo.core.base;

import java.util.List;

/**
 * Receives the rows of a list request on the main thread; isEnd tells that no further page
 * follows.
 */
public interface ServerListener {
	public void serverDataArrived(List list, boolean isEnd);
	
	public void serverDataArrived(List list, boolean isEnd, Object data);
	
	public void serverDataReArrived(List list, boolean isEnd);
}
