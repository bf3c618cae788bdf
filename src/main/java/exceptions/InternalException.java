package exceptions;

// A fault of the compiler itself, not of the program it compiles.
public class InternalException extends RuntimeException {

	public InternalException(String message) {
		super(message);
	}

}
