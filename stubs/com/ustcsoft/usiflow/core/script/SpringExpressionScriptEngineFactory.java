// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves: its JSR-223
// script engine "SpringExpression", registered in META-INF/services/javax.script.ScriptEngineFactory.
package com.ustcsoft.usiflow.core.script;

import java.util.Collections;
import java.util.List;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;

/**
 * 名为 SpringExpression 的脚本引擎：按 Spring 表达式（SpEL）求值，绑定的变量写作 #name。
 */
public class SpringExpressionScriptEngineFactory implements ScriptEngineFactory {

	static final String NAME = "SpringExpression";

	@Override
	public String getEngineName() {
		return NAME;
	}

	@Override
	public String getEngineVersion() {
		return "1.0";
	}

	@Override
	public List<String> getExtensions() {
		return Collections.emptyList();
	}

	@Override
	public List<String> getMimeTypes() {
		return Collections.emptyList();
	}

	@Override
	public List<String> getNames() {
		return Collections.singletonList(NAME);
	}

	@Override
	public String getLanguageName() {
		return "SpEL";
	}

	@Override
	public String getLanguageVersion() {
		return "1.0";
	}

	@Override
	public Object getParameter(String key) {
		switch (key) {
		case ScriptEngine.NAME:
		case ScriptEngine.ENGINE:
			return NAME;
		case ScriptEngine.ENGINE_VERSION:
		case ScriptEngine.LANGUAGE_VERSION:
			return "1.0";
		case ScriptEngine.LANGUAGE:
			return "SpEL";
		default:
			return null;
		}
	}

	@Override
	public String getMethodCallSyntax(String obj, String m, String... args) {
		return obj + "." + m + "(" + String.join(",", args) + ")";
	}

	@Override
	public String getOutputStatement(String toDisplay) {
		return "'" + toDisplay + "'";
	}

	@Override
	public String getProgram(String... statements) {
		return String.join(" and ", statements);
	}

	@Override
	public ScriptEngine getScriptEngine() {
		return new SpringExpressionScriptEngine(this);
	}
}
