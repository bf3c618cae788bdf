/*
 * Each node's accept calls the matching visitX method here, which runs inX, walks the node's
 * children and then runs outX. Every inX and outX falls back to defaultIn or defaultOut, which do
 * nothing. A subclass can therefore override just the hooks it needs, or override those two
 * defaults to react to all nodes at once. Children are walked through two private helpers: one
 * takes fixed children and skips nulls, the other takes lists. Leaf nodes, such as the types and
 * the literals, get only their two hooks, because their strings and ints are fields rather than
 * nodes.
 */
package ast.visitor;

import ast.node.AndExp;
import ast.node.BlockStatement;
import ast.node.BoolType;
import ast.node.ButtonLiteral;
import ast.node.ByteCast;
import ast.node.ByteType;
import ast.node.CallExp;
import ast.node.CallStatement;
import ast.node.ClassType;
import ast.node.ColorLiteral;
import ast.node.ColorType;
import ast.node.EqualExp;
import ast.node.FalseLiteral;
import ast.node.Formal;
import ast.node.IdLiteral;
import ast.node.IfStatement;
import ast.node.IntLiteral;
import ast.node.IntType;
import ast.node.LtExp;
import ast.node.MainClass;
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
import ast.node.Program;
import ast.node.ThisLiteral;
import ast.node.ToneLiteral;
import ast.node.ToneType;
import ast.node.TopClassDecl;
import ast.node.TrueLiteral;
import ast.node.VarDecl;
import ast.node.VoidType;
import ast.node.WhileStatement;

import java.util.List;

// Visits every node depth first: inX, then each child that is there in source order, then outX.
public class DepthFirstVisitor {

	/**
	 * Hook that every inX method calls unless the subclass overrides it; it is empty here, so
	 * overriding it acts on entry to any node.
	 */
	public void defaultIn(Node node) {
	}

	/**
	 * Counterpart of defaultIn, run by every outX after the node's children are done.
	 */
	public void defaultOut(Node node) {
	}

	/**
	 * Walks fixed children in argument order and skips any that are null, so an absent part such
	 * as a null else branch is passed over instead of failing. Each child's accept picks the visit
	 * method by the child's own class.
	 */
	private void visitChildren(Node... children) {
		for (Node child : children)
			if (child != null)
				child.accept(this);
	}

	/**
	 * Walks a list in its iteration order, and an empty list visits nothing. Unlike the varargs
	 * form it has no null check, so the list and each of its elements must be non-null. Java picks
	 * this overload whenever a LinkedList of nodes is passed, and the varargs form for single
	 * nodes.
	 */
	private void visitChildren(List<? extends Node> children) {
		for (Node child : children)
			child.accept(this);
	}

	public void inAndExp(AndExp node) {
		defaultIn(node);
	}

	public void outAndExp(AndExp node) {
		defaultOut(node);
	}

	/**
	 * Left operand before the right, matching source order; the same pattern holds for every
	 * binary node below.
	 */
	public void visitAndExp(AndExp node) {
		inAndExp(node);
		visitChildren(node.getLExp(), node.getRExp());
		outAndExp(node);
	}

	public void inBlockStatement(BlockStatement node) {
		defaultIn(node);
	}

	public void outBlockStatement(BlockStatement node) {
		defaultOut(node);
	}

	/**
	 * Statements are walked in list order; an empty block runs only its two hooks.
	 */
	public void visitBlockStatement(BlockStatement node) {
		inBlockStatement(node);
		visitChildren(node.getStatements());
		outBlockStatement(node);
	}

	public void inBoolType(BoolType node) {
		defaultIn(node);
	}

	public void outBoolType(BoolType node) {
		defaultOut(node);
	}

	/**
	 * A type leaf: only the hooks run, since there is nothing beneath it.
	 */
	public void visitBoolType(BoolType node) {
		inBoolType(node);
		outBoolType(node);
	}

	public void inButtonExp(ButtonLiteral node) {
		defaultIn(node);
	}

	public void outButtonExp(ButtonLiteral node) {
		defaultOut(node);
	}

	/**
	 * The literal's lexeme and value are fields, not nodes, so there are no children to walk.
	 */
	public void visitButtonExp(ButtonLiteral node) {
		inButtonExp(node);
		outButtonExp(node);
	}

	public void inByteCast(ByteCast node) {
		defaultIn(node);
	}

	public void outByteCast(ByteCast node) {
		defaultOut(node);
	}

