package com.alvanix.aiadmin.utils;

/**
 * 共享数据标识键值对
 *
 */

public interface SharedKey {
    /**
     * Each value equals its constant name, so renaming a value changes the key it identifies.
     */
    String MOBILE = "MOBILE"; // 手机
    String NICKNAME = "NICKNAME"; // 昵称
    String AREA = "AREA"; // 地区
    String PROVINCE = "PROVINCE"; // 省份
    String CITY = "CITY"; // 城市
    String TOKEN = "TOKEN"; // 存储token
    String UID = "UID"; // 存储uid
    String UNAME = "UNAME"; // 存储用户名
    String PASSWORD = "PASSWORD"; // 存储用户密码
}
