/*
 * Unary node with one operand, which visitByteCast walks between its in and out hooks.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class ByteCast extends UnaryExp {

	public ByteCast(IExp exp, int line, int pos) {
		super(exp, line, pos);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitByteCast(this);
	}

}
