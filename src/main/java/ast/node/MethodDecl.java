/*
 * Method declaration made of a return type node, a name, formals, locals, body statements and a
 * final expression. The visitor walks them in exactly this field order. That order lets the symbol
 * builder open the method's scope and declare this before it meets any formal or local. The lists
 * are stored and returned as the same objects that were passed in, and each must be non-null for
 * the visitor, even when empty.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

import java.util.LinkedList;

public class MethodDecl extends Node {

	private final IType mType;

	private final String mName;

	private final LinkedList<Formal> mFormals;

	private final LinkedList<VarDecl> mVarDecls;

	private final LinkedList<IStatement> mStatements;

	private final IExp mExp;

	public MethodDecl(IType type, String name, LinkedList<Formal> formals,
			LinkedList<VarDecl> var_decls, LinkedList<IStatement> statements, IExp exp,
			int line, int pos) {
		super(line, pos);
		mType = type;
		mName = name;
		mFormals = formals;
		mVarDecls = var_decls;
		mStatements = statements;
		mExp = exp;
	}

	public IType getType() {
		return mType;
	}

	public String getName() {
		return mName;
	}

	public LinkedList<Formal> getFormals() {
		return mFormals;
	}

	public LinkedList<VarDecl> getVarDecls() {
		return mVarDecls;
	}

	public LinkedList<IStatement> getStatements() {
		return mStatements;
	}

	public IExp getExp() {
		return mExp;
	}

	public void accept(DepthFirstVisitor v) {
		v.visitMethodDecl(this);
	}

}
