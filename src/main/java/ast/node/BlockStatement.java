/*
 * Statement node holding an ordered list of statements, which the visitor walks in list order.
 * getStatements returns the very list passed to the constructor, so changes to that list show in
 * the node.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

import java.util.LinkedList;

public class BlockStatement extends IStatement {

	private final LinkedList<IStatement> mStatements;

	public BlockStatement(LinkedList<IStatement> statements, int line, int pos) {
		super(line, pos);
		mStatements = statements;
	}

	public LinkedList<IStatement> getStatements() {
		return mStatements;
	}

	public void accept(DepthFirstVisitor v) {
		v.visitBlockStatement(this);
	}

}
