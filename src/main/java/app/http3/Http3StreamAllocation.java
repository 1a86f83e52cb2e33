/*
 * Binds one call to a pooled or newly connected QUIC connection and records the codec opened on
 * it, overriding the parent allocation's methods. j() first finds a connection: the one already
 * held, one acquired from the pool, or a new one built from a selected route and connected. It
 * then asks that connection for a codec and stores it. The release paths k(), l(), streamFailed
 * and t() all go through deallocate under the pool lock. deallocate clears the codec, sets flags,
 * detaches this allocation from the connection's reference list and prunes the connection once
 * nothing refers to it. The pool object serves as the lock for codec, connection, released and
 * canceled.
 */
package app.http3;

import com.heytap.common.Logger;
import com.heytap.okhttp.extension.api.QuicConfig;

import java.io.IOException;
import java.lang.ref.Reference;
import java.net.Socket;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Route;
import okhttp3.internal.http3.QuicException;

public class Http3StreamAllocation extends dj.f_2 {

	private final Http3ConnectionPool pool;
	/**
	 * address, call and eventListener are kept here as well as being passed to the superclass.
	 */
	public final Address address;

	/**
	 * Built once per allocation on the pool's shared route database, and consulted only when no
	 * route is known yet.
	 */
	private final dj.e_2 routeSelector;
	private Route route;
	private Http3Connection connection;
	private ej.c_2 codec;
	public final Call call;
	public final EventListener eventListener;
	private final Logger logger;

	/**
	 * Both flags are written only under the pool lock; in findConnection, released throws
	 * IllegalStateException and canceled throws IOException.
	 */
	private volatile boolean released;
	private volatile boolean canceled;
	/**
	 * The current route group, replaced from the selector when it is null or its b() is false.
	 */
	private dj.e_2.a_2 routeSelection;


	public Http3StreamAllocation(Logger logger, Http3ConnectionPool connectionPool, ConnectionPool internalPool, Address address, Call call, EventListener eventListener, Object callStackTrace) {
		
		super(internalPool, address, call, eventListener, callStackTrace);
		
		this.pool = connectionPool;
		this.address = address;
		this.call = call;
	    this.eventListener = eventListener;
	    this.routeSelector =
        		new dj.e_2(
	          address, getRouteDatabase(), call, eventListener);
	    this.logger = logger;
	  }	  

	  /**
	   * Attempt to allocate a stream to carry an http call.
	   * A pooled httpConnection from this pool will be used instead of creating a new httpConnection.
	   * Otherwise a new httpConnection is created using {@link #findConnection} and this
	   * httpConnection is then recycled.
	   */
	  @Override
	  public ej.c_2 j(OkHttpClient client, Interceptor.Chain chain,
	      boolean doExtensiveHealthChecks) {
		  
		logger.d("TapHttp","[Http3StreamAllocation] [newStream]",null);
		// The QUIC settings come from the request; without them this allocation cannot carry the
		// call.
		QuicConfig config = chain.request().n();
		if(config == null) throw new QuicException("QUIC is not enabled");
		
	    ej.c_2 newCodec;
	    try {
	    	
	    	// Timeouts come from the chain and the ping interval from the client; they are used
	    	// only if a new connection has to be connected.
	    	Http3Connection resultCon = findConnection(
		            config,
			          chain.e(),
			          chain.a(),
			          chain.c(),
			          client.x()
			          );
	      // The codec comes from the found connection's q(), given this allocation.
	      newCodec = resultCon.q(client, chain, this);

	    } catch (IOException e) {
	      // QuicException must be unchecked, since j() declares no checked exceptions, so connect
	      // failures reach the interceptor as a runtime exception.
	      throw new QuicException(e);
	    }

	    // Storing the codec under the lock is what lets t() check the finished stream against it
	    // and lets findConnection refuse a second use.
	    synchronized (pool) {
	      codec = newCodec;
	      return newCodec;
	    }
	  }

