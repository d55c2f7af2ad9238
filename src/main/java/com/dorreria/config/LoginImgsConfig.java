package com.dorreria.config;

import cn.hutool.core.io.FileUtil;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.stereotype.Component;

/**
 * 初始化导入登录界面图片
 * <p>
 * 加载逻辑:
 * 服务启动的时候, 先检测登录背景目录, 如果不存在或为空则从classpath导入默认图片, 如果存在且非空则不处理
 *
 */
@Component
@EnableConfigurationProperties(LoginConfigProperties.class)
public class LoginImgsConfig implements ApplicationRunner {

    /**
     * Runs once after the context has started.
     */
    @Override
    public void run(ApplicationArguments args) throws Exception {
        // 检查文件目录
        String loginBgPath = LoginConfigProperties.baseDir + LoginConfigProperties.LOGIN_BG;
        // A non-empty folder is kept as is, so images already there are never overwritten.
        if (FileUtil.exist(loginBgPath) && FileUtil.isNotEmpty(new File(loginBgPath))) {
            // 存在 和 非空, 直接返回
            return;
        } else {
            // 不存在 或 为空
            String matchPattern = "classpath:static/loginImgs/*/*.*";
            ResourcePatternResolver resourcePatternResolver = new PathMatchingResourcePatternResolver();
            // Matches files one folder below loginImgs, for example loginImgs/logo/a.png. Every
            // subfolder is copied, not only the background one; files that already exist are kept.
            Resource[] resources = resourcePatternResolver.getResources(matchPattern);
            for (Resource resource : resources) {
                String path = resource.getURL().getPath();
                // Keeps the leading slash, so the copy goes to baseDir + "/logo/a.png".
                String relativePath = StringUtils.substringAfter(path, "static/loginImgs");
                if (FileUtil.exist(LoginConfigProperties.baseDir + relativePath)) {
                    continue;
                }
                FileUtil.writeFromStream(resource.getInputStream(), LoginConfigProperties.baseDir + relativePath);
            }
        }
    }

}
