/*
 * Leaf type node that the symbol builder's getType maps to Type.COLOR.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class ColorType extends IType {

	public ColorType(int line, int pos) {
		super(line, pos);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitColorType(this);
	}

}
