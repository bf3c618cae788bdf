/*
 * Literal carrying its source lexeme and an int value; it visits through visitIntegerExp.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class IntLiteral extends Literal {

	public IntLiteral(String lexeme, int value, int line, int pos) {
		super(lexeme, value, line, pos);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitIntegerExp(this);
	}

}
