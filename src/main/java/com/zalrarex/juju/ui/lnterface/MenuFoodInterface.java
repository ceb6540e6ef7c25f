/*
 * Declares one callback that passes a foodType string to its implementer.
 */
package com.zalrarex.juju.ui.lnterface;

public interface MenuFoodInterface {
	
	public void upMenuFoodNema(String foodType);
}
