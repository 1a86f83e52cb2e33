/*
 * Keeps an in-memory deque of QUIC connections. Stream allocations search it for reuse by address
 * and route, add to it after connecting, and drop entries once they are pruned or removed. It also
 * holds the route database that every allocation built on this pool reads through
 * getRouteDatabase(). Only removeConnection is synchronized here; allocations call the other
 * methods inside their own synchronized(pool) blocks.
 */
package app.http3;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Address;
import okhttp3.Route;

public class Http3ConnectionPool {

	/**
	 * Cached-style pool: no core threads, an unbounded maximum, idle threads end after 60 seconds,
	 * and the SynchronousQueue hands each task straight to a thread.
	 */
	private static final Executor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
			new SynchronousQueue<Runnable>(), bj.c_2.H("Http3ConnectionPool", true));

	private final int maxIdleConnections;

	final dj.d_2 routeDatabase = new dj.d_2();

	private final Deque<Http3Connection> connections = new ArrayDeque();

	public Http3ConnectionPool() {
		// Defaults are 5 idle connections and a 5-minute keep-alive.
		this(5, 5L, TimeUnit.MINUTES);
	}

	public Http3ConnectionPool(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {

		this.maxIdleConnections = maxIdleConnections;

		// keepAliveDuration is only validated, not stored; zero or a negative value throws
		// IllegalArgumentException.
		if (keepAliveDuration <= 0) {
			throw new IllegalArgumentException("keepAliveDuration <= 0: " + keepAliveDuration);
		}
	}

	void pruneConnection(dj.c_2 connection) {

		if (connection == null)
			return;

		// A connection leaves the deque when its k flag is set or when maxIdleConnections is 0;
		// otherwise it stays pooled.
		if ((connection.k || maxIdleConnections == 0)) {
			connections.remove(connection);
			return;
		}
	}

	void addConnection(Http3Connection connection) {
		connections.add(connection);
	}

	/**
	 * Returns a recycled httpConnection to {@code address}, or null if no such
	 * httpConnection exists.
	 */
	Http3Connection acquire(Address address, Http3StreamAllocation acquirer,
			Route route) {

		// Linear scan in insertion order; the first connection whose n(address, route) is true is
		// attached to the acquirer and returned.
		for (Http3Connection connection : connections) {

			if (connection.n(address, route)) {
				// findConnection relies on this attachment, because it reads its own connection
				// field rather than this method's return value.
				acquirer.a(connection, true);
				return connection;
			}
		}
		return null;
	}
	
	public synchronized void removeConnection(dj.c_2 connection) {
		
		connections.remove(connection);
	}
}
