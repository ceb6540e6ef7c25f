/*
 * Named group of ImageItem entries with a count starting at 0 and a selection flag.
 */
package com.zalrarex.juju.model;

import java.util.List;

public class ImageBucket {
	
  public int count = 0;
  public String bucketName;
  public boolean selected = false;
  public List<ImageItem> imageList;
}
