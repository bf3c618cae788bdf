/*
 * A class other than the main class, made of a name, field declarations and method declarations.
 * The visitor walks every field before any method. This lets the symbol builder sum the field
 * offsets while no method is current, and then record the class size on exit.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

import java.util.LinkedList;

public class TopClassDecl extends Node {

	private final String mName;

	private final LinkedList<VarDecl> mVarDecls;

	private final LinkedList<MethodDecl> mMethodDecls;

	public TopClassDecl(String name, LinkedList<VarDecl> var_decls,
			LinkedList<MethodDecl> method_decls, int line, int pos) {
		super(line, pos);
		mName = name;
		mVarDecls = var_decls;
		mMethodDecls = method_decls;
	}

	public String getName() {
		return mName;
	}

	public LinkedList<VarDecl> getVarDecls() {
		return mVarDecls;
	}

	public LinkedList<MethodDecl> getMethodDecls() {
		return mMethodDecls;
	}

	public void accept(DepthFirstVisitor v) {
		v.visitTopClassDecl(this);
	}

}
