package com.syvaria.family.model;

/**
 * A story or song of the server's lists, which can be sent to a chat as a voice message.
 */
public class StoredMessage {
	public long id;
	public String name;
	public String url;
}
