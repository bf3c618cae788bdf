/*
 * Abstract base for expression nodes, carrying only Node's line and column.
 */
package ast.node;

public abstract class IExp extends Node {

	protected IExp(int line, int pos) {
		super(line, pos);
	}

}
