package label;

// A fresh assembler label; the .L prefix keeps it local and apart from every Java name.
public class Label {

	private static int sCount = 0;

	private final int mNum = sCount++;

	public String toString() {
		return ".L" + mNum;
	}

}
