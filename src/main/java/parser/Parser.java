/*
 * Turns source text into the syntax tree. The constructor splits the whole source into tokens with
 * their line and column and appends an end token; parse() then descends the grammar, each method
 * consuming tokens from the shared index mNext through accept, expect and next. Lookahead is by
 * peek, with no backtracking. A mismatch throws a CompileException naming the token found and its
 * position.
 */
package parser;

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
import ast.node.IStatement;
import ast.node.IType;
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

import exceptions.CompileException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Recursive descent over the token list, one method a rule of the grammar.
public class Parser {

	// white space and comments, or one token
	private static final Pattern TOKEN = Pattern.compile(
			"(\\s|//.*|/\\*(?s:.*?)\\*/)+|\\w+|&&|==|[-{}()\\[\\];,.<+*!]");

	/**
	 * Words that isId refuses as names; meggy and main are absent, so the header matches them as
	 * plain tokens.
	 */
	private static final List<String> KEYWORDS = List.of("import", "class", "public", "static",
			"void", "int", "byte", "boolean", "if", "else", "while", "return", "new", "this",
			"true", "false", "String", "Meggy");

	/**
	 * The index becomes the colour literal's value: DARK 0, RED 1, up to WHITE 7.
	 */
	private static final List<String> COLORS = List.of("DARK", "RED", "ORANGE", "YELLOW",
			"GREEN", "BLUE", "VIOLET", "WHITE");

	private static final List<String> BUTTONS = List.of("A", "B", "Up", "Down", "Left", "Right");

	// semitones up from C3
	private static final List<String> TONES = List.of("C3", "Cs3", "D3", "Ds3", "E3", "F3",
			"Fs3", "G3", "Gs3", "A3", "As3", "B3");

	/**
	 * Contains spaces, which no real token can, so it never equals source text.
	 */
	private static final String END = "end of file";

	/**
	 * One token with its 1-based line and column.
	 */
	private static class Token {
		final String text;
		final int line;
		final int pos;

		Token(String text, int line, int pos) {
			this.text = text;
			this.line = line;
			this.pos = pos;
		}
	}

	private final ArrayList<Token> mTokens = new ArrayList<Token>();

	/**
	 * Index of the current token; it never moves past the end token.
	 */
	private int mNext = 0;

	public Parser(String source) {
		Matcher m = TOKEN.matcher(source);
		int line = 1;
		int line_start = 0;
		// Every alternative matches at least one character, so each pass moves i forwards;
		// lookingAt on a region from i anchors the match there, so a character no alternative
		// takes, such as a lone =, stops with "unexpected character". Group 1 is set only for
		// white space and comments, which are dropped.
		for (int i = 0; i < source.length(); i = m.end()) {
			if (!m.region(i, source.length()).lookingAt())
				throw new CompileException(line, i - line_start + 1, "unexpected character");
			if (m.group(1) == null)
				mTokens.add(new Token(m.group(), line, i - line_start + 1));
			// Newlines are counted in all matched text, comments included, so later positions stay
			// right; the column is the distance from the last line start, e.g. a } after one tab
			// is column 2.
			for (int j = i; j < m.end(); j++)
				if (source.charAt(j) == '\n') {
					line++;
					line_start = j + 1;
				}
		}
		// The end token sits just past the last character, so an error there points after the
		// text.
		mTokens.add(new Token(END, line, source.length() - line_start + 1));
	}

	private Token current() {
		return mTokens.get(mNext);
	}

	private String peek(int ahead) {
		// Clamped to the last token, so looking past the end reads the end token.
		return mTokens.get(Math.min(mNext + ahead, mTokens.size() - 1)).text;
	}

	private Token next() {
		Token t = current();
		// Stays on the end token, so reading beyond the end keeps returning it.
		if (mNext < mTokens.size() - 1)
			mNext++;
		return t;
	}

	private boolean accept(String text) {
		if (!peek(0).equals(text))
			return false;
		next();
		return true;
	}

	// takes the given tokens in order and gives the first
	private Token expect(String... texts) {
		// On failure the error names the token actually found, e.g. "syntax error at '}': expected
		// ;".
		Token first = current();
		for (String text : texts)
			if (!accept(text))
				throw error(current(), "expected " + text);
		return first;
	}

	private static CompileException error(Token t, String message) {
		return new CompileException(t.line, t.pos, "syntax error at '" + t.text + "': " + message);
	}

	private static boolean isId(String text) {
		return text.matches("[A-Za-z_]\\w*") && !KEYWORDS.contains(text);
	}

	private String id() {
		if (!isId(peek(0)))
			throw error(current(), "expected a name");
		return next().text;
	}

	public Program parse() {
		// The header must be exactly these tokens; the main parameter may take any name.
		Token start = expect("import", "meggy", ".", "Meggy", ";");
		Token main = expect("class");
		String name = id();
		expect("{", "public", "static", "void", "main", "(", "String", "[", "]");
		id();
		expect(")");
		Token body = expect("{");
		MainClass main_class = new MainClass(name,
				new BlockStatement(statements(), body.line, body.pos), main.line, main.pos);
		// statements() took the body's closing brace; this one closes the class.
		expect("}");
		LinkedList<TopClassDecl> classes = new LinkedList<TopClassDecl>();
		while (!accept(END))
			classes.add(classDecl());
		return new Program(main_class, classes, start.line, start.pos);
	}

