/*
 * STAND-IN, not part of the program: three simulated SNMP cards on loopback addresses, for the
 * tests and for trying the manager by hand. An old card on 127.0.0.11 (UDP commands), a new card
 * on 127.0.0.12 (UDP, and SSH on port 22 through sshd-core, whose exec commands go to the same
 * handler) and a card on 127.0.1.13, outside the default subnet, found by a multicast search.
 * Each card keeps its own settings, checks its password (default 12345678), moves when its
 * address is set, and logs every command and reply.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.command.AbstractCommandSupport;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

import cn.com.sellato.main.MulticastLoginThread;
import cn.com.sellato.utilities.SNMPConfig;
import cn.com.sellato.utilities.SNMPMyConstants;

/**
 * Runs three simulated cards, each with its own settings map, a UDP reader thread and, for the
 * card built with newSnmp true, an SSH server whose exec commands go through the same handle
 * method as UDP lines. start() stops any earlier set, binds the shared multicast socket and starts
 * frames(), which takes the command from byte 4 and the MAC from bytes 5 to 10; every card answers
 * a search (command 1), and for other commands only the card with that MAC answers. command() and
 * frame() are synchronized on the card. A new address or a reset goes through restart(), which
 * closes the UDP socket after 200 ms so the reply can leave first, waits, then reopens it at the
 * new address, or at the old one if binding fails. If the address changed, it also builds a new
 * SSH server there. bind() retries a busy port 20 times, 100 ms apart, before it throws.
 */
public class Cards {

	private static Cards running;

	final List<Card> cards = new ArrayList<Card>();

	private DatagramSocket multicast;

	/** Starts the three cards in their first state, stopping those of an earlier start. */
	public static synchronized Cards start() throws Exception {
		if (running != null)
			running.stop();
		Cards started = new Cards();
		started.multicast = bind(SNMPConfig.getString("multicastaddress"), SNMPMyConstants.MULTICAST_PORT);
		running = started;
		started.cards.add(new Card("00:11:22:33:44:01", "127.0.0.11", false));
		started.cards.add(new Card("00:11:22:33:44:02", "127.0.0.12", true));
		started.cards.add(new Card("00:11:22:33:44:03", "127.0.1.13", false));
		new Thread(started::frames, "multicast").start();
		return started;
	}

	/** A socket closed just before may hold its port for a moment, while its reader wakes up. */
	static DatagramSocket bind(String ip, int port) throws IOException {
		for (int i = 0;; i++)
			try {
				return new DatagramSocket(new InetSocketAddress(ip, port));
			} catch (java.net.BindException e) {
				if (i == 20)
					throw e;
				try {
					Thread.sleep(100);
				} catch (InterruptedException stop) {
					throw e;
				}
			}
	}

	public Card card(int index) {
		return cards.get(index);
	}

	void stop() throws IOException {
		multicast.close();
		for (Card card : cards)
			card.close();
	}

