/*
 * One comment on a station's detail as parsed from JSON: author nickname and head image URL, text,
 * creation time and oilMean. All values are strings with getters only.
 */
package com.norlano.GasApp.bean;

public class Comment {
	private String nickName;
	private String content;
	private String createTime;
	private String oilMean;
	private String headUrl;

	public String getNickName() {
		return nickName;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getOilMean() {
		return oilMean;
	}

	public String getHeadUrl() {
		return headUrl;
	}
}
