package com.syvaria.family.data;

import com.syvaria.family.model.SmsRecord;

/**
 * A message that this phone sends.
 */
public class SentXms extends SmsRecord {
}
