/*
 * Literal node keeping a button's lexeme, with an int value fixed at 0; it visits through
 * visitButtonExp.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class ButtonLiteral extends Literal {

	public ButtonLiteral(String lexeme, int line, int pos) {
		super(lexeme, 0, line, pos);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitButtonExp(this);
	}

}
