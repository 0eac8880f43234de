/*
 * Single-method callback that receives a parsed JSON response.
 */
package com.lansazo.core.base;

import com.lansazo.core.util.ResponseJsonUtil;

public interface HttpConnectionCallback {
	public void execute(ResponseJsonUtil jsonUtil);
}
