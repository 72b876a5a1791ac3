/*
 * Holds one expense as private fields behind getters and setters, the shape the expenses parser
 * reads and fills. getDefault starts a new expense for the form; an existing one arrives with its
 * keys and origin already set. The receipt points to a stored file or, as a ReceiptToAdd, to a
 * picture still on the device, while fileKey carries the stored file's key separately.
 */
package com.zenrador.data;

import java.io.Serializable;
import java.util.Date;

/**
 * A medical expense of the member or a dependant, with what was billed, what insurance allowed and
 * paid, and what was reimbursed from the member's accounts. Read and sent with the expenses parser
 * (keys are the field names starting upper case).
 */
public class Expense implements Serializable {
	/** OriginCde of expenses that came from the insurance carrier's feed. */
	private static final int ORIGIN_CARRIER = 2;

	private int expenseKey;
	private int originCde;
	private Date serviceStartDte;
	private Date serviceEndDte;
	private double billedAmt;
	private double insAmtAllowed;
	private double insAmtPaid;
	private double empePaidAmt;
	private double totalReimbAmt;
	private String descOfService;
	private String providerName;
	private String notes;
	private String tpaId;
	private int empeKey;
	private int depKey;
	/**
	 * -1 means no stored file, the same value Receipt uses for none.
	 */
	private int fileKey = -1;
	private ExpenseStatus eClaimUIStatus;
	private Receipt receipt;
	/** Set when the form replaced or removed the stored receipt. */
	public Boolean receiptChanged;

	/**
	 * A new expense: service starting today, no end date, no receipt.
	 */
	public static Expense getDefault() {
		// Every other field keeps its default: amounts and keys 0; end date, texts, status and
		// receipt null.
		Expense expense = new Expense();
		expense.serviceStartDte = new Date();
		return expense;
	}

	public boolean isReceivedFromCarrier() {
		// Only origin code 2 counts; any other code, 0 included, gives false.
		return originCde == ORIGIN_CARRIER;
	}

	public int getExpenseKey() {
		return expenseKey;
	}

	public int getOriginCde() {
		return originCde;
	}

	public Date getServiceStartDte() {
		// Returns the Date object itself, not a copy, so changing it changes this expense.
		return serviceStartDte;
	}

	public void setServiceStartDte(Date serviceStartDte) {
		this.serviceStartDte = serviceStartDte;
	}

	public Date getServiceEndDte() {
		// Null when the expense has no end date, as in a new one.
		return serviceEndDte;
	}

	public void setServiceEndDte(Date serviceEndDte) {
		this.serviceEndDte = serviceEndDte;
	}

	public double getBilledAmt() {
		// Amounts are doubles stored as given, with no rounding or sign check.
		return billedAmt;
	}

	public void setBilledAmt(double billedAmt) {
		this.billedAmt = billedAmt;
	}

	public double getInsAmtAllowed() {
		return insAmtAllowed;
	}

	public void setInsAmtAllowed(double insAmtAllowed) {
		this.insAmtAllowed = insAmtAllowed;
	}

	public double getInsAmtPaid() {
		return insAmtPaid;
	}

	public void setInsAmtPaid(double insAmtPaid) {
		this.insAmtPaid = insAmtPaid;
	}

	public double getEmpePaidAmt() {
		return empePaidAmt;
	}

	public void setEmpePaidAmt(double empePaidAmt) {
		this.empePaidAmt = empePaidAmt;
	}

	public double getTotalReimbAmt() {
		return totalReimbAmt;
	}

	public void setTotalReimbAmt(double totalReimbAmt) {
		this.totalReimbAmt = totalReimbAmt;
	}

	public String getDescOfService() {
		return descOfService;
	}

	public void setDescOfService(String descOfService) {
		this.descOfService = descOfService;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getTpaId() {
		return tpaId;
	}

	public void setTpaId(String tpaId) {
		this.tpaId = tpaId;
	}

	public int getEmpeKey() {
		return empeKey;
	}

	public void setEmpeKey(int empeKey) {
		this.empeKey = empeKey;
	}

	public void setDepKey(int depKey) {
		this.depKey = depKey;
	}

	public int getFileKey() {
		return fileKey;
	}

	public void setFileKey(int fileKey) {
		this.fileKey = fileKey;
	}

	public ExpenseStatus geteClaimUIStatus() {
		// Null until the parser or a caller sets a status.
		return eClaimUIStatus;
	}

	public void seteClaimUIStatus(ExpenseStatus eClaimUIStatus) {
		this.eClaimUIStatus = eClaimUIStatus;
	}

	public Receipt getReceipt() {
		return receipt;
	}

	public void setReceipt(Receipt receipt) {
		this.receipt = receipt;
	}
}
