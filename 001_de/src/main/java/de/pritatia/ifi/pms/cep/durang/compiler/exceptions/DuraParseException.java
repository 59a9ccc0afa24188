/*
 * Reports syntax errors as one message that joins the parser diagnostics, each ending with a
 * newline.
 */
package de.pritatia.ifi.pms.cep.durang.compiler.exceptions;

@SuppressWarnings("serial")
public class DuraParseException extends DuraCompilationException {

	public DuraParseException(Iterable<String> diagnostics) {
		super(message(diagnostics));
	}
	
	/**
	 * An empty iterable yields an empty message.
	 */
	public static String message(Iterable<String> diagnostics) {
		StringBuilder sb = new StringBuilder();
		for (String diagnostic : diagnostics) {
			sb.append(diagnostic).append("\n");
		}
		return sb.toString();
	}
}
