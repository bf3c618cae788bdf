/*
 * Call expression made of a receiver expression, a method name and an argument list. It takes its
 * line and column from the receiver, so the receiver must not be null. The visitor walks the
 * receiver first, then each argument in order.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

import java.util.LinkedList;

public class CallExp extends IExp {

	private final IExp mExp;

	private final String mId;

	private final LinkedList<IExp> mArgs;

	public CallExp(IExp exp, String id, LinkedList<IExp> args) {
		super(exp.getLine(), exp.getPos());
		mExp = exp;
		mId = id;
		mArgs = args;
	}

	public IExp getExp() {
		return mExp;
	}

	public String getId() {
		return mId;
	}

	public LinkedList<IExp> getArgs() {
		return mArgs;
	}

	public void accept(DepthFirstVisitor v) {
		v.visitCallExp(this);
	}

}
