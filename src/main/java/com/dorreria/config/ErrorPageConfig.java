/*
 * Registers error pages so that a response ending with status 400, 403, 404 or 500 is forwarded to
 * the matching /errorpage path, where a handler renders the page.
 */
package com.dorreria.config;

import org.springframework.boot.web.server.ErrorPage;
import org.springframework.boot.web.server.ErrorPageRegistrar;
import org.springframework.boot.web.server.ErrorPageRegistry;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;

/**
 * 异常界面处理器
 *
 */
@Configuration
public class ErrorPageConfig {
    @Bean
    public MyErrorPageRegistrar errorPageRegistrar() {
        return new MyErrorPageRegistrar();
    }

    /**
     * Only these four statuses get a custom page; any other status keeps Spring Boot's default
     * error handling.
     */
    private class MyErrorPageRegistrar implements ErrorPageRegistrar {
        public void registerErrorPages(ErrorPageRegistry errorPageRegistry) {
            ErrorPage page400 = new ErrorPage(HttpStatus. BAD_REQUEST, "/errorpage/400");
            ErrorPage page403 = new ErrorPage(HttpStatus. FORBIDDEN, "/errorpage/403");
            ErrorPage page404 = new ErrorPage(HttpStatus.NOT_FOUND, "/errorpage/404");
            ErrorPage page500 = new ErrorPage(HttpStatus.INTERNAL_SERVER_ERROR ,
                    "/errorpage/500" );

            errorPageRegistry.addErrorPages(page400, page403, page404, page500);
        }
    }
}
