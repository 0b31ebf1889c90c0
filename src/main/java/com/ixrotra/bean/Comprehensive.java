/*
 * Data holder for one evaluation item of a course type theme. It keeps the item's id, name,
 * enabled state and evaluation result as Strings behind plain getters and setters.
 */
package com.ixrotra.bean;

/**
 * 综合测评实体类
 * */
public class Comprehensive {
	/**
	 * Setters store the text as given, and the enabled state stays a String, so testing it needs
	 * String.equals rather than a boolean check.
	 */
	public void setCourse_type_theme_enabled(String course_type_theme_enabled) {
		this.course_type_theme_enabled = course_type_theme_enabled;
	}
	public void setCourse_type_theme_evaluation(String course_type_theme_evaluation) {
		this.course_type_theme_evaluation = course_type_theme_evaluation;
	}

	public void setCourse_type_theme_id(String course_type_theme_id) {
		this.course_type_theme_id = course_type_theme_id;
	}

	public void setCourse_type_theme_name(String course_type_theme_name) {
		this.course_type_theme_name = course_type_theme_name;
	}
	public String getCourse_type_theme_enabled() {
		return course_type_theme_enabled;
	}
	public String getCourse_type_theme_evaluation() {
		return course_type_theme_evaluation;
	}
	public String getCourse_type_theme_id() {
		return course_type_theme_id;
	}
	public String getCourse_type_theme_name() {
		return course_type_theme_name;
	}
	//语言能力测评状态
	private String course_type_theme_enabled;
	//评价结果
	private String course_type_theme_evaluation;
	/**
	 * The id is text, so "7" and "07" count as different ids.
	 */
	private String course_type_theme_id;
	private String course_type_theme_name;

}
