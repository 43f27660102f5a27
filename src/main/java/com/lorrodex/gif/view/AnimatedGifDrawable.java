/*
 * Wraps the GifDrawable decoder so that a listener can learn when the animation wraps around to
 * its start. Each constructor only passes its source on to the superclass. After every frame is
 * drawn, draw() compares the current playback position with the one seen at the previous draw, and
 * a drop means playback restarted. Positions are tracked only while a listener is set, so draws
 * made before setOnFinishedListener leave the stored position at -1.
 */
package com.lorrodex.gif.view;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.net.Uri;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import pl.droidsonroids.gif.GifDrawable;

public class AnimatedGifDrawable extends GifDrawable {
	
	public interface OnCompleteListener {
		void onComplete();
	}
	
	private OnCompleteListener mOnCompleteListener;
	/**
	 * -1 means no position has been seen yet, so the first tracked draw only records a starting
	 * point and never fires.
	 */
	private int mLastCurrentPosition = -1;
	
	public AnimatedGifDrawable(Resources res, int id)
			throws Resources.NotFoundException, IOException {
		super(res, id);
	}

	public AnimatedGifDrawable(AssetManager assets, String assetName)
			throws IOException {
		super(assets, assetName);
	}

	public AnimatedGifDrawable(String filePath) throws IOException {
		super(filePath);
	}

	public AnimatedGifDrawable(File file) throws IOException {
		super(file);
	}

	public AnimatedGifDrawable(InputStream stream) throws IOException {
		super(stream);
	}

	public AnimatedGifDrawable(AssetFileDescriptor afd) throws IOException {
		super(afd);
	}

	public AnimatedGifDrawable(FileDescriptor fd) throws IOException {
		super(fd);
	}

	public AnimatedGifDrawable(byte[] bytes) throws IOException {
		super(bytes);
	}

	public AnimatedGifDrawable(ByteBuffer buffer) throws IOException {
		super(buffer);
	}

	public AnimatedGifDrawable(ContentResolver resolver, Uri uri)
			throws IOException {
		super(resolver, uri);
	}
	
	public void setOnFinishedListener(OnCompleteListener listener){
		mOnCompleteListener = listener;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		// A loop shows up as a fall in position between two draws: 1900 ms followed by 40 ms fires
		// onComplete once. Equal positions, as on a paused animation, never fire. A wrap that is
		// never followed by a redraw is never reported.
		if (mOnCompleteListener != null){
			int current = getCurrentPosition();

			if (mLastCurrentPosition == -1){
				mLastCurrentPosition = current;
				
			} else if (mLastCurrentPosition > current){
				mOnCompleteListener.onComplete();
			
			}
			mLastCurrentPosition = current;
		}
	}

}
