/*
 * Sign-up body holding the form's fields and the device's AnalyzeRequest, field names matching the
 * server's keys. The constructor copies every argument as given, in declaration order, and does
 * not check that only one of CardNumber and EmployerId is set.
 */
package com.zenrador.data.communication;

/**
 * The new online account. Only one of CardNumber and EmployerId is set.
 */
public class CreateUserRequest {
	public AnalyzeRequest AnalyzeData;
	public String CardNumber;
	public String Email;
	public String EmployerId;
	public String EmployeeId;
	public String FirstName;
	public String LastName;
	public String Password;
	public String UserName;

	public CreateUserRequest(AnalyzeRequest analyzeData, String cardNumber, String email, String employerId,
			String employeeId, String firstName, String lastName, String password, String userName) {
		AnalyzeData = analyzeData;
		CardNumber = cardNumber;
		Email = email;
		EmployerId = employerId;
		EmployeeId = employeeId;
		FirstName = firstName;
		LastName = lastName;
		Password = password;
		UserName = userName;
	}
}
