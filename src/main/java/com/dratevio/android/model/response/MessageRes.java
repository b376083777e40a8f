/*
 * Holds one message as its content and creation time, both text with plain accessors.
 */
package com.dratevio.android.model.response;

/**
 * A message to the user.
 */
public class MessageRes {
	private String content;
	/**
	 * The time is not parsed or checked here.
	 */
	private String create_time;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
