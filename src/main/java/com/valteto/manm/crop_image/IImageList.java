/*
 * Contract for an indexed, closable collection of IImage entries, with lookup by index, Uri or
 * image, removal, and a map of bucket ids.
 */
package com.valteto.manm.crop_image;

import android.net.Uri;

import java.util.HashMap;

public interface IImageList {
	
	public boolean removeImage(IImage image);
	public boolean removeImageAt(int i);
	
	public int getCount();
	public boolean isEmpty();
	public IImage getImageAt(int i);
	public IImage getImageForUri(Uri uri);
	
	public int getImageIndex(IImage img);
    HashMap<String, String> getBucketIds();
	
	public void close();
    }
