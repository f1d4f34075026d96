/*
 * Station detail response: the full Station under station_re, the listed comments, and commentNum.
 * commentNum is read from its own key rather than counted from commentList.
 */
package com.norlano.GasApp.bean.json;

import com.norlano.GasApp.bean.Comment;
import com.norlano.GasApp.bean.Station;

import java.util.List;

public class JsonStationDetail {
	private Station station_re;
	private List<Comment> commentList;
	private int commentNum;

	public Station getStation_re() {
		return station_re;
	}

	public List<Comment> getCommentList() {
		return commentList;
	}

	public int getCommentNum() {
		return commentNum;
	}
}
