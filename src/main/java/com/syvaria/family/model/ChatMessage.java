package com.syvaria.family.model;

/**
 * One message of a group chat. A message being sent has id 0 until the server takes it.
 */
public class ChatMessage {
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_AUDIO = 1;
	public static final int TYPE_IMAGE = 2;

	public long id;
	public long groupId;
	public long senderId;
	public int type;
	public String text;
	public String url;
	public String localPath;
	public long duration;
	public int width;
	public int height;
	public long time;
	public PictureState state = PictureState.SENT;
}
