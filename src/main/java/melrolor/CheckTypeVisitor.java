/*
 * Checks each expression and statement of the tree against the typing rules and records every
 * expression's type in the shared symbol table. DepthFirstVisitor runs each out hook after the
 * node's children, so a child's type is already stored when its parent reads it through type().
 * The class and method in hooks push the scopes the earlier symbol-table pass built, and the out
 * hooks pop them, so name lookups see the enclosing method and class. A broken rule throws a
 * CompileException at the node's line and column, which ends the pass.
 */
package melrolor;

import ast.node.AndExp;
import ast.node.ButtonLiteral;
import ast.node.ByteCast;
import ast.node.CallExp;
import ast.node.CallStatement;
import ast.node.ClassType;
import ast.node.ColorLiteral;
import ast.node.EqualExp;
import ast.node.FalseLiteral;
import ast.node.IExp;
import ast.node.IdLiteral;
import ast.node.IfStatement;
import ast.node.IntLiteral;
import ast.node.LtExp;
import ast.node.MeggyCheckButton;
import ast.node.MeggyDelay;
import ast.node.MeggyGetPixel;
import ast.node.MeggySetPixel;
import ast.node.MeggyToneStart;
import ast.node.MethodDecl;
import ast.node.MinusExp;
import ast.node.MulExp;
import ast.node.NegExp;
import ast.node.NewExp;
import ast.node.Node;
import ast.node.NotExp;
import ast.node.PlusExp;
import ast.node.ThisLiteral;
import ast.node.ToneLiteral;
import ast.node.TopClassDecl;
import ast.node.TrueLiteral;
import ast.node.WhileStatement;
import ast.visitor.DepthFirstVisitor;

import exceptions.CompileException;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import symtable.MethodSTE;
import symtable.STE;
import symtable.SymTable;
import symtable.Type;
import symtable.VarSTE;

// Checks the types and records each expression's type in the symbol table for the generator; the
// first error stops the compile.
public class CheckTypeVisitor extends DepthFirstVisitor {

	/**
	 * Its scopes come from the earlier build pass; the expression types this pass stores here are
	 * what later passes read back.
	 */
	private final SymTable mCurrentST;

	// null in the main class, where there is no this
	private String mClassName;

	public CheckTypeVisitor(SymTable current_st) {
		mCurrentST = current_st;
	}

	/**
	 * Only builds the exception and every caller throws it, so the message carries the node's own
	 * position, e.g. 4:18 for the int literal 1 given as a setPixel x.
	 */
	private static CompileException error(Node node, String message) {
		return new CompileException(node.getLine(), node.getPos(), message);
	}

	/**
	 * Null for an expression with no type recorded yet; the post-order walk types children before
	 * a parent asks.
	 */
	private Type type(IExp exp) {
		return mCurrentST.getExpType(exp);
	}

	/**
	 * Types are single objects, so contains matches by identity and nothing widens: a byte given
	 * where int is wanted fails with "expected int but found byte". With two accepted types the
	 * message joins them, as in "expected int or byte but found Meggy.Button".
	 */
	private void expect(IExp exp, Type... types) {
		if (!List.of(types).contains(type(exp)))
			throw error(exp, "expected " + List.of(types).stream().map(Type::toString)
					.collect(Collectors.joining(" or ")) + " but found " + type(exp));
	}

	private void expectNumbers(IExp lexp, IExp rexp) {
		expect(lexp, Type.INT, Type.BYTE);
		expect(rexp, Type.INT, Type.BYTE);
	}

