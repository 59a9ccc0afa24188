/*
 * Unchecked compilation error that shows a syntax-tree node as its tree string; the parent then
 * adds the node's position on a new line.
 */
package de.pritatia.ifi.pms.cep.dura.compiler.exceptions;

import de.pritatia.ifi.pms.cep.dura.compiler.antlr.utils.DuraTree;

public class UnexpectedTokenException extends DuraCompilationException {

    public UnexpectedTokenException(DuraTree token)   {
        super(String.format("found unexpected token: %s", token.toStringTree()), token);
    }

}
