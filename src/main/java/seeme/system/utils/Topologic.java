package seeme.system.utils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Dependency graphs and their order.
 */
public final class Topologic {

	private Topologic() {
	}

	/**
	 * A directed graph; an edge leads from a node to a node it depends on.
	 */
	public static class Graph<T> {
		private final Map<T, Set<T>> itsEdges = new LinkedHashMap<T, Set<T>>();

		public void addNode(T aNode) {
			if (!itsEdges.containsKey(aNode)) {
				itsEdges.put(aNode, new LinkedHashSet<T>());
			}
		}

		/** Adds both nodes and an edge from <code>aFrom</code> to <code>aTo</code>. */
		public void addEdge(T aFrom, T aTo) {
			addNode(aFrom);
			addNode(aTo);
			itsEdges.get(aFrom).add(aTo);
		}

		public Set<T> getNodes() {
			return itsEdges.keySet();
		}

		/** The nodes <code>aNode</code> leads to directly; empty for an unknown node. */
		public Set<T> getEdges(T aNode) {
			Set<T> edges = itsEdges.get(aNode);
			return edges == null ? new HashSet<T>() : edges;
		}
	}

	/**
	 * Orders ids so that every id comes after the ids it depends on (by depth in the graph, then
	 * by name).
	 */
	public static class Comparator implements java.util.Comparator<String> {
		private final Graph<String> itsGraph;
		private final Map<String, Integer> itsDepths = new HashMap<String, Integer>();

		public Comparator(Graph<String> aGraph) {
			itsGraph = aGraph;
		}

		public int compare(String a, String b) {
			int c = Integer.compare(depth(a, new HashSet<String>()), depth(b, new HashSet<String>()));
			return c != 0 ? c : a.compareTo(b);
		}

		/** Length of the longest dependency path from the id; a cycle is cut where it closes. */
		private int depth(String aId, Set<String> aPath) {
			Integer known = itsDepths.get(aId);
			if (known != null) {
				return known;
			}
			aPath.add(aId);
			int depth = 0;
			for (String dep : itsGraph.getEdges(aId)) {
				if (!aPath.contains(dep)) {
					depth = Math.max(depth, depth(dep, aPath) + 1);
				}
			}
			aPath.remove(aId);
			itsDepths.put(aId, depth);
			return depth;
		}
	}

	/** Every node reachable from <code>aNode</code>, without the node itself. */
	public static Set<String> getDeepDeps(String aNode, Graph<String> aGraph) {
		Set<String> deps = new LinkedHashSet<String>();
		Deque<String> todo = new ArrayDeque<String>(aGraph.getEdges(aNode));
		while (!todo.isEmpty()) {
			String n = todo.pop();
			if (!n.equals(aNode) && deps.add(n)) {
				todo.addAll(aGraph.getEdges(n));
			}
		}
		return deps;
	}

	/** The same nodes with every edge reversed. */
	public static Graph<String> createInvertedGraph(Graph<String> aGraph) {
		Graph<String> inverted = new Graph<String>();
		for (String node : aGraph.getNodes()) {
			inverted.addNode(node);
			for (String to : aGraph.getEdges(node)) {
				inverted.addEdge(to, node);
			}
		}
		return inverted;
	}
}
