/*
 * Statement node with x, y and color operand expressions. The visitor walks them in that order, x,
 * then y, then color, between inMeggySetPixel and outMeggySetPixel.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class MeggySetPixel extends IStatement {

	private final IExp mXExp;

	private final IExp mYExp;

	private final IExp mColor;

	public MeggySetPixel(IExp x_exp, IExp y_exp, IExp color, int line, int pos) {
		super(line, pos);
		mXExp = x_exp;
		mYExp = y_exp;
		mColor = color;
	}

	public IExp getXExp() {
		return mXExp;
	}

	public IExp getYExp() {
		return mYExp;
	}

	public IExp getColor() {
		return mColor;
	}

	public void accept(DepthFirstVisitor v) {
		v.visitMeggySetPixel(this);
	}

}
