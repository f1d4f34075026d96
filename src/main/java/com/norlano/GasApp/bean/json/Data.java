/*
 * One comment in a JsonAllCommentPm page: nickname, content, creation time, score and head image
 * URL. All are strings read by their JSON key names.
 */
package com.norlano.GasApp.bean.json;

public class Data {
	private String nickName;
	private String content;
	private String createTime;
	private String score;
	private String headURL;

	public String getNickName() {
		return nickName;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getScore() {
		return score;
	}

	public String getHeadURL() {
		return headURL;
	}
}