	// statements up to and including the closing brace
	private LinkedList<IStatement> statements() {
		LinkedList<IStatement> statements = new LinkedList<IStatement>();
		while (!accept("}"))
			statements.add(statement());
		return statements;
	}

	private TopClassDecl classDecl() {
		Token start = expect("class");
		String name = id();
		expect("{");
		LinkedList<VarDecl> var_decls = varDecls();
		LinkedList<MethodDecl> method_decls = new LinkedList<MethodDecl>();
		while (!accept("}"))
			method_decls.add(methodDecl());
		return new TopClassDecl(name, var_decls, method_decls, start.line, start.pos);
	}

	private LinkedList<VarDecl> varDecls() {
		// A declaration is told from a statement by a type word followed by a name. For
		// Meggy.Color c the name is three tokens ahead; Meggy.setPixel( has ( there, and public or
		// a call such as x.f() fail the test, so the loop stops.
		LinkedList<VarDecl> var_decls = new LinkedList<VarDecl>();
		// a type, then a name
		while ((isId(peek(0)) || peek(0).matches("int|byte|boolean|Meggy"))
				&& isId(peek(peek(0).equals("Meggy") ? 3 : 1))) {
			Token t = current();
			var_decls.add(new VarDecl(type(), id(), t.line, t.pos));
			expect(";");
		}
		return var_decls;
	}

	private MethodDecl methodDecl() {
		Token start = expect("public");
		Token t = current();
		// void is taken only here; fields and formals go through type().
		IType type = accept("void") ? new VoidType(t.line, t.pos) : type();
		String name = id();
		expect("(");
		LinkedList<Formal> formals = new LinkedList<Formal>();
		if (!accept(")")) {
			do {
				t = current();
				formals.add(new Formal(type(), id(), t.line, t.pos));
			} while (accept(","));
			expect(")");
		}
		expect("{");
		LinkedList<VarDecl> var_decls = varDecls();
		LinkedList<IStatement> statements = new LinkedList<IStatement>();
		// Statements run until } or return, so a return must be the last item; its expression
		// stays null when absent.
		while (!peek(0).equals("}") && !peek(0).equals("return"))
			statements.add(statement());
		IExp exp = null;
		if (accept("return")) {
			exp = exp();
			expect(";");
		}
		expect("}");
		return new MethodDecl(type, name, formals, var_decls, statements, exp, start.line,
				start.pos);
	}

	private IType type() {
		Token t = current();
		if (accept("int"))
			return new IntType(t.line, t.pos);
		if (accept("byte"))
			return new ByteType(t.line, t.pos);
		if (accept("boolean"))
			return new BoolType(t.line, t.pos);
		if (accept("Meggy")) {
			expect(".");
			// After Meggy. only Color or Tone form a type; anything else fails as "expected Tone".
			if (accept("Color"))
				return new ColorType(t.line, t.pos);
			expect("Tone");
			return new ToneType(t.line, t.pos);
		}
		// Any other name becomes a class type; whether the class exists is checked later.
		return new ClassType(id(), t.line, t.pos);
	}

	private IStatement statement() {
		Token t = current();
		if (accept("{"))
			return new BlockStatement(statements(), t.line, t.pos);
		if (accept("if")) {
			IExp exp = parenthesized();
			IStatement then_statement = statement();
			return new IfStatement(exp, then_statement, accept("else") ? statement() : null,
					t.line, t.pos);
		}
		if (accept("while"))
			return new WhileStatement(parenthesized(), statement(), t.line, t.pos);
		// A Meggy statement is recognised by the name two tokens ahead; each has a fixed argument
		// count: 3 for setPixel, 1 for delay, 2 for toneStart.
		if (peek(0).equals("Meggy") && peek(2).matches("setPixel|delay|toneStart")) {
			expect("Meggy", ".");
			String name = next().text;
			LinkedList<IExp> args = args(t,
					name.equals("setPixel") ? 3 : name.equals("delay") ? 1 : 2);
			expect(";");
			if (name.equals("setPixel"))
				return new MeggySetPixel(args.get(0), args.get(1), args.get(2), t.line, t.pos);
			if (name.equals("delay"))
				return new MeggyDelay(args.get(0), t.line, t.pos);
			return new MeggyToneStart(args.get(0), args.get(1), t.line, t.pos);
		}
		// Anything else must parse as a call expression, which is rebuilt as a call statement;
		// Meggy.delay(5) followed by } fails at the ; check instead.
		IExp exp = exp();
		if (!(exp instanceof CallExp))
			throw error(t, "expected a statement");
		expect(";");
		CallExp call = (CallExp) exp;
		return new CallStatement(call.getExp(), call.getId(), call.getArgs());
	}

