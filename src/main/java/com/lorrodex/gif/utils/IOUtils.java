/*
 * Stream helpers for moving bytes. downloadUrlToStream copies an HTTP response into a given stream
 * and relies on close to release each resource without throwing, while input2byte drains any
 * stream into memory.
 */
package com.lorrodex.gif.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IOUtils {
	public static boolean close(Closeable io){
		try {
			if(io != null){
				io.close();
			}
		} catch (IOException e) {
			LogUtils.e(e);
		} 
		return true;
	}
	
	public static boolean downloadUrlToStream(String urlString, OutputStream outputStream) {
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream(), 8192);
            out = new BufferedOutputStream(outputStream, 8192);
            int b;
            // Each byte passes through the 8192-byte buffers, so single-byte reads and writes do
            // not each hit the network or the target stream.
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            return true;
        } catch (final IOException e) {
        	e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            close(in);
            // Closing out flushes the buffered tail into outputStream and also closes outputStream
            // itself, so the caller's stream is finished after this call.
            close(out);
        }
        return false;
    }
	
	public static final byte[] input2byte(InputStream inStream)
			throws IOException {
		ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
		byte[] buff = new byte[100];
		int rc = 0;
		// Reads in chunks of up to 100 bytes until read returns -1; 250 bytes might arrive as 100,
		// 100, 50. The stream is left open.
		while ((rc = inStream.read(buff, 0, 100)) > 0) {
			swapStream.write(buff, 0, rc);
		}
		return swapStream.toByteArray();
	}
}
