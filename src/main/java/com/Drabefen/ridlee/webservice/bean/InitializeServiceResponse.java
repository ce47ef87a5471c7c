/*
 * Gathers a subscriber's full state as a Response: registration and status strings, diversion and
 * SMS flags, language, contact details and travel numbers. Each field has one getter and one
 * setter, and the setters store values unchecked. Int fields default to 0 and String fields to
 * null, so a reader cannot tell an unset int from an explicit 0.
 */
package com.Drabefen.ridlee.webservice.bean;

public class InitializeServiceResponse implements Response {
	private String reg;
	/**
	 * serviceEndDate and ctUpdateDate are kept as Strings, so no date format is parsed or checked
	 * here.
	 */
	private String serviceEndDate;
	private String status;
	/**
	 * smsCopy, smsInternational and the three divert fields are ints, while the diversion status
	 * fields of the other responses are Strings.
	 */
	private int    smsCopy;
	private int	   smsInternational;
	private int	   divertBusy;
	private int    divertNoReach;
	private int    divertNoAnswer;
	private String lastDiv;
	private String language;
	/**
	 * awayStatus, otherInfostatus and menuOption are ints among String neighbours, so they read as
	 * 0, not null, when never set.
	 */
	private int  awayStatus;
	private String ctUpdateDate;
	private int    otherInfostatus;
	private int	   menuOption;
	private String email;
	/**
	 * secNumber, fax, travellingNum and newNumber are Strings, so leading zeros or a plus sign are
	 * kept as written.
	 */
	private String secNumber;
	private String fax;
	private String travellingNum;
	/**
	 * travelling is an int beside the String travellingNum; they are set separately, and nothing
	 * here keeps them consistent.
	 */
	private int	   travelling;
	private String newNumber;
	
	
	public int getSmsCopy() {
		return smsCopy;
	}

	public void setSmsCopy(int smsCopy) {
		this.smsCopy = smsCopy;
	}

	public int getDivertBusy() {
		return divertBusy;
	}

	public void setDivertBusy(int divertBusy) {
		this.divertBusy = divertBusy;
	}

	public int getDivertNoReach() {
		return divertNoReach;
	}

	public void setDivertNoReach(int divertNoReach) {
		this.divertNoReach = divertNoReach;
	}

	public int getDivertNoAnswer() {
		return divertNoAnswer;
	}

	public void setDivertNoAnswer(int divertNoAnswer) {
		this.divertNoAnswer = divertNoAnswer;
	}

	public void setReg(String reg) {
		this.reg = reg;
	}

	public String getReg() {
		return reg;
	}

	public void setServiceEndDate(String serviceEndDate) {
		this.serviceEndDate = serviceEndDate;
	}

	public String getServiceEndDate() {
		return serviceEndDate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setLastDiv(String lastDiv) {
		this.lastDiv = lastDiv;
	}

	public String getLastDiv() {
		return lastDiv;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public int getAwayStatus() {
		return awayStatus;
	}

	public void setAwayStatus(int awayStatus) {
		this.awayStatus = awayStatus;
	}

	public String getCtUpdateDate() {
		return ctUpdateDate;
	}

	public void setCtUpdateDate(String ctUpdateDate) {
		this.ctUpdateDate = ctUpdateDate;
	}

	public int getOtherInfostatus() {
		return otherInfostatus;
	}

	public void setOtherInfostatus(int otherInfostatus) {
		this.otherInfostatus = otherInfostatus;
	}

	public int getMenuOption() {
		return menuOption;
	}

	public void setMenuOption(int menuOption) {
		this.menuOption = menuOption;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTravellingNum() {
		return travellingNum;
	}

	public void setTravellingNum(String travellingNum) {
		this.travellingNum = travellingNum;
	}

	public int getTravelling() {
		return travelling;
	}

	public void setTravelling(int travelling) {
		this.travelling = travelling;
	}

	public String getNewNumber() {
		return newNumber;
	}

	public void setNewNumber(String newNumber) {
		this.newNumber = newNumber;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getSecNumber() {
		return secNumber;
	}

	public void setSecNumber(String secNumber) {
		this.secNumber = secNumber;
	}

	public int getSmsInternational() {
		return smsInternational;
	}

	public void setSmsInternational(int smsInternational) {
		this.smsInternational = smsInternational;
	}
}
