/*
 * Holds a ProductModel list and has no conversion method.
 */
package com.zalrarex.http.api.result;

import com.zalrarex.juju.model.ProductModel;

import java.util.List;

/**
 * 面向服务端的类
 * 
 */
public class ProductesBo {
	public List<ProductModel> list;

}
