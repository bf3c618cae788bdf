/*
 * Literal node carrying both its source lexeme and an int value chosen by whoever creates it.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class ColorLiteral extends Literal {

	public ColorLiteral(String lexeme, int value, int line, int pos) {
		super(lexeme, value, line, pos);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitColorExp(this);
	}

}
