/*
 * Binary node that dispatches to visitMulExp, which walks the left operand, then the right.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class MulExp extends BinaryExp {

	public MulExp(IExp lexp, IExp rexp) {
		super(lexp, rexp);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitMulExp(this);
	}

}