	private void frames() {
		DatagramSocket socket = multicast;
		try {
			while (true) {
				DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
				socket.receive(packet);
				byte[] data = packet.getData();
				String mac = HexFormat.ofDelimiter(":").formatHex(data, 5, 11);
				String payload = new String(data, 15, packet.getLength() - 15, StandardCharsets.US_ASCII);
				for (Card card : cards) {
					if (data[4] != 1 && !mac.equals(card.get("mac")))
						continue;
					String result = card.frame(data[4], payload);
					System.out.println("[" + card.get("ip") + "] frame " + data[4] + " " + payload + " -> " + result);
					byte[] reply = MulticastLoginThread.frame(data[4], card.get("mac"), result);
					socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
				}
			}
		} catch (IOException e) {
			// closed by stop()
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("cards on 127.0.0.11, 127.0.0.12 (SSH too) and 127.0.1.13; Ctrl-C ends");
	}

	public static class Card {

		private final Map<String, String> settings = new HashMap<String, String>();

		private DatagramSocket socket;

		private SshServer ssh;

		private volatile boolean closed;

		private ByteArrayOutputStream upload;

		private String[] upgrade;

		Card(String mac, String ip, boolean newSnmp) throws IOException {
			defaults();
			settings.put("mac", mac);
			settings.put("ip", ip);
			settings.put("mask", "255.0.0.0");
			settings.put("gateway", "127.0.0.1");
			settings.put("dhcp", "0");
			settings.put("version", "B413");
			settings.put("newsnmp", newSnmp ? "1" : "0");
			settings.put("status", "0");
			open();
			if (newSnmp) {
				ssh = SshServer.setUpDefaultServer();
				ssh.setHost(ip);
				ssh.setPort(22);
				ssh.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
				ssh.setPasswordAuthenticator((user, password, session) -> password.equals(get("password")));
				ssh.setCommandFactory((channel, command) -> new AbstractCommandSupport(command, null) {
					@Override
					public void run() {
						try {
							String reply = handle(command, "ssh");
							getOutputStream().write(((reply == null ? "" : reply) + "\n").getBytes(StandardCharsets.UTF_8));
							getOutputStream().flush();
							onExit(0);
						} catch (IOException e) {
							onExit(1, e.getMessage());
						}
					}
				});
				ssh.start();
			}
		}

		private void defaults() {
			for (String item : "password=12345678 companyid=C001 shortname=UPS dns=127.0.0.1,127.0.0.2 snmpv3=0 trapip1= trapip2= trapport=162"
					.split(" "))
				settings.put(item.split("=")[0], item.substring(item.indexOf('=') + 1));
		}

		public synchronized String get(String key) {
			return settings.get(key);
		}

		private void open() throws IOException {
			final DatagramSocket mine = bind(get("ip"), SNMPMyConstants.UDP_PORT);
			socket = mine;
			new Thread(() -> {
				try {
					while (true) {
						DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
						mine.receive(packet);
						String reply = handle(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8), "udp");
						if (reply != null) {
							byte[] data = reply.getBytes(StandardCharsets.UTF_8);
							mine.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
						}
					}
				} catch (IOException e) {
					// closed: the card restarts, moves or stops
				}
			}, "card " + get("ip")).start();
		}

		void close() throws IOException {
			closed = true;
			socket.close();
			if (ssh != null)
				ssh.stop(true);
		}

		/** After the reply has gone: silent for the given time, then up again at the address. */
		private void restart(final String ip, final long silentMs) {
			new Thread(() -> {
				try {
					Thread.sleep(200);
					socket.close();
					Thread.sleep(silentMs);
					if (closed)
						return;
					String old = get("ip");
					synchronized (this) {
						settings.put("ip", ip);
					}
					try {
						open();
					} catch (IOException e) {
						System.out.println("[" + old + "] cannot move to " + ip + ": " + e.getMessage());
						settings.put("ip", old);
						open();
					}
					if (ssh != null && !old.equals(get("ip"))) {
						ssh.stop(true);
						// a stopped server cannot start again: a new one with the same keys and commands
						SshServer moved = SshServer.setUpDefaultServer();
						moved.setHost(get("ip"));
						moved.setPort(22);
						moved.setKeyPairProvider(ssh.getKeyPairProvider());
						moved.setPasswordAuthenticator(ssh.getPasswordAuthenticator());
						moved.setCommandFactory(ssh.getCommandFactory());
						ssh = moved;
						ssh.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}).start();
		}

		String handle(String line, String via) {
			String reply = command(line.trim());
			String shown = line.startsWith("data ") ? line.substring(0, Math.min(line.length(), 12)) + "..." : line.trim();
			System.out.println("[" + get("ip") + "] " + via + " " + shown + " -> " + reply);
			return reply;
		}

		private synchronized String command(String line) {
			String[] words = line.split(" ", 3);
			String key = words.length > 1 ? words[1] : "";
			String value = words.length > 2 ? words[2] : "";
			switch (words[0]) {
			case "get":
				if ("ipinfo".equals(key))
					return get("mac") + ";" + get("dhcp") + ";" + get("ip") + ";" + get("mask") + ";" + get("gateway");
				return "password".equals(key) || !settings.containsKey(key) ? "ERROR" : settings.get(key);
			case "go":
				settings.put("status", "1");
				return null;
			case "password":
				return key.equals(get("password")) ? "OK" : "ERROR";
			case "save":
				return "OK";
			case "reset":
				settings.put("status", "0");
				restart(get("ip"), 3000);
				return null;
			case "set":
				if ("default".equals(key)) {
					defaults();
					settings.put("status", "0");
					restart(get("ip"), 3000);
					return null;
				}
				if ("ip".equals(key)) {
					String[] address = value.split(" ");
					settings.put("mask", address[1]);
					settings.put("gateway", address[2]);
					settings.put("dhcp", "0");
					restart(address[0], 0);
					return "OK";
				}
				if (!List.of("dhcp dns snmpv3 time trapip1 trapip2 trapport mac password companyid shortname".split(" ")).contains(key))
					return "ERROR";
				settings.put(key, key.equals("time") || key.equals("companyid") || key.equals("shortname") ? value : value.trim());
				return "OK";
			case "upgrade":
				if ("end".equals(key)) {
					if (upgrade == null || upload.size() != Integer.parseInt(upgrade[2]))
						return "ERROR";
					settings.put("version", upgrade[1].substring(upgrade[1].length() - 8, upgrade[1].length() - 4));
					return "OK";
				}
				upgrade = line.substring(8).split(" ");
				if (upgrade.length != 3 || !upgrade[0].equals(get("password"))) {
					upgrade = null;
					return "ERROR";
				}
				upload = new ByteArrayOutputStream();
				return "OK";
			case "data":
				if (upload == null)
					return "ERROR";
				upload.writeBytes(Base64.getDecoder().decode(value));
				return "OK";
			}
			return "ERROR";
		}

		/** A multicast frame: 1 search, 2 login, 3 set dhcp;ip;mask;gateway;dns. */
		synchronized String frame(int command, String payload) {
			if (command == 1)
				return "OK" + get("ip") + ";" + get("mask") + ";" + get("gateway") + ";" + get("dns") + ";" + get("dhcp") + ";"
						+ get("companyid") + ";" + get("shortname") + ";" + get("newsnmp");
			if (command == 2)
				return payload.equals(get("password")) ? "OK" : "ER";
			String[] items = payload.split(";", -1);
			if (command != 3 || items.length != 5)
				return "ER";
			settings.put("dhcp", items[0]);
			settings.put("mask", items[2]);
			settings.put("gateway", items[3]);
			settings.put("dns", items[4]);
			if (!items[1].equals(get("ip")))
				restart(items[1], 0);
			return "OK";
		}
	}
}
