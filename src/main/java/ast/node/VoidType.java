/*
 * Leaf type node that the symbol builder's getType maps to Type.VOID.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class VoidType extends IType {

	public VoidType(int line, int pos) {
		super(line, pos);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitVoidType(this);
	}

}
