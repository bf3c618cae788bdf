package melrolor;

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
import ast.node.IExp;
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
import ast.visitor.DepthFirstVisitor;

import exceptions.InternalException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import label.Label;

import symtable.ClassSTE;
import symtable.MethodSTE;
import symtable.SymTable;
import symtable.Type;
import symtable.VarSTE;

public class AVRgenVisitor extends DepthFirstVisitor {

	private final PrintWriter out;

	private final SymTable mCurrentST;

	private ClassSTE mCurrentClass;

	private int class_offset = 0;

	private Object[] mUsedRegArray;

	public AVRgenVisitor(PrintWriter out, SymTable currentST) {
		this.out = out;
		this.mCurrentST = currentST;

		// The header resource is written once, before any method is generated; outMainClass
		// appends the footer.
		this.out.println("    .file  \"main.java\"");

		/* start the h portion of the assembly file */

		InputStream is = getClass().getClassLoader().getResourceAsStream(
				"avrH.rtl.s");
		try {
			out.println(convertStreamToString(is));
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		out.flush();
	}

	/**
	 * Names the registers holding one value; hibitReg is null when the value is a single byte.
	 */
	private class RegPair {
		public String lobitReg;
		public String hibitReg;

		public RegPair(String lobit_reg, String hibit_reg) {
			super();
			this.lobitReg = lobit_reg;
			this.hibitReg = hibit_reg;
		} // end constructor
	}// end class RegPair

	private RegPair getExpReg(Node node) {

		RegPair temp_reg_pair = null;

		Integer exp_reg = mCurrentST.getExpReg(node);

		if (exp_reg != null) {

			// A two-byte expression occupies the given register and the next one, e.g. r18 and
			// r19.
			if (mCurrentST.getExpType(node).getAVRTypeSize() == 2) {
				temp_reg_pair = new RegPair("r" + exp_reg, "r" + (exp_reg + 1));
			} else {
				temp_reg_pair = new RegPair("r" + exp_reg, null);
			}

		}

		return temp_reg_pair;

	}// end getExpReg

	private RegPair getVarReg(VarSTE var_ste) {

		RegPair temp_reg_pair = null;

		Integer var_reg = var_ste.getReg();

		// A register number of zero or less means the variable has no register and lives in memory
		// at base+offset.
		if (var_reg > 0) {

			if (var_ste.getType().getAVRTypeSize() == 2) {
				temp_reg_pair = new RegPair("r" + var_reg, "r" + (var_reg + 1));
			} else {
				temp_reg_pair = new RegPair("r" + var_reg, null);
			}

		}

		return temp_reg_pair;

	} // end getVarReg

	private RegPair genLoadExp(Node node, int load_reg) {

		// The pair always names load_reg+1 as the high register, even for one-byte values, so
		// callers can widen it in place with promoteReg.
		RegPair temp_reg_pair = new RegPair("r" + load_reg,
				"r" + (load_reg + 1));

		// Pops must mirror genStoreExp: the low byte was pushed last, so it comes off first. An
		// int 0x1234 pushed as 0x12 then 0x34 pops back as r24=0x34 and r25=0x12 when load_reg is
		// 24.
		if (mCurrentST.getExpType(node).getAVRTypeSize() == 2) {// two bytes

			out.println("    # load a two byte expression off stack");
			out.println("    pop    " + temp_reg_pair.lobitReg);
			out.println("    pop    " + temp_reg_pair.hibitReg);

		} else {// one byte
			out.println("    # load a one byte expression off stack");
			out.println("    pop    " + temp_reg_pair.lobitReg);
		}

		return temp_reg_pair;

	} // end genLoadExp

	/**
	 * The high byte is pushed first so the low byte ends on top of the stack, which genLoadExp and
	 * the byte cast rely on. For one-byte types only lobitReg is used, and hibitReg may be null.
	 */
	private void genStoreExp(Node node, RegPair exp_reg_pair) {

		if (mCurrentST.getExpType(node).getAVRTypeSize() == 2) {// two bytes
			out.println("    # push two byte expression onto stack");
			out.println("    push   " + exp_reg_pair.hibitReg);
			out.println("    push   " + exp_reg_pair.lobitReg);

		} else {// one byte
			out.println("    # push one byte expression onto stack");
			out.println("    push   " + exp_reg_pair.lobitReg);
		}

	}

	private RegPair genLoadVar(VarSTE var_ste, int load_reg) {

		RegPair temp_reg_pair = getVarReg(var_ste);

		// if the var is not in a register, load it from base+offset
		if (temp_reg_pair == null) {

			temp_reg_pair = new RegPair("r" + load_reg, "r" + (load_reg + 1));

			out.println();
			if (var_ste.getType().getAVRTypeSize() == 2) {// two bytes

				out.println("    # load a two byte variable from base+offset");
				// Two-byte variables are little-endian in memory: with offset 3 the high byte is
				// at base+4 and the low byte at base+3.
				out.println("    ldd    " + temp_reg_pair.hibitReg + ", "
						+ var_ste.getBase() + " + "
						+ (var_ste.getOffset() + 1));
				out.println("    ldd    " + temp_reg_pair.lobitReg + ", "
						+ var_ste.getBase() + " + " + var_ste.getOffset());

			} else {// one byte
				out.println("    # load a one byte variable from base+offset");
				out.println("    ldd    " + temp_reg_pair.lobitReg + ", "
						+ var_ste.getBase() + " + " + var_ste.getOffset());
			}
		} else {

			out.println("    # var " + var_ste.getName() + " is in "
					+ temp_reg_pair.lobitReg);

		} // end else load from reg

		return temp_reg_pair;

	} // end genLoadVar

	private void genStoreVar(VarSTE var_ste, RegPair var_reg_pair) {

		RegPair reg_dest = getVarReg(var_ste);

		if (reg_dest != null) { // there is a register
			genMoveReg(reg_dest, var_reg_pair);
		} // end if

		else { // there is not a register
			if (var_ste.getType().getAVRTypeSize() == 1) {
				out.println("    std    " + var_ste.getBase() + " + "
						+ var_ste.getOffset() + ", " + var_reg_pair.lobitReg);
			} else if (var_ste.getType().getAVRTypeSize() == 2) {
				// Same layout as genLoadVar: high byte at offset+1, low byte at offset. For
				// one-byte variables only the low register of the pair is stored.
				out.println("    std    " + var_ste.getBase() + " + "
						+ (var_ste.getOffset() + 1) + ", "
						+ var_reg_pair.hibitReg);
				out.println("    std    " + var_ste.getBase() + " + "
						+ var_ste.getOffset() + ", " + var_reg_pair.lobitReg);
			} // end else if

		} // end else no register

	} // end genStoreVar

	private void genMoveReg(RegPair dest_reg, RegPair exp_reg) {

		// A move onto the same register is skipped, so a value already popped into its destination
		// costs no instructions. Both bytes are copied only when both pairs have a high register;
		// otherwise just the low byte moves.
		if (!(dest_reg.lobitReg.equals(exp_reg.lobitReg))) {
			if (dest_reg.hibitReg != null && exp_reg.hibitReg != null) {

				// two bytes
				out.println("    # move two byte src into dest regs");
				out.println("    mov    " + dest_reg.hibitReg + ", "
						+ exp_reg.hibitReg);
				out.println("    mov    " + dest_reg.lobitReg + ", "
						+ exp_reg.lobitReg);

			} else {

				// one byte
				out.println("    # move one byte src into dest reg");
				out.println("    mov    " + dest_reg.lobitReg + ", "
						+ exp_reg.lobitReg);

			}// end else

		} // end if regs differ

	}// end genMoveReg

	public void defaultOut(Node node) {
		// Unhandled node kinds are reported on stderr and generation goes on.
		System.err.println("Node not implemented in AVRgenVisitor, "
				+ node.getClass());
	} // end defaultOut

	/****************************************************************/

	public void visitAndExp(AndExp andexp) {

		/*
		 * The logic here uses short circuited && execution. IE, if the left
		 * operand of an && is false, we do not need to compute the value of the
		 * right operand to know the result of the && operation.
		 */
		out.println();
		out.println("    #### short-circuited && operation");

		out.println("    # &&: left operand");
		if (andexp.getLExp() != null)
			andexp.getLExp().accept(this);

		/* Create a couple of labels to make the math a bit easier */

		Label if_false_label = new Label(); // to skip RExp eval
		Label if_true_label = new Label();

		out.println();
		out.println("    # &&: if left operand is false do not eval right");

		// The left value is pushed back so that, when it is false, it stays on the stack as the
		// result of the whole &&.
		RegPair lexp_reg = genLoadExp(andexp.getLExp(), 24);
		genStoreExp(andexp, lexp_reg); // lexp being pushed back

		out.println("    # compare left exp with zero");
		out.println("    ldi r25, 0");
		out.println("    cp    " + lexp_reg.lobitReg + ", r25");
		out.println("    # Want this, breq " + if_false_label);
		// AVR conditional branches reach only about 64 words either way, so the branch hops over
		// an unconditional jmp instead of reaching the false label directly; if and while use the
		// same pattern.
		out.println("    brne  " + if_true_label);
		out.println("    jmp   " + if_false_label);
		out.println();
		out.println(if_true_label + ":");

		out.println("    # right operand");
		// On the true path the pushed-back left value is popped again and dropped before the right
		// operand is evaluated, so only the right result remains.
		RegPair temp = genLoadExp(andexp.getLExp(), 24);

		if (andexp.getRExp() != null)
			andexp.getRExp().accept(this);

		/*
		 * Now stick result of && On Stack if it is a byte, only push onto stack
		 * one value if it is a Int, push both values
		 */
		temp = genLoadExp(andexp.getRExp(), 24);
		genStoreExp(andexp, temp);

		/* if left false, jump to here-- BRANCH TARGET */

		out.println();
		out.println(if_false_label + ":");

	} // end visitAndExp()

	public void outBlockStatement(BlockStatement bs) {
	} // end outBlockStatement()

	/***
	 * This is basically a place holder, I do not do anything. If I want to add
	 * something to the output befor or after the Button is Generated, this is
	 * the place I would do it.
	 ***/
	public void outButtonExp(ButtonLiteral bte) {
	} // outButtonExp

	public void outByteCast(ByteCast bc) {

		if (mCurrentST.getExpType(bc.getExp()) == Type.INT) {// int
			// pop int off stack-- keep just the low order byte on stack
			out.println();
			out.println("    # Casting int to byte by popping");
			out.println("    # 2 bytes off stack and only pushing low order bits");
			out.println("    # back on.  Low order bits are on top of stack.");

			// The low byte sits on top of the stack, so the first pop gets it; r25 takes the high
			// byte, which is dropped.
			out.println("    pop    r24");
			out.println("    pop    r25");
			out.println("    push   r24");
		}

		else { // byte
			// do nothing, byte already on stack
		}

	} // end outByteCast()

	public void outBoolType(BoolType n) {
		// do nothing!
	}

	public void outColorType(ColorType n) {
		// do nothing!
	}

	public void outByteType(ByteType n) {
		// do nothing!
	}

	private Type genFunctionCall(IExp rcvr_exp, String func_name,
			LinkedList<IExp> args) {

		out.println();
		out.println("    #### function call");

		// convert list to arraylist
		ArrayList<IExp> arg_list = new ArrayList<IExp>(args);

		// put parameters into appropriate registers
		out.println("    # put parameter values into appropriate registers");
		int args_size = arg_list.size();
		// Arguments are taken last to first, so pops run in reverse of push order. Argument i
		// (counting from 1) goes to r(24-2i): with two arguments the first lands in r22/r23 and
		// the second in r20/r21, leaving r24/r25 for the receiver.
		for (int i = args_size; i > 0; i--) {

			IExp exp = arg_list.get(i - 1);

			// Popping straight into the parameter register makes the genMoveReg below emit
			// nothing, since the low registers already match.
			RegPair exp_reg_pair = genLoadExp(exp, 24 - 2 * i);

			RegPair param_reg_pair;
			if (mCurrentST.getExpType(exp).getAVRTypeSize() == 2)// 2 bytes
				param_reg_pair = new RegPair("r" + (24 - 2 * i), "r"
						+ (24 - 2 * i + 1));
			else
				// 1 byte
				param_reg_pair = new RegPair("r" + (24 - 2 * i), null);

			genMoveReg(param_reg_pair, exp_reg_pair);

		}// end for

		// the receiver goes into r24/r25 as the implicit "this"
		out.println("    # receiver will be passed as first param");

		// The receiver is popped after every argument, so it must sit below them on the stack.
		RegPair rcvr_exp_pair = genLoadExp(rcvr_exp, 24);
		RegPair rcvr_pair = new RegPair("r24", "r25");
		genMoveReg(rcvr_pair, rcvr_exp_pair);

		// get signature of method being called
		Type exp_type = mCurrentST.getExpType(rcvr_exp);

		// look up the method in the receiver class's scope
		MethodSTE method_ste = (MethodSTE) mCurrentST
				.lookupClass(exp_type.getClassName()).getScope()
				.lookup(func_name);

		// The method is looked up in the scope of the receiver's static class type, so the munged
		// name comes from that class.
		out.println();
		out.println("    call    " + method_ste.getMunged());

		return method_ste.getSignature().getReturnType();

	} // end genFunctionCall()

	public void outCallExp(CallExp ce) {

		genFunctionCall(ce.getExp(), ce.getId(), ce.getArgs());

		out.println();
		out.println("    # handle return value");

		// r24/r25 hold the returned value; only r24 is pushed when the call's type is one byte.
		genStoreExp(ce, new RegPair("r24", "r25"));

		out.flush();

	} // end outCallExp()

	public void outCallStatement(CallStatement csmt) {

		// No return value is pushed for a call statement, so the call leaves nothing on the stack.
		genFunctionCall(csmt.getExp(), csmt.getId(), csmt.getArgs());

	} // end outCallStatement()

	public void outClassType(ClassType n) {
		// do nothing!
	}

	public void outColorExp(ColorLiteral ce) {

		out.println();
		out.println("    # Color expression " + ce.getLexeme());
		out.println("    ldi    r22," + ce.getIntValue());
		genStoreExp(ce, new RegPair("r22", null));

	}

	public void outEqualExp(EqualExp ee) {
		Label if_false = new Label();
		Label if_true = new Label();
		Label pop_result = new Label();

		out.println();
		out.println("    # equality check expression");
		// The right operand was pushed last, so it is popped first, into r18, leaving r24 for the
		// left.
		RegPair rexp_reg_pair = genLoadExp(ee.getRExp(), 18);
		RegPair lexp_reg_pair = genLoadExp(ee.getLExp(), 24);

		/* two bytes on left side or right side */

		if (mCurrentST.getExpType(ee.getLExp()).getAVRTypeSize() == 1
				&& mCurrentST.getExpType(ee.getRExp()).getAVRTypeSize() == 1)
			out.println("    cp    " + lexp_reg_pair.lobitReg + ", "
					+ rexp_reg_pair.lobitReg);

		else {
			// If either side is an int, the byte side is sign-extended so both are compared as
			// 16-bit values; cpc folds the borrow of the low compare into the high compare.
			if (mCurrentST.getExpType(ee.getLExp()).getAVRTypeSize() == 1)
				promoteReg(lexp_reg_pair);

			if (mCurrentST.getExpType(ee.getRExp()).getAVRTypeSize() == 1)
				promoteReg(rexp_reg_pair);

			out.println("    cp    " + lexp_reg_pair.lobitReg + ", "
					+ rexp_reg_pair.lobitReg);
			out.println("    cpc   " + lexp_reg_pair.hibitReg + ", "
					+ rexp_reg_pair.hibitReg);
		}

		// The result is pushed as a single byte, 0 or 1.
		out.println("    breq " + if_true);

		out.println();
		out.println("    # result is false");
		out.println(if_false + ":");
		out.println("    ldi     r24, 0");
		out.println("    jmp      " + pop_result);

		out.println();
		out.println("    # result is true");
		out.println(if_true + ":");
		out.println("    ldi     r24, 1");

		out.println();
		out.println("    # store result of equal expression");
		out.println(pop_result + ":");
		genStoreExp(ee, new RegPair("r24", null));

	}

	public void outFalseExp(FalseLiteral fe) {

		out.println();
		out.println("    # False/0 expression");
		out.println("    ldi    r24,0");
		genStoreExp(fe, new RegPair("r24", null));
	}

	public void outFormal(Formal f) {
		; // do nothing for Formals
	}

	private void genLoadThis() {

		RegPair dest_reg_pair = new RegPair("r30", "r31");

		out.println();
		out.println("    # loading the implicit \"this\"");
		VarSTE this_var = (VarSTE) mCurrentST.lookup("this");
		// Loading into r30 means a frame-held this needs no further move; a register-held one is
		// copied into r30/r31.
		RegPair exp_reg_pair = genLoadVar(this_var, 30);
		genMoveReg(dest_reg_pair, exp_reg_pair);

	}

	public void outIdLiteral(IdLiteral ide) {

		// get the ste for the id
		VarSTE var_ste = (VarSTE) mCurrentST.lookup(ide.getLexeme());

		out.println();
		out.println("    # IdExp");
		out.println("    # load value for variable " + ide.getLexeme());

		// For members the object address is loaded into r30/r31 first; the base+offset load that
		// follows depends on it.
		if (var_ste.isMember()) {

			genLoadThis();

			out.println("    # variable is a member variable");

		} else { // var is param or local

			out.println("    # variable is a local or param variable");

		} // end else -- not member
		RegPair exp_reg_pair = genLoadVar(var_ste, 24);
		genStoreExp(ide, exp_reg_pair);

	} // end outIdExp

	public void visitIfStatement(IfStatement ifs) {

		out.println();
		out.println("    #### if statement");

		Label else_label = new Label();
		Label then_label = new Label();
		Label end_if = new Label();

		if (ifs.getExp() != null)
			ifs.getExp().accept(this);

		out.println();
		out.println("    # load condition and branch if false");

		RegPair cond_exp_reg_pair = genLoadExp(ifs.getExp(), 24);

		out.println("    #load zero into reg");
		out.println("    ldi    r25, 0");

		out.println();
		out.println("    #use cp to set SREG");
		out.println("    cp     " + cond_exp_reg_pair.lobitReg + ", r25");
		out.println("    #WANT breq " + else_label);
		out.println("    brne   " + then_label);
		out.println("    jmp    " + else_label);
		out.println();

		out.println("    # then label for if");
		out.println(then_label + ":");

		if (ifs.getThenStatement() != null)
			ifs.getThenStatement().accept(this);

		// Skips the else part after the then part runs; the else label is emitted even when there
		// is no else statement.
		out.println("    jmp    " + end_if);
		out.println();

		out.println("    # else label for if");
		out.println(else_label + ":");

		if (ifs.getElseStatement() != null)
			ifs.getElseStatement().accept(this);

		out.println();
		out.println("    # done label for if");
		out.println(end_if + ":");

		return;
	}

	public void outIntegerExp(IntLiteral ie) {

		out.println();

		int int_value = ie.getIntValue();
		out.println("    # Load constant int " + int_value);
		// lo8 and hi8 split the constant at assembly time; 300 gives low 44 and high 1.
		out.println("    ldi    r24,lo8(" + int_value + ")");
		out.println("    ldi    r25,hi8(" + int_value + ")");
		genStoreExp(ie, new RegPair("r24", "r25"));

		out.flush();

	} // end outIntegerExp

	public void outIntType(IntType n) {
		// do nothing!
	}

	public void outLtExp(LtExp lte) {
		Label if_false = new Label();
		Label if_true = new Label();
		Label pop_result = new Label();

		out.println();
		out.println("    # less than expression");

		RegPair rexp_reg_pair = genLoadExp(lte.getRExp(), 18);
		RegPair lexp_reg_pair = genLoadExp(lte.getLExp(), 24);

		if (mCurrentST.getExpType(lte.getLExp()).getAVRTypeSize() == 1
				&& mCurrentST.getExpType(lte.getRExp()).getAVRTypeSize() == 1)
			out.println("    cp    " + lexp_reg_pair.lobitReg + ", "
					+ rexp_reg_pair.lobitReg);

		else {
			if (mCurrentST.getExpType(lte.getLExp()).getAVRTypeSize() == 1)
				promoteReg(lexp_reg_pair);

			if (mCurrentST.getExpType(lte.getRExp()).getAVRTypeSize() == 1)
				promoteReg(rexp_reg_pair);

			out.println("    cp    " + lexp_reg_pair.lobitReg + ", "
					+ rexp_reg_pair.lobitReg);
			out.println("    cpc   " + lexp_reg_pair.hibitReg + ", "
					+ rexp_reg_pair.hibitReg);
		}

		// brlt is the signed test, so -1 < 1 holds even though 0xFFFF is the larger unsigned
		// value.
		out.println("    brlt " + if_true);

		out.println();
		out.println("    # load false");
		out.println(if_false + ":");
		out.println("    ldi     r24, 0");
		out.println("    jmp      " + pop_result);

		out.println();
		out.println("    # load true");
		out.println(if_true + ":");
		out.println("    ldi    r24, 1");

		out.println();
		out.println("    # push result of less than");
		out.println(pop_result + ":");
		genStoreExp(lte, new RegPair("r24", null));

	}

	public void inMainClass(MainClass mc) {
		; // don't do anything here, handle it in outMainClass
	}

	public void outMainClass(MainClass mc) {

		InputStream is = getClass().getClassLoader().getResourceAsStream(
				"avrF.rtl.s");

		try {
			out.println(convertStreamToString(is));
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		out.flush();

	}

	public void outMeggyCheckButton(MeggyCheckButton mcb_exp) {

		// mcb_exp.getExp() is expected to be a ButtonLiteral
		/*
		 * In this design "put" outButton only, then based on the Button ID, do
		 * the appropriate thing
		 */

		out.println();
		out.println("    ### MeggyCheckButton");
		out.println("    call    _Z16CheckButtonsDownv");

		String button_id = ((ButtonLiteral) mcb_exp.getExp()).getLexeme();

		if (button_id.equals("Meggy.Button.B"))
			out.println("    lds    r24, Button_B");
		else if (button_id.equals("Meggy.Button.A"))
			out.println("    lds    r24, Button_A");
		else if (button_id.equals("Meggy.Button.Up"))
			out.println("    lds    r24, Button_Up");
		else if (button_id.equals("Meggy.Button.Down"))
			out.println("    lds    r24, Button_Down");
		else if (button_id.equals("Meggy.Button.Left"))
			out.println("    lds    r24, Button_Left");
		else if (button_id.equals("Meggy.Button.Right"))
			out.println("    lds    r24, Button_Right");
		else
			throw new InternalException("Fatal Error: unknown Button "
					+ button_id
					+ ". This should have been caught during lexing.");

		// set all my if labels!
		Label if_false = new Label();
		Label if_true = new Label();
		Label pop_result = new Label();

		out.println("    # if button value is zero, push 0 else push 1");
		// Any nonzero button value becomes 1; zero falls through to the push with r24 still 0.
		out.println("    tst    r24");

		out.println("    breq   " + if_false);

		out.println(if_true + ":");
		out.println("    ldi    r24, 1");
		out.println("    jmp    " + pop_result);

		out.println(if_false + ":");

		out.println(pop_result + ":");

		genStoreExp(mcb_exp, new RegPair("r24", null));

	}// end outMeggyCheckButton

	public void outMeggyDelay(MeggyDelay md) {

		out.println();
		out.println("    ### Meggy.delay() call");

		out.println("    # load delay parameter");
		RegPair exp_reg_pair = genLoadExp(md.getExp(), 24);
		RegPair param_reg_pair = new RegPair("r24", "r25");
		// delay takes a 16-bit value in r24/r25; popping into r24 makes this move emit nothing.
		genMoveReg(param_reg_pair, exp_reg_pair);

		out.println("    call   _Z8delay_msj"); // munged name for delay_ms

	}// end outMeggyDelay

	public void outMeggyGetPixel(MeggyGetPixel gp) {

		out.println();
		out.println("    ### Meggy.getPixel(x,y) call");

		// load the y exp param
		RegPair yexp_reg_pair = genLoadExp(gp.getYExp(), 22);
		// Library arguments follow the avr-gcc register order: first in r24, second in r22, third
		// in r20. The y value is popped first because it was pushed after x.
		RegPair param_reg_pair = new RegPair("r22", null);
		genMoveReg(param_reg_pair, yexp_reg_pair);

		// load the x exp param
		RegPair xexp_reg_pair = genLoadExp(gp.getXExp(), 24);
		param_reg_pair = new RegPair("r24", null);
		genMoveReg(param_reg_pair, xexp_reg_pair);

		// make the call
		out.println("    call   _Z6ReadPxhh");

		// push the result!
		genStoreExp(gp, new RegPair("r24", null));

	}// end outMeggyGetPixel

	public void outMeggySetPixel(MeggySetPixel sp) {
		out.println();
		out.println("    ### Meggy.setPixel(x,y,color) call");

		// load the color param
		RegPair color_exp_reg_pair = genLoadExp(sp.getColor(), 20);
		RegPair param_reg_pair = new RegPair("r20", null);
		genMoveReg(param_reg_pair, color_exp_reg_pair);

		// load the y exp param
		RegPair yexp_reg_pair = genLoadExp(sp.getYExp(), 22);
		param_reg_pair = new RegPair("r22", null);
		genMoveReg(param_reg_pair, yexp_reg_pair);

		// load the x exp param
		RegPair xexp_reg_pair = genLoadExp(sp.getXExp(), 24);
		param_reg_pair = new RegPair("r24", null);
		genMoveReg(param_reg_pair, xexp_reg_pair);

		// make the calls
		out.println("    call   _Z6DrawPxhhh");
		out.println("    call   _Z12DisplaySlatev");

	}// end outMeggySetPixel

	public void outMeggyToneStart(MeggyToneStart ts) {

		out.println();
		out.println("    ### Meggy.toneStart(tone, time_ms) call");

		// load the duration param
		RegPair exp_reg_pair = genLoadExp(ts.getDurationExp(), 22);
		// Duration is popped first as the later-pushed argument; it is the second parameter, so it
		// goes in r22/r23 and the tone in r24/r25.
		RegPair param_reg_pair = new RegPair("r22", "r23");
		genMoveReg(param_reg_pair, exp_reg_pair);

		// load the tone param
		exp_reg_pair = genLoadExp(ts.getToneExp(), 24);
		param_reg_pair = new RegPair("r24", "r25");
		genMoveReg(param_reg_pair, exp_reg_pair);

		out.println("    call   _Z10Tone_Startjj"); // munged name for
														// Tone_Start

	}// end outMeggyToneStart

	public void outToneExp(ToneLiteral tle) {

		String id_lexeme = tle.getLexeme();
		int freq_int = tle.getIntValue();

		out.println();
		out.println("    # Push " + id_lexeme + " onto the stack.");
		out.println("    ldi    r25, hi8(" + freq_int + ")");
		out.println("    ldi    r24, lo8(" + freq_int + ")");

		genStoreExp(tle, new RegPair("r24", "r25"));

	} // end outToneExp

	public void outToneType(ToneType n) {
		// do nothing!
	}

	public void inMethodDecl(MethodDecl m) {

		String method_name = m.getName();
		MethodSTE method_ste = (MethodSTE) mCurrentST.lookup(method_name);

		// enter the method's scope
		mCurrentST.pushScope(method_name);

		// print out the munged method name
		String method_munged_name = method_ste.getMunged();

		out.println();
		out.println("    .text");
		out.println(".global " + method_munged_name);
		out.println("    .type  " + method_munged_name + ", @function");
		out.println(method_munged_name + ":");

		// Prologue order is saved frame pointer r29:r28, saved register pairs, then zero bytes for
		// locals and params; outMethodDecl undoes these in exact reverse, so any change must be
		// mirrored there.
		out.println("    push   r29");
		out.println("    push   r28");

		/* push any regs that are used by this method on to the stack */
		mUsedRegArray = method_ste.getUsedReg().toArray();
		// Each used register number stands for a pair: the higher register is pushed first, and
		// the epilogue walks the array backwards popping low then high.
		for (int i = 0; i < mUsedRegArray.length; i++) {
			Integer reg_num = (Integer) mUsedRegArray[i];
			out.println("    push   r" + (reg_num + 1));// hi
			out.println("    push   r" + reg_num);// low
		} // end for

		out.println("    # make space for locals and params");
		out.println("    ldi    r30, 0");
		// generate the right number of bytes for space for parameters and
		// local variables

		for (int i = 0; i < method_ste.getVarNumBytes(); i++)
			out.println("    push   r30");

		out.println();
		out.println("    # Copy stack pointer to frame pointer");
		// Y (r29:r28) is set after the locals are reserved; since AVR push post-decrements the
		// stack pointer, the last pushed byte is at Y+1.
		out.println("    in     r28,__SP_L__");
		out.println("    in     r29,__SP_H__");

		// store the incoming parameter registers into their variables
		int param_reg = 24;
		Iterator<VarSTE> params = method_ste.getParamList().iterator();

		out.println();
		out.println("    # save off parameters");
		while (params.hasNext()) {
			VarSTE param_ste = params.next();
			RegPair param_reg_pair = new RegPair("r" + param_reg, "r"
					+ (param_reg + 1));
			genStoreVar(param_ste, param_reg_pair);
			param_reg -= 2;

		} // end while

		out.println("/* done with function " + method_munged_name
				+ " prologue */");
		out.println();
		out.flush();

	} // end inMethodDecl

	public void outMethodDecl(MethodDecl m) {

		// pop the location off the scope stack
		mCurrentST.popScope();

		String method_name = m.getName();
		MethodSTE method_ste = (MethodSTE) mCurrentST.lookup(method_name);

		out.println();
		out.println("/* epilogue start for " + method_ste.getMunged() + " */");

		/* plug the return value into the correct spot */

		if (m.getExp() != null) {

			out.println("    # handle return value");

			// Return values go back in r24/r25; one-byte results only fill r24.
			RegPair return_reg_pair = genLoadExp(m.getExp(), 24);
			RegPair dest_reg_pair = new RegPair("r24", "r25");
			genMoveReg(dest_reg_pair, return_reg_pair);

		} // end if

		else {
			out.println("    # no return value");
		}

		out.println("    # pop space off stack for parameters and locals");
		// r30 is only a scratch target here; the pops discard the reserved local bytes.
		for (int i = 0; i < method_ste.getVarNumBytes(); i++)
			out.println("    pop    r30");

		/* pop back the registers */

		for (int i = mUsedRegArray.length - 1; i >= 0; i--) {
			Integer reg_num = (Integer) mUsedRegArray[i];

			out.println("    pop   r" + (reg_num));// low
			out.println("    pop   r" + (reg_num + 1));// hi
		} // end for

		out.println("    # restoring the frame pointer");

		out.println("    pop    r28");
		out.println("    pop    r29");
		out.println("    ret");

		/*
		 * print out the munged method name
		 */

		String method_munged_name = method_ste.getMunged();

		// .size records the function length as the current location minus its start label.
		out.println("    .size " + method_munged_name + ", .-"
				+ method_munged_name);

		out.println();
		out.flush();
	} // end outMethodDecl

	public void outMinusExp(MinusExp sube) {

		/*
		 * Byte operands are sign extended to 16 bits, so the subtraction is
		 * always done on two ints.
		 */

		RegPair rexp_reg_pair = genLoadExp(sube.getRExp(), 18);
		RegPair lexp_reg_pair = genLoadExp(sube.getLExp(), 24);

		if (mCurrentST.getExpType(sube.getLExp()) == Type.BYTE)
			promoteReg(lexp_reg_pair);

		if (mCurrentST.getExpType(sube.getRExp()) == Type.BYTE)
			promoteReg(rexp_reg_pair);

		out.println();
		out.println("    # Do INT sub operation");
		out.println("    sub    " + lexp_reg_pair.lobitReg + ", "
				+ rexp_reg_pair.lobitReg);
		out.println("    sbc    " + lexp_reg_pair.hibitReg + ", "
				+ rexp_reg_pair.hibitReg);
		out.println("    # push hi order byte first");
		out.flush();

		genStoreExp(sube, lexp_reg_pair);

	} // end outMinusExp()

	
	 public void outMulExp(MulExp me) {
	 /*
	 * muls puts its output into r0/r1, so the result is pushed from there
	 * and then those regs are cleared.
	 */
	 out.println();
	 out.println("    # MulExp");
	
	 RegPair rexp_reg_pair = genLoadExp(me.getRExp(), 18);
	 RegPair lexp_reg_pair = genLoadExp(me.getLExp(), 22);
	 
	 // create my temp regs
	 
	 RegPair opd1_reg_pair = new RegPair("r24", null);
	 // muls only accepts r16 to r31, so the operands are copied into r24 and r26 first. Its signed
	 // 16-bit product lands in r1:r0; -3 times 4 gives 0xFFF4.
	 RegPair opd2_reg_pair = new RegPair("r26", null);
	 genMoveReg(opd1_reg_pair, rexp_reg_pair);
	 genMoveReg(opd2_reg_pair, lexp_reg_pair);
	
	
	 out.println();
	 out.println("    # Do mul operation of two input bytes");
	 out.println("    muls   " + opd1_reg_pair.lobitReg + ", "
	 + opd2_reg_pair.lobitReg);
	
	 genStoreExp(me, new RegPair("r0", "r1"));
	
	 out.println("    # clear r0 and r1, thanks Pat!");
	 // The avr-gcc convention expects r1 to hold zero, so it is cleared once the product has been
	 // pushed.
	 out.println("    eor    r0,r0");
	 out.println("    eor    r1,r1");
	
	 out.flush();
	
	 }

	/* a method that converts a byte reg into an int reg */
	public void promoteReg(RegPair byte_reg) {

		// sign extend
		Label if_false = new Label();
		Label end = new Label();

		// tst clears the overflow flag, so brlt branches exactly when bit 7 of the byte is set.
		// Byte -3 (0xFD) gets high byte 0xFF and reads as int -3; byte 5 gets high byte 0 and
		// stays 5. The pair must carry a high register, and pairs from genLoadExp always do.
		out.println("    tst     " + byte_reg.lobitReg);
		out.println("    brlt     " + if_false);

		out.println("    ldi    " + byte_reg.hibitReg + ", 0");
		out.println("    jmp    " + end);

		out.println(if_false + ":");
		out.println("    ldi    " + byte_reg.hibitReg + ", hi8(-1)");

		out.println(end + ":");

	} // end promoteReg

	public void outNewExp(NewExp ne) {

		int class_size = Type.getClassType(ne.getId()).getClassInstanceSize();

		out.println();
		out.println("    # NewExp");
		out.println("    ldi    r24, lo8(" + class_size + ")");
		out.println("    ldi    r25, hi8(" + class_size + ")");
		// calloc(size, 1) gives zeroed memory, so every field reads 0; the address comes back in
		// r24/r25
		out.println("    ldi    r22, 1");
		out.println("    ldi    r23, 0");
		out.println("    call   calloc");
		out.println("    # push object address");

		genStoreExp(ne, new RegPair("r24", "r25"));

		out.flush();

	} // end outNewExp

	public void outNegExp(NegExp nexp) {

		if (mCurrentST.getExpType(nexp.getExp()) == Type.INT) { // int

			out.println();
			out.println("    # neg int");

			/* Integer b is on the stack */
			RegPair exp_reg_pair = genLoadExp(nexp.getExp(), 24); // Integer b loaded into r24,
														// r25

			/* load r22 with 0 and r23 with 0 */
			RegPair dest_reg_pair = new RegPair("r22", "r23");
			// Negation is 0 minus b with sub and sbc; b=5 gives 0xFFFB, which is -5.
			out.println("    ldi     " + dest_reg_pair.lobitReg + ", 0");
			out.println("    ldi     " + dest_reg_pair.hibitReg + ", 0");

			/* subtract b from zero */
			out.println("    sub     " + dest_reg_pair.lobitReg + ", "
					+ exp_reg_pair.lobitReg);
			out.println("    sbc     " + dest_reg_pair.hibitReg + ", "
					+ exp_reg_pair.hibitReg);

			genStoreExp(nexp, dest_reg_pair);

		}

		else if (mCurrentST.getExpType(nexp.getExp()) == Type.BYTE) { // byte

			out.println();
			out.println("    # neg byte");

			/* Byte b is on the stack */
			RegPair exp_reg_pair = genLoadExp(nexp.getExp(), 24); // Byte b is loaded
														// into r24
			RegPair dest_reg_pair = new RegPair("r22", "r23");

			/* convert b to an int */
			promoteReg(exp_reg_pair);

			// load r22 and r23 with 0
			out.println("    ldi    " + dest_reg_pair.lobitReg + ", 0");
			out.println("    ldi    " + dest_reg_pair.hibitReg + ", 0");

			/* subtract b from zero */
			out.println("    sub     " + dest_reg_pair.lobitReg + ", "
					+ exp_reg_pair.lobitReg);
			out.println("    sbc     " + dest_reg_pair.hibitReg + ", "
					+ exp_reg_pair.hibitReg);

			genStoreExp(nexp, dest_reg_pair);

		}// end if byte

		else
			throw new InternalException(
					"Fatal Error: invalid type for Neg . This should have been caught during Type Checking.");

	} // end outNegExp

	public void outNotExp(NotExp ne) {

		out.println();
		out.println("    # not operation");

		// right operand should be a boolean on top of stack

		RegPair exp_reg_pair = genLoadExp(ne.getExp(), 24);
		// xor with 1 flips only bit 0, mapping 0 to 1 and 1 to 0; the operand must already be 0 or
		// 1.
		out.println("    ldi     r22, 1");// r22 holds mask
		out.println("    eor     " + exp_reg_pair.lobitReg + ",r22");

		genStoreExp(ne, exp_reg_pair);

	} // end outNotExp

	public void outPlusExp(PlusExp pe) {

		// The right operand is popped first into r18/r19 because it was pushed after the left.
		RegPair rexp_reg_pair = genLoadExp(pe.getRExp(), 18);
		RegPair lexp_reg_pair = genLoadExp(pe.getLExp(), 24);

		// if left is byte and R is int-- Left needs to be promoted before the add
		if (mCurrentST.getExpType(pe.getLExp()) == Type.BYTE)
			promoteReg(lexp_reg_pair);

		// if right is byte and L is int-- right needs to be promoted before the
		// add
		if (mCurrentST.getExpType(pe.getRExp()) == Type.BYTE)
			promoteReg(rexp_reg_pair);

		out.println();
		out.println("    # Do add operation");
		// adc carries out of the low byte: 0x00FF plus 0x0001 gives low 0x00 with carry, then high
		// 0x01, so 0x0100. The sum is left in the left operand's pair.
		out.println("    add    " + lexp_reg_pair.lobitReg + ", "
				+ rexp_reg_pair.lobitReg);
		out.println("    adc    " + lexp_reg_pair.hibitReg + ", "
				+ rexp_reg_pair.hibitReg);
		out.flush();

		genStoreExp(pe, lexp_reg_pair);

	} // end outPlusExp

	public void outProgram(Program p) {
		out.flush();
	}

	public void outThisExp(ThisLiteral te) {

		out.println();
		// "this" only has a value inside a class, so a missing current class stops generation.
		if (mCurrentClass == null) {
			throw new InternalException("outThisExp: mCurrentClass==null");
		}
		genLoadThis();

		// genLoadThis left the object address in r30/r31, which is pushed as a two-byte value.
		RegPair exp_reg_pair = new RegPair("r30", "r31");
		genStoreExp(te, exp_reg_pair);

		out.flush();
	}

	public void inTopClassDecl(TopClassDecl tcd) {

		mCurrentClass = (ClassSTE) mCurrentST.lookup(tcd.getName());

		// entering the scope of this new class
		mCurrentST.pushScope(tcd.getName());

	} // end inTopClassDecl()

	public void outTopClassDecl(TopClassDecl tcds) {

		// exiting the scope of this class
		mCurrentST.popScope();

		// record the class instance size in the class type
		Type.getClassType(tcds.getName()).setClassInstanceSize(class_offset);

		// reset for next class
		class_offset = 0;

	} // end outTopClassDecl()

	public void outTrueExp(TrueLiteral te) {

		out.println();
		out.println("    # True/1 expression");
		out.println("    ldi    r22, 1");
		genStoreExp(te, new RegPair("r22", null));

	}

	public void outVoidType(VoidType n) {
		// do nothing!
	}

	public void outVarDecl(VarDecl vd) {
		// each field advances the instance size that outTopClassDecl records; a local does not
		VarSTE var_ste = (VarSTE) mCurrentST.lookup(vd.getName());
		if (var_ste.isMember())
			class_offset += var_ste.getType().getAVRTypeSize();
	}

	public void visitWhileStatement(WhileStatement ws) {
		Label begin_label = new Label();
		Label loop_label = new Label();
		Label end_label = new Label();

		out.println();
		out.println("    #### while statement");

		// Jumping back to this label re-runs the condition code on every pass through the loop.
		out.println(begin_label + ":");

		if (ws.getExp() != null)
			ws.getExp().accept(this);

		out.println();
		out.println("    # if not(condition)");
		RegPair cond_exp_reg_pair = genLoadExp(ws.getExp(), 24);
		out.println("    ldi    r25,0");

		out.println("    cp     " + cond_exp_reg_pair.lobitReg + ", r25");

		out.println("    # WANT breq " + end_label);
		out.println("    brne   " + loop_label);
		out.println("    jmp    " + end_label);

		out.println();
		out.println("    # while loop body");
		out.println(loop_label + ":");
		if (ws.getStatement() != null)
			ws.getStatement().accept(this);

		out.println();
		out.println("    # jump to while test");
		out.println("    jmp    " + begin_label);

		out.println();
		out.println("    # end of while");
		out.println(end_label + ":");

		return;
	} // end visitWhileStatement

	/*
	 * Utility for converting all of the characters in an InputStream to a
	 * String.
	 */
	public String convertStreamToString(InputStream is) {
		// Every line gets a trailing newline, so the copied text always ends with one. The stream
		// is closed in finally whatever happens.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;

		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();

	} // end convertStreamToString

} // end class AVRgenVisitor
