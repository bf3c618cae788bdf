/*
 * The whole program: the main class plus a list of other classes. The visitor walks the main class
 * before any of the others, so BuildSymTableVisitor declares the main class before them.
 */
package ast.node;

import ast.visitor.DepthFirstVisitor;

import java.util.LinkedList;

public class Program extends Node {

	private final MainClass mMainClass;

	private final LinkedList<TopClassDecl> mClasses;

	public Program(MainClass main_class, LinkedList<TopClassDecl> classes, int line, int pos) {
		super(line, pos);
		mMainClass = main_class;
		mClasses = classes;
	}

	public MainClass getMainClass() {
		return mMainClass;
	}

	public LinkedList<TopClassDecl> getClasses() {
		return mClasses;
	}

	public void accept(DepthFirstVisitor v) {
		v.visitProgram(this);
	}

}
