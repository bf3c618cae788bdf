/*
 * Abstract base for statement nodes, carrying only Node's line and column.
 */
package ast.node;

public abstract class IStatement extends Node {

	protected IStatement(int line, int pos) {
		super(line, pos);
	}

}
