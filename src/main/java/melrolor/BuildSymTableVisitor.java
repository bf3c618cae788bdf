/*
 * Records declarations in the SymTable as the visitor walks the AST, tracking the current class
 * name, the current method and a running field offset. Class and method hooks push a scope on
 * entry and pop it on exit. Fields are met before methods, and formals are met after this. A name
 * that is already in the current scope raises a CompileException.
 */
package melrolor;

import ast.node.BoolType;
import ast.node.ByteType;
import ast.node.ClassType;
import ast.node.ColorType;
import ast.node.Formal;
import ast.node.IType;
import ast.node.IntType;
import ast.node.MainClass;
import ast.node.MethodDecl;
import ast.node.Node;
import ast.node.ToneType;
import ast.node.TopClassDecl;
import ast.node.VarDecl;
import ast.visitor.DepthFirstVisitor;

import exceptions.CompileException;

import symtable.ClassSTE;
import symtable.MethodSTE;
import symtable.STE;
import symtable.Scope;
import symtable.Signature;
import symtable.SymTable;
import symtable.Type;
import symtable.VarSTE;

// Fills the symbol table: the classes in the global scope, their fields and methods in the class's
// scope, this, the formals and the locals in the method's scope.
public class BuildSymTableVisitor extends DepthFirstVisitor {

	private final SymTable mCurrentST;

	private String mClassName;

	private MethodSTE mCurrentMethod;

	/**
	 * Bytes of fields laid out so far in the current class; it is reset for each class.
	 */
	private int mFieldOffset;

	public BuildSymTableVisitor(SymTable current_st) {
		mCurrentST = current_st;
	}

	/**
	 * Maps a type node to its Type; any other node, including VoidType, becomes Type.VOID.
	 */
	private static Type getType(IType type) {
		if (type instanceof ClassType)
			return Type.getClassType(((ClassType) type).getName());
		if (type instanceof IntType)
			return Type.INT;
		if (type instanceof ByteType)
			return Type.BYTE;
		if (type instanceof BoolType)
			return Type.BOOL;
		if (type instanceof ColorType)
			return Type.COLOR;
		if (type instanceof ToneType)
			return Type.TONE;
		return Type.VOID;
	}

	/**
	 * insert returns false when the name is already in the current scope, and that duplicate
	 * becomes a CompileException at the node's position.
	 */
	private void declare(Node node, STE ste) {
		if (!mCurrentST.getCurrentScope().insert(ste))
			throw new CompileException(node.getLine(), node.getPos(), ste.getName()
					+ " is already declared here");
	}

	public void inMainClass(MainClass mc) {
		declare(mc, new ClassSTE(mc.getName(), new Scope(mCurrentST.getCurrentScope())));
	}

	public void inTopClassDecl(TopClassDecl tcd) {
		mClassName = tcd.getName();
		declare(tcd, new ClassSTE(mClassName, new Scope(mCurrentST.getCurrentScope())));
		mCurrentST.pushScope(mClassName);
		mFieldOffset = 0;
	}

	// A new object's size must be known before its class is generated: main's statements come
	// first.
	public void outTopClassDecl(TopClassDecl tcd) {
		mCurrentST.popScope();
		Type.getClassType(mClassName).setClassInstanceSize(mFieldOffset);
	}

	public void inMethodDecl(MethodDecl md) {
		mCurrentMethod = new MethodSTE(md.getName(), mClassName + "." + md.getName(),
				new Signature(getType(md.getType())), new Scope(mCurrentST.getCurrentScope()));
		declare(md, mCurrentMethod);
		mCurrentST.pushScope(md.getName());
		// The method is declared before pushScope, so it lands in the class's scope. this is added
		// right after the push, ahead of every formal.
		declare(md, mCurrentMethod.addVar("this", Type.getClassType(mClassName), true));
	}

	public void outMethodDecl(MethodDecl md) {
		mCurrentST.popScope();
		// Cleared so that the next class's fields, visited while no method is current, are taken
		// as fields rather than locals.
		mCurrentMethod = null;
	}

	public void outFormal(Formal f) {
		declare(f, mCurrentMethod.addVar(f.getName(), getType(f.getType()), true));
	}

	// a local in a method, else a field
	public void outVarDecl(VarDecl vd) {
		Type type = getType(vd.getType());
		if (mCurrentMethod != null) {
			declare(vd, mCurrentMethod.addVar(vd.getName(), type, false));
		} else {
			declare(vd, new VarSTE(vd.getName(), type, "Z", mFieldOffset));
			// Offsets grow by each field's size. For example, with sizes of 2 and then 1, the two
			// fields get offsets 0 and 2, and the class size becomes 3.
			mFieldOffset += type.getAVRTypeSize();
		}
	}

}