	/**
	 * The single operand goes through the varargs helper, so a null operand is skipped rather than
	 * failing.
	 */
	public void visitByteCast(ByteCast node) {
		inByteCast(node);
		visitChildren(node.getExp());
		outByteCast(node);
	}

	public void inByteType(ByteType node) {
		defaultIn(node);
	}

	public void outByteType(ByteType node) {
		defaultOut(node);
	}

	public void visitByteType(ByteType node) {
		inByteType(node);
		outByteType(node);
	}

	public void inCallExp(CallExp node) {
		defaultIn(node);
	}

	public void outCallExp(CallExp node) {
		defaultOut(node);
	}

	/**
	 * Receiver first, then the arguments in order; the method name is a plain string and is not
	 * visited. Two helper calls are needed because the receiver is a single node while the
	 * arguments are a list.
	 */
	public void visitCallExp(CallExp node) {
		inCallExp(node);
		visitChildren(node.getExp());
		visitChildren(node.getArgs());
		outCallExp(node);
	}

	public void inCallStatement(CallStatement node) {
		defaultIn(node);
	}

	public void outCallStatement(CallStatement node) {
		defaultOut(node);
	}

	/**
	 * Same order as visitCallExp: the receiver, then each argument in list order.
	 */
	public void visitCallStatement(CallStatement node) {
		inCallStatement(node);
		visitChildren(node.getExp());
		visitChildren(node.getArgs());
		outCallStatement(node);
	}

	public void inClassType(ClassType node) {
		defaultIn(node);
	}

	public void outClassType(ClassType node) {
		defaultOut(node);
	}

	/**
	 * The class name is a string, so this type leaf has no children.
	 */
	public void visitClassType(ClassType node) {
		inClassType(node);
		outClassType(node);
	}

	public void inColorExp(ColorLiteral node) {
		defaultIn(node);
	}

	public void outColorExp(ColorLiteral node) {
		defaultOut(node);
	}

	public void visitColorExp(ColorLiteral node) {
		inColorExp(node);
		outColorExp(node);
	}

	public void inColorType(ColorType node) {
		defaultIn(node);
	}

	public void outColorType(ColorType node) {
		defaultOut(node);
	}

	public void visitColorType(ColorType node) {
		inColorType(node);
		outColorType(node);
	}

	public void inEqualExp(EqualExp node) {
		defaultIn(node);
	}

	public void outEqualExp(EqualExp node) {
		defaultOut(node);
	}

	public void visitEqualExp(EqualExp node) {
		inEqualExp(node);
		visitChildren(node.getLExp(), node.getRExp());
		outEqualExp(node);
	}

	public void inFalseExp(FalseLiteral node) {
		defaultIn(node);
	}

	public void outFalseExp(FalseLiteral node) {
		defaultOut(node);
	}

	public void visitFalseExp(FalseLiteral node) {
		inFalseExp(node);
		outFalseExp(node);
	}

	public void inFormal(Formal node) {
		defaultIn(node);
	}

	public void outFormal(Formal node) {
		defaultOut(node);
	}

	/**
	 * The parameter's type is visited before outFormal runs, so an outFormal override sees the
	 * parameter after its type's hooks; BuildSymTableVisitor declares the formal at that point.
	 */
	public void visitFormal(Formal node) {
		inFormal(node);
		visitChildren(node.getType());
		outFormal(node);
	}

	public void inIdLiteral(IdLiteral node) {
		defaultIn(node);
	}

	public void outIdLiteral(IdLiteral node) {
		defaultOut(node);
	}

	public void visitIdLiteral(IdLiteral node) {
		inIdLiteral(node);
		outIdLiteral(node);
	}

	public void inIfStatement(IfStatement node) {
		defaultIn(node);
	}

	public void outIfStatement(IfStatement node) {
		defaultOut(node);
	}

	/**
	 * The condition, then the then branch, then the else branch; a null else branch is skipped by
	 * the varargs helper.
	 */
	public void visitIfStatement(IfStatement node) {
		inIfStatement(node);
		visitChildren(node.getExp(), node.getThenStatement(), node.getElseStatement());
		outIfStatement(node);
	}

	public void inIntegerExp(IntLiteral node) {
		defaultIn(node);
	}

	public void outIntegerExp(IntLiteral node) {
		defaultOut(node);
	}

	public void visitIntegerExp(IntLiteral node) {
		inIntegerExp(node);
		outIntegerExp(node);
	}

	public void inIntType(IntType node) {
		defaultIn(node);
	}

	public void outIntType(IntType node) {
		defaultOut(node);
	}

