/*
 * Statement node with a tone expression and a duration expression. The visitor walks the tone
 * first, then the duration, between inMeggyToneStart and outMeggyToneStart.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class MeggyToneStart extends IStatement {

	private final IExp mToneExp;

	private final IExp mDurationExp;

	public MeggyToneStart(IExp tone_exp, IExp duration_exp, int line, int pos) {
		super(line, pos);
		mToneExp = tone_exp;
		mDurationExp = duration_exp;
	}

	public IExp getToneExp() {
		return mToneExp;
	}

	public IExp getDurationExp() {
		return mDurationExp;
	}

	public void accept(DepthFirstVisitor v) {
		v.visitMeggyToneStart(this);
	}

}
