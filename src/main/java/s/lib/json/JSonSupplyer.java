/*
 * Declares typed add, get and remove accessors addressed by a member name, the shape of a JSON
 * object wrapper. Most of these methods have same-named counterparts in TJson, whose remove forms
 * return the value and then drop the key.
 */
package s.lib.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDate;

public interface JSonSupplyer {
    public void addString(String name_, String value_);
    public String getString(String name_);
    public String removeString(String name_);
    
    public void addInt(String name_, int value_);
    public int getInt(String name_);
    public int removeInt(String name_);
    
    public void addLong(String name_, long value_);
    public long getLong(String name_);
    public long removeLong(String name_);
    
    public void addBoolean(String name_, boolean value_);
    public boolean getBoolean(String name_);
    public boolean removeBoolean(String name_);
    
    public void addInstant(String name_, Instant value_);
    public Instant getInstant(String name_);
    public Instant removeInstant(String name_);
    
    public void addByte(String name_, byte value_);
    public byte getByte(String name_);
    public byte removeByte(String name_);
    
    /**
     * Timestamp, double and LocalDate values have only readers and removers here, with no add
     * method.
     */
    Timestamp getTimestamp(String name_);
    Timestamp removeTimestamp(String name_);

    JsonElement getElement();
    
    public double getDouble(String name_);
    
    public double removeDouble(String name_);
    
    public LocalDate getLocalDate(String name_);
    public LocalDate removeLocalDate(String name_);
    
    JsonArray getJsonArray(String name_);
    JsonArray removeJsonArray(String name_);
    /**
     * Returns the TJson wrapper, whereas getJsonObject returns the raw Gson object.
     */
    TJson getJson(String name_);
    TJson removeJson(String name_);

    int size();
    JsonObject getJsonObject(String name_);
    
    /**
     * Enum values are stored and read back as their name text.
     */
    void addEnum(String name_, Enum enum_);
    String getEnum(String name_);
    String removeEnum(String name_);
    void getList();
    void addObject(String name_, Object obj_);
    Object getObject(String name_);
    Object removeObject(String name_);
}
