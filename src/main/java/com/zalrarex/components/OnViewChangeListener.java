/*
 * Callback interface with a single method that is passed an int view argument.
 */
package com.zalrarex.components;

public interface OnViewChangeListener {
	public void OnViewChange(int view);
}
