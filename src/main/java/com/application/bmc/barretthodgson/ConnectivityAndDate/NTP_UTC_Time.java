package com.application.bmc.barretthodgson.ConnectivityAndDate;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A simple SNTP client: asks a time server for the current time over UDP port 123.
 * Call requestTime off the main thread; after it returns true, getNtpTime gives the time.
 */
public class NTP_UTC_Time {

    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_VERSION = 3;
    private static final int ORIGINATE_TIME_OFFSET = 24;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    /** Seconds from 1 Jan 1900 (NTP era) to 1 Jan 1970 (Java epoch). */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private long mNtpTime;

    public NTP_UTC_Time() {
    }

    /**
     * Sends one SNTP request to host and waits at most timeout ms for the reply.
     * Returns true when a valid reply arrived; the time is then available from getNtpTime.
     */
    public boolean requestTime(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);

            // First byte: leap indicator 0, version 3, mode 3 (client).
            buffer[0] = (byte) (NTP_MODE_CLIENT | (NTP_VERSION << 3));

            long requestTime = System.currentTimeMillis();
            long requestTicks = System.nanoTime() / 1000000L;
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);

            socket.send(request);

            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = System.nanoTime() / 1000000L;
            long responseTime = requestTime + (responseTicks - requestTicks);

            int mode = buffer[0] & 0x7;
            if (response.getLength() < NTP_PACKET_SIZE || (mode != 4 && mode != 5)) {
                return false;
            }

            long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            if (readRaw(buffer, TRANSMIT_TIME_OFFSET) == 0) {
                return false;
            }

            // Offset of the server clock from ours, with the network delay split evenly.
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            mNtpTime = responseTime + clockOffset;
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /** The time of the last successful request, in ms since 1 Jan 1970 UTC. */
    public long getNtpTime() {
        return mNtpTime;
    }

    /** Formats a time in ms since 1970 as a UTC "MM/dd/yyyy hh:mm:ss a" string. */
    public String get_UTC_Datetime_from_timestamp(long timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeStamp));
    }

    /** Reads the 64-bit NTP timestamp at offset as it is, without conversion. */
    private long readRaw(byte[] buffer, int offset) {
        return (read32(buffer, offset) << 32) | read32(buffer, offset + 4);
    }

    private long read32(byte[] buffer, int offset) {
        return ((long) (buffer[offset] & 0xFF) << 24)
                | ((long) (buffer[offset + 1] & 0xFF) << 16)
                | ((long) (buffer[offset + 2] & 0xFF) << 8)
                | ((long) (buffer[offset + 3] & 0xFF));
    }

    /** Reads an NTP timestamp at offset and returns it in ms since 1970. */
    private long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    /** Writes a time in ms since 1970 as an NTP timestamp at offset. */
    private void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;

        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds);

        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        buffer[offset] = (byte) (fraction);
    }
}
