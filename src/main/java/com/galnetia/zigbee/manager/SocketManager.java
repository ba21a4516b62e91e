/*
 * Exchanges protocol packets with devices over a single UDP socket that is bound to port 9860, has
 * broadcast enabled and is created lazily. Every exchange method follows the same path:
 * createRequest fills a buffer, send() flips it and transmits it, receive() waits with the
 * protocol's timeout, getResponseBytes() filters by length and copies the payload, and
 * parseResponse decides whether the reply is accepted. The variants differ in how many times they
 * send, which sender addresses they ignore, and whether they record the responder's IP. Every
 * public exchange method is synchronized on the singleton, and the ones that wait for replies
 * close the socket at the end, so the next call opens a fresh socket.
 */
package com.galnetia.zigbee.manager;

import android.os.SystemClock;

import com.galnetia.zigbee.protocol.BaseProtocol;
import com.galnetia.zigbee.utils.ByteUtils;
import com.galnetia.zigbee.utils.IpUtils;
import com.galnetia.zigbee.utils.LogUtils;
import com.galnetia.zigbee.utils.StringUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * UDP socket manager 单例类管理
 */
@SuppressWarnings("ALL")
public final class SocketManager {

	private SocketManager() {
		super();
	}

	/**
	 * Capacity of each request buffer and of each receive buffer. A reply must be strictly shorter
	 * than this to be kept.
	 */
	public static final int MAX_BUFFER_SIZE = 10 * 1024; // 最大的buffer

	/**
	 * Replies of this many bytes or fewer are rejected by getResponseBytes().
	 */
	public static final int MIN_CHECK_SUM = 25; // 有效回复的最小长度

	/**
	 * Used both as the local bind port and as the destination port.
	 */
	public static final int TARGET_HOST_PORT = 9860;

	private DatagramSocket mSocket;

	private static SocketManager mInstance;
	/**
	 * Incremented by every send() call. sendProtocol, sendProtocolOne and sendBroadcast reset it
	 * and compare it with protocol.getSendCount().
	 */
	private int mSendCount = 0;
	public static final int RECEIVE_INTERVAL = 20;  //接收间隔
	public static int RECEIVE_MAX_COUNT =  2; //接收最大重发次数
	public static int SEND_MAX_COUNT = 2; //发送最大重发次数

	// check and init Socket
	@SuppressWarnings("resource")
	private void checkAndInitSocket() throws Exception {
		// Rebuilt on demand because the exchange methods close the socket and null the field when
		// they finish.
		if (mSocket == null || mSocket.isClosed()) {
			mSocket = new DatagramSocket(TARGET_HOST_PORT);
			mSocket.setBroadcast(true);
		}
	}

