/*
 * Holds only a method's return type, which the type checker reads for calls and returns.
 */
package symtable;

public class Signature {

	private final Type mReturnType;

	public Signature(Type return_type) {
		mReturnType = return_type;
	}

	public Type getReturnType() {
		return mReturnType;
	}

}
