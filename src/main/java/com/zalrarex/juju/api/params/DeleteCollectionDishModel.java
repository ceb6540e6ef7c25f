/*
 * Carries the id of one saved dish to remove, and convert places that id in a new
 * DeleteCollectionDishParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.DeleteCollectionDishParam;

public class DeleteCollectionDishModel{
	
	/**收藏菜品id */
	public long collectionDishId;
	
	/**
	 * As a primitive long the id is never null; a model left unset sends 0.
	 */
	public static DeleteCollectionDishParam convert(DeleteCollectionDishModel deleteCollectionDishModel){
		DeleteCollectionDishParam deleteCollectionDishParam=new DeleteCollectionDishParam();
		deleteCollectionDishParam.collectionDishId=deleteCollectionDishModel.collectionDishId;
		return deleteCollectionDishParam;
	}
}
