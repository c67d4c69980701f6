/*
 * Describes a server environment as a numeric code, a short name and a base URL, with six
 * predefined shared instances. getType maps codes 1 to 6 to those instances and returns
 * RELEASE_ENVIRONMENT for any other code. Every instance can be changed through its setters, and
 * four of the static fields are not final, so a changed URL or a replaced instance shows up in
 * EnvironmentConfigUtil's addresses everywhere.
 */
package com.alvanix.aiadmin.utils;

/**
 * @description 运行环境配置
 */
public class EnvironmentType {

    /**
     * All six instances currently share one base URL and differ only in code and name.
     */
    public static final EnvironmentType RELEASE_ENVIRONMENT = new EnvironmentType(1, "release", "http://service.example/");
    public static EnvironmentType DEV_ENVIRONMENT = new EnvironmentType(2, "dev", "http://service.example/");
    public static final EnvironmentType TEST_ENVIRONMENT = new EnvironmentType(3, "test", "http://service.example/");
    public static EnvironmentType PRE_ENVIRONMENT = new EnvironmentType(4, "pre", "http://service.example/");
    public static EnvironmentType PRE_ENVIRONMENT_2 = new EnvironmentType(5, "pre2" , "http://service.example/");
    public static EnvironmentType CUSTOM_ENVIRONMENT = new EnvironmentType(6, "custom", "http://service.example/");

    private int value;
    private String name;
    private String url;

    /**
     * Package-private, so new types can only be built from inside this package.
     */
    EnvironmentType(int value, String name, String url) {
        this.value = value;
        this.name = name;
        this.url = url;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Changes the shared instance in place, so it also changes the address of any environment
     * already selected in EnvironmentConfigUtil.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The switch reads the static fields at call time, so a reassigned non-final field is
     * returned; codes such as 0 or 7 hit default and keep the RELEASE_ENVIRONMENT set before the
     * switch.
     */
    public static EnvironmentType getType(int value) {
        EnvironmentType type = RELEASE_ENVIRONMENT;
        switch (value) {
            case 1:
                type = RELEASE_ENVIRONMENT;
                break;

            case 2:
                type = DEV_ENVIRONMENT;
                break;

            case 3:
                type = TEST_ENVIRONMENT;
                break;

            case 4:
                type = PRE_ENVIRONMENT;
                break;

            case 5:
                type = PRE_ENVIRONMENT_2;
                break;

            case 6:
                type = CUSTOM_ENVIRONMENT;
                break;

            default:
                break;
        }

        return type;
    }
}
