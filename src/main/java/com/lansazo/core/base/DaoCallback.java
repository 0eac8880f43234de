/*
 * Single-method callback that receives a result as an untyped Object.
 */
package com.lansazo.core.base;

public interface DaoCallback {
	public void execute(Object obj);
}
