/*
 * Mutable row state for the team-buy category list: FragmentTeamBuyLeftAdapter shows a badge when
 * buyAmount is above zero and highlights the row when isClick is true.
 */
package com.zalrarex.juju.model;

/**
 * 团购券左侧分类项
 */
public class TeamBuyVolumeLeft {
	private String name;
	private int buyAmount;
	private boolean isClick;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBuyAmount() {
		return buyAmount;
	}

	public void setBuyAmount(int buyAmount) {
		this.buyAmount = buyAmount;
	}

	public boolean getIsClick() {
		return isClick;
	}

	public void setIsClick(boolean isClick) {
		this.isClick = isClick;
	}
}
