/*
 * An immutable playlist entry: the constructor sets the title, thumbnail URL, video id and publish
 * date, and only getters follow, so changing an item means building a new one.
 */
package com.ixvavio.online.model;

/**
 * One item of a YouTube playlist.
 */
public class Video {
	private String title;
	private String imageUrl;
	private String videoId;
	private String publishedAt;

	public Video(String title, String imageUrl, String videoId, String publishedAt) {
		super();
		this.title = title;
		this.imageUrl = imageUrl;
		this.videoId = videoId;
		this.publishedAt = publishedAt;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getPublishedAt() {
		return publishedAt;
	}
}