	  /**
	   * Finds a recycled or new httpConnection to host a new httpRequest.
	   * If this returns a new httpConnection, it will be added to the pool.
	  	@throws IOException if the connection fails  
	   */
	  private Http3Connection findConnection(
	            QuicConfig config,
			  int connectTimeout,
	          int readTimeout, int writeTimeout, int pingIntervalMillis) throws IOException {
	    
	    boolean foundPooledConnection = false;
	    //finalConnection
	    Http3Connection result = null;
	    Route selectedRoute = null;

		synchronized (pool) {
			// A released allocation or one already holding a codec throws IllegalStateException,
			// while cancellation throws IOException for the caller to handle.
			if (released)
				throw new IllegalStateException("released");
			if (codec != null)
				throw new IllegalStateException("codec != null");
			if (canceled)
				throw new IOException("Canceled");

			// Attempt to use an already-allocated httpConnection. We need to be careful here because our
			// already-allocated httpConnection may have been restricted from creating new streams.
			// 尝试使用一个已经分配的http连接
			releaseIfNoNewStreams();
			// releaseIfNoNewStreams has just run deallocate, so connection is non-null here only
			// if it stayed attached.
			if (connection != null) {
				
				logger.d("TapHttp","[Http3StreamAllocation] [findConnection] connection is already-allocated",null);
				// We had already allocated a httpConnection and got a reference to it; great!
				result = connection;
	        }

			if (result == null) {

				// Attempt to get a httpConnection from the pool.
				pool.acquire(address, this, route);
				
				//acquire 成功会把qc分配给对应streamAllocation
				if (connection != null) {
					
					// acquire() sets connection through a() as a side effect, so the field, not
					// acquire's return value, signals a pool hit.
					foundPooledConnection = true;
					result = connection;
		        } else {
		            // route holds whatever an earlier attempt stored; if it is still null, a route
		            // is picked from the selector below.
		            selectedRoute = route;
		      }
		    }
		}
		
		// The listener is notified outside the lock.
		if(foundPooledConnection) {
			logger.d("TapHttp","[Http3StreamAllocation] [findConnection] connection is pooled",null);
			eventListener.connectionAcquired(call, result);
		}

		//在当前已有的连接中找到目标连接，返回即可
	    if (result != null) {
	      // On both reuse paths result and this.connection are the same object, so route is
	      // refreshed from it before returning.
	      route = this.connection.b();
	      return result;
	    }

	    if (selectedRoute == null) {
	        // A new route group is fetched only when none exists or the current one's b() is
	        // false.
	        if (routeSelection == null || !routeSelection.b()) {
	            routeSelection = routeSelector.f();
	        }
	    }
	    
		synchronized (pool) {
	      // Checked again because a cancel may have happened while routes were being selected
	      // outside the lock.
	      if (canceled) throw new IOException("Canceled");


	      if (selectedRoute == null) {
	        selectedRoute = routeSelection.c();
	      }

	      route = selectedRoute;

	     
	      // The new connection is attached through a() before connecting, so a cancel from b()
	      // during connect reaches it through its f().
	      result = new Http3Connection(pool,logger,selectedRoute,config);
	      a(result, false);
	    }
		logger.d("TapHttp","[Http3StreamAllocation] [findConnection] start to connect",null);
		
		// Connecting runs outside the pool lock, so other threads synchronizing on the pool are
		// not held up for the connect time.
		result.g(connectTimeout, readTimeout, writeTimeout, pingIntervalMillis,false,call,eventListener);

		getRouteDatabase().a(connection.b());

		// Pool the httpConnection.
		synchronized (pool) {
			
			// The connection is pooled only after g() returns; if g() throws, it stays attached to
			// this allocation but is never added.
			pool.addConnection(result);
		}
		eventListener.connectionAcquired(call, result);
		return result;
	  }

	  @Override
	  public void a(dj.c_2 connection, boolean reportedAcquired) {
	    // A second attach throws; the previous connection must be released first.
	    if (this.connection != null) throw new IllegalStateException();

	    this.connection = (Http3Connection) connection;
	    // A reference to this allocation goes into the connection's o list; deallocate removes it
	    // and prunes the connection once the list is empty.
	    connection.o.add(new dj.f_2.a_2(this, g));
	  }

	  @Override
	  public void b() {
	    ej.c_2 codecToCancel;
	    dj.c_2 connectionToCancel;
	    // The fields are read and canceled is set under the lock, but the cancel calls run after
	    // the lock is released.
	    synchronized (pool) {
	      codecToCancel = this.codec;
	      connectionToCancel = this.connection;
	      canceled = true;
	    }
	    // An open codec is cancelled in preference to the connection; the connection's f() is
	    // called only before any codec exists.
	    if (codecToCancel != null) {
	      codecToCancel.cancel();
	    } else if (connectionToCancel != null) {
	      connectionToCancel.f();
	    }
	  }

