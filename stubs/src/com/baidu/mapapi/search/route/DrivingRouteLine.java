// Stand-in for the Baidu Map SDK's DrivingRouteLine: the straight line from start to end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class DrivingRouteLine extends RouteLine {
	DrivingRouteLine(PlanNode starting, PlanNode terminal) {
		super(starting, terminal);
	}
}
