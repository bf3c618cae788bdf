/*
 * The entry class, holding only a name and a body block. BuildSymTableVisitor declares its name as
 * a class, but no scope is pushed for it.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class MainClass extends Node {

	private final String mName;

	private final BlockStatement mBody;

	public MainClass(String name, BlockStatement body, int line, int pos) {
		super(line, pos);
		mName = name;
		mBody = body;
	}

	public String getName() {
		return mName;
	}

	public BlockStatement getBody() {
		return mBody;
	}

	public void accept(DepthFirstVisitor v) {
		v.visitMainClass(this);
	}

}
