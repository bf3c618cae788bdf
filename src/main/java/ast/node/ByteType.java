/*
 * Leaf type node that the symbol builder's getType maps to Type.BYTE.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class ByteType extends IType {

	public ByteType(int line, int pos) {
		super(line, pos);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitByteType(this);
	}

}
