package com.pelmeria.android.ifxcore.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The bytes that the core hands between store, server and Java objects are written by
 * {@link StreamResourceWriter} and read by {@link StreamResourceReader}; both must agree.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamResourceRoundTripTest
{
    @Test
    public void readsBackWhatWasWritten() throws Exception
    {
        BufferedResourceWriter w = new BufferedResourceWriter();
        w.writeVarLong(-300L);
        w.writeUnsignedVarLong(Long.MAX_VALUE);
        w.writeInt24(0x123456);
        w.writeLong(0x1122334455667788L);
        w.writeString("Kabel \u00e4\u00f6\u00fc", (short) 0, false);
        w.writeString(null, (short) 0, true);
        w.writeDate(new Date(1234567890123L), true);
        w.writeVarIntArray(new int[] {5, -7, 1 << 20}, (short) 3, false, true);
        w.writeStringArray(new String[] {"a", "bb"}, (short) 1, (short) 2, true);
        w.writeDouble(2.5, true);

        StreamResourceReader r = new StreamResourceReader(new ByteArrayInputStream(w.toByteArray()));
        assertEquals(-300L, r.readVarLong());
        assertEquals(Long.MAX_VALUE, r.readUnsignedVarLong());
        assertEquals(0x123456, r.readInt24());
        assertEquals(0x1122334455667788L, r.readLong());
        assertEquals("Kabel \u00e4\u00f6\u00fc", r.readString((short) 0, false));
        assertNull(r.readString((short) 0, true));
        assertEquals(new Date(1234567890123L), r.readDate(true));
        assertArrayEquals(new int[] {5, -7, 1 << 20}, r.readVarIntArray((short) 3, false, true));
        assertArrayEquals(new String[] {"a", "bb"}, r.readStringArray((short) 1, (short) 2, true));
        assertEquals(2.5, r.readDouble(true), 0.0);
    }
}
