/*
 * Plain holder of one transaction row; amounts, dates and ids stay strings, and mReceiptsInfo
 * keeps the receipt text as received.
 */
package com.zenrador.data;

/**
 * One row of an account's recent transactions; the three ids identify it to the server.
 */
public class TransactionInfo {
	public String mAmount;
	public String mDate;
	public String mType;
	public boolean mHasReceipt;
	public boolean mCanUploadReceipt;
	public String mReceiptsInfo;
	public String mTransactionId;
	public String mSettlementDate;
	public String mSeqNumber;
}