	public void visitIntType(IntType node) {
		inIntType(node);
		outIntType(node);
	}

	public void inLtExp(LtExp node) {
		defaultIn(node);
	}

	public void outLtExp(LtExp node) {
		defaultOut(node);
	}

	public void visitLtExp(LtExp node) {
		inLtExp(node);
		visitChildren(node.getLExp(), node.getRExp());
		outLtExp(node);
	}

	public void inMainClass(MainClass node) {
		defaultIn(node);
	}

	public void outMainClass(MainClass node) {
		defaultOut(node);
	}

	/**
	 * Only the body block is walked; the class name is a string.
	 */
	public void visitMainClass(MainClass node) {
		inMainClass(node);
		visitChildren(node.getBody());
		outMainClass(node);
	}

	public void inMeggyCheckButton(MeggyCheckButton node) {
		defaultIn(node);
	}

	public void outMeggyCheckButton(MeggyCheckButton node) {
		defaultOut(node);
	}

	public void visitMeggyCheckButton(MeggyCheckButton node) {
		inMeggyCheckButton(node);
		visitChildren(node.getExp());
		outMeggyCheckButton(node);
	}

	public void inMeggyDelay(MeggyDelay node) {
		defaultIn(node);
	}

	public void outMeggyDelay(MeggyDelay node) {
		defaultOut(node);
	}

	public void visitMeggyDelay(MeggyDelay node) {
		inMeggyDelay(node);
		visitChildren(node.getExp());
		outMeggyDelay(node);
	}

	public void inMeggyGetPixel(MeggyGetPixel node) {
		defaultIn(node);
	}

	public void outMeggyGetPixel(MeggyGetPixel node) {
		defaultOut(node);
	}

	/**
	 * The x operand is walked before the y operand.
	 */
	public void visitMeggyGetPixel(MeggyGetPixel node) {
		inMeggyGetPixel(node);
		visitChildren(node.getXExp(), node.getYExp());
		outMeggyGetPixel(node);
	}

	public void inMeggySetPixel(MeggySetPixel node) {
		defaultIn(node);
	}

	public void outMeggySetPixel(MeggySetPixel node) {
		defaultOut(node);
	}

	/**
	 * The order is x, then y, then color, the same as the constructor's parameters.
	 */
	public void visitMeggySetPixel(MeggySetPixel node) {
		inMeggySetPixel(node);
		visitChildren(node.getXExp(), node.getYExp(), node.getColor());
		outMeggySetPixel(node);
	}

	public void inMeggyToneStart(MeggyToneStart node) {
		defaultIn(node);
	}

	public void outMeggyToneStart(MeggyToneStart node) {
		defaultOut(node);
	}

	/**
	 * The tone expression is walked before the duration expression.
	 */
	public void visitMeggyToneStart(MeggyToneStart node) {
		inMeggyToneStart(node);
		visitChildren(node.getToneExp(), node.getDurationExp());
		outMeggyToneStart(node);
	}

	public void inMethodDecl(MethodDecl node) {
		defaultIn(node);
	}

	public void outMethodDecl(MethodDecl node) {
		defaultOut(node);
	}

	/**
	 * Subclasses depend on this order: return type, formals, locals, body statements, then the
	 * final expression, which is skipped if null. inMethodDecl therefore runs before any formal or
	 * local is visited, and outMethodDecl runs after all of them. BuildSymTableVisitor relies on
	 * this to open the method's scope first and close it last.
	 */
	public void visitMethodDecl(MethodDecl node) {
		inMethodDecl(node);
		visitChildren(node.getType());
		visitChildren(node.getFormals());
		visitChildren(node.getVarDecls());
		visitChildren(node.getStatements());
		visitChildren(node.getExp());
		outMethodDecl(node);
	}

	public void inMinusExp(MinusExp node) {
		defaultIn(node);
	}

	public void outMinusExp(MinusExp node) {
		defaultOut(node);
	}

	public void visitMinusExp(MinusExp node) {
		inMinusExp(node);
		visitChildren(node.getLExp(), node.getRExp());
		outMinusExp(node);
	}

	public void inMulExp(MulExp node) {
		defaultIn(node);
	}

	public void outMulExp(MulExp node) {
		defaultOut(node);
	}

	public void visitMulExp(MulExp node) {
		inMulExp(node);
		visitChildren(node.getLExp(), node.getRExp());
		outMulExp(node);
	}

	public void inNegExp(NegExp node) {
		defaultIn(node);
	}

	public void outNegExp(NegExp node) {
		defaultOut(node);
	}

