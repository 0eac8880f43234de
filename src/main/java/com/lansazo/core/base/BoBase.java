/*
 * Base class with no members.
 */
package com.lansazo.core.base;

public class BoBase {
}
