/*
 * Holds the active server environment and a config version string in static fields shared by the
 * whole process, and builds server addresses from that environment. getServiceUrl and
 * getBaseH5ServiceUrl both go through getBaseServiceUrl, which reads the URL of the current
 * EnvironmentType, so a call to setCurrentEnvironment changes every address returned afterwards.
 */
package com.alvanix.aiadmin.utils;

/**
 * @description 运行环境与服务器地址的切换
 */
public class EnvironmentConfigUtil {

    /**
     * Stays RELEASE_ENVIRONMENT until setCurrentEnvironment runs; setting null makes
     * getBaseServiceUrl throw NullPointerException.
     */
    private static EnvironmentType currentEnvironment = EnvironmentType.RELEASE_ENVIRONMENT;

    private static String mConfigVersion = "";

    public static String getConfigVersion() {
        return mConfigVersion;
    }

    public static void setConfigVersion(String configVersion) {
        mConfigVersion = configVersion;
    }

    /**
     * 获取服务器地址
     *
     * @return
     */
    public static String getServiceUrl() {
        return getBaseServiceUrl() + "gateway";
    }

    /**
     * 获取H5服务器地址
     * @return
     */
    public static String getBaseH5ServiceUrl() {
        return getBaseServiceUrl();
    }

    /**
     * 获取基本服务器地址
     * @return
     */
    public static String getBaseServiceUrl() {

        return getEnvironmentType().getUrl();
    }

    /**
     * 返回当前的环境配置
     * @return
     */
    public static EnvironmentType getEnvironmentType() {

        return currentEnvironment;
    }

    /**
     * 设置一下环境
     */
    public static void setCurrentEnvironment(EnvironmentType environmentType) {
        currentEnvironment = environmentType;
    }

}