	public void visitNegExp(NegExp node) {
		inNegExp(node);
		visitChildren(node.getExp());
		outNegExp(node);
	}

	public void inNewExp(NewExp node) {
		defaultIn(node);
	}

	public void outNewExp(NewExp node) {
		defaultOut(node);
	}

	/**
	 * The class name is a string, so only the hooks run.
	 */
	public void visitNewExp(NewExp node) {
		inNewExp(node);
		outNewExp(node);
	}

	public void inNotExp(NotExp node) {
		defaultIn(node);
	}

	public void outNotExp(NotExp node) {
		defaultOut(node);
	}

	/**
	 * One operand, visited through the null-skipping helper.
	 */
	public void visitNotExp(NotExp node) {
		inNotExp(node);
		visitChildren(node.getExp());
		outNotExp(node);
	}

	public void inPlusExp(PlusExp node) {
		defaultIn(node);
	}

	public void outPlusExp(PlusExp node) {
		defaultOut(node);
	}

	public void visitPlusExp(PlusExp node) {
		inPlusExp(node);
		visitChildren(node.getLExp(), node.getRExp());
		outPlusExp(node);
	}

	public void inProgram(Program node) {
		defaultIn(node);
	}

	public void outProgram(Program node) {
		defaultOut(node);
	}

	/**
	 * The main class is walked before every other class, and the others in list order, so the
	 * hooks for main run first.
	 */
	public void visitProgram(Program node) {
		inProgram(node);
		visitChildren(node.getMainClass());
		visitChildren(node.getClasses());
		outProgram(node);
	}

	public void inThisExp(ThisLiteral node) {
		defaultIn(node);
	}

	public void outThisExp(ThisLiteral node) {
		defaultOut(node);
	}

	/**
	 * Leaf literal: only the hooks run.
	 */
	public void visitThisExp(ThisLiteral node) {
		inThisExp(node);
		outThisExp(node);
	}

	public void inToneExp(ToneLiteral node) {
		defaultIn(node);
	}

	public void outToneExp(ToneLiteral node) {
		defaultOut(node);
	}

	public void visitToneExp(ToneLiteral node) {
		inToneExp(node);
		outToneExp(node);
	}

	public void inToneType(ToneType node) {
		defaultIn(node);
	}

	public void outToneType(ToneType node) {
		defaultOut(node);
	}

	public void visitToneType(ToneType node) {
		inToneType(node);
		outToneType(node);
	}

	public void inTopClassDecl(TopClassDecl node) {
		defaultIn(node);
	}

	public void outTopClassDecl(TopClassDecl node) {
		defaultOut(node);
	}

	/**
	 * All fields are visited before any method. BuildSymTableVisitor depends on this: fields are
	 * met while no method is current, and their sizes are summed before outTopClassDecl records
	 * the class size.
	 */
	public void visitTopClassDecl(TopClassDecl node) {
		inTopClassDecl(node);
		visitChildren(node.getVarDecls());
		visitChildren(node.getMethodDecls());
		outTopClassDecl(node);
	}

	public void inTrueExp(TrueLiteral node) {
		defaultIn(node);
	}

	public void outTrueExp(TrueLiteral node) {
		defaultOut(node);
	}

	public void visitTrueExp(TrueLiteral node) {
		inTrueExp(node);
		outTrueExp(node);
	}

	public void inVarDecl(VarDecl node) {
		defaultIn(node);
	}

	public void outVarDecl(VarDecl node) {
		defaultOut(node);
	}

	/**
	 * Type first, then outVarDecl, so an outVarDecl override runs after the type subtree has been
	 * visited.
	 */
	public void visitVarDecl(VarDecl node) {
		inVarDecl(node);
		visitChildren(node.getType());
		outVarDecl(node);
	}

	public void inVoidType(VoidType node) {
		defaultIn(node);
	}

	public void outVoidType(VoidType node) {
		defaultOut(node);
	}

	/**
	 * Leaf type: only the hooks run.
	 */
	public void visitVoidType(VoidType node) {
		inVoidType(node);
		outVoidType(node);
	}

	public void inWhileStatement(WhileStatement node) {
		defaultIn(node);
	}

	public void outWhileStatement(WhileStatement node) {
		defaultOut(node);
	}

	/**
	 * Condition before body; nothing is executed here, so the body is visited once per traversal,
	 * not once per loop iteration.
	 */
	public void visitWhileStatement(WhileStatement node) {
		inWhileStatement(node);
		visitChildren(node.getExp(), node.getStatement());
		outWhileStatement(node);
	}

}
