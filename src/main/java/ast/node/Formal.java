/*
 * A method parameter, made of a type node and a name. The visitor walks the type first, and
 * BuildSymTableVisitor's outFormal then declares the name in the method's scope.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class Formal extends Node {

	private final IType mType;

	private final String mName;

	public Formal(IType type, String name, int line, int pos) {
		super(line, pos);
		mType = type;
		mName = name;
	}

	public IType getType() {
		return mType;
	}

	public String getName() {
		return mName;
	}

	public void accept(DepthFirstVisitor v) {
		v.visitFormal(this);
	}

}
