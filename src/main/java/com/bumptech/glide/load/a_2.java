package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Asks an ordered list of parsers for an image's type or orientation and returns the first
 * conclusive answer; later parsers are not called once one succeeds.
 */
public final class a_2 {

    /**
     * Reads the type through one parser; lets the shared loop in getTypeInternal(List, TypeReader) serve stream, buffer
     * and file-descriptor sources alike.
     */
    private interface TypeReader {
        ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Obtains the orientation from one of the given parsers by passing in the given inputStream.
     *
     * <p> If the stream doesn't support mark, it is wrapped with a {@link RecyclableBufferedInputStream}. The stream
     * is reset after each parser. </p>
     *
     * @param parsers       An ordered list of parsers; the first result other than -1 is returned.
     * @param is            An {@link InputStream} to read data from, may be null.
     * @param byteArrayPool A pool to obtain a byte[], must not be null.
     * @return the orientation, or -1 if the stream is null or no parser knows it.
     */
    public static int getOrientation(
            @NonNull List<ImageHeaderParser> parsers, @Nullable final InputStream is,
            @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return -1;
        }
        InputStream toUse = is;
        // Every parser must start at the same byte, so the stream needs mark/reset; the buffered
        // wrapper supplies it when the caller's stream does not.
        if (!toUse.markSupported()) {
            toUse = new RecyclableBufferedInputStream(toUse, byteArrayPool);
        }
        // 5242880 is 5 * 1024 * 1024 bytes. reset() is only guaranteed while a parser has read no
        // further than this past the mark.
        toUse.mark(5242880);
        final InputStream finalIs = toUse;
        return getOrientationInternal(
                parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientation(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(finalIs, byteArrayPool);
                        } finally {
                            // Resets in finally so the next parser starts at the marked byte even
                            // if this one threw or stopped partway.
                            finalIs.reset();
                        }
                    }
                });
    }

    /**
     * Reads the orientation through one parser; -1 means that parser could not tell.
     */
    private interface OrientationReader {
        int getOrientation(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Walks the parsers in list order and stops at the first result other than -1. An empty list
     * gives -1; an exception from any parser ends the loop and propagates.
     */
    private static int getOrientationInternal(
            @NonNull List<ImageHeaderParser> parsers, OrientationReader reader) throws IOException {
        final int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = parsers.get(i);
            int orientation = reader.getOrientation(imageHeaderParser);
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Returns the type of image data by obtained from one of the given parsers by either passing in the given {@link
     * InputStream} directly or wrapping it with a {@link RecyclableBufferedInputStream}.
     *
     * @param parsers       An ordered list of {@link ImageHeaderParser}s; the first type other than {@link
     *                      ImageHeaderParser.ImageType#UNKNOWN} is returned.
     * @param is            An {@link InputStream}, if {@link InputStream#markSupported()} is false, will be wrapped
     *                      in a {@link RecyclableBufferedInputStream} to enable mark/reset.
     * @param byteArrayPool A pool to obtain a byte[], must not be null.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getType(
            @NonNull List<ImageHeaderParser> parsers, @Nullable final InputStream is,
            @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {

            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream toUse = is;
        if (!toUse.markSupported()) {
            toUse = new RecyclableBufferedInputStream(toUse, byteArrayPool);
        }
        // Same mark limit as the orientation path; a parser reading past 5242880 bytes may make
        // the reset in finally fail.
        toUse.mark(5242880);
        final InputStream finalIs = toUse;
        return getTypeInternal(
                parsers,
                new TypeReader() {
                    @Override
                    public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getType(finalIs);
                        } finally {
                            finalIs.reset();
                        }
                    }
                });
    }

    /**
     * Buffer variant: the same ByteBuffer goes to every parser with no rewinding done here. A null
     * buffer gives UNKNOWN without asking any parser.
     */
    @NonNull
    public static ImageHeaderParser.ImageType getType(
            @NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer is)
            throws IOException {
        if (is == null) {

            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return getTypeInternal(
                parsers,
                new TypeReader() {
                    @Override
                    public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                        return parser.getType(is);
                    }
                });
    }

    /**
     * Walks the parsers in list order and stops at the first type other than UNKNOWN. An empty
     * list gives UNKNOWN; parser exceptions propagate.
     */
    @NonNull
    private static ImageHeaderParser.ImageType getTypeInternal(
            @NonNull List<ImageHeaderParser> parsers, TypeReader reader) throws IOException {
        final int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = parsers.get(i);
            ImageHeaderParser.ImageType type = reader.getType(imageHeaderParser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * File-descriptor variant: each parser gets its own freshly opened, buffered stream instead of
     * sharing one marked stream.
     */
    @RequiresApi(21)
    public static int getOrientation(
            @NonNull List<ImageHeaderParser> parsers,
            @NonNull final ParcelFileDescriptorRewinder rewinder,
            @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        return getOrientationInternal(
                parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientation(ImageHeaderParser parser) throws IOException {
                        InputStream is = null;
                        try {
                            // Rewinds before opening so this parser reads from the start whatever
                            // earlier parsers consumed.
                            FileInputStream fis = new FileInputStream(rewinder.rewindAndGet().getFileDescriptor());
                            is = new RecyclableBufferedInputStream(fis, byteArrayPool);
                            return parser.getOrientation(is, byteArrayPool);
                        } finally {
                            // is stays null if opening or wrapping the descriptor failed, so there
                            // is nothing to close.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    // Ignored.
                                }
                            }
                            // Rewind the ParcelFileDescriptor.
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    /**
     * Type lookup over a file descriptor; same open, close and rewind steps per parser as the
     * orientation variant.
     */
    @RequiresApi(21)
    @NonNull
    public static ImageHeaderParser.ImageType getType(
            @NonNull List<ImageHeaderParser> parsers,
            @NonNull final ParcelFileDescriptorRewinder rewinder,
            @NonNull final ArrayPool byteArrayPool)
            throws IOException {
        return getTypeInternal(
                parsers,
                new TypeReader() {
                    @Override
                    public ImageHeaderParser.ImageType getType(ImageHeaderParser parser) throws IOException {
                        InputStream is = null;
                        try {
                            FileInputStream fis = new FileInputStream(rewinder.rewindAndGet().getFileDescriptor());
                            is = new RecyclableBufferedInputStream(fis, byteArrayPool);
                            return parser.getType(is);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    // Ignored.
                                }
                            }
                            // Rewind the ParcelFileDescriptor.
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }
}
