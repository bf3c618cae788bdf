/*
 * Type node naming a class by a string; the symbol builder turns it into Type.getClassType(name).
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class ClassType extends IType {

	private final String mName;

	public ClassType(String name, int line, int pos) {
		super(line, pos);
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void accept(DepthFirstVisitor v) {
		v.visitClassType(this);
	}

}
