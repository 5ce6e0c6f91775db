/*
 * Decodes encoded images into bitmaps that reuse memory from a BitmapPool. Each decode first reads
 * only the image bounds to fill in the options. It then takes a pooled bitmap of the matching byte
 * size as inBitmap and decodes into it, using temporary storage borrowed from a shared pool of 16
 * KB ByteBuffers. The JPEG path can cut the stream at a given length and append an end-of-image
 * marker when the data is incomplete. If decoding with a config other than ARGB_8888 throws, both
 * public paths retry the whole image once with ARGB_8888.
 */
package com.facebook.imagepipeline.platform;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.util.Pools;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.VisibleForTesting;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.streams.LimitedInputStream;
import com.facebook.common.streams.TailAppendingInputStream;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.memory.BitmapPool;
import com.facebook.imageutils.BitmapUtil;

import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ArtDecoder implements PlatformDecoder {

  // size of each decode buffer
  private static final int b = 16 * 1024;
  // JPEG end-of-image marker appended to incomplete data
  private static final byte[] d = new byte[] {(byte) 0xFF, (byte) 0xD9};

  /**
   * Source of the bitmaps used as decode targets; the returned references give their bitmap back
   * to this pool when closed.
   */
  private final BitmapPool c;
  /**
   * Temp-storage buffers shared by all decodes; the constructor pre-fills it, and a decode that
   * finds it empty allocates a fresh buffer, which then joins the pool on release.
   */
  @VisibleForTesting final Pools.SynchronizedPool<ByteBuffer> a;

  public ArtDecoder(
      BitmapPool bitmapPool,
      int maxNumThreads,
      Pools.SynchronizedPool decodeBuffers) {
    c = bitmapPool;
    a = decodeBuffers;
    // Seeds one buffer per thread, e.g. 4 threads gives 4 × 16 KB = 64 KB allocated up front; zero
    // or a negative count leaves the pool empty.
    for (int ii = 0; ii < maxNumThreads; ++ii) {
      a.release(ByteBuffer.allocate(b));
    }
  }

  @Override
  public CloseableReference<Bitmap> decodeFromEncodedImage(
      final EncodedImage encodedImage,
      final Bitmap.Config bitmapConfig) {
    final BitmapFactory.Options options = a(encodedImage, bitmapConfig);

    // Only a non-ARGB_8888 config earns a retry, and the retry itself uses ARGB_8888, so the
    // recursion stops after at most one extra attempt.
    boolean useNonHardwareConfig = options.inPreferredConfig != Bitmap.Config.ARGB_8888;

    CloseableReference<Bitmap> bitmapReference;
    try {
      bitmapReference = a(encodedImage.getInputStream(), options);
    } catch (RuntimeException re) {
      if (useNonHardwareConfig) {
        return decodeFromEncodedImage(
            encodedImage,
            Bitmap.Config.ARGB_8888);
      } else {
        throw re;
      }
    }
    return bitmapReference;
  }

  @Override
  public CloseableReference<Bitmap> decodeJPEGFromEncodedImage(
      final EncodedImage encodedImage,
      final Bitmap.Config bitmapConfig,
      final int length) {
    final boolean isJpegComplete = encodedImage.isCompleteAt(length);
    final BitmapFactory.Options options = a(encodedImage, bitmapConfig);

    InputStream jpegDataStream = encodedImage.getInputStream();
    Preconditions.checkNotNull(jpegDataStream);
    // Truncates only when the image holds more than length bytes, e.g. size 10000 and length 6000
    // stops reading after 6000 bytes.
    if (encodedImage.getSize() > length) {
      jpegDataStream = new LimitedInputStream(jpegDataStream, length);
    }
    // Appending FF D9 lets BitmapFactory treat a partial JPEG as ended instead of running out of
    // data.
    if (!isJpegComplete) {
      jpegDataStream = new TailAppendingInputStream(jpegDataStream, d);
    }

    boolean useNonHardwareConfig = options.inPreferredConfig != Bitmap.Config.ARGB_8888;

    CloseableReference<Bitmap> bitmapReference;
    try {
      bitmapReference = a(jpegDataStream, options);
    } catch (RuntimeException re) {
      // The retry decodes the full encoded image, not the truncated or tail-appended stream.
      if (useNonHardwareConfig) {
        return decodeFromEncodedImage(
            encodedImage,
            Bitmap.Config.ARGB_8888);
      } else {
        throw re;
      }
    }
    return bitmapReference;
  }

  // decodes the stream into a bitmap taken from the pool
  protected CloseableReference<Bitmap> a(
      final InputStream inputStream,
      final BitmapFactory.Options options) {
    Preconditions.checkNotNull(inputStream);

    // The byte size from the bounds and config selects the pooled bitmap, which must be big enough
    // for BitmapFactory to reuse as inBitmap.
    final int sizeInBytes = BitmapUtil.getSizeInByteForBitmap(
        options.outWidth,
        options.outHeight,
        options.inPreferredConfig);

    Bitmap bitmapToBeDecoded = null;
    bitmapToBeDecoded = c.get(sizeInBytes);
    if (bitmapToBeDecoded == null) {
      throw new NullPointerException("BitmapPool.get returned null");
    }

    options.inBitmap = bitmapToBeDecoded;

    ByteBuffer decodeBuffer = a.acquire();
    if (decodeBuffer == null) {
      decodeBuffer = ByteBuffer.allocate(b);
    }
    Bitmap decodedBitmap = null;
    // On a decode failure the pooled bitmap goes back to the pool before rethrowing; the finally
    // returns the decode buffer in every case.
    try {
      options.inTempStorage = decodeBuffer.array();
      decodedBitmap = BitmapFactory.decodeStream(inputStream, null, options);
    } catch (RuntimeException rte) {
      c.release(bitmapToBeDecoded);
      throw rte;
    } finally {
      a.release(decodeBuffer);
    }

    // BitmapFactory returns a different bitmap when it could not decode into inBitmap; that one is
    // recycled, the pooled one released, and the decode fails.
    if (bitmapToBeDecoded != decodedBitmap) {
      c.release(bitmapToBeDecoded);
      decodedBitmap.recycle();
      throw new IllegalStateException();
    }
    // Closing the returned reference releases the bitmap to the same pool it came from.
    return CloseableReference.of(decodedBitmap, c);
  }

  // reads the image bounds and prepares the options for the real decode
  private static BitmapFactory.Options a(
      EncodedImage encodedImage,
      Bitmap.Config bitmapConfig) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = encodedImage.getSampleSize();
    // Bounds-only pass: fills outWidth and outHeight, scaled by inSampleSize, without allocating
    // pixels; -1 means the header could not be read.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeStream(encodedImage.getInputStream(), null, options);
    if (options.outWidth == -1 || options.outHeight == -1) {
      throw new IllegalArgumentException();
    }

    options.inJustDecodeBounds = false;
    options.inDither = true;
    options.inPreferredConfig = bitmapConfig;
    // A bitmap decoded as mutable can later serve as an inBitmap target when it is returned to the
    // pool.
    options.inMutable = true;
    return options;
  }
}
