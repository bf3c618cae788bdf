package symtable;

import java.util.HashMap;

public class Scope {

	private final Scope mParent;

	private final HashMap<String, STE> mEntries = new HashMap<String, STE>();

	public Scope(Scope parent) {
		mParent = parent;
	}

	public Scope getParent() {
		return mParent;
	}

	// Looks here, then in the enclosing scopes.
	public STE lookup(String name) {
		STE ste = mEntries.get(name);
		return ste == null && mParent != null ? mParent.lookup(name) : ste;
	}

	// false when the name is declared in this scope already
	public boolean insert(STE ste) {
		return mEntries.putIfAbsent(ste.getName(), ste) == null;
	}

}
