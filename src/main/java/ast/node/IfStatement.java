/*
 * Conditional statement made of a condition, a then branch and an else branch. The visitor walks
 * them in that order. Its varargs walker skips a null branch, so an if statement whose else branch
 * is null is walked without failing.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class IfStatement extends IStatement {

	private final IExp mExp;

	private final IStatement mThenStatement;

	private final IStatement mElseStatement;

	public IfStatement(IExp exp, IStatement then_statement, IStatement else_statement,
			int line, int pos) {
		super(line, pos);
		mExp = exp;
		mThenStatement = then_statement;
		mElseStatement = else_statement;
	}

	public IExp getExp() {
		return mExp;
	}

	public IStatement getThenStatement() {
		return mThenStatement;
	}

	public IStatement getElseStatement() {
		return mElseStatement;
	}

	public void accept(DepthFirstVisitor v) {
		v.visitIfStatement(this);
	}

}