	public void closeSocket() {
		try {
			if (mSocket != null && !mSocket.isClosed()) {
				mSocket.close();
				mSocket = null;
			}
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}

	public static synchronized SocketManager getInstance() {
		if (mInstance == null) {
			mInstance = new SocketManager();
		}
		return mInstance;
	}

	public synchronized boolean sendProtocol(BaseProtocol protocol) {
		return sendProtocol(protocol, true);
	}

	/**
	 * 仅发送1次
	 */
	public synchronized boolean sendProtocolOne(BaseProtocol protocol) {
		boolean flag = false;
		mSendCount = 0;
		ByteBuffer buffer = ByteBuffer.allocate(MAX_BUFFER_SIZE);
		if (!protocol.createRequest(buffer)) {
			return false;
		}

		String destIP = protocol.getSendIp();
		int receiveTimeout = protocol.getTimeOut();

		try {
			// One send and one receive only: the first datagram from any address is parsed, and a
			// receive timeout ends the call.
			send(buffer, destIP);

			ByteBuffer responseBuffer = getResponseBytes(receive(receiveTimeout));
			if (responseBuffer != null) {
				if (protocol.parseResponse(responseBuffer)) {
					flag = true;
				} else {
					LogUtils.e("Protocol parse error: cmdId is different");
				}
			} else {
				LogUtils.e("Protocol response is null");
			}
		} catch (SocketTimeoutException e) {
			LogUtils.e("Protocol received timeout");
		} catch (Exception e) {
			LogUtils.e(e);
		}
		// The socket is closed whether the exchange succeeded, timed out or threw.
		closeSocket();
		return flag;
	}

	/**
	 * 发送协议，如果发送失败，则会重发协议。
	 */
	public synchronized boolean sendProtocol(BaseProtocol protocol, boolean isReSend) {
		LogUtils.i("---> sendProtocol " + protocol.getClass().getSimpleName() + " : " + protocol.toString());
		boolean flag = false;
		mSendCount = 0;
		ByteBuffer buffer = ByteBuffer.allocate(MAX_BUFFER_SIZE);
		if (!protocol.createRequest(buffer)) {
			return false;
		}

		String destIP = protocol.getSendIp();
		int receiveTimeout = protocol.getTimeOut();
		int sendCount = protocol.getSendCount();

		// Each pass is one attempt and ends on success, on a receive timeout, or after the
		// listening window. Example: sendCount 3 and timeout 1000 allow up to three sends, each
		// listening for about 2000 ms.
		while (mSendCount < sendCount && !flag) { //重发机制，收到回复就退出
			DatagramPacket datagramPacket;
			try {
				send(buffer, destIP);
				long time = System.currentTimeMillis();
				// Inside the window, the first receive timeout throws SocketTimeoutException and
				// moves straight on to the next send.
				while (!flag && System.currentTimeMillis() - time < receiveTimeout * 2) {
					SystemClock.sleep(200);
					datagramPacket = receive(receiveTimeout);
					// substring(1) drops the '/' that InetAddress.toString() puts in front of the
					// literal address.
					String receiverIp = datagramPacket.getAddress().toString().substring(1);
					// 网关验证：跳过自己发出的包和非目标地址的回复
					if (isOwnSend(datagramPacket)) {
						continue;
					} else if (isNotDestIPResp(destIP, receiverIp)) {
						continue;
					}
					ByteBuffer responseBuffer = getResponseBytes(datagramPacket);
					if (responseBuffer != null && protocol.parseResponse(responseBuffer)) {
						flag = true;
					} else {
						LogUtils.e(protocol.getClass().getSimpleName() + " Protocol parse error");
					}
				}
			} catch (SocketTimeoutException e) {
				LogUtils.e(protocol.getClass().getSimpleName() + " Protocol received timeout");
				flag = false;
			} catch (Exception e) {
				LogUtils.e(e);
				flag = false;
			}
			// With isReSend false, only one attempt is made whatever the protocol's send count.
			if (!isReSend) {
				break;
			}
		}

		closeSocket();
		return flag;
	}


	/**
	 * 判断自己发的消息 ，通过DhcpInfo获取
	 */
	private boolean isOwnSend(DatagramPacket datagramPacket) {
		// The sender is compared with the phone's own address from DhcpInfo, so broadcast echoes
		// of our own request are ignored.
		WifiConfigManager wifiConfigManager = WifiConfigManager.getInstance();
		String myIP = IpUtils.ip2String(wifiConfigManager.getDhcpInfo().ipAddress);
		String receiverIP = datagramPacket.getAddress().getHostAddress();
		return myIP.equalsIgnoreCase(receiverIP) ? true : false;
	}

	/**
	 * 非目标地址回复，丢包
	 *
	 * @param destIP 目标IP
	 * @param receiverIP 接收包IP
	 */
	private boolean isNotDestIPResp(String destIP, String receiverIP) {
		// Without a destination, every reply counts as foreign, so sendProtocol skips them all.
		if (destIP == null) {
			return true;
		}
		return (!destIP.equalsIgnoreCase(receiverIP));
	}

	/**
	 * 发送协议， 不接收返回。
	 */
	public synchronized void sendProtocolOnly(BaseProtocol protocol) {

		ByteBuffer buffer = ByteBuffer.allocate(MAX_BUFFER_SIZE);
		if (!protocol.createRequest(buffer)) {
			return;
		}

		String destIP = protocol.getSendIp();
		try {
			send(buffer, destIP);
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}

	/**
	 * 接收数据，不发送
	 */
	public synchronized void receiveProtocolOnly(int receiveTimeout) {
		long time = System.currentTimeMillis();
		try {
			while (System.currentTimeMillis() - time < receiveTimeout) {
				// Received packets are discarded. The first receive timeout throws and ends the
				// loop through the catch.
				receive(receiveTimeout);
			}
		} catch (Exception e) {
			LogUtils.e("协议接收超时");
		}
	}

	private synchronized void send(ByteBuffer buffer, String targetIP) throws Exception {

		// Counted before the socket is set up, so a send that fails still uses up an attempt.
		mSendCount++;
		checkAndInitSocket();

		InetAddress serviceAddress = InetAddress.getByName(targetIP);

		((Buffer) buffer).flip();
		byte[] b = new byte[buffer.limit()];
		buffer.get(b);
		DatagramPacket datagramPacket = new DatagramPacket(b, b.length, serviceAddress, TARGET_HOST_PORT);
		printLog(b, b.length, targetIP, true);
		try {
			mSocket.send(datagramPacket);
		} catch (SocketException e) {
			// Only an unreachable network gets one retry, after a 3 s pause. A second failure, or
			// any other socket error, reaches the caller.
			if (e!=null && e.getMessage()!=null && e.getMessage().contains("Network is unreachable")) { //网络不可达
				SystemClock.sleep(3 * 1000);
				mSocket.send(datagramPacket);
			} else {
				throw e;
			}
		}
	}

	private synchronized DatagramPacket receive(int timeout) throws Exception {

		checkAndInitSocket();

		byte[] bytes = new byte[MAX_BUFFER_SIZE];

		DatagramPacket datagramPacket = new DatagramPacket(bytes, bytes.length);

		// The timeout is set again on every call because each protocol supplies its own. A value
		// of 0 would block without limit.
		mSocket.setSoTimeout(timeout);

		mSocket.receive(datagramPacket);
		printLog(datagramPacket.getData(), datagramPacket.getLength(), datagramPacket.getAddress().getHostAddress(), false);
		return datagramPacket;
	}


	private ByteBuffer getResponseBytes(DatagramPacket datagramPacket) {
		ByteBuffer buffer = null;
		// Example: a 40-byte reply gives a 40-byte buffer, and a 25-byte reply gives null.
		if (datagramPacket != null && datagramPacket.getLength() > MIN_CHECK_SUM &&
					datagramPacket.getLength() < MAX_BUFFER_SIZE) { // so if the datagramPacket size less than MIN_CHECK_SUM , then it means it not what we wait to receive or transform ;
			buffer = ByteBuffer.allocate(datagramPacket.getLength());
			// Only the received length is copied. The buffer comes back with its position at the
			// end, not flipped.
			buffer.put(datagramPacket.getData(), 0, datagramPacket.getLength()); // 防止越界 .
		}
		return buffer;
	}

	/**
	 * 发送广播协议，按协议的发送次数重复发送。
	 */
	public synchronized boolean sendBroadcast(BaseProtocol protocol) {
		boolean flag = false;
		mSendCount = 0;
		ByteBuffer buffer = ByteBuffer.allocate(MAX_BUFFER_SIZE);
		if (!protocol.createRequest(buffer)) {
			return false;
		}

		String destIP = protocol.getSendIp();
		int receiveTimeout = protocol.getTimeOut();
		int sendCount = protocol.getSendCount();

		// There is no success check here, so all send attempts go out. Once flag is set, the
		// listening loop below is skipped for the remaining sends.
		while (mSendCount < sendCount) { //重发机制

			DatagramPacket datagramPacket;
			try {
				send(buffer, destIP);
				long time = System.currentTimeMillis();
				while (System.currentTimeMillis() - time < receiveTimeout * 2 && !flag) {
					datagramPacket = receive(receiveTimeout);
					ByteBuffer responseBuffer = getResponseBytes(datagramPacket);
					if (responseBuffer != null && protocol.parseResponse(responseBuffer)) {
						String respondIp = datagramPacket.getAddress().toString().substring(1);
						// Replies from any address are accepted, and the responder's address is
						// stored on the protocol for the caller.
						protocol.setExtra(respondIp);
						flag = true;
					} else {
						LogUtils.e("sendBroadcast 协议解析失败");
					}
				}

			} catch (SocketTimeoutException e) {
				LogUtils.e("sendBroadcast 协议接收超时");
			} catch (Exception e) {
				LogUtils.e(e);
			}
		}
		closeSocket();
		return flag;
	}

	/**
	 * 入网发现设备，根据返回内容判断是否找到设备
	 */
	public synchronized boolean sendBroadcast2Discover(BaseProtocol protocol) {
		boolean flag = false;
		ByteBuffer buffer = ByteBuffer.allocate(MAX_BUFFER_SIZE);
		if (!protocol.createRequest(buffer)) {
			return false;
		}
		String destIP = protocol.getSendIp();
		int receiveTimeout = protocol.getTimeOut();
		int sendCount = protocol.getSendCount();
		// Counts rounds with its own index instead of mSendCount, which is not reset here.
		for (int i = 0; i < sendCount; i++) {
			DatagramPacket datagramPacket;
			try {
				send(buffer, destIP);
				Thread.sleep(300);

				long time = System.currentTimeMillis();
				// Timeouts are caught inside this loop, so listening goes on for the whole window
				// instead of ending at the first silent period.
				while (System.currentTimeMillis() - time <= receiveTimeout) {
					try {
						datagramPacket = receive(receiveTimeout);
						String receiverIP = datagramPacket.getAddress().toString().substring(1);
						// Packets from the phone itself or from the Wi-Fi gateway are skipped, so
						// only a device answering the broadcast can set flag.
						if (receiverIP.equalsIgnoreCase(IpUtils.ip2String(WifiConfigManager.getInstance().getIpAddress()))//不接收自己发的包
								||receiverIP.equalsIgnoreCase(IpUtils.ip2String(WifiConfigManager.getInstance().getGateWay()))) { // 不接收gateway的包 .
							continue;
						}
						ByteBuffer responseBuffer = getResponseBytes(datagramPacket);
						if (responseBuffer != null && protocol.parseResponse(responseBuffer)) {
							protocol.setExtra(receiverIP);
							LogUtils.e("jordan add: sendBroadcast2Discover protocol parse success! Response ip is " + receiverIP);
							flag = true;
						} else {
							LogUtils.e("sendBroadcast2Discover response is null ，or parse error");
						}
					} catch (SocketTimeoutException e) {
						LogUtils.e("sendBroadcast2Discover protocol receive timeout");
					} catch (Exception e) {
						LogUtils.e(e);
						LogUtils.e("sendBroadcast2Discover  protocol receive exception");
					}
				}
				if (flag) {
					break;
				}
				// Pause between rounds. An interrupted sleep or a failed send reaches the outer
				// catch and ends all rounds.
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}

		closeSocket();
		return flag;
	}

	/**
	 * @param bytes    发送或接收的字节数组
	 * @param len      发送或接收的字节数组长度
	 * @param ip       发送或接收的ip
	 * @param isSend   发送或接收标志
	 */
	private void printLog(byte[] bytes, int len, String ip, boolean isSend) {
		if (isSend) {
			LogUtils.i("---> Send socket srcIp:" + ip);

		} else {
			LogUtils.i("<--- Receive socket destIp:" + ip);
		}
		StringBuilder stringBuilder = new StringBuilder();
		// Negative bytes are printed as their unsigned value, so the dump reads 0 to 255.
		for (int i = 0; i < len; i++) {
			byte bt = bytes[i];
			if (bt < 0) {
				stringBuilder.append(ByteUtils.byte2UnsignedInt(bt));
				stringBuilder.append(" ");
			} else {
				stringBuilder.append(bt);
				stringBuilder.append(" ");
			}
		}
		stringBuilder.append(" --->len:" + len);
		LogUtils.i("############################## content begin ##############################");

		LogUtils.i(stringBuilder.toString());

		LogUtils.i("bytes.length:" + bytes.length);

		String str = StringUtils.bytesToAscii(bytes, len);

		LogUtils.i("str.length:" + str.length());

		LogUtils.i(str);

		LogUtils.i("############################## content end ##############################");

	}
}