	/**
	 * Resolves the method in the receiver's class scope, then checks the arguments; a receiver
	 * whose type has no class name, such as int, gives the "has no method" error.
	 */
	private Type checkCall(Node call, IExp rcvr_exp, String name, LinkedList<IExp> args) {
		String class_name = type(rcvr_exp).getClassName();
		STE ste = class_name == null ? null
				: mCurrentST.lookupClass(class_name).getScope().lookup(name);
		if (!(ste instanceof MethodSTE))
			throw error(call, type(rcvr_exp) + " has no method " + name);
		// the parameter list starts with this
		LinkedList<VarSTE> params = ((MethodSTE) ste).getParamList();
		// With this counted, f(int i) has two parameters, so a call with no arguments fails as "f
		// takes 1 arguments".
		if (params.size() != args.size() + 1)
			throw error(call, name + " takes " + (params.size() - 1) + " arguments");
		// Argument i is matched against parameter i + 1, skipping this, by the exact-type rule of
		// expect.
		for (int i = 0; i < args.size(); i++)
			expect(args.get(i), params.get(i + 1).getType());
		// May be VOID: a call statement accepts that, while outCallExp rejects it.
		return ((MethodSTE) ste).getSignature().getReturnType();
	}

	public void inTopClassDecl(TopClassDecl tcd) {
		// Set on entering each class so outThisExp can give this that class's type.
		mClassName = tcd.getName();
		mCurrentST.pushScope(mClassName);
	}

	public void outTopClassDecl(TopClassDecl tcd) {
		mCurrentST.popScope();
	}

	public void inMethodDecl(MethodDecl md) {
		mCurrentST.pushScope(md.getName());
	}

	public void outMethodDecl(MethodDecl md) {
		// Popping first looks the method up from the class scope, so a formal or local of the same
		// name cannot shadow its entry. The return expression, inside the method, is already
		// typed.
		mCurrentST.popScope();
		Type return_type = ((MethodSTE) mCurrentST.lookup(md.getName())).getSignature()
				.getReturnType();
		// A return expression must have exactly the declared type, and leaving it out is allowed
		// only for void; a return in a void method fails too, since no expression is ever typed
		// VOID.
		if (md.getExp() != null)
			expect(md.getExp(), return_type);
		else if (return_type != Type.VOID)
			throw error(md, md.getName() + " must return " + return_type);
	}

	public void outClassType(ClassType ct) {
		// Each written class type, such as a formal's R, must name a declared class, else "class R
		// is not declared".
		if (mCurrentST.lookupClass(ct.getName()) == null)
			throw error(ct, "class " + ct.getName() + " is not declared");
	}

	public void outIfStatement(IfStatement ifs) {
		expect(ifs.getExp(), Type.BOOL);
	}

	public void outWhileStatement(WhileStatement ws) {
		expect(ws.getExp(), Type.BOOL);
	}

	public void outCallStatement(CallStatement cs) {
		checkCall(cs, cs.getExp(), cs.getId(), cs.getArgs());
	}

	public void outMeggySetPixel(MeggySetPixel sp) {
		// Coordinates must be byte, so an int literal needs a (byte) cast.
		expect(sp.getXExp(), Type.BYTE);
		expect(sp.getYExp(), Type.BYTE);
		expect(sp.getColor(), Type.COLOR);
	}

	public void outMeggyDelay(MeggyDelay md) {
		expect(md.getExp(), Type.INT);
	}

	public void outMeggyToneStart(MeggyToneStart ts) {
		expect(ts.getToneExp(), Type.TONE);
		expect(ts.getDurationExp(), Type.INT);
	}

	public void outAndExp(AndExp ae) {
		expect(ae.getLExp(), Type.BOOL);
		expect(ae.getRExp(), Type.BOOL);
		mCurrentST.setExpType(ae, Type.BOOL);
	}

	public void outEqualExp(EqualExp ee) {
		// Example: (byte) 3 == 3 has differing types, so both sides go to the number check and
		// pass; true == true or two colours pass at once; Meggy.Button.A == Meggy.Button.B is sent
		// to the number check and fails at its left side.
		Type ltype = type(ee.getLExp());
		// two numbers, or two of one other type; a button literal stands only in checkButton
		if (ltype != type(ee.getRExp()) || ltype == Type.BUTTON)
			expectNumbers(ee.getLExp(), ee.getRExp());
		mCurrentST.setExpType(ee, Type.BOOL);
	}

	public void outLtExp(LtExp lte) {
		expectNumbers(lte.getLExp(), lte.getRExp());
		mCurrentST.setExpType(lte, Type.BOOL);
	}

