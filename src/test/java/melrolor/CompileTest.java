package melrolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import exceptions.CompileException;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompileTest {

	/**
	 * Leaves main's body open; each case closes it.
	 */
	static final String MAIN = "import meggy.Meggy;\nclass P {\n"
			+ "\tpublic static void main(String[] a) {\n";

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	// Runs the command in the folder; gives what it printed, then its exit status.
	static String exec(File folder, String... command) throws Exception {
		// Error output is merged into standard output, so messages and the exit line arrive
		// together, e.g. "...\nexit 1".
		Process p = new ProcessBuilder(command).directory(folder).redirectErrorStream(true).start();
		String output = new String(p.getInputStream().readAllBytes());
		return output + "exit " + p.waitFor();
	}

	static File write(File folder, String source) throws Exception {
		File file = new File(folder, "Prog.java");
		Files.writeString(file.toPath(), source);
		return file;
	}

	/**
	 * Runs Main in a fresh JVM on the test class path, so System.exit and the standard-error
	 * format are exercised for real.
	 */
	private String compileFromCommandLine(String source) throws Exception {
		write(mFolder.getRoot(), source);
		return exec(mFolder.getRoot(), "java", "-cp", System.getProperty("java.class.path"),
				"melrolor.Main", "Prog.java");
	}

	@Test
	public void compilesAProgramWithAClassToAssembly() throws Exception {
		assertEquals("exit 0", compileFromCommandLine(MAIN + """
						new Dot().draw((byte) 3);
					}
				}
				class Dot {
					public void draw(byte x) {
						Meggy.setPixel(x, x, Meggy.Color.BLUE);
					}
				}
				"""));
		String s = Files.readString(new File(mFolder.getRoot(), "Prog.java.s").toPath());
		// Only the order of marks is checked: the header's call, main's call to Dot.draw, main's
		// size directive, then the method's label, with the other library call inside the method.
		int header = s.indexOf("call   _Z18MeggyJrSimpleSetupv");
		int body = s.indexOf("call    Dot.draw");
		int footer = s.indexOf(".size  main");
		int method = s.indexOf("Dot.draw:");
		assertTrue(s, 0 < header && header < body && body < footer && footer < method);
		assertTrue(s, s.indexOf("call   _Z6DrawPxhhh") > method);
	}

	@Test
	public void reportsErrorsAtTheirLineAndColumn() throws Exception {
		assertEquals("Prog.java:5:2: syntax error at '}': expected ;\nexit 1",
				compileFromCommandLine(MAIN + "\t\tMeggy.delay(5)\n\t}\n}\n"));
		assertFalse(new File(mFolder.getRoot(), "Prog.java.s").exists());
		// Each tab counts as one column: the int literal 1 in setPixel is column 18, and z after
		// two tabs and return is column 10.
		assertErrors(new String[][] {
				{ "\t\tif (Meggy.checkButton(Meggy.Button.Middle)) {}\n\t}\n}\n",
						"4:38: syntax error at 'Middle': unknown name Meggy.Button.Middle" },
				{ "\t\tMeggy.setPixel(1, (byte) 2, Meggy.Color.RED);\n\t}\n}\n",
						"4:18: expected byte but found int" },
				{ "\t}\n}\nclass Q {\n\tpublic int f() {\n\t\treturn z;\n\t}\n}\n",
						"8:10: z is not declared" } });
	}

	@Test
	public void checksTheTypeRulesTheGeneratorReliesOn() throws Exception {
		String q = "\t}\n}\nclass Q {\n\tpublic ";
		// Positions come from the node checked: the call at new, the cast at its (, the method at
		// public, the class type at R.
		assertErrors(new String[][] {
				{ "\t\tif (new Q().f() == 1) {}\n" + q + "void f() {}\n}\n",
						"4:7: f gives no value" },
				{ "\t\tnew Q().f((byte) 1);\n" + q + "void f(int i) {}\n}\n",
						"4:13: expected int but found byte" },
				{ "\t\tnew Q().f();\n" + q + "void f(int i) {}\n}\n",
						"4:3: f takes 1 arguments" },
				{ q + "int f() {\n\t}\n}\n", "7:2: f must return int" },
				{ q + "void f(R r) {}\n}\n", "7:16: class R is not declared" },
				{ "\t}\n}\nclass Q {\n\tint x;\n\tboolean x;\n}\n",
						"8:2: x is already declared here" },
				{ "\t\tif (Meggy.Button.A == Meggy.Button.B) {}\n\t}\n}\n",
						"4:7: expected int or byte but found Meggy.Button" },
				{ "\t\tif (this == this) {}\n\t}\n}\n",
						"4:7: this is only in a class's methods" } });
	}

	// each program fails with its message, and no .s is written
	private void assertErrors(String[][] cases) throws Exception {
		// A compile that succeeds fails the test with the expected message; after an error no .s
		// file may exist.
		for (String[] c : cases) {
			File file = write(mFolder.getRoot(), MAIN + c[0]);
			try {
				Main.compile(file.getPath());
				fail(c[1]);
			} catch (CompileException e) {
				assertEquals(c[1], e.getMessage());
			}
			assertFalse(new File(file.getPath() + ".s").exists());
		}
	}

}
