/*
 * Renders FreeMarker templates into strings, files, servlet responses or caller streams through
 * one shared instance created lazily by instance(). It keeps two configurations apart. One loads
 * named templates from the class path and is built on first use by each file-based method. The
 * other serves genString, which installs a new in-memory loader on every call. Every method
 * catches I/O and template errors itself and reports failure through a null string, a false result
 * or only a log entry, so callers never receive those checked exceptions.
 */
package com.dorreria.gen.util;

import freemarker.cache.StringTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

public class FreeMarkerUtil {
    private static final Logger logger = Logger.getLogger(FreeMarkerUtil.class);

    private static FreeMarkerUtil instance;

    /**
     * Configuration for templates looked up by name on the class path; stays null until
     * configInstance runs.
     */
    private Configuration config;

    /**
     * Separate configuration for genString, because each genString call replaces its template
     * loader, and sharing config would drop the class-path lookup that the file methods rely on.
     */
    private Configuration strcfg;

    private String tempPath = "\\config\\ftl\\";

    public static FreeMarkerUtil instance() {
        if (instance == null) {
            instance = new FreeMarkerUtil();
        }
        return instance;
    }

    /**
     * Builds config once; each of the four file-based methods calls this first, so they work in
     * any call order. Names resolve from the class path root, so ftl/a.ftl is read from
     * /ftl/a.ftl. A failure while setting the loader is only logged.
     */
    private void configInstance() {
        if (config == null) {
            config = new Configuration(Configuration.VERSION_2_3_23);
            config.setDefaultEncoding("UTF-8");
            try {
                config.setClassForTemplateLoading(getClass(), "/");
            } catch (Exception e) {
                logger.error("freeMarker\u8bbe\u7f6e\u6a21\u677f\u76ee\u5f55\u5931\u8d25 \uff01", e);
            }
        }
    }

