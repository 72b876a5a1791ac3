/*
 * Copies three keys from the TransactionInfo and posts them under their field names; nothing is
 * parsed here, so an empty success reply shows up as an empty mMessage.
 */
package com.zenrador.transport;

import com.zenrador.data.TransactionInfo;

/**
 * Loads how a transaction was reimbursed: a JSON object (ReimbMethod, CheckTraceNum, ReimbDate,
 * IsPayProvider), or an empty reply when it was not.
 */
public class TransactionDetailsRequest extends Request {
	private final String TransactionId;
	private final String SettlementDate;
	private final String SeqNumber;

	public TransactionDetailsRequest(TransactionInfo info) {
		TransactionId = info.mTransactionId;
		SettlementDate = info.mSettlementDate;
		SeqNumber = info.mSeqNumber;
	}

	@Override
	protected String getPath() {
		return "transactions/details";
	}
}
