/*
 * Result for request keys 901030 and 901060, as BaseParserImpl.getBaseInfo maps them: course
 * header fields plus paging fields pageidx, totalitem and totalpage, all as text.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

public class CourseInfo extends BaseInfo {

	private static final long serialVersionUID = -751234950382815107L;
	private String author;
	private String courseid;
	private String coursename;
	private String cpid;
	private String cpname;
	private String pageidx;
	private String ret;
	private String totalitem;
	private String totalpage;
	private String description;
	/**
	 * Raw list whose elements are String arrays; it starts empty, so it is never null.
	 */
	private List courseList = new ArrayList();

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	public void setCpname(String cpname) {
		this.cpname = cpname;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPageidx(String pageidx) {
		this.pageidx = pageidx;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public void setTotalitem(String totalitem) {
		this.totalitem = totalitem;
	}

	public void setTotalpage(String totalpage) {
		this.totalpage = totalpage;
	}

	/**
	 * Appends one item of the course list as {id, name, type}.
	 */
	public void setCourseList(String id, String name, String type) {
		// Appends rather than replaces despite its name: three calls leave three arrays in call
		// order, and nothing drops duplicates.
		courseList.add(new String[] { id, name, type });
	}
}
