/*
 * Binary node that dispatches to visitLtExp, which walks the left operand, then the right.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class LtExp extends BinaryExp {

	public LtExp(IExp lexp, IExp rexp) {
		super(lexp, rexp);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitLtExp(this);
	}

}
