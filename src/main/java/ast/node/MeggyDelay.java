/*
 * Statement node with a single expression operand, which the visitor walks between inMeggyDelay
 * and outMeggyDelay.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class MeggyDelay extends IStatement {

	private final IExp mExp;

	public MeggyDelay(IExp exp, int line, int pos) {
		super(line, pos);
		mExp = exp;
	}

	public IExp getExp() {
		return mExp;
	}

	public void accept(DepthFirstVisitor v) {
		v.visitMeggyDelay(this);
	}

}
