/*
 * Abstract base for type nodes, carrying only Node's line and column.
 */
package ast.node;

public abstract class IType extends Node {

	protected IType(int line, int pos) {
		super(line, pos);
	}

}
