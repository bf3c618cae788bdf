package exceptions;

// A syntax or type error in the program being compiled, at its line and column.
public class CompileException extends RuntimeException {

	public CompileException(int line, int pos, String message) {
		super(line + ":" + pos + ": " + message);
	}

}
