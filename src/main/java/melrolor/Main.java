/*
 * Command-line entry point: compiles one source file and turns a compile or read failure into a
 * message on standard error and exit status 1.
 */
package melrolor;

import ast.node.Program;

import exceptions.CompileException;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import parser.Parser;

import symtable.SymTable;

public class Main {

	public static void main(String[] args) {
		if (args.length != 1) {
			System.err.println("usage: java -jar avrgen.jar FILE.java");
			System.exit(1);
		}
		try {
			compile(args[0]);
		} catch (CompileException e) {
			// The message already begins with line:column, so the output reads FILE:line:column:
			// text.
			System.err.println(args[0] + ":" + e.getMessage());
			System.exit(1);
		} catch (IOException e) {
			System.err.println(args[0] + ": cannot read the file: " + e);
			System.exit(1);
		}
	}

	// Parses, builds the symbol table, checks the types, then writes FILE.s.
	public static void compile(String file) throws IOException {
		// Each pass needs the previous one's entries, and the output file is opened only after the
		// type check, so a program failing either pass leaves no .s file.
		Program program = new Parser(Files.readString(Path.of(file))).parse();
		SymTable symtable = new SymTable();
		program.accept(new BuildSymTableVisitor(symtable));
		program.accept(new CheckTypeVisitor(symtable));
		try (PrintWriter out = new PrintWriter(file + ".s")) {
			program.accept(new AVRgenVisitor(out, symtable));
		}
	}

}
