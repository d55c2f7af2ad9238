/*
 * Binds the login-config base directory into a static field, so static code such as the startup
 * image import can read it without an injected instance.
 */
package com.dorreria.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 登录界面图片配置, 绑定 login-config 前缀的配置项
 */
@ConfigurationProperties("login-config")
public class LoginConfigProperties {
    
    /**
     * Stays null until binding runs; it is joined directly to folder names, so it needs a trailing
     * separator.
     */
    public static String baseDir;
    public static String LOGIN_BG = "loginBg";
    public static String LOGO = "logo";
    public static String INDEX_LOGO = "indexLogo";
    public static String FAVICON = "favicon";
    public static String getBaseDir() {
        return baseDir;
    }
    public void setBaseDir(String baseDir) {
        LoginConfigProperties.baseDir = baseDir;
    }

}
