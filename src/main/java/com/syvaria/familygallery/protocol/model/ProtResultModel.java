/*
 * Base result type: status holds a code, which AsyncCallbackUtil fills with an error code, and
 * headers map each header name to its values.
 */
package com.syvaria.familygallery.protocol.model;

import java.util.List;
import java.util.Map;

public class ProtResultModel {
	public int status;
	public Map<String, List<String>> headers;
}
