/*
 * Base for one-operand expressions; unlike BinaryExp, it takes its position from the caller.
 */
package ast.node;

public abstract class UnaryExp extends IExp {

	private final IExp mExp;

	protected UnaryExp(IExp exp, int line, int pos) {
		super(line, pos);
		mExp = exp;
	}

	public IExp getExp() {
		return mExp;
	}

}
