package symtable;

public class VarSTE extends STE {

	private final Type mType;

	private final String mBase;

	private final int mOffset;

	public VarSTE(String name, Type type, String base, int offset) {
		super(name);
		mType = type;
		mBase = base;
		mOffset = offset;
	}

	public Type getType() {
		return mType;
	}

	// Y for a method's frame, Z for the fields of the object
	public String getBase() {
		return mBase;
	}

	public int getOffset() {
		return mOffset;
	}

	// 0: no variable is kept in a register
	public int getReg() {
		return 0;
	}

	public boolean isMember() {
		return mBase.equals("Z");
	}

}
