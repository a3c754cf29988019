// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, no registry serves it): a message with its media object.
package com.tencent.mm.sdk.modelmsg;

public final class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public byte[] thumbData;
}
