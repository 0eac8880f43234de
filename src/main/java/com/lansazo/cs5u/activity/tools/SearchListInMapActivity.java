/*
 * Declares an activity that adds no behaviour to ZrActivityBase.
 */
package com.lansazo.cs5u.activity.tools;

import com.lansazo.core.base.ZrActivityBase;

public class SearchListInMapActivity extends ZrActivityBase {
}
