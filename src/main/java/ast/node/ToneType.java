/*
 * Leaf type node that the symbol builder's getType maps to Type.TONE.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class ToneType extends IType {

	public ToneType(int line, int pos) {
		super(line, pos);
	}

	public void accept(DepthFirstVisitor v) {
		v.visitToneType(this);
	}

}
