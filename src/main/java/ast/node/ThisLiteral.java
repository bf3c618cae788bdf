/*
 * Literal with the lexeme "this" and int value 0, visited through visitThisExp.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class ThisLiteral extends Literal {

	public ThisLiteral(int line, int pos) {
		super("this", 0, line, pos);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitThisExp(this);
	}

}
