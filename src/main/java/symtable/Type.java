/*
 * Describes each type by its name, its size in bytes on the AVR and, for classes, the class name.
 * The built-in types are fixed constants and class types are made once per name through
 * getClassType, so comparing with == works for both. Only the instance size can change after
 * creation.
 */
package symtable;

import java.util.HashMap;

// One object per type, so types are compared with ==.
public class Type {

	public static final Type BOOL = new Type("boolean", 1, null);

	public static final Type INT = new Type("int", 2, null);

	public static final Type BYTE = new Type("byte", 1, null);

	public static final Type COLOR = new Type("Meggy.Color", 1, null);

	public static final Type BUTTON = new Type("Meggy.Button", 1, null);

	public static final Type TONE = new Type("Meggy.Tone", 2, null);

	public static final Type VOID = new Type("void", 0, null);

	/**
	 * Static, so each class type lives as long as the JVM, across every compile run in it.
	 */
	private static final HashMap<String, Type> sClassTypes = new HashMap<String, Type>();

	private final String mName;

	private final int mAVRTypeSize;

	private final String mClassName;

	/**
	 * 0 until setClassInstanceSize is called.
	 */
	private int mClassInstanceSize = 0;

	private Type(String name, int avr_type_size, String class_name) {
		mName = name;
		mAVRTypeSize = avr_type_size;
		mClassName = class_name;
	}

	// A class type is a two-byte object address.
	public static Type getClassType(String name) {
		// computeIfAbsent creates the entry on the first request and returns that same object
		// afterwards.
		return sClassTypes.computeIfAbsent(name, n -> new Type(n, 2, n));
	}

	public int getAVRTypeSize() {
		return mAVRTypeSize;
	}

	// null for the types that are not classes
	public String getClassName() {
		return mClassName;
	}

	public int getClassInstanceSize() {
		return mClassInstanceSize;
	}

	public void setClassInstanceSize(int size) {
		mClassInstanceSize = size;
	}

	public String toString() {
		return mName;
	}

}
