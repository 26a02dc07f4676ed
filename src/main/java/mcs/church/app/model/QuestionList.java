/*
 * Serializable holder that pairs one message with its questions, so that both travel together as a
 * single intent extra from Message to QuestionAndAnswer.
 */
package mcs.church.app.model;

import java.io.Serializable;
import java.util.List;

public class QuestionList implements Serializable
{
	private ChurchMessage churchMessage;
	/**
	 * Either field may be null: Message leaves the message unset when the indicator position has
	 * no entry.
	 */
	private List<ChurchQuestion> churchQuestions;
	
	public ChurchMessage getChurchMessage()
	{
		return this.churchMessage;
	}
	
	public void setChurchMessage(ChurchMessage churchMessage)
	{
		this.churchMessage = churchMessage;
	}
	
	public List<ChurchQuestion> getChurchQuestions()
	{
		return this.churchQuestions;
	}
	
	public void setChurchQuestions(List<ChurchQuestion> churchQuestions)
	{
		this.churchQuestions = churchQuestions;
	}

}
