/*
 * Binary node that dispatches to visitEqualExp, which walks the left operand, then the right.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class EqualExp extends BinaryExp {

	public EqualExp(IExp lexp, IExp rexp) {
		super(lexp, rexp);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitEqualExp(this);
	}

}
