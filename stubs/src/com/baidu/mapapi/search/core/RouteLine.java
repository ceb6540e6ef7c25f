// Stand-in for the Baidu Map SDK's RouteLine: a route from a starting node to a terminal node; here the
// straight line between them.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.search.route.PlanNode;

public class RouteLine {
	private final PlanNode starting;
	private final PlanNode terminal;

	protected RouteLine(PlanNode starting, PlanNode terminal) {
		this.starting = starting;
		this.terminal = terminal;
	}

	public PlanNode getStarting() {
		return starting;
	}

	public PlanNode getTerminal() {
		return terminal;
	}
}
