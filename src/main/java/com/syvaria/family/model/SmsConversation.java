package com.syvaria.family.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages with one phone number, oldest first.
 */
public class SmsConversation {
	public String phoneNumber;
	public List<SmsRecord> messages = new ArrayList<SmsRecord>();
}
