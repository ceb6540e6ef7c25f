/*
 * Wraps a single shop id, which convert copies into a new TableTypeParam.
 */
package com.zalrarex.juju.api.params;

import com.zalrarex.http.api.param.TableTypeParam;

public class TableTypeModel {

    public long shopId;


    public static TableTypeParam convert(TableTypeModel value) {
        TableTypeParam tableTypeParam = new TableTypeParam();
        tableTypeParam.shopId = value.shopId;
        return tableTypeParam;
    }
}
