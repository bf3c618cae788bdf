/*
 * Literal with the lexeme "true" and int value 1, against FalseLiteral's 0.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class TrueLiteral extends Literal {

	public TrueLiteral(int line, int pos) {
		super("true", 1, line, pos);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitTrueExp(this);
	}

}
