/*
 * Builds a JSON object with each supported value type, prints it, parses it back and reads every
 * value. It also covers the results for missing keys, removal, arrays, conversion to a map and
 * pretty printing.
 */
package s.lib.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class TJsonTest {

    /**
     * An enum is used as a key through ITJsonEnumKey, as addByte and getByte show below.
     */
    enum Key implements ITJsonEnumKey {
        COR
    }

    @Test
    void buildPrintParseAndRead() {
        // Two keys come from parsing, so the ten added below give the size of 12 checked at the
        // end.
        TJson json = new TJson("{\"nome\":\"Ana\",\"idade\":30}");
        json.addLong("grande", 20000000000L);
        json.addBoolean("ativo", true);
        json.addByte(Key.COR, (byte) 7);
        json.addDouble("d", 1.5);
        json.addFloat("f", 2.5f);
        json.addInstant("quando", Instant.parse("2020-01-02T03:04:05Z"));
        json.addString("dia", "2020-01-02");
        json.addEnum("tipo", TimeUnit.SECONDS);
        TJson inner = new TJson();
        inner.addInt("x", 1);
        json.addTJson("dentro", inner);
        json.addArray("lista", new TJsonArray("[{\"a\":1},{\"a\":2}]"));

        // Printing and reparsing checks that every value survives the text form.
        TJson back = new TJson(json.toString());
        assertEquals("Ana", back.getString("nome"));
        assertEquals(30, back.getInt("idade"));
        assertEquals(20000000000L, back.getLong("grande"));
        assertTrue(back.getBoolean("ativo"));
        assertEquals(7, back.getByte(Key.COR));
        assertEquals(1.5, back.getDouble("d"));
        assertEquals(2.5f, back.getFloat("f"));
        assertEquals(Instant.parse("2020-01-02T03:04:05Z"), back.getInstant("quando"));
        assertEquals(Timestamp.valueOf("2020-01-02 03:04:05"), back.getTimestamp("quando"));
        assertEquals(LocalDate.of(2020, 1, 2), back.getLocalDate("dia"));
        // An enum comes back as its constant's name.
        assertEquals("SECONDS", back.getEnum("tipo"));
        assertEquals(1, back.getTJson("dentro").getInt("x"));
        assertEquals(2, back.getArray("lista").getJson(1).getInt("a"));
        assertEquals(2, back.getJsonArray("lista").size());
        assertEquals(12, back.size());
    }

    @Test
    void missingKeysAndRemoval() {
        TJson json = new TJson("{\"nome\":\"Ana\",\"idade\":30}");
        // Each type has its own missing-key result: null for text, dates, objects and arrays; -1
        // for int, long and float; 0 for byte and double; false for boolean; and "NULL" for an
        // enum.
        assertNull(json.getString("x"));
        assertEquals(-1, json.getInt("x"));
        assertEquals(-1L, json.getLong("x"));
        assertFalse(json.getBoolean("x"));
        assertEquals(0, json.getByte("x"));
        assertEquals(0.0, json.getDouble("x"));
        assertEquals(-1f, json.getFloat("x"));
        assertNull(json.getInstant("x"));
        assertNull(json.getTimestamp("x"));
        assertNull(json.getLocalDate("x"));
        assertNull(json.getTJson("x"));
        assertNull(json.getArray("x"));
        assertEquals("NULL", json.getEnum("x"));

        // A remove returns the value and drops the key, so the object is empty once both keys are
        // gone.
        assertEquals("Ana", json.removeString("nome"));
        assertNull(json.getString("nome"));
        assertEquals(30, json.removeInt("idade"));
        assertEquals(0, json.size());
    }

    @Test
    void arraysMapsAndPrinting() {
        TJsonArray array = new TJsonArray();
        TJson one = new TJson();
        one.addInt("a", 1);
        array.addJson(one);
        // The elements of the added array are appended one by one, giving three elements rather
        // than two.
        array.addJsonArray(new TJsonArray("[{\"a\":2},{\"a\":3}]"));
        List<Integer> values = new ArrayList<>();
        array.forEach(json -> values.add(json.getInt("a")));
        assertEquals(List.of(1, 2, 3), values);
        assertEquals(3, array.size());
        assertEquals("[{\"a\":1},{\"a\":2},{\"a\":3}]", array.toString());

        TJson json = new TJson("{\"nome\":\"Ana\",\"idade\":30}");
        // Map values are text, so the number 30 becomes "30".
        assertEquals(Map.of("nome", "Ana", "idade", "30"), json.toHashMap());
        // The pretty form uses a two-space indent and one key per line, in the parsed order.
        assertEquals("{\n  \"nome\": \"Ana\",\n  \"idade\": 30\n}", json.toPretty());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        json.printPretty(new PrintStream(out, true));
        // printPretty writes exactly the same text, with no extra line end.
        assertEquals(json.toPretty(), out.toString());
        json.clear();
        assertEquals("{}", json.toString());
    }
}
