/*
 * Identifies a dish to save as a favourite by user guid, dish id, dish name and shop id; convert
 * copies all four into a CollectionDishParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.CollectionDishParam;

public class CollectionDishModel {
	/**	修改时为String，添加时为用户guid(消费者帐号的guid)	*/
	public String guid;
	/**	菜品id	*/
	public long dishId;
	/**	菜品名称	*/
	public String dishName;
	/**	商铺id	*/
	public long shopId;
	
	/**
	 * dishId and shopId are primitive longs, so unset ids reach the param as 0.
	 */
	public static CollectionDishParam convert(CollectionDishModel collectionDishModel){
		CollectionDishParam collectionParam=new CollectionDishParam();
		collectionParam.guid=collectionDishModel.guid;
		collectionParam.shopId=collectionDishModel.shopId;
		collectionParam.dishName=collectionDishModel.dishName;
		collectionParam.dishId=collectionDishModel.dishId;
		return collectionParam;
	}
}
