package ast.node;

// A binary expression starts where its left operand does.
public abstract class BinaryExp extends IExp {

	private final IExp mLExp;

	private final IExp mRExp;

	protected BinaryExp(IExp lexp, IExp rexp) {
		super(lexp.getLine(), lexp.getPos());
		mLExp = lexp;
		mRExp = rexp;
	}

	public IExp getLExp() {
		return mLExp;
	}

	public IExp getRExp() {
		return mRExp;
	}

}
