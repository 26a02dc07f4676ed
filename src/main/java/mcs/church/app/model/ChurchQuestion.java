/*
 * A read-only holder for one question's screen number, text and answer. It is Serializable so that
 * lists of questions can be written to storage or passed on inside a serialized extra.
 */
package mcs.church.app.model;

import java.io.Serializable;

/**
 * One question on a gospel message, as the question API sends it; screen_number is the message's
 * position counted from 1.
 */
public class ChurchQuestion implements Serializable {
	private int screen_number;
	private String question;
	private String answer;

	public int getScreenNumber() {
		return screen_number;
	}

	public String getQuestion() {
		return question;
	}

	public String getAnswer() {
		return answer;
	}
}
