/*
 * Loop statement made of a condition expression and a body statement. The visitor walks the
 * condition first, then the body, once each per traversal.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class WhileStatement extends IStatement {

	private final IExp mExp;

	private final IStatement mStatement;

	public WhileStatement(IExp exp, IStatement statement, int line, int pos) {
		super(line, pos);
		mExp = exp;
		mStatement = statement;
	}

	public IExp getExp() {
		return mExp;
	}

	public IStatement getStatement() {
		return mStatement;
	}

	public void accept(DepthFirstVisitor v) {
		v.visitWhileStatement(this);
	}

}
