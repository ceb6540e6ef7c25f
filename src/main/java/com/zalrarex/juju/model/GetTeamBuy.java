/*
 * Groups activityList entries under a type code and type name.
 */
package com.zalrarex.juju.model;

import java.util.List;

public class GetTeamBuy {

	public Integer type;
	public String typeName;
    public List<activityList> activityList;
    
}
