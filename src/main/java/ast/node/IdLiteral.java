/*
 * Literal holding an identifier's lexeme, with its int value fixed at 0.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class IdLiteral extends Literal {

	public IdLiteral(String lexeme, int line, int pos) {
		super(lexeme, 0, line, pos);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitIdLiteral(this);
	}

}
