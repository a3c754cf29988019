// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, no registry serves it): an image given by its path.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
