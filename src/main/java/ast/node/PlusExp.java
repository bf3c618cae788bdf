/*
 * Binary node that dispatches to visitPlusExp, which walks the left operand, then the right.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class PlusExp extends BinaryExp {

	public PlusExp(IExp lexp, IExp rexp) {
		super(lexp, rexp);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitPlusExp(this);
	}

}
