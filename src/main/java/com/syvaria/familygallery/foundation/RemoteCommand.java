/*
 * Builds and checks short self-verifying command strings. encode picks a random four-character
 * seed, hashes the command type, the seed and a fixed suffix with MD5, and interleaves the first
 * four hash characters with the seed after the type character. valid splits such a string apart,
 * rehashes the type and seed the same way and compares the prefix. A string passes only when both
 * methods use the same suffix and length.
 */
package com.syvaria.familygallery.foundation;

import android.text.TextUtils;

import com.syvaria.familygallery.utils.Md5Util;

import java.util.UUID;

public class RemoteCommand {
	
	private static final int COMMAND_MD5_LENGTH = 4;
	public static final char REMOTE_TYPE_RECOVER = '1';
	
	private char mCmdType;
	private String mSeed;
	
	private RemoteCommand(char cmdType) {
		this.mCmdType = cmdType;
		this.mSeed = createNewSeed();
	}
	
	// Command layout: type char, then md5 prefix chars interleaved with seed chars
	public static String encode(char cmdType) {
		String encodeStr = null;
		try {
			RemoteCommand cmd = new RemoteCommand(cmdType);
			String oldMd5 = Md5Util.MD5(cmd.mCmdType + "_" + cmd.mSeed + "_Sampleco");
			if (!TextUtils.isEmpty(oldMd5) && oldMd5.length() >= COMMAND_MD5_LENGTH) {
				String md5 = oldMd5.substring(0, COMMAND_MD5_LENGTH);
				StringBuilder builder = new StringBuilder();
				builder.append(cmd.mCmdType);
				for (int i = 0; i < COMMAND_MD5_LENGTH; i++) {
					if (i < md5.length()) {
						builder.append(md5.charAt(i));
					}
					if (i < cmd.mSeed.length()) {
						builder.append(cmd.mSeed.charAt(i));
					}
				}
				return builder.toString();
			} else {
				return encodeStr;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return encodeStr;
	}
	
	public static boolean valid(String cmd, char targetCmdType) {
		boolean valid = false;
		if (!TextUtils.isEmpty(cmd)) {
			char cmdType = cmd.charAt(0);
			if (cmdType == targetCmdType) {
				try {
					String passcodeStr = cmd.substring(1);
					// Exactly eight characters must follow the type character, else the command is
					// rejected.
					if (passcodeStr.length() != COMMAND_MD5_LENGTH * 2) {
						return false;
					}
					// Math.round(8.5f / 2) = Math.round(4.25) = 4, so the loop reads four pairs:
					// even indices are hash characters and odd indices are seed characters.
					int subLength = Math.round((passcodeStr.length() + 0.5f) / 2);
					StringBuilder sbMd5 = new StringBuilder();
					StringBuilder sbSeek = new StringBuilder();
					for (int i = 0; i < subLength; i++) {
						sbMd5.append(passcodeStr.charAt(i * 2));
						sbSeek.append(passcodeStr.charAt(i * 2 + 1));
					}
					String newMd5 = Md5Util.MD5(cmdType + "_" + sbSeek.toString() + "_Sampleco");
					valid = sbMd5.length() == COMMAND_MD5_LENGTH && newMd5 != null && newMd5.startsWith(sbMd5.toString());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
		return valid;
	}
	
	/**
	 * Takes the first four hex characters of a random UUID with its dashes removed.
	 */
	private String createNewSeed() {
		String uuid = UUID.randomUUID().toString().replace("-", "");
		return uuid.substring(0, COMMAND_MD5_LENGTH);
	}
}
