package symtable;

import ast.node.Node;

import java.util.HashMap;

public class SymTable {

	private final Scope mGlobalScope = new Scope(null);

	private Scope mCurrentScope = mGlobalScope;

	private final HashMap<Node, Type> mExpTypes = new HashMap<Node, Type>();

	// Looks in the current scope, then outwards.
	public STE lookup(String name) {
		return mCurrentScope.lookup(name);
	}

	public ClassSTE lookupClass(String name) {
		STE ste = mGlobalScope.lookup(name);
		return ste instanceof ClassSTE ? (ClassSTE) ste : null;
	}

	public Scope getCurrentScope() {
		return mCurrentScope;
	}

	// Enters the scope of the class or method of that name.
	public void pushScope(String name) {
		STE ste = lookup(name);
		mCurrentScope = ste instanceof ClassSTE ? ((ClassSTE) ste).getScope()
				: ((MethodSTE) ste).getScope();
	}

	public void popScope() {
		mCurrentScope = mCurrentScope.getParent();
	}

	public Type getExpType(Node exp) {
		return mExpTypes.get(exp);
	}

	public void setExpType(Node exp, Type type) {
		mExpTypes.put(exp, type);
	}

	// No expression is kept in a register: every value goes through the stack.
	public Integer getExpReg(Node exp) {
		return null;
	}

}
