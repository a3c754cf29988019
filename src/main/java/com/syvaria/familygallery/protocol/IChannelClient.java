/*
 * Callbacks a transport channel makes on its client: supplying extra headers, per-action progress,
 * completion with the wrapped response, and cancel or finish by channel request id.
 */
package com.syvaria.familygallery.protocol;

import com.syvaria.familygallery.protocol.model.WrapData;

import java.util.Map;

public interface IChannelClient {
    Map<String, String> getExtraHeader();

    void onProgress(Action action, int bytesWritten, int totalSize);

    <T> void onCompleted(WrapData wrapData);

    void onCancel(long channelReqId);

    void onFinish(long channelReqId);
}
