/*
 * Binary node whose accept hands itself to visitAndExp, which walks the left operand, then the
 * right.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class AndExp extends BinaryExp {

	public AndExp(IExp lexp, IExp rexp) {
		super(lexp, rexp);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitAndExp(this);
	}

}