	public void outPlusExp(PlusExp pe) {
		// The sum is int even for two bytes.
		expectNumbers(pe.getLExp(), pe.getRExp());
		mCurrentST.setExpType(pe, Type.INT);
	}

	public void outMinusExp(MinusExp me) {
		expectNumbers(me.getLExp(), me.getRExp());
		mCurrentST.setExpType(me, Type.INT);
	}

	public void outMulExp(MulExp me) {
		// Unlike + and -, both factors must be byte; the product is int, so (byte) 2 * (byte) 3 ==
		// 6 compares int with int.
		expect(me.getLExp(), Type.BYTE);
		expect(me.getRExp(), Type.BYTE);
		mCurrentST.setExpType(me, Type.INT);
	}

	public void outNotExp(NotExp ne) {
		expect(ne.getExp(), Type.BOOL);
		mCurrentST.setExpType(ne, Type.BOOL);
	}

	public void outNegExp(NegExp ne) {
		// Negation gives int, so -(byte) -5 is an int.
		expect(ne.getExp(), Type.INT, Type.BYTE);
		mCurrentST.setExpType(ne, Type.INT);
	}

	public void outByteCast(ByteCast bc) {
		expect(bc.getExp(), Type.INT, Type.BYTE);
		mCurrentST.setExpType(bc, Type.BYTE);
	}

	public void outMeggyCheckButton(MeggyCheckButton mcb) {
		expect(mcb.getExp(), Type.BUTTON);
		mCurrentST.setExpType(mcb, Type.BOOL);
	}

	public void outMeggyGetPixel(MeggyGetPixel gp) {
		expect(gp.getXExp(), Type.BYTE);
		expect(gp.getYExp(), Type.BYTE);
		mCurrentST.setExpType(gp, Type.COLOR);
	}

	public void outCallExp(CallExp ce) {
		Type type = checkCall(ce, ce.getExp(), ce.getId(), ce.getArgs());
		// A void method cannot serve as a value, e.g. new Q().f() == 1 with a void f.
		if (type == Type.VOID)
			throw error(ce, ce.getId() + " gives no value");
		mCurrentST.setExpType(ce, type);
	}

	public void outNewExp(NewExp ne) {
		// getClassType hands out one object per name, so this type matches a declared type of the
		// same class under ==.
		if (mCurrentST.lookupClass(ne.getId()) == null)
			throw error(ne, "class " + ne.getId() + " is not declared");
		mCurrentST.setExpType(ne, Type.getClassType(ne.getId()));
	}

	public void outThisExp(ThisLiteral te) {
		if (mClassName == null)
			throw error(te, "this is only in a class's methods");
		mCurrentST.setExpType(te, Type.getClassType(mClassName));
	}

	public void outIdLiteral(IdLiteral ide) {
		// Searches the method scope, then outwards; a name bound to a class or method rather than
		// a variable fails like an unknown one.
		STE ste = mCurrentST.lookup(ide.getLexeme());
		if (!(ste instanceof VarSTE))
			throw error(ide, ide.getLexeme() + " is not declared");
		mCurrentST.setExpType(ide, ((VarSTE) ste).getType());
	}

	public void outIntegerExp(IntLiteral ie) {
		// An integer literal is int whatever its value, never byte.
		mCurrentST.setExpType(ie, Type.INT);
	}

	public void outColorExp(ColorLiteral ce) {
		mCurrentST.setExpType(ce, Type.COLOR);
	}

	public void outToneExp(ToneLiteral tle) {
		mCurrentST.setExpType(tle, Type.TONE);
	}

	public void outButtonExp(ButtonLiteral ble) {
		mCurrentST.setExpType(ble, Type.BUTTON);
	}

	public void outTrueExp(TrueLiteral te) {
		mCurrentST.setExpType(te, Type.BOOL);
	}

	public void outFalseExp(FalseLiteral fe) {
		mCurrentST.setExpType(fe, Type.BOOL);
	}

}
