package s.lib;

import java.sql.Array;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import s.lib.logger.TLogger;

/**
 * Handler for SQL Databases.<br>
 * <b>Never forget to describe all object Types, don't allow null objects.</b><br>
 * <br>
 * New Data Types for array:<br>
 * If Argument: <b>[type][]</b> refers to an corresponting SQL ARRAY type<br>
 * If Return: <b><i>x</i>_to_<i>y</i></b> (note the "<b>_to_</b>" use)<br>
 * <br>
 * 
 * Fun寤s: <br><br>
 * <br>
 * 
 * Todas as fun寤s auxiliares dever絬 possuir a palavra<br>
 * "[param]_to_[return]" e "[return]_to_[param]" paras as convers打s.<br>
 * As convers打s deve ser <b>apenas pelo JAVA</b>. Portanto se for qualquer outra classe<br>
 * uma convers伋 pura apenas pelo JAVA deve ser lan網da.<br>
 * <br>
 * 
 * @see ResultSet
 * @see ResultSet#getString(String) 
 * @see ResultSet#getString(int) 
 * @see ResultSet#getInt(String) 
 * @see ResultSet#getInt(int) 
 * @see ResultSet#getDate(String) 
 * @see ResultSet#getDate(int)
 * @see ResultSet#getObject(String) 
 * @see ResultSet#getObject(int)
 */
public final class TSQL {
    /**
     * Text of PostgreSQL's unique-violation message, meant for matching against exception
     * messages.
     */
    public static final String DUPLICATE_LABEL = "duplicate key value violates unique constraint";

    public static final String POSTGRES = "org.postgresql.Driver";
    public static final String LOCAL = "jdbc:postgresql://localhost/";

    public static TSQL createForPostgres(String dbAddress_, String dbName_, String user_, String pass_, boolean autoKill) {
        // The database name is passed separately so that autoKill can swap it for the maintenance
        // database.
        return new TSQL(dbName_, POSTGRES, "jdbc:postgresql://" + dbAddress_ + "/" + dbName_, user_, pass_, autoKill);
    }

   
    /**
     * Driver utilizado.<br>
     * para acessar o Driver, utilize:<br>
     * <b>Class.forName(_driver);</b>
     */
    private String _driver = POSTGRES;

    /**
     * URL completo para a conex伋
     */
    private String _URL;

    /**
     * Nome do database utilizado dentro do URL 
     */
    private String _databaseName;

    /**
     * Usu嫫io conectado
     */
    private String _user;

    /**
     * Senha utilizada para o usu嫫io conectado
     */
    private String _pass;

    /**
     * Variavel interna para indicar que o programa pode tentar "matar" conex穩s antigas
     */
    private boolean _autoKill;

    /**
     * Conect彗 utilizada
     */
    private Connection _conexao;

    boolean _connected = false;
    
    /**
     * Cria um TSQL para responder a certa URL
     *
     * @param dataBase_ reference name for database
     * @param driver_ Driver class for connection
     * @param URL_ URL for database connection
     * @param user_
     * @param pass_
     * @param autoKill_
     */
    private TSQL(String dataBase_, String driver_, String URL_, String user_, String pass_, boolean autoKill_) {  
        _databaseName = dataBase_;
        if (_databaseName == null) {
            _databaseName = URL_.substring(URL_.lastIndexOf("/") + 1);
        }

        _driver = driver_;
        _URL = URL_;
        _user = user_;
        _pass = pass_;
        _autoKill = autoKill_;
        // Connects immediately. A failure is only logged and leaves _conexao null.
        getConnection();
    }

    /**
     * Cria um TSQL para responder a certa URL
     *
     * @param driver_ Driver class for connection
     * @param URL_ URL for database connection
     * @param user_
     * @param pass_
     * @param autoKill_
     */
    private TSQL(String driver_, String URL_, String user_, String pass_, boolean autoKill_) {
        this(null,driver_, URL_, user_, pass_, autoKill_);
    }

    /**
     * Cria um TSQL para responder a certa URL
     *
     * @param driver_
     * @param URL_
     * @param user_
     * @param pass_
     */
    private TSQL(String driver_, String URL_, String user_, String pass_) {
        this(driver_, URL_, user_, pass_, false);
    }

