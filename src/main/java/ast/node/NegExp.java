/*
 * Unary node that dispatches to visitNegExp, which walks its one operand between the hooks.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class NegExp extends UnaryExp {

	public NegExp(IExp exp, int line, int pos) {
		super(exp, line, pos);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitNegExp(this);
	}

}
