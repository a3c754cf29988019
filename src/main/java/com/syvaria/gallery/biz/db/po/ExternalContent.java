package com.syvaria.gallery.biz.db.po;

/**
 * 数据库表PO类
 */
public class ExternalContent {
    /**
     * 文件在数据库中的ID，与实际文件无关
     */
    public long _id;
    /**
     * 文件大小
     * */
    public long _size;
    /**
     * 文件路径
     * */
    public String _data;

    /**
     * 文件MIME格式
     * */
    public String mime_type;

    /**
     * 文件显示的名称
     * */
    public String _display_name;

}