    /**
     * Printa o objeto na forma de tipo + URL
     *
     * @return Objeto em forma de String
     */
    @Override
    public final String toString() {
        return "ZGHandler_SQL:" + _URL + ":" + _user + "(" + super.hashCode() + ")";
    }

    /**
     * Carrega o driver, abre a conexao e prepara o statement interno
     *
     * @throws ClassNotFoundException
     * @throws SQLException
     */
    private void prepareConnection() throws ClassNotFoundException, SQLException {
        Class.forName(_driver);
        _conexao = DriverManager.getConnection(_URL, _user, _pass);
        // _conexao must be set before createStatement, because createStatement calls
        // getConnection. With _conexao still null, that would call prepareConnection again without
        // end.
        _st = createStatement();
    }

    /**
     * Devolve a conex伋 para o banco de dados.
     *
     * @return conexao utilizada por esta classe
     */
    public final Connection getConnection() {
        try { 
            // isClosed is true only after close(); a dead link still looks open. createStatement
            // handles the driver's "closed" message for that case.
            if (_conexao == null || _conexao.isClosed()) {
                if (_autoKill) {
                    // matar o banco se necess嫫io
                    Class.forName(_driver);
                    // Ends every session of this user on the target database, including other
                    // clients of the same user. It runs from the "postgres" database because a
                    // session on the target would end itself.
                    String killer = "SELECT pg_terminate_backend(pid) FROM pg_stat_activity WHERE datname = ? AND usename = ?;";
                    // replace swaps every occurrence of the name, so a host containing the
                    // database name changes too.
                    try (Connection pgCon = DriverManager.getConnection(_URL.replace(_databaseName, "postgres"), _user, _pass);
                            PreparedStatement st = pgCon.prepareStatement(killer)) {
                        st.setString(1, _databaseName);
                        st.setString(2, _user);
                        st.execute();
                    }
                }
                prepareConnection();
            }
            return _conexao;
        } catch (ClassNotFoundException | SQLException ex) {
            TLogger.logException("Exception on trying to create SQL connection", ex);
            // Callers receive null and must check it; the methods that use _conexao directly then
            // throw NullPointerException.
            _conexao = null;
            return _conexao;
        }
    }

    /**
     * Fecha o banco de dados
     *
     * @throws SQLException
     */
    public final void close() throws SQLException {
        _conexao.close();
    }

    /**
     * Transforma um array de long[] em um Array que pode ser utilizado no
     * postgres
     *
     * @param lArray - long[] fonte
     * @return Array preparado para uso
     * @throws SQLException
     */
    public final Array longArray_to_Array(long[] lArray) throws SQLException {
        // A null input becomes an empty SQL array.
        Long[] tLong = lArray == null ? new Long[0] : new Long[lArray.length];
        for (int i = 0; i < tLong.length; i++) {
            tLong[i] = lArray[i];
        }
        return LongArray_to_Array(tLong);
    }

    /**
     * Prepara a array para uso (Passa de Java para o PostGreSQL)
     *
     * @param lArray
     * @return
     * @throws SQLException
     */
    public final Array LongArray_to_Array(Long[] lArray) throws SQLException {
        // Stored as SQL numeric; the values come back as decimals and are converted by
        // Array_to_LongArray.
        return _conexao.createArrayOf("numeric", lArray == null ? new Long[0] : lArray);
    }

    /**
     * Prepara o Array para ser usado no java (transforma de PostGreSQL para
     * Java)
     *
     * @param array - Array fonte
     * @return
     * @throws SQLException
     */
    public final Long[] Array_to_LongArray(Array array) throws SQLException {
        // a numeric array, as longArray_to_Array makes, comes back as decimals
        Object[] values = array == null ? new Long[0] : (Object[]) array.getArray();
        Long[] toReturn = new Long[values.length];
        for (int i = 0; i < values.length; i++) {
            // longValue drops any fractional part. SQL NULL elements stay null.
            toReturn[i] = values[i] == null ? null : ((Number) values[i]).longValue();
        }
        return toReturn;
    }

