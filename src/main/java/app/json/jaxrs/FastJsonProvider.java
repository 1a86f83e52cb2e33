/*
 * JAX-RS message body reader and writer for any Java object, offered for every media type through
 * the wildcard Produces and Consumes annotations. Its serialization settings are held in a
 * per-instance JsonConfig.
 */
package app.json.jaxrs;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

import config.JsonConfig;
import serializer.OutputFilter;

@Produces({ MediaType.WILDCARD })
@Consumes({ MediaType.WILDCARD })
@Provider
public class FastJsonProvider implements MessageBodyReader<Object>, MessageBodyWriter<Object> {

    // input types
    public final static Class<?>[] READER_TYPES = new Class<?>[] {
        InputStream.class, Reader.class };
    // output types
    public final static Class<?>[] WRITER_TYPES =  new Class<?>[] {
        InputStream.class, OutputStream.class, Writer.class,
        StreamingOutput.class, Response.class };

    // Older settings kept alongside config, defaulting to no serializer features, the UTF-8
    // charset and no output filters.
    @Deprecated
    protected SerializerFeature[] features = new SerializerFeature[0];

    @Deprecated
    protected Charset charset = Charset.forName("UTF-8");

    @Deprecated
    protected OutputFilter[] filters = new OutputFilter[0];

    // Each provider instance starts with its own new JsonConfig rather than a shared one.
    private JsonConfig config = new JsonConfig();

    // Starts null, since the no-argument constructor assigns nothing.
    private Class<?>[] supportedTypes = null;

    public FastJsonProvider() {
    }
}
