/*
 * Binary node that dispatches to visitMinusExp, which walks the left operand, then the right.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class MinusExp extends BinaryExp {

	public MinusExp(IExp lexp, IExp rexp) {
		super(lexp, rexp);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitMinusExp(this);
	}

}
