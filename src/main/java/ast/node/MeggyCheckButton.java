/*
 * Unary expression node with one operand, walked by visitMeggyCheckButton between its two hooks.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class MeggyCheckButton extends UnaryExp {

	public MeggyCheckButton(IExp exp, int line, int pos) {
		super(exp, line, pos);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitMeggyCheckButton(this);
	}

}
