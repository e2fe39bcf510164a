/*
 * Serializable holder pairing a video URL with its saved integer playback progress, filled through
 * its public fields or the two-argument constructor.
 */
package com.peltebex.weddinglightning.dbhelper.bean;

import java.io.Serializable;

/**
 * 视频播放进度javabean
 */

public class VideoProgressBean implements Serializable {
	public String url;
	public int progress;

	public VideoProgressBean() {
		super();
	}

	public VideoProgressBean(String url, int progress) {
		super();
		this.url = url;
		this.progress = progress;
	}
}