	private IExp parenthesized() {
		expect("(");
		IExp exp = exp();
		expect(")");
		return exp;
	}

	// "(" Exp ("," Exp)* ")" or "()"; a count of -1 takes any number of arguments
	private LinkedList<IExp> args(Token t, int count) {
		expect("(");
		LinkedList<IExp> args = new LinkedList<IExp>();
		if (!accept(")")) {
			do
				args.add(exp());
			while (accept(","));
			expect(")");
		}
		// A count of -1 skips this check, leaving method calls to the type checker; a wrong count
		// is reported at t, the start of the call.
		if (count >= 0 && args.size() != count)
			throw error(t, "expected " + count + " arguments");
		return args;
	}

	// Each level below takes the operators that bind tighter; all associate left.
	private IExp exp() {
		// Precedence from loosest: &&, ==, <, + and -, *, then unary; each loop folds leftwards,
		// so 10 - 2 - 1 is (10 - 2) - 1 = 7.
		IExp exp = equal();
		while (accept("&&"))
			exp = new AndExp(exp, equal());
		return exp;
	}

	private IExp equal() {
		IExp exp = less();
		while (accept("=="))
			exp = new EqualExp(exp, less());
		return exp;
	}

	private IExp less() {
		IExp exp = sum();
		while (accept("<"))
			exp = new LtExp(exp, sum());
		return exp;
	}

	private IExp sum() {
		IExp exp = product();
		while (true)
			if (accept("+"))
				exp = new PlusExp(exp, product());
			else if (accept("-"))
				exp = new MinusExp(exp, product());
			else
				return exp;
	}

	private IExp product() {
		IExp exp = unary();
		while (accept("*"))
			exp = new MulExp(exp, unary());
		return exp;
	}

	private IExp unary() {
		Token t = current();
		if (accept("-"))
			return new NegExp(unary(), t.line, t.pos);
		if (accept("!"))
			return new NotExp(unary(), t.line, t.pos);
		// Two tokens of lookahead tell a cast from a parenthesised expression; the cast takes only
		// a unary operand, so (byte) -1 + 3 is ((byte) -1) + 3.
		if (peek(0).equals("(") && peek(1).equals("byte")) {
			expect("(", "byte", ")");
			return new ByteCast(unary(), t.line, t.pos);
		}
		IExp exp = primary();
		// Calls chain after the primary, each wrapping the previous result as its receiver.
		while (accept("."))
			exp = new CallExp(exp, id(), args(t, -1));
		return exp;
	}

	private IExp primary() {
		// Taken before the switch, so an error names this token.
		Token t = next();
		switch (t.text) {
		case "true":
			return new TrueLiteral(t.line, t.pos);
		case "false":
			return new FalseLiteral(t.line, t.pos);
		case "this":
			return new ThisLiteral(t.line, t.pos);
		case "new":
			String id = id();
			expect("(", ")");
			return new NewExp(id, t.line, t.pos);
		case "(":
			IExp exp = exp();
			expect(")");
			return exp;
		case "Meggy":
			return meggy(t);
		}
		if (t.text.matches("[0-9]+"))
			return new IntLiteral(t.text, Integer.parseInt(t.text), t.line, t.pos);
		if (isId(t.text))
			return new IdLiteral(t.text, t.line, t.pos);
		throw error(t, "expected an expression");
	}

	// what follows "Meggy" in an expression
	private IExp meggy(Token t) {
		expect(".");
		String name = next().text;
		// Only checkButton and getPixel take arguments; otherwise a Name.Value literal follows,
		// and an unknown value is reported at its own token, as Meggy.Button.Middle at column 38.
		if (name.equals("checkButton"))
			return new MeggyCheckButton(args(t, 1).get(0), t.line, t.pos);
		if (name.equals("getPixel")) {
			LinkedList<IExp> args = args(t, 2);
			return new MeggyGetPixel(args.get(0), args.get(1), t.line, t.pos);
		}
		expect(".");
		Token value = next();
		String lexeme = "Meggy." + name + "." + value.text;
		if (name.equals("Color") && COLORS.contains(value.text))
			return new ColorLiteral(lexeme, COLORS.indexOf(value.text), t.line, t.pos);
		if (name.equals("Button") && BUTTONS.contains(value.text))
			return new ButtonLiteral(lexeme, t.line, t.pos);
		if (name.equals("Tone") && TONES.contains(value.text)) {
			// the library's timer divisor: 4 MHz over the equal-tempered pitch, A4 = 440 Hz
			double pitch = 440 * Math.pow(2, (TONES.indexOf(value.text) - 21) / 12.0);
			// Worked: A3 has index 9, so the pitch is 440 × 2^(-12/12) = 220 Hz and 4000000 / 220
			// = 18181.8 rounds to 18182; Cs3 gives 28862.
			return new ToneLiteral(lexeme, (int) Math.round(4000000 / pitch), t.line, t.pos);
		}
		throw error(value, "unknown name " + lexeme);
	}

}
