/*
 * Root of the AST node types, with a final line and column and an abstract accept method for
 * double dispatch into DepthFirstVisitor.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public abstract class Node {

	private final int mLine;

	private final int mPos;

	protected Node(int line, int pos) {
		mLine = line;
		mPos = pos;
	}

	public int getLine() {
		return mLine;
	}

	public int getPos() {
		return mPos;
	}

	public abstract void accept(DepthFirstVisitor v);

}
