package com.syvaria.family.data;

import com.syvaria.family.model.SmsRecord;

/**
 * A message that has just arrived.
 */
public class ReceivedXms extends SmsRecord {
}
