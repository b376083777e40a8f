package com.dratevio.android.model.request;

import java.io.Serializable;
import java.util.List;

/**
 * Pictures for ImageBrowseActivity, one entry per picture in each list. A non-empty title means
 * the url is a network address, an empty one a local file path.
 */
public class ImageBrowseObject implements Serializable {
	private List<String> titles;
	private List<String> staffIds;
	private List<String> imageUrls;

	public ImageBrowseObject(List<String> titles, List<String> staffIds, List<String> imageUrls) {
		this.titles = titles;
		this.staffIds = staffIds;
		this.imageUrls = imageUrls;
	}

	public List<String> getTitles() {
		return titles;
	}

	public List<String> getImageUrls() {
		return imageUrls;
	}
}
