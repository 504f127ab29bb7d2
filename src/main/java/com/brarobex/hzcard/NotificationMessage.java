package com.brarobex.hzcard;

import java.io.Serializable;

/**
 * One reminder: its text, when it falls due (seconds since the epoch) and its kind (1 = fixed
 * daily reminder, 0 = one-off).
 */
public class NotificationMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String message;
	private int mark;
	private int id;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