    /**
     * Prepara o Array para ser outra forma de array
     *
     * @param array
     * @return
     * @throws java.sql.SQLException
     */
    public final long[] Array_to_longArray(Array array) throws SQLException {
        Long[] tArray = Array_to_LongArray(array);
        long[] toReturn = new long[tArray.length];
        for (int i = 0; i < tArray.length; i++) {
            // Unboxing a null element throws NullPointerException.
            toReturn[i] = tArray[i];
        }
        return toReturn;
    }

    /**
     * Transforma a String-array para Array
     *
     * @param argument
     * @return
     * @throws SQLException
     */
    public final Array StringArray_to_Array(String[] argument) throws SQLException {
        return _conexao.createArrayOf("varchar", argument == null ? new String[0] : argument);
    }

    /**
     * Prepara o Array para ser outra forma de array
     *
     * @param array
     * @return
     * @throws SQLException
     */
    public final String[] Array_to_StringArray(Array array) throws SQLException {
        // The cast relies on the driver returning String[] for varchar arrays.
        return array == null ? new String[0] : (String[]) array.getArray();
    }

    /**
     * Cria statement para a conex徑 presente desta classe
     *
     * @return Statement para um SQL
     */
    public final Statement createStatement() {
        return createStatement(false);
    }

    /**
     * Cria statement para a conex徑 presente desta classe
     *
     * @param recursive_
     * @return
     */
    private Statement createStatement(boolean recursive_) {
        Connection conn = getConnection();
        try {
            return conn.createStatement();
        } catch (SQLException ex) {
            // Retries once only; recursive_ stops the loop. The match is on the PostgreSQL
            // driver's message text.
            if (!recursive_ && ex.getMessage().contains("This connection has been closed")) {
                // Clearing the field makes getConnection open a fresh connection.
                _conexao = null;
                return createStatement(true);
            } else {
                TLogger.logException("Exception on trying to create SQL Statement", ex);
            }
        } catch (Exception ex) {
            TLogger.logException("Exception on TSQL", ex);
        }
        return null;
    }

    private Statement _st;

    /**
     * Realiza a query SQL ("select [..] from [..] where [..]"");
     *
     * @param select_ - select:"*"
     * @param table_ - table:"table"
     * @param where_ - true
     * @param caseNull_ - ""
     * @return consulta realizada
     */
    public final int selectFrom_Integer(String select_, String table_, String where_, String caseNull_) throws SQLException {
        try {
            // Returns -1 for non-numeric text and also for null, since parseInt(null) throws
            // NumberFormatException. A stored value of -1 cannot be told apart. With no row and
            // caseNull_ "", the result is also -1.
            return Integer.parseInt(selectFrom_String(select_, table_, where_, caseNull_));
        } catch (NumberFormatException ex) {
            // invalid number format : valor default
            return -1;
        }
    }

    /**
     * Realiza a query SQL ("select [..] from [..] where [..]")
     *
     * @param select_ - select:"*"
     * @param table_ - table:"table"
     * @param where_ - true
     * @param caseNull_ - ""
     * @return consulta realizada
     */
    public final String selectFrom_String(String select_, String table_, String where_, String caseNull_) throws SQLException {

        String toReturn = caseNull_;
        
        // select_ and table_ are double-quoted, so they must match identifiers exactly, case
        // included. where_ is inserted as raw SQL. All calls share _st, and a new query closes
        // that statement's previous result set.
        ResultSet rs = _st.executeQuery("select \"" + select_ + "\" from \"" + table_ + "\" where " + where_);
        if (rs.next()) {
            try {
                // caseNull_ applies only when there is no row; a row holding SQL NULL returns
                // null.
                toReturn = rs.getString(select_);
            } finally {
                rs.close();
            }
        }
        return toReturn;
    }

    
      /**
     * Realiza o comando SQL ("update [..] set [..] where [..]")
     *
     * @param sql_
     * @param throwMessage_
     * @throws SQLException
     */
    public void executeUPDATE(String sql_ ,String throwMessage_) throws SQLException {        
            try {
                _st.executeUpdate(sql_);
            } catch (SQLException ex) {
                // Keeps the driver's exception as the cause under the caller's message.
                throw new SQLException(throwMessage_,ex);
            }                       
    }
       
}
