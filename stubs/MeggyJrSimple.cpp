// Stand-in for the Meggy Jr RGB's MeggyJrSimple library, which no machine here has: only what the
// generated code calls, with the same C++ names. The display is an 8x8 slate in memory that
// DisplaySlate prints over UART0, so a compiled program can run under simavr. The buttons held
// down are a bit mask given when it is built: -DBUTTONS=... (bit 0 B, 1 A, 2 Up, 3 Down, 4 Left,
// 5 Right; none by default).
#define F_CPU 16000000UL

#include <avr/io.h>
#include <util/delay.h>

#ifndef BUTTONS
#define BUTTONS 0
#endif

typedef unsigned char byte;

byte Button_A, Button_B, Button_Up, Button_Down, Button_Left, Button_Right;

static byte slate[8][8];

static void put(char c) {
	while (!(UCSR0A & (1 << UDRE0)))
		;
	UDR0 = c;
}

static void putNumber(unsigned int n) {
	if (n >= 10)
		putNumber(n / 10);
	put('0' + n % 10);
}

void MeggyJrSimpleSetup() {
	UCSR0B = 1 << TXEN0;
}

void DrawPx(byte x, byte y, byte color) {
	if (x < 8 && y < 8)
		slate[x][y] = color;
}

byte ReadPx(byte x, byte y) {
	return x < 8 && y < 8 ? slate[x][y] : 0;
}

// the rows top (y = 7) first, each from x = 0 to 7, then an empty line
void DisplaySlate() {
	for (int y = 7; y >= 0; y--) {
		for (int x = 0; x < 8; x++)
			put('0' + slate[x][y]);
		put('\n');
	}
	put('\n');
}

void CheckButtonsDown() {
	Button_B = BUTTONS & 1;
	Button_A = BUTTONS >> 1 & 1;
	Button_Up = BUTTONS >> 2 & 1;
	Button_Down = BUTTONS >> 3 & 1;
	Button_Left = BUTTONS >> 4 & 1;
	Button_Right = BUTTONS >> 5 & 1;
}

void delay_ms(unsigned int ms) {
	while (ms--)
		_delay_ms(1);
}

void Tone_Start(unsigned int divisor, unsigned int ms) {
	const char *text = "tone ";
	while (*text)
		put(*text++);
	putNumber(divisor);
	put(' ');
	putNumber(ms);
	put('\n');
}
