/*
 * Carries one HTTP request and its response over a QUIC stream taken from an Http3Connection. The
 * first c() call opens the stream from the request headers. The request body is then written to
 * and flushed through the stream's sink, and closing that sink ends the request. e() copies the
 * response headers, taken from the stream as a map, into a Response.Builder. d() wraps the
 * stream's source so that the allocation is told once, with the byte count, when reading ends or
 * fails. The stream field is set only in c(), so every other method except cancel() needs c() to
 * have run first.
 */
package app.http3;

import android.os.Build;

import com.heytap.annotation.RequiresApi;
import com.heytap.common.Logger;

import ej.h;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http2.ErrorCode;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

public final class Http3Codec implements ej.c_2 {

	private final Logger logger;
	
	/**
	 * 客户端
	 */
	private final OkHttpClient client;

	/**
	 * 流分配器
	 */
	private final Http3StreamAllocation allocation;
	
	/**
	 * http3连接
	 */
	private final Http3Connection streamFactory;
	
	/**
	 * 协议
	 */
	private final Protocol protocol;
	
	/**
	 * 具体的quic实现
	 */
	private Http3Stream stream;

	/**
	 * The chain argument is accepted but not stored, and protocol is fixed to QUIC whatever the
	 * client is configured with.
	 */
	public Http3Codec(OkHttpClient client, Interceptor.Chain chain, Http3StreamAllocation allocation, Http3Connection streamFactory, Logger logger) {

		this.client = client;
		this.allocation = allocation;
	    this.streamFactory = streamFactory;
		this.protocol = Protocol.QUIC;
	    this.logger = logger;
	}

	@Override
	public void a() throws IOException {
		logger.d("TapHttp","[Http3Codec][finishRequest]",null);
		// Closing the shared sink ends the request side, so nothing may be written through the
		// sink returned by b() after this.
		stream.getSink().close();
	}

	@Override
	public Sink b(Request request, long contentLength) {
		logger.d("TapHttp","[Http3Codec][createRequestBody]",null);
		// Returns the stream's own sink rather than a wrapper, so contentLength is not checked
		// here, and closing it also affects a() and f().
		return stream.getSink();
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	public void c(Request request) throws IOException {
		
		logger.d("TapHttp","[Http3Codec][writeRequestHeaders]",null);
		// This guard makes repeated calls harmless: a second call keeps the stream already opened
		// instead of opening another one.
		if (stream != null) return;
		
		boolean hasRequestBody = request.a() != null;
		
		List<gj.a_2> requestHeaders = gj.d_2.g(request);

		stream = streamFactory.newStream(requestHeaders, hasRequestBody,
				client.C(),client.G());
	}

	@Override
	public void cancel() {
		if (stream != null) {
			// Only a stream already opened by c() can be closed with the CANCEL code; before that
			// the call does nothing.
			stream.closeLater(ErrorCode.CANCEL);
		}
	}

	@Override
	public ResponseBody d(Response response) throws IOException {
		
		// Reported before the body is wrapped, so listeners see the start even if the source is
		// never read.
		allocation.eventListener.responseBodyStart(allocation.call);
		
		logger.d("TapHttp","[Http3Codec][openResponseBody]",null);
		String contentType = response.e("Content-Type");
		long contentLength = ej.e_2.b(response);
		// Wrapping the source lets reads and close report the finished stream back to the
		// allocation through t().
		StreamSource streamSource = new StreamSource(stream.getSource());
		
	    return new h(contentType, contentLength, Okio.buffer(streamSource));
	}

	@Override
	public Response.Builder e(boolean expectContinue) throws IOException {
		logger.d("TapHttp","[Http3Codec][readResponseHeaders]",null);
		// The map holds the :status pseudo-header alongside ordinary headers, which the loop below
		// separates; entries with a null value are skipped.
		Map<String, String> nextStreamHeaders = stream.takeHeaders();
		
		Response.Builder builder = new Response.Builder();
		
	    builder.protocol(protocol);

	    for (String s : nextStreamHeaders.keySet()) {
			String headerValue = nextStreamHeaders.get(s);
	    	
	    	if(headerValue != null) {
	    		if (s.equalsIgnoreCase(":status")) {
		    		
			    	// The value is parsed as an int, so "200" sets code 200, while a non-numeric
			    	// value throws NumberFormatException out of e().
			    	builder.code(Integer.parseInt(headerValue));
				}else {
					builder.a(s, headerValue);
				}
	    	}
		}
	    // When expectContinue is set and the helper reports 100 for the builder, null is returned
	    // and the k("QUIC") step is skipped.
	    if (expectContinue && bj.a_2.a.d(builder) == 100) {
	      return null;
	    }
	    
	    builder.k("QUIC");
	    
	    return builder;
	}

	@Override
	public void f() throws IOException {
		logger.d("TapHttp","[Http3Codec][flushRequest]",null);
		// Flushes the same sink that b() hands out.
		stream.getSink().flush();
	}

	private class StreamSource extends ForwardingSource {

		/**
		 * Makes notifyStreamFinished run at most once, whether it is triggered by close() or by a
		 * failed read.
		 */
		boolean closed = false;
		/**
		 * Counts only positive read results, so the -1 returned at end of stream is never added.
		 */
		long bytesRead = 0;

		StreamSource(Source s) {
			super(s);
		}

		private void notifyStreamFinished(IOException suppressedIOException) {
			if (closed)
				return;
			closed = true;

			// false is passed for noNewStreams, and bytesRead becomes the count given to
			// responseBodyEnd inside t().
			allocation.t(false, Http3Codec.this, bytesRead, suppressedIOException);
		}

		@Override
		public void close() throws IOException {
			// The delegate is closed before notifying, so an exception from super.close()
			// propagates before the notification runs.
			super.close();
			notifyStreamFinished(null);
		}

		@Override
		public long read(Buffer sink, long byteCount) throws IOException {
			
			try {
				long r = delegate().read(sink, byteCount);
				if (r > 0) {
					bytesRead += r;
				}
				return r;
			} catch (IOException e) {
				
				// A failed read reports its exception to the allocation once and then rethrows it
				// to the reader unchanged.
				notifyStreamFinished(e);
				throw e;
			}
		}
	}
}
