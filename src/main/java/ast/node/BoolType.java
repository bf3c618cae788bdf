/*
 * Leaf type node with no children, so visiting it runs only inBoolType and outBoolType.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class BoolType extends IType {

	public BoolType(int line, int pos) {
		super(line, pos);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitBoolType(this);
	}

}
