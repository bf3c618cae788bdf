/*
 * Runs compiled programs end to end and compares what they print. run compiles through
 * Main.compile, links the output with stubs/MeggyJrSimple.cpp by avr-g++, passing the button state
 * as BUTTONS, then runs the image under simavr for at most a second. It keeps the tone lines and
 * the last eight slate rows; the expected slates list y = 7 first and show each pixel as its
 * colour's index.
 */
package melrolor;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each program is compiled, linked with the stand-in in stubs/ and run under simavr.
public class RunTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	// Gives the tone lines and the last slate the program printed.
	private String run(int buttons, String source) throws Exception {
		File folder = mFolder.getRoot();
		Main.compile(CompileTest.write(folder, CompileTest.MAIN + source).getPath());
		// Linking must succeed; simavr's own status is ignored and only its output counts.
		assertEquals("exit 0", CompileTest.exec(folder, "avr-g++", "-mmcu=atmega328p", "-Os",
				"-DBUTTONS=" + buttons, "-o", "prog.elf", "Prog.java.s",
				new File("stubs/MeggyJrSimple.cpp").getAbsolutePath()));
		String output = CompileTest.exec(folder, "timeout", "1", "simavr", "-m", "atmega328p",
				"-f", "16000000", "prog.elf");
		// simavr wraps each line in colour codes and ends it with a dot
		String tones = "";
		ArrayList<String> rows = new ArrayList<String>();
		// Lines of eight digits and a dot are slate rows; the last eight form the final picture.
		for (String line : output.replaceAll("\u001b\\[[0-9;]*m", "").split("\n"))
			if (line.startsWith("tone "))
				tones += line.replace(".", "\n");
			else if (line.matches("[0-7]{8}\\."))
				rows.add(line.replace(".", "\n"));
		return tones + String.join("", rows.subList(Math.max(0, rows.size() - 8), rows.size()));
	}

	/**
	 * RED is 1, WHITE 7 and GREEN 4, so (0, 7) shows in the top row, (3, 2) in the sixth, and (7,
	 * 0), lit only if getPixel reads WHITE back, in the bottom row.
	 */
	@Test
	public void pixels() throws Exception {
		assertEquals("""
				10000000
				00000000
				00000000
				00000000
				00000000
				00070000
				00000000
				00000004
				""", run(0, """
						Meggy.setPixel((byte) 0, (byte) 7, Meggy.Color.RED);
						Meggy.setPixel((byte) 3, (byte) 2, Meggy.Color.WHITE);
						if (Meggy.getPixel((byte) 3, (byte) 2) == Meggy.Color.WHITE)
							Meggy.setPixel((byte) 7, (byte) 0, Meggy.Color.GREEN);
					}
				}
				"""));
	}

	/**
	 * With BUTTONS at 6 the expected row has only x = 1 and x = 2 lit, so only the A and Up checks
	 * hold.
	 */
	@Test
	public void buttons() throws Exception {
		assertEquals("00000000\n".repeat(7) + "01100000\n", run(6, """
						if (Meggy.checkButton(Meggy.Button.B))
							Meggy.setPixel((byte) 0, (byte) 0, Meggy.Color.RED);
						if (Meggy.checkButton(Meggy.Button.A))
							Meggy.setPixel((byte) 1, (byte) 0, Meggy.Color.RED);
						if (Meggy.checkButton(Meggy.Button.Up))
							Meggy.setPixel((byte) 2, (byte) 0, Meggy.Color.RED);
						if (Meggy.checkButton(Meggy.Button.Down))
							Meggy.setPixel((byte) 3, (byte) 0, Meggy.Color.RED);
					}
				}
				"""));
	}

	/**
	 * The values are the parser's divisors, A3 giving 18182 and Cs3 28862, each printed with its
	 * duration.
	 */
	@Test
	public void soundAndTime() throws Exception {
		assertEquals("tone 18182 100\ntone 28862 7\n", run(0, """
						Meggy.toneStart(Meggy.Tone.A3, 100);
						Meggy.delay(20);
						Meggy.toneStart(Meggy.Tone.Cs3, 7);
					}
				}
				"""));
	}

	/**
	 * The pixel lands at x = 10 - 2 - 1 = 7 and y = 5 + 1 = 6 in YELLOW, index 3, the second row
	 * from the top; a false condition would leave the slate dark.
	 */
	@Test
	public void expressions() throws Exception {
		assertEquals("00000000\n00000003\n" + "00000000\n".repeat(6), run(0, """
						if (true && !false && (byte) 3 == 3 && -1 < 1 && (byte) 2 * (byte) 3 == 6)
							Meggy.setPixel((byte) (10 - 2 - 1), (byte) (-(-5) + 1),
									Meggy.Color.YELLOW);
					}
				}
				"""));
	}

	/**
	 * The first pass finds (1, 0) dark and paints it YELLOW; the second paints (0, 0) ORANGE,
	 * which ends the loop, giving 2 then 3 in the bottom row.
	 */
	@Test
	public void controlFlow() throws Exception {
		assertEquals("00000000\n".repeat(7) + "23000000\n", run(0, """
						while (Meggy.getPixel((byte) 0, (byte) 0) == Meggy.Color.DARK) {
							if (Meggy.getPixel((byte) 1, (byte) 0) == Meggy.Color.DARK)
								Meggy.setPixel((byte) 1, (byte) 0, Meggy.Color.YELLOW);
							else
								Meggy.setPixel((byte) 0, (byte) 0, Meggy.Color.ORANGE);
						}
					}
				}
				"""));
	}

	/**
	 * twice(2) must give 4, so draw paints x = 1, 4 and 7 of row 4 in VIOLET, index 6, recursing
	 * by 3 until x reaches 10; fresh() lights (0, 0) GREEN only if a new Fields reads as zero.
	 */
	@Test
	public void classesAndMethods() throws Exception {
		String row4 = "00000000\n".repeat(3) + "06006006\n";
		assertEquals(row4 + "00000000\n".repeat(3) + "40000000\n", run(0, """
						new Row().draw((byte) 1, new Row().twice(2), Meggy.Color.VIOLET);
						if (new Row().fresh())
							Meggy.setPixel((byte) 0, (byte) 0, Meggy.Color.GREEN);
					}
				}
				class Fields {
					int a; int b; int c; int d; int e; int f; int g;
					int h; int i; int j; int k; int l; int m; int n;
					byte z;
					public boolean zero(Fields next) {
						return z == (byte) 0 && a == 0 && b == 0;
					}
				}
				class Row {
					// Fields is allocated after its class is generated: had its size become 0, b
					// would read the next object's heap header; with the size pushed as the
					// address, a would read register r29
					public boolean fresh() {
						return new Fields().zero(new Fields());
					}
					public void draw(byte x, byte y, Meggy.Color c) {
						if (x < 8) {
							Meggy.setPixel(x, y, c);
							this.draw((byte) (x + 3), y, c);
						}
					}
					public byte twice(int b) {
						byte none;
						return (byte) (b + b + none);
					}
				}
				"""));
	}

	// Row 0 lights a pixel for each rule that holds; the right side of && with a false left
	// would light (0, 1).
	@Test
	public void signExtensionAndShortCircuit() throws Exception {
		// Byte -1 must sign-extend to int -1, (byte) 300 must keep 300 - 256 = 44, and the last
		// dot needs && to skip mark() after false.
		assertEquals("00000000\n".repeat(7) + "11111111\n", run(0, """
						new S().dot((byte) -1 + 3 == 2, (byte) 0);
						new S().dot((byte) -1 < 0, (byte) 1);
						new S().dot((byte) -1 < (byte) 1, (byte) 2);
						new S().dot((byte) -2 == -2, (byte) 3);
						new S().dot((byte) -3 * (byte) 4 == -12, (byte) 4);
						new S().dot(-(byte) -5 == 5, (byte) 5);
						new S().dot((byte) 300 == 44, (byte) 6);
						new S().dot(256 - 1 == 255 && !(false && new S().mark()), (byte) 7);
					}
				}
				class S {
					public void dot(boolean on, byte x) {
						if (on)
							Meggy.setPixel(x, (byte) 0, Meggy.Color.RED);
					}
					public boolean mark() {
						Meggy.setPixel((byte) 0, (byte) 1, Meggy.Color.RED);
						return true;
					}
				}
				"""));
	}

}