	  /**
	   * Releases resources held by this allocation. Callers must be synchronized on the pool lock.
	   */
	  private void deallocate(boolean noNewStreams, boolean released, boolean streamFinished) {
	    // Clearing codec first lets the check below detach the connection in the same call.
	    if(streamFinished) this.codec = null;
		if (released) {
			this.released = true;
		}
		
		if (connection != null) {
		      if (noNewStreams) {
		        this.connection.k = true;
		      }
		      // Detaches only with no active codec and with either released or the connection's k
		      // set. For example, k() with a live codec sets k but keeps the connection until t()
		      // clears the codec.
		      if (codec == null && (this.released || this.connection.k)) {
		        removeCallFromConnection(this.connection);
		        
		        // Pruning is requested only when no other allocation still references the
		        // connection.
		        if (this.connection.o.isEmpty()) {
		          pool.pruneConnection(this.connection);
		        }
		        this.connection = null;
		      }
		    }
	  }	  
	  
	  private void releaseIfNoNewStreams() {
		    Http3Connection allocatedConnection = this.connection;
		    // A true o(false) also triggers deallocate, which clears codec but detaches only if k
		    // is set or this allocation is released.
		    if (allocatedConnection != null && (allocatedConnection.k || allocatedConnection.o(false))) {
		    	logger.d("TapHttp","Http3StreamAllocation release because noNewStreams",null);
		    	deallocate(false ,false, true);
		    }
		  }


	  private void removeCallFromConnection(dj.c_2 httpConnection) {
	    int size = httpConnection.o.size();
	    // Removes only the first reference to this allocation; if none is found it throws
	    // IllegalStateException, so this must run only while attached.
	    for (int i = 0; i < size; i++) {
	      Reference<dj.f_2> reference = httpConnection.o.get(i);
	      if (reference.get() == this) {
	        httpConnection.o.remove(i);
	        return;
	      }
	    }

	    throw new IllegalStateException();
	  }

	  @Override
	  public void k() {
		  logger.d("TapHttp","Http3StreamAllocation noNewStreams",null);
	    synchronized (pool) {
	    	// Sets the connection's k but leaves codec and released as they are.
	    	deallocate(true,false, false);
	    }
	  }

	  @Override
	  public void l() {
	    Http3Connection allocatedConnectionToClose = null;
	    synchronized (pool) {
	      allocatedConnectionToClose = this.connection;
	      // A connection still attached after deallocate means a codec is open, so callEnd is not
	      // reported yet.
	      deallocate(false,true, false);
	      if (this.connection != null) {
	    	  allocatedConnectionToClose = null;
	      }
	    }
	    if (allocatedConnectionToClose != null) {
	      bj.a_2.a.m(call,null);
	      eventListener.callEnd(call);
	    }
	  }

	@Override
	public boolean i(){
	    
		return route != null
	        || (routeSelection != null && routeSelection.b())
	        || routeSelector.c();
	  }

	@Override
	public void s(IOException e) {
		
		streamFailed(e);
	}
	
	public void streamFailed(Exception e) {
		
		logger.d("TapHttp","[Http3StreamAllocation][streamException] "+e.getMessage(),null);
		synchronized(pool) {

			// A failure while attached passes noNewStreams as true, so k is set and, with codec
			// cleared, the connection is detached at once.
			deallocate(connection != null, false, true);
		}
	}

	@Override
	public void t(boolean noNewStreams,ej.c_2 stream2, long bytesRead,
			IOException e) {
		logger.d("TapHttp","Http3StreamAllocation streamFinished",null);
		boolean releaseConnection = false;
	    // responseBodyEnd is reported before the stream check, even if that check then throws.
	    eventListener.responseBodyEnd(call, bytesRead);
	    
	     synchronized (pool) {
	    	 
	    	 // Only the codec recorded by j() may finish; a null or different codec throws
	    	 // IllegalStateException.
	    	 if(stream2 != codec || stream2 == null) {
	    		 
	    		 throw new IllegalStateException("expected " + codec
	 		        + " but was " + stream2);
	    	 }
	    	 
	    	 deallocate(noNewStreams, false,true);
	    	 // released is read under the lock, so the reporting below matches the deallocate just
	    	 // done.
	    	 releaseConnection = this.released;
	    }
	    
	    // An error takes precedence and reports callFailed; callEnd is reported only when the
	    // stream ended without error and the allocation is released.
	    if (e != null) {
	      e = bj.a_2.a.m(call, e);
	      eventListener.callFailed(call, e);
	    } else if (releaseConnection) {
	    	
	    	bj.a_2.a.m(call, null);
	    	eventListener.callEnd(call);
	    }
	}

	private dj.d_2 getRouteDatabase() {
	    return pool.routeDatabase;
	}

	@Override
	public ej.c_2 c() {

		return codec;
	}
	
	@Override
	public synchronized dj.c_2 d() {
	    return connection;
	}

	@Override
	public Socket n(dj.c_2 connection) {
		// Always returns null; no Socket is exposed by this allocation.
		return null;
	}

	@Override
	public Route p() {
		return this.route;
	}
}
