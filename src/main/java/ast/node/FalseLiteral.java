/*
 * Literal with the lexeme "false" and int value 0, the counterpart of TrueLiteral's 1.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class FalseLiteral extends Literal {

	public FalseLiteral(int line, int pos) {
		super("false", 0, line, pos);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitFalseExp(this);
	}

}
