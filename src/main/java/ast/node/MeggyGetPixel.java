/*
 * Expression node with an x operand and a y operand. Its position comes from the caller rather
 * than from an operand. The visitor walks x first, then y.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class MeggyGetPixel extends IExp {

	private final IExp mXExp;

	private final IExp mYExp;

	public MeggyGetPixel(IExp x_exp, IExp y_exp, int line, int pos) {
		super(line, pos);
		mXExp = x_exp;
		mYExp = y_exp;
	}

	public IExp getXExp() {
		return mXExp;
	}

	public IExp getYExp() {
		return mYExp;
	}

	public void accept(DepthFirstVisitor v) {
		v.visitMeggyGetPixel(this);
	}

}
