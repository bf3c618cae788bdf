package symtable;

public class ClassSTE extends STE {

	private final Scope mScope;

	public ClassSTE(String name, Scope scope) {
		super(name);
		mScope = scope;
	}

	// holds the class's fields and methods
	public Scope getScope() {
		return mScope;
	}

}
