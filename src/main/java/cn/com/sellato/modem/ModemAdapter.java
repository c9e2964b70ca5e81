package cn.com.sellato.modem;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.Logger;

import com.fazecast.jSerialComm.SerialPort;

/**
 * Sends one SMS to each number through a GSM modem on a serial port, in text mode (AT+CMGF=1) or
 * in PDU mode (AT+CMGF=0, an SMS-SUBMIT in the GSM 7-bit alphabet).
 */
public class ModemAdapter {

	private static Logger logger = Logger.getLogger(ModemAdapter.class);

	private final String portName;

	private final int baud;

	private final String[] numbers;

	private final String text;

	private SerialPort port;

	/** What the modem answered to the last command. */
	private String last = "";

	public ModemAdapter(String portName, int baud, String[] numbers, String text) {
		this.portName = portName;
		this.baud = baud;
		this.numbers = numbers;
		this.text = text;
	}

	public boolean startSendForAT() {
		return send(false);
	}

	public boolean startSendForPDU() {
		return send(true);
	}

	/** True only when every number got +CMGS and OK. */
	private boolean send(boolean pdu) {
		try {
			port = SerialPort.getCommPort(portName);
		} catch (RuntimeException e) {
			logger.info("no port " + portName + ": " + e.getMessage());
			return false;
		}
		port.setComPortParameters(baud, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
		// Each read waits up to 500 ms for at least one byte, so command's loop rechecks its
		// deadline often.
		port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 500, 0);
		if (!port.openPort()) {
			logger.info("cannot open " + portName);
			return false;
		}
		try {
			if (!command("AT\r", "OK") || !command(pdu ? "AT+CMGF=0\r" : "AT+CMGF=1\r", "OK"))
				return false;
			// Stops at the first failing number; later numbers are not tried.
			for (String number : numbers) {
				number = number.trim();
				String body = pdu ? pdu(number, text) : text;
				// PDU length counts octets after the one SMSC octet "00". Example: 28 hex digits
				// give AT+CMGS=13.
				String cmgs = pdu ? "AT+CMGS=" + (body.length() / 2 - 1) + "\r" : "AT+CMGS=\"" + number + "\"\r";
				// Ctrl-Z ends the message body. Success also needs +CMGS in the same answer as OK.
				if (!command(cmgs, ">") || !command(body + "\u001a", "OK") || !last.contains("+CMGS"))
					return false;
			}
			return true;
		} finally {
			port.closePort();
		}
	}

	/** Writes the text and reads until the expected answer, ERROR or ten seconds pass. */
	private boolean command(String out, String expected) {
		byte[] data = out.getBytes(StandardCharsets.ISO_8859_1);
		port.writeBytes(data, data.length);
		StringBuilder in = new StringBuilder();
		byte[] buffer = new byte[256];
		long end = System.currentTimeMillis() + 10000;
		// ERROR ends the wait early and means failure. On timeout, last keeps whatever partial
		// answer arrived.
		while (System.currentTimeMillis() < end && !in.toString().contains(expected) && !in.toString().contains("ERROR")) {
			int n = port.readBytes(buffer, buffer.length);
			if (n > 0)
				in.append(new String(buffer, 0, n, StandardCharsets.ISO_8859_1));
		}
		last = in.toString();
		logger.info(out.trim() + " -> " + last.trim());
		return last.contains(expected);
	}

	/**
	 * An SMS-SUBMIT as hex: no SMSC, first octet 11 (relative validity), the destination in swapped
	 * semi-octets (91 international when it starts with +, else 81), PID 00, DCS 00, validity AA,
	 * then the length in septets and the text packed in 7 bits.
	 */
	static String pdu(String number, String text) {
		String digits = number.startsWith("+") ? number.substring(1) : number;
		StringBuilder pdu = new StringBuilder("001100");
		pdu.append(String.format("%02X", digits.length())).append(number.startsWith("+") ? "91" : "81");
		// An odd digit count is padded with F before swapping. Example: "12345" becomes 21 43 F5.
		String padded = digits.length() % 2 == 1 ? digits + "F" : digits;
		for (int i = 0; i < padded.length(); i += 2)
			pdu.append(padded.charAt(i + 1)).append(padded.charAt(i));
		// The length is in characters (septets), not in packed octets.
		pdu.append("0000AA").append(String.format("%02X", text.length()));
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		int bits = 0, acc = 0;
		for (char c : text.toCharArray()) {
			// Only the low 7 bits of each char are kept, packed back to back. Example: 8
			// characters fill 7 octets.
			acc |= (c & 0x7F) << bits;
			bits += 7;
			while (bits >= 8) {
				packed.write(acc & 0xFF);
				acc >>>= 8;
				bits -= 8;
			}
		}
		// Leftover bits go out as one last octet, with its upper bits zero.
		if (bits > 0)
			packed.write(acc & 0xFF);
		for (byte b : packed.toByteArray())
			pdu.append(String.format("%02X", b));
		return pdu.toString();
	}
}
