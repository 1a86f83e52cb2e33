/*
 * Decides per request whether to carry the call over QUIC or let the chain continue unchanged. The
 * QUIC path needs three things: request.n() is set, the client's C is present with an
 * Http3ConnectionPool registered, and the retry status is false. On that path it builds an
 * Http3StreamAllocation from the chain's existing allocation and asks it for a codec and a
 * connection. It hands all three to the chain's h() method, and if either the codec or the
 * connection comes back null the request proceeds normally.
 */
package app.http3;

import com.heytap.okhttp.extension.util.CallExtFunc;
import com.heytap.okhttp.extension.util.RequestExtFunc;

import ej.g;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Http3Interceptor implements Interceptor {
	
	private final OkHttpClient client;

	public Http3Interceptor(OkHttpClient client) {
		this.client = client;
	}

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {

		Request rawRequest = chain.request();

		// Any missing piece, or a request whose QUIC retry status is true, falls back to the
		// ordinary chain.
		if (rawRequest.n() == null || null == client.C || null == client.C.getComponent(Http3ConnectionPool.class)
				|| RequestExtFunc.INSTANCE.getQuicRetryStatus(rawRequest)) 
		{
			//如果request不包含QuicConfig，不组装，走http
			return chain.proceed(rawRequest);
		} else {

			dj.f_2 streamAllocation = ((g) chain).i();
			
			CallExtFunc.recordConnectProtocol(((g) chain).call(), "QUIC");
			
			((g) chain).f().newSteam(((g) chain).call());

			// The new allocation takes the parent allocation's values in the address, call,
			// listener and trace positions, but uses the QUIC pool's own connection deque.
			Http3StreamAllocation http3Allocation = new Http3StreamAllocation(this.client.C.getLogger(),
					client.C.getComponent(Http3ConnectionPool.class), this.client.i(), streamAllocation.a,
					streamAllocation.e, streamAllocation.f, streamAllocation.g);

			// A connect failure surfaces here as a thrown QuicException rather than as a null
			// codec.
			ej.c_2 codec = http3Allocation.j(client, chain, false);

			dj.c_2 connection = http3Allocation.d();
			
			if(codec == null || connection == null){
				return chain.proceed(chain.request());
			}else {
				// The QUIC allocation is registered on the original one only on success, just
				// before the request continues through h().
				streamAllocation.r(http3Allocation);
				return ((g) chain).h(rawRequest, http3Allocation, codec, connection);
			}
		}
	}

}
