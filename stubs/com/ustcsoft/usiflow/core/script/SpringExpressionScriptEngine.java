// Stands in for the workflow engine (com.ustcsoft.usiflow), which no registry serves: its JSR-223
// script engine "SpringExpression" (see SpringExpressionScriptEngineFactory).
package com.ustcsoft.usiflow.core.script;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.Map;

import javax.script.AbstractScriptEngine;
import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import org.springframework.expression.ExpressionException;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

/**
 * 按 SpEL 求值；全局与引擎范围的绑定作为变量（#name）。
 */
public class SpringExpressionScriptEngine extends AbstractScriptEngine {

	private static final SpelExpressionParser PARSER = new SpelExpressionParser();

	private final ScriptEngineFactory factory;

	SpringExpressionScriptEngine(ScriptEngineFactory factory) {
		this.factory = factory;
	}

	@Override
	public Object eval(String script, ScriptContext context) throws ScriptException {
		StandardEvaluationContext evaluation = new StandardEvaluationContext();
		for (int scope : new int[] { ScriptContext.GLOBAL_SCOPE, ScriptContext.ENGINE_SCOPE }) {
			Bindings bindings = context.getBindings(scope);
			if (bindings != null) {
				for (Map.Entry<String, Object> e : bindings.entrySet()) {
					evaluation.setVariable(e.getKey(), e.getValue());
				}
			}
		}
		try {
			return PARSER.parseExpression(script).getValue(evaluation);
		} catch (ExpressionException e) {
			throw new ScriptException(e.getMessage());
		}
	}

	@Override
	public Object eval(Reader reader, ScriptContext context) throws ScriptException {
		StringWriter script = new StringWriter();
		try {
			reader.transferTo(script);
		} catch (IOException e) {
			throw new ScriptException(e);
		}
		return eval(script.toString(), context);
	}

	@Override
	public Bindings createBindings() {
		return new SimpleBindings();
	}

	@Override
	public ScriptEngineFactory getFactory() {
		return factory;
	}
}
