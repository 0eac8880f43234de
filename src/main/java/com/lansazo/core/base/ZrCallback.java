/*
 * One-method callback whose execute receives a single untyped Object argument.
 */
package com.lansazo.core.base;

public interface ZrCallback {
	public  void execute(Object param);
}
