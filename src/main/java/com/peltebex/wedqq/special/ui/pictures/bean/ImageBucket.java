/*
 * Groups ImageItem entries under a named folder path. count starts at 0 and is set separately from
 * imageList.
 */
package com.peltebex.wedqq.special.ui.pictures.bean;

import java.io.Serializable;
import java.util.List;

public class ImageBucket implements Serializable {
	private static final long serialVersionUID = 1L;
	public int count = 0;
	public String bucketName;
	public String bucketPath;
	public List<ImageItem> imageList;
}
