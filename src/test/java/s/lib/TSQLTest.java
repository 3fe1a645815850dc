/*
 * Runs typed selects, array conversions, error wrapping and the ending of older sessions against a
 * PostgreSQL table. The table is dropped and refilled with one row before each test.
 */
package s.lib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/**
 * Runs against a real PostgreSQL server, named by the settings below (see README).
 */
class TSQLTest {

    /**
     * A system property wins over the environment variable of the same name, and that variable
     * wins over the default.
     */
    private static String setting(String name_, String default_) {
        String env = System.getenv(name_);
        return System.getProperty(name_, env == null ? default_ : env);
    }

    private static TSQL connect(boolean autoKill_) {
        TSQL sql = TSQL.createForPostgres(setting("SLIB_PG_HOST", "localhost"), setting("SLIB_PG_DB", "slib_test"),
                setting("SLIB_PG_USER", "slib"), setting("SLIB_PG_PASSWORD", "slib"), autoKill_);
        assertNotNull(sql.getConnection());
        return sql;
    }

    private static TSQL withTable() throws SQLException {
        TSQL sql = connect(false);
        // Dropping the table first gives each test the same single row, whatever an earlier run
        // left behind.
        sql.executeUPDATE("DROP TABLE IF EXISTS slib_item", "drop");
        sql.executeUPDATE("CREATE TABLE slib_item (nome text, qtd int, ids numeric[], tags varchar[])", "create");
        try (PreparedStatement st = sql.getConnection().prepareStatement("INSERT INTO slib_item VALUES (?, ?, ?, ?)")) {
            st.setString(1, "caixa");
            st.setInt(2, 5);
            // 20000000000 is above the int range, so the long values must reach the numeric array
            // intact.
            st.setArray(3, sql.longArray_to_Array(new long[] { 1, 20000000000L }));
            st.setArray(4, sql.StringArray_to_Array(new String[] { "a", "b" }));
            st.executeUpdate();
        }
        return sql;
    }

    @Test
    void rowsAndArraysGoInAndComeBack() throws SQLException {
        TSQL sql = withTable();
        // The third argument is the WHERE text and the fourth is the value returned when no row
        // matches; "true" matches the one row.
        assertEquals("caixa", sql.selectFrom_String("nome", "slib_item", "true", "vazio"));
        assertEquals(5, sql.selectFrom_Integer("qtd", "slib_item", "true", "0"));
        try (Statement st = sql.getConnection().createStatement(); ResultSet rs = st.executeQuery("SELECT ids, tags FROM slib_item")) {
            assertTrue(rs.next());
            assertArrayEquals(new long[] { 1, 20000000000L }, sql.Array_to_longArray(rs.getArray("ids")));
            assertArrayEquals(new String[] { "a", "b" }, sql.Array_to_StringArray(rs.getArray("tags")));
        }
        sql.close();
    }

    @Test
    void missingRowsBadNumbersAndBadSql() throws SQLException {
        TSQL sql = withTable();
        // "false" matches nothing, so the default comes back.
        assertEquals("vazio", sql.selectFrom_String("nome", "slib_item", "false", "vazio"));
        // Reading the text column as an integer yields -1 rather than the given default.
        assertEquals(-1, sql.selectFrom_Integer("nome", "slib_item", "true", "0"));
        SQLException ex = assertThrows(SQLException.class, () -> sql.executeUPDATE("CREATE TABLE", "tabela falhou"));
        // The message is the caller's label, and the driver's SQLException is kept as the cause.
        assertEquals("tabela falhou", ex.getMessage());
        assertTrue(ex.getCause() instanceof SQLException);
        sql.close();
    }

    @Test
    void autoKillEndsOlderSessions() throws SQLException {
        TSQL old = withTable();
        // Opening with autoKill set to true ends the other session, so the old connection fails
        // the five-second validity check.
        TSQL sql = connect(true);

        assertEquals("caixa", sql.selectFrom_String("nome", "slib_item", "true", "vazio"));
        assertFalse(old.getConnection().isValid(5));
        sql.close();
    }
}
