/*
 * Holds frequently asked questions as a tree built from one type. The top object points to
 * cancelled, upcoming and precancel instances, and each of these carries its own title and
 * question list; a section that was never set reads back as null.
 */
package com.zensavel.mobile.datamodel;

import java.util.ArrayList;

public class CancellFAQResponse {
	private CancellFAQResponse cancelled,upcoming,precancel;
	private ArrayList<FrequentlyAskedQuestions> questions;
	private String title;
	public CancellFAQResponse getCancelled() {
		return cancelled;
	}
	public CancellFAQResponse getPrecancel() {
		return precancel;
	}
	public ArrayList<FrequentlyAskedQuestions> getQuestions() {
		return questions;
	}
	public String getTitle() {
		return title;
	}
	public CancellFAQResponse getUpcoming() {
		return upcoming;
	}
	public void setCancelled(CancellFAQResponse cancelled) {
		this.cancelled = cancelled;
	}
	/**
	 * Writes precancel, which getPrecancel reads back.
	 */
	public void setPrecancell(CancellFAQResponse precancel) {
		this.precancel = precancel;
	}
	public void setQuestions(ArrayList<FrequentlyAskedQuestions> questions) {
		this.questions = questions;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUpcoming(CancellFAQResponse upcoming) {
		this.upcoming = upcoming;
	}
	
}