    /**
     * Treats templateStr itself as the template source and merges propMap into it. It is
     * synchronized because every call mutates the shared strcfg and registers the text under one
     * fixed name, so overlapping calls could otherwise render each other's text. It prints the
     * stack trace and returns null on any parse, I/O or merge failure.
     */
    public synchronized String genString(String templateStr, Map propMap) {
        if (strcfg == null) {
            strcfg = new Configuration(Configuration.VERSION_2_3_23);
            strcfg.setDefaultEncoding("UTF-8");
        }

        // The pattern # prints numbers with no grouping and no decimals, so 1234567.8 renders as
        // 1234568, not 1,234,567.8.
        strcfg.setNumberFormat("#");

        // Null or empty text is returned as given, so null yields null and "" yields "".
        if (StringUtils.isEmpty(templateStr)) {
            return templateStr;
        }

        StringTemplateLoader stringLoader = new StringTemplateLoader();
        stringLoader.putTemplate("myTemplate", templateStr);
        strcfg.setTemplateLoader(stringLoader);
        try {
            Template template = strcfg.getTemplate("myTemplate", "utf-8");
            StringWriter writer = new StringWriter();
            try {
                template.process(propMap, writer);
                return writer.toString();
            } catch (TemplateException e) {
                e.printStackTrace();
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Returns the rendered text of the named class-path template, or null after logging an error,
     * so callers must check for null.
     */
    public String geneFileStr(String templateFileName, Map propMap) {

        configInstance();

        // 生成模板
        StringWriter out = new StringWriter();
        try {
            Template tmp = config.getTemplate(templateFileName);
            tmp.setEncoding("UTF-8");
            tmp.process(propMap, out);
        } catch (IOException e) {
            logger.error("I/O \u9519\u8bef!", e);
            return null;
        } catch (TemplateException e) {
            logger.error("\u6a21\u677f\u9519\u8bef!", e);
            return null;
        }
        return out.getBuffer().toString();
    }

    /**
     * Writes the rendered template to htmlFilePath + "/" + htmlFileName (for example, out and
     * a.html give out/a.html), creating missing folders and the file first. It returns true only
     * when rendering and flushing finish; errors are logged and return false.
     */
    public boolean geneHtmlFile(String templateFileName, Map propMap, String htmlFilePath, String htmlFileName) {
        configInstance();
        FileOutputStream fileout = null;
        try {
            Template tmp = config.getTemplate(templateFileName);
            tmp.setEncoding("UTF-8");
            File afile = new File(htmlFilePath + "/" + htmlFileName);
            if (!afile.exists()) {
                afile.getParentFile().mkdirs();
                afile.createNewFile();
            }
            fileout = new FileOutputStream(afile);
            // Closing this writer also closes fileout; the finally block closes fileout again on
            // the paths where an exception skipped that close.
            Writer out = new BufferedWriter(new OutputStreamWriter(fileout, "UTF-8"));
            tmp.process(propMap, out);
            out.flush();
            out.close();
        } catch (TemplateException e) {
            logger.error("\u6a21\u677f\u9519\u8bef!", e);
            return false;
        } catch (IOException e) {
            logger.error("I/O \u9519\u8bef!", e);
            return false;
        } finally {
            if (fileout != null) {
                try {
                    fileout.close();
                } catch (IOException e) {
                    logger.error("I/O \u9519\u8bef!", e);
                }
            }
        }
        return true;
    }

    /**
     * Sends the rendered template as a download named wordFileName. The final type is Excel when
     * propMap holds fileType "xls" and Word otherwise, including when propMap is null, and each
     * later setContentType replaces the earlier text/html one. Errors are only logged, and the
     * stream is flushed but not closed.
     */
    public void generFile(HttpServletRequest request, HttpServletResponse response, String templateFileName,
            String wordFileName, Map propMap) {
        configInstance();
        OutputStream outStream = null;
        OutputStreamWriter outWriter = null;
        try {
            response.setHeader("Content-Disposition",
                    "attachment;filename=" + new String(wordFileName.getBytes("gbk"), "iso-8859-1"));
            response.setHeader("Connection", "close");
            response.setContentType("text/html; charset=GBK");
            if (propMap != null && "xls".equals(propMap.get("fileType"))) {
                response.setContentType("application/vnd.ms-excel");
            } else {
                response.setContentType("application/msword");
            }
            outStream = response.getOutputStream();
            outWriter = new OutputStreamWriter(outStream, "UTF-8");
            //设置模板
            Template tmp = config.getTemplate(templateFileName);
            tmp.setEncoding("UTF-8");
            tmp.process(propMap, outWriter);
            outWriter.flush();

        } catch (IOException e) {
            logger.error("I/O \u9519\u8bef!", e);
        } catch (TemplateException e) {
            logger.error("\u6a21\u677f\u9519\u8bef!", e);
        }
    }

    /**
     * Joins the two paths with no separator, so the caller supplies one: "/data/" and "out/x" give
     * /data/out/x. Returns false if the parent is missing, true if the subfolder already exists,
     * and otherwise the mkdirs result.
     */
    public boolean creatDirs(String aParentDir, String aSubDir) {
        File aFile = new File(aParentDir);
        if (aFile.exists()) {
            File aSubFile = new File(aParentDir + aSubDir);
            if (!aSubFile.exists())
                return aSubFile.mkdirs();
            else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * * 生成动态word文档
     */

    public void geneWordFile(Map<String, Object> dataMap, OutputStream outStream, String templateFileName) {
        // Closing outWriter on success also closes the caller's outStream. On an error the stream
        // stays open and the error is only logged.
        try {
            configInstance();
            Template t = config.getTemplate(templateFileName);

            OutputStreamWriter outWriter = new OutputStreamWriter(outStream, "UTF-8");
            t.process(dataMap, outWriter);
            outWriter.flush();
            outWriter.close();
        } catch (TemplateException e) {
            logger.error("\u6a21\u677f\u9519\u8bef!", e);
        } catch (IOException e) {
            logger.error("I/O \u9519\u8bef!", e);
        }
    }

    public static void main(String[] args) {
        FreeMarkerUtil.instance();
    }
}
