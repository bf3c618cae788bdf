/*
 * Base for literal nodes, keeping the source text and an int value. The subclasses for button, id,
 * false and this pass 0, and the one for true passes 1.
 */
package ast.node;

public abstract class Literal extends IExp {

	private final String mLexeme;

	private final int mIntValue;

	protected Literal(String lexeme, int intValue, int line, int pos) {
		super(line, pos);
		mLexeme = lexeme;
		mIntValue = intValue;
	}

	public String getLexeme() {
		return mLexeme;
	}

	public int getIntValue() {
		return mIntValue;
	}

}
