/*
 * STAND-IN for the jpcap capture library, which no registry serves and which needs a capture
 * device: only the members ARP.java uses. Devices come from java.net.NetworkInterface; nothing is
 * captured, and sent packets are printed, not put on a wire.
 */
package jpcap;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jpcap.packet.Packet;

public class JpcapCaptor {

	private final int timeoutMs;

	private JpcapCaptor(int timeoutMs) {
		this.timeoutMs = timeoutMs;
	}

	/** The interfaces that are up, in index order; a device without a MAC gets six zero bytes. */
	public static NetworkInterface[] getDeviceList() {
		List<NetworkInterface> devices = new ArrayList<NetworkInterface>();
		try {
			List<java.net.NetworkInterface> all = Collections.list(java.net.NetworkInterface.getNetworkInterfaces());
			all.sort((a, b) -> Integer.compare(a.getIndex(), b.getIndex()));
			for (java.net.NetworkInterface nif : all) {
				if (!nif.isUp())
					continue;
				NetworkInterface device = new NetworkInterface();
				byte[] mac = nif.getHardwareAddress();
				device.mac_address = mac == null ? new byte[6] : mac;
				List<InetAddress> addresses = Collections.list(nif.getInetAddresses());
				device.addresses = new NetworkInterfaceAddress[addresses.size()];
				for (int i = 0; i < addresses.size(); i++) {
					device.addresses[i] = new NetworkInterfaceAddress();
					device.addresses[i].address = addresses.get(i);
				}
				devices.add(device);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return devices.toArray(new NetworkInterface[0]);
	}

	/**
	 * No device is opened; snaplen and promisc are ignored.
	 */
	public static JpcapCaptor openDevice(NetworkInterface device, int snaplen, boolean promisc, int timeoutMs)
			throws IOException {
		return new JpcapCaptor(timeoutMs);
	}

	/**
	 * The filter is ignored here; jpcap compiles and applies it.
	 */
	public void setFilter(String condition, boolean optimize) throws IOException {
	}

	public JpcapSender getJpcapSenderInstance() {
		return new JpcapSender();
	}

	/** Waits for the read timeout and returns null: nothing is captured. */
	public Packet getPacket() {
		try {
			Thread.sleep(timeoutMs);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}
}
