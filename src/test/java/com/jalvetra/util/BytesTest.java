/*
 * Plain JUnit checks of the byte helpers. ByteUtil conversions are checked round trip at an
 * offset, along with hex in both cases and a variable-length header. ByteArray is checked to grow
 * and return bytes in FIFO order. DataBuffer polls are checked to wait for their timeout.
 */
package com.jalvetra.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BytesTest {

    @Test
    public void byteUtilConversionsGiveBackWhatWentIn() {
        byte[] buf = new byte[16];
        // The int fills bytes 2 to 5, the short bytes 6 to 7, and the long bytes 8 to 15, which
        // exactly fills the 16-byte buffer.
        ByteUtil.intToBytes_offset(-123456789, buf, 2);
        assertEquals(-123456789, ByteUtil.bytes2Int_offset(buf, 2));
        ByteUtil.shortToBytes_offset((short) -2, buf, 6);
        assertEquals((short) -2, ByteUtil.bytes2Short_offset(buf, 6));
        // The same two bytes read unsigned give 65534 (0xFFFE), where the signed read gave -2.
        assertEquals(65534, ByteUtil.twoBytesToInt_offset(buf, 6));
        ByteUtil.longToBytes_offset(0x8123456789abcdefL, buf, 8);
        assertEquals(0x8123456789abcdefL, ByteUtil.bytes2Long_offset(buf, 8));

        byte[] raw = {(byte) 0xab, 0x01, (byte) 0xff};
        assertEquals("ab01ff", ByteUtil.byteArrayToHexString(raw));
        assertArrayEquals(raw, ByteUtil.hexStringToByteArray("ab01ff"));
        assertArrayEquals(raw, ByteUtil.hexStringToByteArray("AB01FF"));
        // A hex string of odd length returns null instead of throwing.
        assertNull(ByteUtil.hexStringToByteArray("abc"));

        // Decoding starts at offset 1, and size reports that two bytes were consumed.
        ByteUtil.LVLength len = ByteUtil.takeVL_length(new byte[] {0, (byte) 0xbf, 0x1f}, 1);
        assertEquals(8095, len.length);
        assertEquals(2, len.size);
    }

    @Test
    public void byteArrayGrowsAndHandsBytesBackInOrder() {
        ByteArray array = new ByteArray(4);
        array.put(new byte[] {1, 2, 3});
        array.put(new byte[] {4, 5, 6, 7, 8, 9});
        // After 9 bytes go into a capacity of 4, the reported length is 12.
        assertEquals(12, array.arrayLength());
        assertArrayEquals(new byte[] {1, 2, 3, 4}, array.get(4));
        // Asking for 6 when only 5 remain gives null and consumes nothing, so the next get(5)
        // still returns 5 to 9.
        assertNull(array.get(6));
        assertArrayEquals(new byte[] {5, 6, 7, 8, 9}, array.get(5));
        assertEquals(true, array.isEmpty());
    }

    @Test
    public void dataBufferPollsWaitTheirTime() throws InterruptedException {
        DataBuffer<String> buffer = new DataBuffer<>();
        long start = System.nanoTime();
        // Polling an empty buffer waits about 50 before returning null; the 45 ms bound leaves
        // room for timer slack.
        assertNull(buffer.mPoll(50));
        assertEquals(true, System.nanoTime() - start >= 45_000_000L);
        buffer.put("a");
        assertEquals("a", buffer.sPoll(1));
        assertEquals(0, buffer.size());
    }
}
