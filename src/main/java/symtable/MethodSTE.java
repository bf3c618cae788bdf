package symtable;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

public class MethodSTE extends STE {

	private final String mMunged;

	private final Signature mSignature;

	private final Scope mScope;

	private final LinkedList<VarSTE> mParamList = new LinkedList<VarSTE>();

	private int mVarNumBytes = 0;

	public MethodSTE(String name, String munged, Signature signature, Scope scope) {
		super(name);
		mMunged = munged;
		mSignature = signature;
		mScope = scope;
	}

	// The frame holds this and the formals, then the locals, at Y from offset 1 upwards.
	public VarSTE addVar(String name, Type type, boolean is_param) {
		VarSTE var_ste = new VarSTE(name, type, "Y", mVarNumBytes + 1);
		mVarNumBytes += type.getAVRTypeSize();
		if (is_param)
			mParamList.add(var_ste);
		return var_ste;
	}

	public String getMunged() {
		return mMunged;
	}

	public Signature getSignature() {
		return mSignature;
	}

	public Scope getScope() {
		return mScope;
	}

	// this, then the formals in order
	public LinkedList<VarSTE> getParamList() {
		return mParamList;
	}

	// No register allocation, so no register needs saving.
	public Collection<Integer> getUsedReg() {
		return Collections.emptyList();
	}

	public int getVarNumBytes() {
		return mVarNumBytes;
	}

}
