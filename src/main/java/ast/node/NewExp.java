/*
 * Expression node holding a class name as a string; it has no child nodes, so visiting it runs
 * only its hooks.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

public class NewExp extends IExp {

	private final String mId;

	public NewExp(String id, int line, int pos) {
		super(line, pos);
		mId = id;
	}

	public String getId() {
		return mId;
	}

	public void accept(DepthFirstVisitor v) {
		v.visitNewExp(this);
	}

}
