/*
 * STAND-IN, not part of the program: a GSM modem on standard input and output, to be run behind
 * a pseudo terminal:
 *   socat PTY,link=/tmp/modem,raw,echo=0 EXEC:"java -cp CLASSPATH standin.Modem"
 * It answers AT, AT+CMGF=0/1 and AT+CMGS as a modem does (OK, the "> " prompt, +CMGS: n, ERROR for
 * anything else) and logs to standard error each number and message it was given, PDUs decoded.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

public class Modem {

	/** Starts this stand-in behind socat with the pty at link and its log in the given file. */
	public static Process start(File link, File log) throws Exception {
		ProcessBuilder socat = new ProcessBuilder("socat", "PTY,link=" + link + ",raw,echo=0",
				"EXEC:" + System.getProperty("java.home") + "/bin/java standin.Modem");
		socat.environment().put("CLASSPATH", System.getProperty("java.class.path"));
		Process process = socat.redirectErrorStream(true).redirectOutput(log).start();
		for (int i = 0; i < 50 && !link.exists(); i++)
			Thread.sleep(100);
		return process;
	}

	public static void main(String[] args) throws IOException {
		InputStream in = System.in;
		PrintStream out = System.out;
		boolean pdu = false, body = false;
		String number = null;
		int length = 0, reference = 0, c;
		StringBuilder line = new StringBuilder();
		while ((c = in.read()) != -1) {
			// ESC does not cancel the message here as it does on a modem; only Ctrl-Z ends it.
			if (body && c == 0x1A) {
				body = false;
				String sms = pdu ? decode(line.toString(), length) : "SMS to " + number + ": " + line;
				line.setLength(0);
				System.err.println(sms == null ? "bad PDU" : sms);
				out.print(sms == null ? "\r\nERROR\r\n" : "\r\n+CMGS: " + ++reference + "\r\n\r\nOK\r\n");
			} else if (body || (c != '\r' && c != '\n')) {
				line.append((char) c);
				continue;
			} else {
				String command = line.toString().trim().toUpperCase();
				line.setLength(0);
				if (command.isEmpty())
					continue;
				System.err.println("< " + command);
				// Only AT and AT+CMGF are accepted; ATE0 and other setup commands a modem takes
				// get ERROR here, and nothing is echoed.
				if (command.equals("AT") || command.matches("AT\\+CMGF=[01]")) {
					pdu = command.endsWith("=0");
					out.print("\r\nOK\r\n");
				} else if (command.startsWith("AT+CMGS=")) {
					String argument = command.substring(8);
					if (pdu)
						length = Integer.parseInt(argument);
					number = argument.replace("\"", "");
					body = true;
					out.print("\r\n> ");
				} else
					out.print("\r\nERROR\r\n");
			}
			out.flush();
		}
	}

	/** "SMS to number: text" for an SMS-SUBMIT in hex, or null when it is not one of the given length. */
	static String decode(String hex, int length) {
		try {
			byte[] b = new byte[hex.length() / 2];
			for (int i = 0; i < b.length; i++)
				b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			int p = 1 + b[0];
			if (b.length - p != length || (b[p] & 0x03) != 1)
				return null;
			boolean validity = (b[p] & 0x18) != 0;
			int digits = b[p + 2];
			StringBuilder number = new StringBuilder((b[p + 3] & 0xFF) == 0x91 ? "+" : "");
			p += 4;
			for (int i = 0; i < digits; i++)
				number.append(Character.forDigit(i % 2 == 0 ? b[p + i / 2] & 0x0F : (b[p + i / 2] >> 4) & 0x0F, 16));
			p += (digits + 1) / 2 + 2 + (validity ? 1 : 0);
			int septets = b[p++];
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < septets; i++) {
				int bit = i * 7, at = p + bit / 8, shift = bit % 8;
				int value = (b[at] & 0xFF) >> shift;
				if (shift > 1)
					value |= (b[at + 1] & 0xFF) << (8 - shift);
				text.append((char) (value & 0x7F));
			}
			return "SMS to " + number + ": " + text;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
