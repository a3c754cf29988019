package com.syvaria.common.foundation.numinfo.provider;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 归属地服务操作接口
 *
 */
public interface ReadableWritable {
    /**
     * 从文件中读取
     */
    void read(DataInputStream dis) throws IOException;

    /**
     * 写到文件中去
     */
    void write(DataOutputStream dos) throws IOException;

}
