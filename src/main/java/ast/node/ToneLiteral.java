/*
 * Literal carrying a tone's source lexeme and an int value chosen by its creator.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class ToneLiteral extends Literal {

	public ToneLiteral(String lexeme, int value, int line, int pos) {
		super(lexeme, value, line, pos);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitToneExp(this);
	}

}
