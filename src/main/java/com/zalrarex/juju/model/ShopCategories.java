/*
 * Plain bean for one home-page shop category, shown on CategoriesPagerAdapter's pages.
 */
package com.zalrarex.juju.model;

/**
 * 首页商铺分类
 */
public class ShopCategories {
	/**
	 * Boxed Long, so a missing id stays null rather than 0.
	 */
	private Long id;
	private String name;
	private String code;
	private String icon;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
