/*
 * Stands in for com.googlecode.jsonplugin.JSONException (the jsonplugin library, served by no package
 * registry). The project names it only in throws clauses.
 */
package com.googlecode.jsonplugin;

public class JSONException extends Exception {

	private static final long serialVersionUID = 1L;

	public JSONException(String message) {
		super(message);
	}
}
