/*
 * Leaf type node that the symbol builder's getType maps to Type.INT.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class IntType extends IType {

	public IntType(int line, int pos) {
		super(line, pos);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitIntType(this);
	}

}
