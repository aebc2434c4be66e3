/*
 * Deflates a string's bytes in the given charset into a byte array, reading 8192-byte chunks until
 * the deflater reports finished. The static outputLength holds the compressed size from the most
 * recent call.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public final class StringCompressor
{
  public static int outputLength = 0;
  
  public static byte[] compress(String inputString, String encoding)
    throws IOException
  {
    // Null or empty input returns null rather than an empty array.
    if (android.text.TextUtils.isEmpty(inputString)) {
      return null;
    }
    Deflater deflater = new Deflater();
    deflater.setInput(inputString.getBytes(encoding));
    deflater.finish();
    byte[] buffer = new byte[8192];
    outputLength = 0;
    ByteArrayOutputStream stream = null;
    try {
      stream = new ByteArrayOutputStream();
      int count;
      while (!deflater.finished()) {
        count = deflater.deflate(buffer);
        outputLength += count;
        stream.write(buffer, 0, count);
      }
      deflater.end();
    } finally {
      if (stream != null) {
        stream.close();
      }
    }
    return stream.toByteArray();
  }
}
