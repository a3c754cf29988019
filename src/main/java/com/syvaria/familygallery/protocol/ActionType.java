/*
 * Enumerates the request kinds the protocol layer handles, grouped by their comments into gallery,
 * contact-link, shared-resource, user and health actions. Action.hashCode folds in the constant's
 * ordinal. ProtocolManager routes each constant to the first registered processor whose
 * checkAction accepts it.
 */
package com.syvaria.familygallery.protocol;

/**
 * Constants carry no values of their own. A new constant needs a processor that accepts it;
 * otherwise its completed requests reach no callback at all.
 */
public enum ActionType {
    /** 常量 */
    /** 桌面四个模块 **/
    /**
     * 校验家enabled
     */
    ACTION_GALLERY_VALID,

    /**
     * 申请创建家
     */
    ACTION_GALLERY_APPLY,

    /**
     * 查看自己的家
     */
    ACTION_GALLERY_LIST,

    /**
     * 查看“家”中全部人/指定人的照片
     */
    ACTION_GALLERY_PHOTOS,

    /**
     * 查看指定用户照片
     */
    ACTION_GALLERY_MEMBER_PHOTOS,

    /**
     * 查看“家”中用户
     */
    ACTION_GALLERY_MEMBER_LIST,

    /**
     * 退出“家”
     */
    ACTION_GALLERY_EXIT,

    /**
     * 从“家”中踢出用户
     */
    ACTION_GALLERY_MEMBER_KICK,

    /**
     * 删除照片
     */
    ACTION_GALLERY_PHOTO_DELETE,

    /**
     * 下载单张照片
     */
    ACTION_GALLERY_PHOTO_DOWNLOAD,

    /**
     * 上传单张照片
     */
    ACTION_GALLERY_PHOTO_UPLOAD,
    /**
     * 上传单张照片、全部使用数据流，摒弃header
     */
    ACTION_GALLERY_PHOTO_UPLOAD_2,

    /**
     * 拉取单个成员具体信息
     */
    ACTION_GALLERY_MEMBER_INFO,

    /**
     * 拉取多个成员具体信息
     */
    ACTION_GALLERY_MEMBER_INFOS,

    /**
     * 检查照片是否有上传至服务器
     */
    ACTION_GALLERY_PHOTO_CHECK_EXIST,

    /**
     * 获取新照片个数
     */
    ACTION_GALLERY_CHECK_NEW_PHOTO,

    /**
     * 创建新的家
     */
    ACTION_GALLERY_CREATE_NEW,

    /**
     * 获取家的邀请码
     */
    ACTION_GALLERY_GET_INVITE_CODE,

    /**
     * 更新家的名称
     */
    ACTION_GALLERY_UPDATE_NAME,

    /**
     * 邀请用户加入家
     */
    ACTION_GALLERY_INVITE_MEMBER,

    /**
     * 通过邀请同意其他用户加入
     */
    ACTION_GALLERY_AGREE_MEMBER_JOIN,

    /**
     * 关注家的成员
     */
    ACTION_GALLERY_FOLLOW_MEMBER,

    /**
     * 取消关注家的成员
     */
    ACTION_GALLERY_UNFOLLOW_MEMBER,

    /**
     * 获取关注列表
     */
    ACTION_GALLERY_GET_FOLLOW_LIST,

    /**
     * 查询新照片个数
     */
    ACTION_GALLERY_NEW_PHOTO_COUNT,

    /**
     * 查询全部照片个数
     */
    ACTION_GALLERY_ALL_PHOTO_COUNT,
    /** 联系人模块 **/
    /**
     * 关联家长和孩子
     */
    ACTION_GALLERY_RELATED,

    /**
     * 关联家长孩子的信息
     */
    ACTION_GALLERY_RELATED_INFO,
    
    /**
     * 取消关联
     */
    ACTION_GALLERY_UNRELATED,
    /** 公共资源模块 */
    /**
     * 获取公告通知
     */
    ACTION_GET_NOTICE,
    /**
     * 获取图片并显示在控件上
     */
    ACTION_FETCH_IMAGE,
    /**
     * 获取用户信息
     */
    ACTION_USER_INFO,
    /**
     * 更新用户信息
     */
    ACTION_USER_UPDATE,
    /**
     * 查询此账号是否为Jeejen用户
     */
    ACTION_USER_CEHCK_SYVARIA,
    /**
     * 家长版获取孩子健康汇总列表
     */
    ACTION_HEALTH_LIST,
    /**
     * 获取孩子锻炼列表
     */
    ACTION_HEALTH_EXERCISE,
    /**
     * 获取孩子吃药列表
     */
    ACTION_HEALTH_PILL

}
