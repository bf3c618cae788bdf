/*
 * Base of every symbol entry; its name is the key a Scope stores it under.
 */
package symtable;

public abstract class STE {

	private final String mName;

	protected STE(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

}
