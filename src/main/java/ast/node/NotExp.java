/*
 * Unary node that dispatches to visitNotExp, which walks its one operand between the hooks.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class NotExp extends UnaryExp {

	public NotExp(IExp exp, int line, int pos) {
		super(exp, line, pos);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitNotExp(this);
	}

}
